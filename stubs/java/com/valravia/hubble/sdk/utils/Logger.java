/**
 * Stand-in for the Hubble statistics SDK's log helper (com.valravia.hubble.sdk.utils.Logger), which no registry
 * serves. Sits beside the tree's utils.NetworkUtil.
 */
package com.valravia.hubble.sdk.utils;

import android.util.Log;

public class Logger {

    private static final String TAG = "Hubble";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
