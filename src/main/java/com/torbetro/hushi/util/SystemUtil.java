/*
 * Wraps device services for the context given at construction: display metrics for the screen
 * size, DeviceAnalyzer for the id, and intents for links and calls. The static helpers take their
 * context on each call instead. The stored context is the one startActivity runs on, so its type
 * decides the task flag.
 */
package com.torbetro.hushi.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torbetro.hushi.user_info_collect.analyzer.DeviceAnalyzer;

import java.util.List;

/**
 * Device helpers bound to a Context: screen size, device id, opening links and dialling.
 */
public class SystemUtil {

    /**
     * Held for the object's lifetime, so an Activity passed in stays reachable as long as this
     * object.
     */
    private Context mContext;

    public SystemUtil(Context context) {
        this.mContext = context;
    }

    /**
     * Screen width and height in pixels: {width, height}.
     */
    public int[] screenSize() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // Values from the current display metrics, e.g. {1080, 1920} on a portrait screen of that
        // size.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * Same id as DeviceAnalyzer.getDeviceId, so the share checks that send it as "device" match.
     */
    public String getDeviceId() {
        return DeviceAnalyzer.getDeviceId(mContext);
    }

    /**
     * Opens the link in a browser.
     */
    public void goToLink(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(mContext instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs a new task, or
            // startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    /**
     * Calls the number straight away; needs the CALL_PHONE permission, which the callers ask for.
     */
    public void call(Context context, String phone) {
        // The number is appended to tel: unchanged. ACTION_CALL places the call without showing
        // the dialer first.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Closes the soft keyboard if the activity's focused view holds it.
     */
    public static void hideInputManager(Activity activity) {
        View view = activity.getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard even when the user opened it explicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * True when a running process of this device has the given package name.
     */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The system may limit this list to the caller's own processes, so another app can look
        // not alive.
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Names are compared exactly, so extra processes named package:suffix do not count.
            if (process.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
