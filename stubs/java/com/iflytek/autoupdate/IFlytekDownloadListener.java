/**
 * Stand-in for the iFlytek auto-update SDK's download callback (com.iflytek.autoupdate.IFlytekDownloadListener),
 * which no registry serves.
 */
package com.iflytek.autoupdate;

public interface IFlytekDownloadListener {

    void onDownloadStart();

    void onDownloadUpdate(int progress);

    void onDownloadEnd(int code, String path);
}
