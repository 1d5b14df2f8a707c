/**
 * Stand-in for the Sobot customer-service chat SDK entry point (com.sobot.chat.SobotApi), which no registry
 * serves. There is no chat server here: there are never unread messages, and opening the chat logs the request
 * and tells the user that customer service is not available.
 */
package com.sobot.chat;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.sobot.chat.api.model.Information;

public class SobotApi {

    private static final String TAG = "SobotApi";

    public static int getUnreadMsg(Context context) {
        return 0;
    }

    public static void startSobotChat(Context context, Information info) {
        Log.i(TAG, "startSobotChat: uid " + (info == null ? null : info.getUid())
                + ", no customer-service server in this build");
        Toast.makeText(context, "客服暂不可用", Toast.LENGTH_SHORT).show();
    }
}
