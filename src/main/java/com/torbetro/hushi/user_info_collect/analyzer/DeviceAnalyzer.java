/*
 * Gives device facts through static helpers: an id for the device, its model name, and the id the
 * server assigned, read back from SPUtil preferences.
 */
package com.torbetro.hushi.user_info_collect.analyzer;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.torbetro.hushi.util.SPUtil;

/**
 * Device facts sent with the collected user information.
 */
public class DeviceAnalyzer {

    /**
     * The device's ANDROID_ID. Where the system gives none, an id made from the build's
     * manufacturer, model and fingerprint is used, so the value stays the same on this device.
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        // The fallback joins three build strings and keeps their 32-bit hash as unsigned hex of up
        // to eight digits; for example, a hash of -1 gives "ffffffff".
        String buildInfo = Build.MANUFACTURER + Build.MODEL + Build.FINGERPRINT;
        return Integer.toHexString(buildInfo.hashCode());
    }

    /**
     * The device model, e.g. "Pixel 3".
     */
    public static String getDeviceType() {
        return Build.MODEL;
    }

    /**
     * The device_id the server gave back to UserInfoCollector.deviceSave; "" until that has
     * happened.
     */
    public static String getServerReturnDeviceId(Context context) {
        // Only reads the stored key; nothing in this class writes it.
        return SPUtil.getString(context, "device_id", "");
    }
}
