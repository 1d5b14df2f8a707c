/** Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: where a bitmap came from (this stand-in has no cache). */
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    /**
     * xUtils also has MEMORY_CACHE and DISK_CACHE.
     */
    URI
}
