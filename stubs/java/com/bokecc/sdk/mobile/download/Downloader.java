/**
 * Stand-in for the Bokecc (CC video) SDK's downloader (com.bokecc.sdk.mobile.download), which no
 * registry serves. There is no CC server to reach: getDefinitionMap reports NETWORK_ERROR to the
 * OnProcessDefinitionListener, and start() reports NETWORK_ERROR to the DownloadListener and
 * leaves the download paused. Reports come on the main thread.
 */
package com.bokecc.sdk.mobile.download;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.exception.ErrorCode;

import java.io.File;

public class Downloader {

    public static final int WAIT = 100;
    public static final int DOWNLOAD = 200;
    public static final int PAUSE = 300;
    public static final int FINISH = 400;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String videoId;
    private File file;
    private int definition = -1;
    private int status = WAIT;
    private OnProcessDefinitionListener definitionListener;
    private DownloadListener downloadListener;

    public Downloader(String videoId, String userId, String apiKey) {
        this.videoId = videoId;
    }

    public Downloader(File file, String videoId, String userId, String apiKey) {
        this(videoId, userId, apiKey);
        this.file = file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setDownloadDefinition(int definition) {
        this.definition = definition;
    }

    public void setOnProcessDefinitionListener(OnProcessDefinitionListener listener) {
        this.definitionListener = listener;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.downloadListener = listener;
    }

    public int getStatus() {
        return status;
    }

    public void getDefinitionMap() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (definitionListener != null) {
                    definitionListener.onProcessException(new DreamwinException(ErrorCode.NETWORK_ERROR,
                            "CC video server not reachable, no definitions for " + videoId));
                }
            }
        });
    }

    public void start() {
        status = PAUSE;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (downloadListener != null) {
                    downloadListener.handleException(new DreamwinException(ErrorCode.NETWORK_ERROR,
                            "CC video server not reachable, " + videoId + " not downloaded"), PAUSE);
                    downloadListener.handleStatus(videoId, PAUSE);
                }
            }
        });
    }

    public void pause() {
        status = PAUSE;
    }

    public void cancel() {
        status = PAUSE;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (downloadListener != null) {
                    downloadListener.handleCancel(videoId);
                }
            }
        });
    }
}
