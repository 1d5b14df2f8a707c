/*
 * Wraps android.util.Log so that messages are written only while AppBuildConfig.isCoding() returns
 * true, and every written message then carries a "---->" prefix. The public v, d, i, w and e
 * methods each come in four overloads, with or without a tag and with or without a Throwable; the
 * tagless ones fill in AppBuildConfig.DEFAULT_TAG. All of them end in one of the two private log
 * methods, which choose the Log call from the LOGLEVEL value.
 */
package com.torbetro.hushi.util;

import android.util.Log;

import com.torbetro.hushi.config.AppBuildConfig;

public class LogUtil {
    /**
     * Severity values, from verbose to error, which the private log methods map one to one onto
     * Log.v, Log.d, Log.i, Log.w and Log.e.
     */
    public enum LOGLEVEL {
        LEVEL_V, LEVEL_D, LEVEL_I, LEVEL_W, LEVEL_E
    }

    /** 如果是开发版本，则打印log日志 */
    private static void log(String TAG, String msg, LOGLEVEL level) {
        // When the build check returns false the method returns at once, so nothing is written and
        // the level is never examined.
        if (AppBuildConfig.isCoding()) {
            // Switching on a null level throws NullPointerException, but only when logging is
            // enabled; every enum constant has its own case, so none of them reaches the default
            // branch.
            switch (level) {
                case LEVEL_V:
                    Log.v(TAG, "---->" + msg);
                    break;
                case LEVEL_D:
                    Log.d(TAG, "---->" + msg);
                    break;
                case LEVEL_I:
                    Log.i(TAG, "---->" + msg);
                    break;
                case LEVEL_W:
                    Log.w(TAG, "---->" + msg);
                    break;
                case LEVEL_E:
                    Log.e(TAG, "---->" + msg);
                    break;
                default:
                    break;
            }
        }
    }

    /** 如果是开发版本，则打印log日志 */
    private static void log(String TAG, String msg, Throwable tr, LOGLEVEL level) {
        // Same gate and mapping as the two-argument form, but the Throwable is passed on to Log so
        // that its stack trace is written after the message.
        if (AppBuildConfig.isCoding()) {
            switch (level) {
                case LEVEL_V:
                    Log.v(TAG, "---->" + msg, tr);
                    break;
                case LEVEL_D:
                    Log.d(TAG, "---->" + msg, tr);
                    break;
                case LEVEL_I:
                    Log.i(TAG, "---->" + msg, tr);
                    break;
                case LEVEL_W:
                    Log.w(TAG, "---->" + msg, tr);
                    break;
                case LEVEL_E:
                    Log.e(TAG, "---->" + msg, tr);
                    break;
                default:
                    break;
            }
        }
    }

    public static void v(String TAG, String msg, Throwable tr) {
        log(TAG, msg, tr, LOGLEVEL.LEVEL_V);
    }

    public static void v(String msg, Throwable tr) {
        log(AppBuildConfig.DEFAULT_TAG, msg, tr, LOGLEVEL.LEVEL_V);
    }

    public static void v(String TAG, String msg) {
        log(TAG, msg, LOGLEVEL.LEVEL_V);
    }

    public static void v(String msg) {
        // The tagless overloads without a Throwable go through the tagged overload of the same
        // letter rather than calling log directly, so a change to that overload also affects them.
        v(AppBuildConfig.DEFAULT_TAG, msg);
    }

    public static void d(String TAG, String msg, Throwable tr) {
        log(TAG, msg, tr, LOGLEVEL.LEVEL_D);
    }

    public static void d(String msg, Throwable tr) {
        log(AppBuildConfig.DEFAULT_TAG, msg, tr, LOGLEVEL.LEVEL_D);
    }

    public static void d(String TAG, String msg) {
        log(TAG, msg, LOGLEVEL.LEVEL_D);
    }

    public static void d(String msg) {
        d(AppBuildConfig.DEFAULT_TAG, msg);
    }

    public static void i(String TAG, String msg, Throwable tr) {
        log(TAG, msg, tr, LOGLEVEL.LEVEL_I);
    }

    public static void i(String msg, Throwable tr) {
        log(AppBuildConfig.DEFAULT_TAG, msg, tr, LOGLEVEL.LEVEL_I);
    }

    public static void i(String TAG, String msg) {
        log(TAG, msg, LOGLEVEL.LEVEL_I);
    }

    public static void i(String msg) {
        i(AppBuildConfig.DEFAULT_TAG, msg);
    }

    public static void w(String TAG, String msg, Throwable tr) {
        log(TAG, msg, tr, LOGLEVEL.LEVEL_W);
    }

    public static void w(String msg, Throwable tr) {
        log(AppBuildConfig.DEFAULT_TAG, msg, tr, LOGLEVEL.LEVEL_W);
    }

    public static void w(String TAG, String msg) {
        log(TAG, msg, LOGLEVEL.LEVEL_W);
    }

    public static void w(String msg) {
        w(AppBuildConfig.DEFAULT_TAG, msg);
    }

    public static void e(String TAG, String msg, Throwable tr) {
        log(TAG, msg, tr, LOGLEVEL.LEVEL_E);
    }

    public static void e(String msg, Throwable tr) {
        log(AppBuildConfig.DEFAULT_TAG, msg, tr, LOGLEVEL.LEVEL_E);
    }

    public static void e(String TAG, String msg) {
        log(TAG, msg, LOGLEVEL.LEVEL_E);
    }

    public static void e(String msg) {
        e(AppBuildConfig.DEFAULT_TAG, msg);
    }

}
