/**
 * Stand-in for the iFlytek auto-update SDK's check callback (com.iflytek.autoupdate.IFlytekUpdateListener), which
 * no registry serves. code 0 means the check ran.
 */
package com.iflytek.autoupdate;

public interface IFlytekUpdateListener {

    void onResult(int code, UpdateInfo info);
}
