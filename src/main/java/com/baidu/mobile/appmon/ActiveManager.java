/*
 * Starts an InstallReporter thread on the application context; statReported is the flag that
 * reporter sets before its first event.
 */
package com.baidu.mobile.appmon;

import android.content.Context;

public class ActiveManager {
    static boolean statReported = false;
    
    public static void sendActive(Context context) {
        Context appContext = context.getApplicationContext();
        new InstallReporter(appContext).start();
    }
}
