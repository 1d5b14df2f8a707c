/**
 * Stand-in for the TalkingData AppCpa analytics SDK (com.tendcloud.appcpa.TalkingDataAppCpa), which no registry
 * serves. Nothing is sent; each event is logged.
 */
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

public class TalkingDataAppCpa {

    private static final String TAG = "TalkingDataAppCpa";

    public static void init(Context context, String appId, String channel) {
        Log.i(TAG, "init: appId " + appId + ", channel " + channel);
    }

    public static void onRegister(String account) {
        Log.i(TAG, "onRegister: " + account);
    }

    public static void onLogin(String account) {
        Log.i(TAG, "onLogin: " + account);
    }

    public static void onOrderPaySucc(String account, String orderId, int amount, String currency, String payType) {
        Log.i(TAG, "onOrderPaySucc: " + account + ", order " + orderId + ", " + amount + " " + currency + ", " + payType);
    }
}
