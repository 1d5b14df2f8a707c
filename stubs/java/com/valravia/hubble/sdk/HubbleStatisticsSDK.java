/**
 * Stand-in for the Hubble statistics SDK (com.valravia.hubble.sdk.HubbleStatisticsSDK) used by the Baijiayun
 * player, which no registry serves. Nothing is sent; events are logged. It keeps the application context given
 * to initSDK for the tree's utils.NetworkUtil.
 */
package com.valravia.hubble.sdk;

import android.content.Context;
import android.util.Log;

import com.valravia.hubble.sdk.model.AppInfo;
import com.valravia.hubble.sdk.model.ReportMode;

import java.util.HashMap;

public class HubbleStatisticsSDK {

    private static final String TAG = "HubbleStatisticsSDK";

    private static Context sContext;

    public static void initSDK(Context context, String tag, AppInfo appInfo, ReportMode reportMode) {
        sContext = context.getApplicationContext();
        Log.i(TAG, "initSDK: " + tag + ", channel " + appInfo.channel + ", version " + appInfo.version
                + ", type " + appInfo.type + ", " + appInfo.devicePlatform + ", " + reportMode);
    }

    public static void onEvent(Context context, String tag, String eventType, String eventId, String label,
                               HashMap<String, String> params) {
        Log.i(TAG, "onEvent: " + tag + ", " + eventType + ", " + eventId + ", " + label + ", " + params);
    }

    public static void release() {
        Log.i(TAG, "release");
    }

    public static Context getContext() {
        return sContext;
    }
}
