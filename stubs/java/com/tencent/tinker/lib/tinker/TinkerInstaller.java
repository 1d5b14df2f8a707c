/**
 * Stand-in for the Tinker hot-patch loader (com.tencent.tinker.lib.tinker.TinkerInstaller). The real library
 * only works once Tinker is installed at application start, which this app does not do; here no patch engine is
 * installed, so a received patch is logged and not applied.
 */
package com.tencent.tinker.lib.tinker;

import android.content.Context;
import android.util.Log;

public class TinkerInstaller {

    private static final String TAG = "TinkerInstaller";

    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        Log.i(TAG, "onReceiveUpgradePatch: " + patchLocation + " not applied, no patch engine is installed");
    }
}
