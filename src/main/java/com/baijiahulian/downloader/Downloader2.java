/*
 * Holds process-wide state for downloading. This is a lazily built OkHttpClient shared by every
 * caller, plus the Context saved by init. getContext returns null until init has run.
 */
package com.baijiahulian.downloader;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import okhttp3.OkHttpClient;

public class Downloader2 {

    private static OkHttpClient client;
    private static Context context;

    /**
     * synchronized, so concurrent first calls build only one client.
     */
    public synchronized static OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * 保存应用的Context
     */
    public static void init(Context context) {
        Downloader2.context = context;
    }

    /**
     * 获取Context
     */
    public static Context getContext() {
        return context;
    }

    /**
     * @param filename 文件名
     */
    public static boolean deleteFile(String filename) {
        boolean b = true;
        if (!TextUtils.isEmpty(filename)) {
            File f = new File(filename);
            if (f.exists()) {
                if (f.isFile()) {
                    // 先重命名为带时间戳的临时文件，再删除该临时文件
                    File tempFile = new File(f.getAbsolutePath()
                            + System.currentTimeMillis());
                    f.renameTo(tempFile);
                    b = tempFile.delete();
                } else {
                    b = false;
                }
            }
        }
        return b;
    }

}
