/**
 * Stand-in for the Sobot chat SDK's log helper (com.sobot.chat.utils.LogUtils), which no registry serves.
 */
package com.sobot.chat.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "sobot";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
