/*
 * Maps the device's active connection to a text label used as the network parameter of uploads:
 * Wi-Fi, any other connected type, or a fallback label when nothing is connected.
 */
package com.torbetro.hushi.user_info_collect.analyzer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 判断当前联网类型的工具
 */
public class NetWorkAnalyzer {

    public static final String NET_TYPE_STR_WIFI = "wifi";
    public static final String NET_TYPE_STR_MOVE = "移动网";
    public static final String NET_TYPE_STR_LOCAL_CACHE = "本地缓存";

    public static String getNetType(Context context) {
        String netType = "未知网络";
        ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = conMgr.getActiveNetworkInfo();
        // A null info means there is no active network, and the fallback stays; any connected type
        // other than TYPE_WIFI, such as mobile or Ethernet, gets NET_TYPE_STR_MOVE.
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            boolean isWifi = activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
            netType = isWifi ? NET_TYPE_STR_WIFI : NET_TYPE_STR_MOVE;
        }
        return netType;
    }
}
