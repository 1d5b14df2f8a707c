/**
 * Stand-in for the Baijiayun player SDK's file logger (com.baijiahulian.player), which no registry
 * serves: writes each line to android.util.Log under the given tag, prefixed with the class name.
 * There is no log file, so start() has nothing to open.
 */
package com.baijiahulian.player;

import android.util.Log;

public class BJFileLog {

    private BJFileLog() {
    }

    public static void start() {
    }

    public static void d(Class<?> cls, String tag, String msg) {
        Log.d(tag, cls.getSimpleName() + ": " + msg);
    }

    public static void i(Class<?> cls, String tag, String msg) {
        Log.i(tag, cls.getSimpleName() + ": " + msg);
    }

    public static void w(Class<?> cls, String tag, String msg) {
        Log.w(tag, cls.getSimpleName() + ": " + msg);
    }

    public static void e(Class<?> cls, String tag, String msg) {
        Log.e(tag, cls.getSimpleName() + ": " + msg);
    }
}
