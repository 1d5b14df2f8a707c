/**
 * Stand-in for the Baijiayun downloader (com.baijiahulian.downloader.download), which no registry
 * serves: one download task. State: 0 none, 1 waiting, 2 downloading, 3 paused, 4 finished,
 * 5 error; progress is a fraction from 0 to 1.
 */
package com.baijiahulian.downloader.download;

import com.baijiahulian.downloader.listener.DownloadListener;

public class DownloadInfo {

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSE = 3;
    public static final int FINISH = 4;
    public static final int ERROR = 5;

    String taskKey;
    String fileName;
    String url;
    String targetPath;
    long videoId;
    int videoType;
    String videoToken;
    volatile int state = NONE;
    volatile float progress;
    /** Changed on each start, pause and removal; a download run that no longer matches stops. */
    volatile int run;
    private volatile DownloadListener listener;

    public String getTaskKey() {
        return taskKey;
    }

    public String getFileName() {
        return fileName;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public long getVideoId() {
        return videoId;
    }

    /** The definition: 0 low, 1 high, 2 super high. */
    public int getVideoType() {
        return videoType;
    }

    public String getVideoToken() {
        return videoToken;
    }

    public int getState() {
        return state;
    }

    public float getProgress() {
        return progress;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }
}
