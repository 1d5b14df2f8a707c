/*
 * Tracks the device's current connection as a bit flag (2G, 3G, 4G or WiFi) and whether any
 * network is available. Both are refreshed from ConnectivityManager when the receiver is
 * registered and again on each connectivity broadcast. Statistics code can then call isConnected,
 * which, when restriction is on, also requires the current type to fall within an allowed-type
 * mask. It can also ask for the type as a string. All state is static, so registerNteworkReceiver
 * must run, with a listener, before the queries return anything other than false and "Other".
 */
package com.valravia.hubble.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;

public class NetworkUtil {

    private static final int TYPE_2G = 0x01;
    private static final int TYPE_3G = 0x02;
    private static final int TYPE_4G = 0x04;
    private static final int TYPE_WIFI = 0x08;

    /**
     * The default mask 0x0E admits 3G, 4G and WiFi but not 2G; setNetworkType replaces the whole
     * mask.
     */
    private static int networkType = TYPE_3G | TYPE_4G | TYPE_WIFI;

    private static int currentNetworkType;

    private static boolean isRestrictNetwork;

    private static boolean isConnected;

    private static OnNetworkStateChange onNetworkStateChange;

    public interface OnNetworkStateChange {
        void onNetworkStateChange();
    }

    public static void setNetworkType(int networkType){
        NetworkUtil.networkType = networkType;
    }

    public static void setRestrictNetwork(boolean restrictNetwork){
        isRestrictNetwork = restrictNetwork;
    }

    public static void registerNteworkReceiver(OnNetworkStateChange onNetworkStateChange){
        try{
            Context context = HubbleStatisticsSDK.getContext();
            // State is refreshed before the receiver is registered, so queries are correct before
            // the first broadcast arrives. The listener is stored before registration because
            // onReceive calls it.
            updateNetworkType(context);
            NetworkUtil.onNetworkStateChange = onNetworkStateChange;
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(networkStateReceiver, filter);
        }catch (Exception e){
            // Any failure is only printed, and the receiver then stays unregistered.
            e.printStackTrace();
        }
    }

    /**
     * Reports the last recorded type even while disconnected, because updateNetworkType leaves the
     * type unchanged on disconnect; 0 or any unmatched value gives "Other".
     */
    public static String getCurrnetNetwork(){
        String networkStr ;
        switch (currentNetworkType){
            case TYPE_2G:
                networkStr = "2G";
                break;
            case TYPE_3G:
                networkStr = "3G";
                break;
            case TYPE_4G:
                networkStr = "4G";
                break;
            case TYPE_WIFI:
                networkStr = "WIFI";
                break;
            default:
                networkStr = "Other";
        }
        return networkStr;
    }

    public static boolean isWifi(){
        // Goes through isConnected(), so with restriction on and WiFi excluded from the mask, this
        // returns false even on WiFi.
        return isConnected() && currentNetworkType == TYPE_WIFI;
    }

    public static void unregisterNetworkReceiver(){
        try{
            HubbleStatisticsSDK.getContext().unregisterReceiver(networkStateReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNetworkType(context);
            onNetworkStateChange.onNetworkStateChange();
        }
    };

    public static boolean isConnected(){
        return isRestrictNetwork ? isAllowsUseCurrnetNetworkReport() : isConnected;
    }

    private static boolean isAllowsUseCurrnetNetworkReport(){
        // The type passes only if all its bits lie in the mask. With the default 0x0E, 4G gives
        // 0x04 & 0x0E = 0x04 and passes, while 2G gives 0x01 & 0x0E = 0 and fails. An unknown type
        // 0 gives 0 == 0 and passes while connected.
        return isConnected && networkType > 0 && currentNetworkType == (currentNetworkType & networkType);
    }

    private static void updateNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isAvailable()) {  // 连接状态
            // Disconnecting clears only isConnected; currentNetworkType keeps its previous value.
            isConnected = false;
            Logger.d("{NetworkUtil}updateNetworkType-> disconnect");
        } else {
            isConnected = true;
            Logger.d("{NetworkUtil}updateNetworkType-> connected");
            // 判断wifi连接
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                currentNetworkType = TYPE_WIFI;
            } else {
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_CDMA: // 电信2G
                    case TelephonyManager.NETWORK_TYPE_GPRS: // 联通2G
                    case TelephonyManager.NETWORK_TYPE_EDGE: // 移动2G
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        currentNetworkType = TYPE_2G;
                        break;
                    // 3G
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        currentNetworkType = TYPE_3G;
                        break;
                    // 4G
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        currentNetworkType = TYPE_4G;
                        break;
                    // 查询下TD-SCDMA与 CDMA2000  联通3G
                    default:
                        // Subtypes outside the switch fall back to the reported subtype name. The
                        // listed names count as 3G, and anything else becomes 0.
                        String subTypeName = networkInfo.getSubtypeName();
                        if (subTypeName.equalsIgnoreCase("TD-SCDMA")
                                || subTypeName.equalsIgnoreCase("  ")
                                || subTypeName.equalsIgnoreCase("CDMA2000")) {
                            currentNetworkType = TYPE_3G;
                        } else {
                            currentNetworkType = 0;
                        }
                }
            }
        }
    }

}
