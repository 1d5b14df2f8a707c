/** Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the settings one BitmapUtils.display call used. */
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class BitmapDisplayConfig {

    private final Drawable mLoadingDrawable;
    private final Drawable mLoadFailedDrawable;
    private final Bitmap.Config mBitmapConfig;

    /**
     * Only this constructor exists here, while the xUtils class is built empty and filled by
     * setters.
     */
    public BitmapDisplayConfig(Drawable loadingDrawable, Drawable loadFailedDrawable, Bitmap.Config bitmapConfig) {
        mLoadingDrawable = loadingDrawable;
        mLoadFailedDrawable = loadFailedDrawable;
        mBitmapConfig = bitmapConfig;
    }

    public Drawable getLoadingDrawable() {
        return mLoadingDrawable;
    }

    public Drawable getLoadFailedDrawable() {
        return mLoadFailedDrawable;
    }

    public Bitmap.Config getBitmapConfig() {
        return mBitmapConfig;
    }
}
