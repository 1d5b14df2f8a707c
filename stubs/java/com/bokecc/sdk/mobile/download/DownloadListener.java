/**
 * Stand-in for the Bokecc (CC video) SDK (com.bokecc.sdk.mobile.download), which no registry
 * serves: what a Downloader reports while downloading. Status values are Downloader's WAIT,
 * DOWNLOAD, PAUSE and FINISH.
 */
package com.bokecc.sdk.mobile.download;

import com.bokecc.sdk.mobile.exception.DreamwinException;

public interface DownloadListener {
    void handleProcess(long downloaded, long total, String videoId);

    void handleException(DreamwinException exception, int status);

    void handleStatus(String videoId, int status);

    void handleCancel(String videoId);
}
