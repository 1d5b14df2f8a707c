/*
 * Every save and read goes through getSp, so all callers share one private file and one key space.
 * Saves use apply(), which updates the in-memory values at once and writes to disk in the
 * background. A read right after a save therefore already sees the new value.
 */
package com.torbetro.hushi.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.torbetro.hushi.activity.MApplication;

/**
 * SharedPreferences wrapper. Every value lives in the one preferences file {@link #SP_NAME}.
 * The forms without a Context, and a null Context, use the application context from MApplication.
 */
public class SPUtil {

    /**
     * Public so other code can open the same file. Changing it would leave values saved earlier
     * behind in the old file.
     */
    public static final String SP_NAME = "hushi_sp";

    /** A null context (NoticeUtil reads its counters before anything hands it one) means the application's. */
    private static SharedPreferences getSp(Context context) {
        if (context == null) {
            context = MApplication.getContext();
        }
        // getApplicationContext keeps the lookup independent of the context passed in.
        // MODE_PRIVATE limits the file to this app.
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        // A key read with a different type from the one it was saved with makes SharedPreferences
        // throw ClassCastException, so each key must keep one type.
        return getSp(context).getString(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void saveLong(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getSp(context).getLong(key, defValue);
    }

    public static void saveFloat(Context context, String key, float value) {
        getSp(context).edit().putFloat(key, value).apply();
    }

    public static float getFloat(Context context, String key, float defValue) {
        return getSp(context).getFloat(key, defValue);
    }

    /**
     * Removes one key.
     */
    public static void clearShareDatas(String key) {
        // Removing a key that is not there changes nothing.
        getSp(MApplication.getContext()).edit().remove(key).apply();
    }

    /**
     * Empties the whole preferences file (used on logout), so every key, including isLogin, is
     * gone afterwards and reads return their defaults.
     */
    public static void clearShareData() {
        getSp(MApplication.getContext()).edit().clear().apply();
    }
}
