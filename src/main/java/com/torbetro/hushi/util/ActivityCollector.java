/*
 * Tracks activities in a static list kept in the order they were added, and finishes them in
 * groups: all, all but one class, all followed by process exit, or all with a re-login toast. The
 * last added entry counts as the top activity. Most finish loops only call finish() and leave the
 * entries in place; clearActivitiesExceptThis also removes them.
 */
package com.torbetro.hushi.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Stack;

public class ActivityCollector {

    private static Stack<Activity> mActivityStack;

    private static ArrayList<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        // Duplicates are ignored, so adding the same activity twice keeps one entry at its first
        // position.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }


    /**
     * 移除 activity
     *
     * @param activity
     */
    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }


    /**
     * 关闭所有
     */
    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }


    public static void finishAllExcept(Class clazz) {
        for (Activity activity : activities) {
            // Comparison is by exact runtime class, so a subclass of clazz does not match it and
            // is finished.
            if (activity.getClass() != clazz && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }


    /**
     * 结束所有Activity
     */
    public static void finishAllAndExit() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }

        System.exit(0);
    }

    /**
     * 清除除本Activity外的所有
     *
     * @param context
     */
    public static void clearActivitiesExceptThis(Activity context) {
        for (int i = 0; i < activities.size(); i++) {
            Activity good = activities.get(i);
            // Compares simple names only, so an activity from another package with the same simple
            // name is kept.
            if (!context.getClass().getSimpleName()
                    .equals(good.getClass().getSimpleName())) {
                good.finish();
                activities.remove(good);
                // Stepping back after a removal keeps the index on the element that slid into the
                // freed slot; with [A, B, C] and this being C, A goes, i returns to 0, and B is
                // checked next.
                i--;
            }
        }
    }


    public static void clearAllThenLogin(Context applicationContext) {
        //结束所有Activity
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        //提示并要求
        String text = "手机内存不足，请重新登录";
        Toast.makeText(applicationContext, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 按类关闭Activity
     *
     * @param clazz
     */
    public static void finish(Context applicationContext, Class clazz) {
        for (Activity activity : activities) {
            // Stops at the first match, so only the earliest added activity of that exact class is
            // finished.
            if (activity.getClass() == clazz) {
                activity.finish();
                break;
            }
        }
    }


    /**
     * 返回此时最上层的activity
     */
    public static Activity GetTopActivity() {
        if (activities.size() > 0)
            return activities.get(activities.size() - 1);
        return null;
    }

}
