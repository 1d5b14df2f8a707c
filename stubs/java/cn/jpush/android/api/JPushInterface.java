/**
 * Stand-in for the JPush push SDK's public API (cn.jpush.android.api.JPushInterface), which no registry serves.
 * There is no push server here: calls are logged, and setAlias reports success (code 0) to its callback on the
 * main thread, since setting an alias only registers a name locally in this stand-in.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JPushInterface {

    private static final String TAG = "JPushInterface";

    /** Bundle keys of a notification broadcast. */
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";

    public static void init(Context context) {
        Log.i(TAG, "init: no push server in this build, notifications will not arrive");
    }

    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "setDebugMode: " + debug);
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        Log.i(TAG, "setAlias: " + alias);
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, null);
            }
        });
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
