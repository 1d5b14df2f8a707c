/*
 * Sets up the whole process once, in onCreate. It stores the application context in a static field
 * for code that has no Context of its own, then starts push, chat, sharing, speech, install
 * tracking and video SDKs. A static Handler on the main looper backs postDelay and runOnUiThread,
 * so any thread can pass work to the UI thread. getCurProcessName lets onCreate tell the main
 * process apart, because Android runs Application.onCreate again in every process of the app.
 */
package com.torbetro.hushi.activity;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.baijiahulian.BJVideoPlayerSDK;
import com.bokecc.sdk.mobile.download.Downloader;
import com.iflytek.cloud.SpeechUtility;
import com.pelnovik.hezisdk.HzSDK;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.umeng.analytics.AnalyticsConfig;

import io.rong.imkit.RongIM;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用入口：保存全局Context，主线程Handler，并初始化各个SDK
 */
public class MApplication extends Application {

    /** 科大讯飞的appid，未配置 */
    private static final String IFLYTEK_APP_ID = "";
    /** TalkingData的appid，未配置 */
    private static final String TALKING_DATA_APP_ID = "";

    /**
     * Null until onCreate runs. After that it holds the application context, which lives longer
     * than any activity.
     */
    public static Context context;

    /** CC视频的下载器，以视频标题为key */
    public static Map<String, Downloader> downloaderHashMap = new HashMap<String, Downloader>();

    /**
     * Bound to the main looper when the class loads, whichever thread touches the class first.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // 融云只在主进程初始化
        if (getApplicationInfo().packageName.equals(getCurProcessName(this))) {
            // Other processes skip this step. Because getCurProcessName falls back to the package
            // name, a process whose name cannot be found is treated as the main one.
            RongIM.init(this);
        }
        ShareSDK.initSDK(this);
        SpeechUtility.createUtility(this, "appid=" + IFLYTEK_APP_ID);
        // The channel reported with installs is read through AnalyticsConfig.
        TalkingDataAppCpa.init(this, TALKING_DATA_APP_ID, AnalyticsConfig.getChannel(this));
        BJVideoPlayerSDK.getInstance().init(this);
        HzSDK.getInstance().init(this);
    }

    public static Context getContext() {
        return context;
    }

    public static void postDelay(Runnable runnable, long delayMillis) {
        // Always queued, even when called from the main thread; the delay is in milliseconds.
        mainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * 在主线程执行；已在主线程时直接执行
     */
    public static void runOnUiThread(Runnable runnable) {
        // Comparing loopers shows whether the caller is on the main thread. If so, the runnable
        // runs before this method returns; otherwise it runs later, in queue order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * 当前进程名，找不到时返回包名
     */
    public static String getCurProcessName(Context context) {
        // Matches this pid against the running processes the system returns. A null service or a
        // null list goes straight to the fallback.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pid == pid) {
                        return process.processName;
                    }
                }
            }
        }
        // By default the main process is named after the package, so the fallback names the main
        // process.
        return context.getPackageName();
    }
}
