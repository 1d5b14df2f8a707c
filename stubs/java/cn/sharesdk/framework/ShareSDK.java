/**
 * Stand-in for the ShareSDK entry point (cn.sharesdk.framework.ShareSDK), which no registry serves.
 * There is no share service here; platforms are looked up by name only.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {

    private static final String TAG = "ShareSDK";

    public static void initSDK(Context context) {
        Log.i(TAG, "initSDK: no share service in this build, shares report cancel");
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
