/**
 * Stand-in for the Baidu mobile statistics SDK (com.baidu.mobstat.StatService), which no registry serves.
 * Nothing is sent; each event is logged. getCuid gives the device's ANDROID_ID, or "" when there is none.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;

public class StatService {

    private static final String TAG = "StatService";

    public static void onResume(Fragment fragment) {
        Log.i(TAG, "onResume: " + fragment.getClass().getSimpleName());
    }

    public static void onPause(Fragment fragment) {
        Log.i(TAG, "onPause: " + fragment.getClass().getSimpleName());
    }

    public static void onPageStart(Context context, String pageName) {
        Log.i(TAG, "onPageStart: " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Log.i(TAG, "onPageEnd: " + pageName);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "onEvent: " + eventId + ", " + label);
    }

    public static String getCuid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
