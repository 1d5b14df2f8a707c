/**
 * Stand-in for the Baijiayun downloader (com.baijiahulian.downloader.download), which no registry
 * serves: hands out the one VideoDownloadManager (tasks run in its thread pool, no Android service
 * is needed).
 */
package com.baijiahulian.downloader.download;

import android.content.Context;

import com.baijiahulian.downloader.Downloader2;

public class VideoDownloadService {

    private VideoDownloadService() {
    }

    public static VideoDownloadManager getDownloadManager(Context context) {
        if (Downloader2.getContext() == null) {
            Downloader2.init(context.getApplicationContext());
        }
        return VideoDownloadManager.getInstance();
    }
}
