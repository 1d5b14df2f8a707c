/**
 * Stand-in for the RongCloud IM kit 2.x client wrapper (io.rong.imkit.RongIMClientWrapper), which no registry
 * serves. The app sets the connection-status listener statically, so it is static here; with no IM server the
 * status never changes and there are no unread messages.
 */
package io.rong.imkit;

import android.util.Log;

import io.rong.imlib.RongIMClient;

public class RongIMClientWrapper {

    private static final String TAG = "RongIMClientWrapper";

    private static RongIMClient.ConnectionStatusListener sConnectionStatusListener;

    RongIMClientWrapper() {
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        Log.i(TAG, "setConnectionStatusListener");
        sConnectionStatusListener = listener;
    }

    public int getTotalUnreadCount() {
        return 0;
    }
}
