/**
 * Stand-in for the Gensee live SDK (com.gensee.utils), which no registry serves: writes to
 * android.util.Log.
 */
package com.gensee.utils;

import android.util.Log;

public class GenseeLog {

    private GenseeLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
