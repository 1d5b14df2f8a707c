/**
 * Stand-in for the iFlytek auto-update SDK (com.iflytek.autoupdate.IFlytekUpdate), which no registry serves.
 * There is no update server here: autoUpdate reports on the main thread that no update is needed (UpdateType.NoNeed,
 * with the installed version code); showing and downloading an update log the request and do nothing.
 */
package com.iflytek.autoupdate;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class IFlytekUpdate {

    private static final String TAG = "IFlytekUpdate";
    private static IFlytekUpdate sInstance;

    private final Context mContext;

    private IFlytekUpdate(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized IFlytekUpdate getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new IFlytekUpdate(context);
        }
        return sInstance;
    }

    public void setDebugMode(boolean debug) {
        Log.i(TAG, "setDebugMode: " + debug);
    }

    public void setParameter(String key, String value) {
        Log.i(TAG, "setParameter: " + key + " = " + value);
    }

    public void autoUpdate(Context context, final IFlytekUpdateListener listener) {
        Log.i(TAG, "autoUpdate: no update server in this build, no update needed");
        if (listener == null) {
            return;
        }
        final UpdateInfo info = new UpdateInfo(UpdateType.NoNeed, installedVersionCode());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(0, info);
            }
        });
    }

    public void showUpdateInfo(Context context, UpdateInfo info) {
        Log.i(TAG, "showUpdateInfo: " + info.getUpdateType() + ", nothing to show");
    }

    public void startDownload(Context context, UpdateInfo info, IFlytekDownloadListener listener) {
        Log.i(TAG, "startDownload: no update server in this build, nothing to download");
    }

    private String installedVersionCode() {
        try {
            return String.valueOf(mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }
}
