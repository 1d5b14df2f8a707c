/**
 * Stand-in for the JPush push SDK's public API (cn.jpush.android.api.JPushInterface), which no registry serves.
 * There is no push server here: calls are logged, and setAlias reports success (code 0) to its callback on the
 * main thread, since setting an alias only registers a name locally in this stand-in. A message handed to
 * {@link #deliverNotification} (or a custom message to {@link #deliverMessage}) reaches the app as the SDK
 * delivers one: a broadcast with the SDK's action and extras, to the app's own receiver.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JPushInterface {

    private static final String TAG = "JPushInterface";

    /** Bundle keys of a notification broadcast. */
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    /** Action of the broadcast that brings a notification to the app. */
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";

    /** Action and payload of a custom (in-app) message. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static int notificationId;

    /** Hands a custom message to the app as a push from the server would arrive. */
    public static void deliverMessage(Context context, String message) {
        context.sendBroadcast(new Intent(ACTION_MESSAGE_RECEIVED).setPackage(context.getPackageName())
                .putExtra(EXTRA_MESSAGE, message));
    }

    /** Hands a notification to the app as a push from the server would arrive (no push server here). */
    public static void deliverNotification(Context context, String title, String alert) {
        Intent intent = new Intent(ACTION_NOTIFICATION_RECEIVED).setPackage(context.getPackageName());
        intent.putExtra(EXTRA_NOTIFICATION_TITLE, title);
        intent.putExtra(EXTRA_ALERT, alert);
        intent.putExtra(EXTRA_NOTIFICATION_ID, ++notificationId);
        context.sendBroadcast(intent);
    }

    /**
     * Only logs here, while JPush's init starts its push service.
     */
    public static void init(Context context) {
        Log.i(TAG, "init: no push server in this build, notifications will not arrive");
    }

    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "setDebugMode: " + debug);
    }

    /**
     * Always reports code 0 with null tags here, while JPush sets the alias through its server and
     * can report a non-zero failure code.
     */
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

    /**
     * Does nothing here, as does onPause, unlike JPush, which uses both for its usage statistics.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
