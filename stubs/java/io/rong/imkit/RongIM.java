/**
 * Stand-in for the RongCloud IM kit 2.x entry point (io.rong.imkit.RongIM), which no registry serves.
 * There is no IM server here: connect reports through its callback on the main thread (an empty token is
 * reported as incorrect, any other token as a connection error, RC_NET_UNAVAILABLE). The screens are the app's:
 * as the kit does, the conversation list and a private chat are opened at rong://<package>/conversationlist and
 * rong://<package>/conversation/private?targetId=..&title=.. when the app declares an activity for them;
 * otherwise the request is only logged. Listeners and the user-info provider are stored.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    private static final String TAG = "RongIM";
    private static final RongIM sInstance = new RongIM();

    private static RongIMClient.OnReceiveMessageListener sReceiveMessageListener;
    private static UserInfoProvider sUserInfoProvider;

    private final RongIMClientWrapper mClient = new RongIMClientWrapper();

    private RongIM() {
    }

    /** Supplies the name and portrait of a user id to the chat screens. */
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public static void init(Context context) {
        Log.i(TAG, "init: no IM server in this build");
    }

    public static RongIM getInstance() {
        return sInstance;
    }

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        Log.i(TAG, "connect: token " + (TextUtils.isEmpty(token) ? "empty" : "given") + ", no IM server to reach");
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    callback.onTokenIncorrect();
                } else {
                    callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
                }
            }
        });
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        sReceiveMessageListener = listener;
    }

    /**
     * The isCacheUserInfo flag is ignored, and the stored provider is never asked for a user here,
     * while the RongCloud kit calls it whenever a screen needs a user's name and portrait and
     * caches the answer when the flag is true.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        sUserInfoProvider = provider;
    }

    public RongIMClientWrapper getRongIMClient() {
        return mClient;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        // Only logs, while the kit would replace the name and portrait it shows for that user.
        Log.i(TAG, "refreshUserInfoCache: " + (userInfo == null ? null : userInfo.getUserId()));
    }

    public void startConversationList(Context context) {
        open(context, appUri(context).appendPath("conversationlist").build());
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        open(context, appUri(context).appendPath("conversation").appendPath("private")
                .appendQueryParameter("targetId", targetUserId).appendQueryParameter("title", title).build());
    }

    private static Uri.Builder appUri(Context context) {
        return new Uri.Builder().scheme("rong").authority(context.getApplicationInfo().packageName);
    }

    private static void open(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Log.i(TAG, "no screen of the app is declared for " + uri + ", nothing opened");
            return;
        }
        context.startActivity(intent);
    }

    public void disconnect() {
        Log.i(TAG, "disconnect");
    }

    public void logout() {
        Log.i(TAG, "logout");
    }
}
