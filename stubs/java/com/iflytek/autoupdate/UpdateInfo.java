/**
 * Stand-in for the iFlytek auto-update SDK's check result (com.iflytek.autoupdate.UpdateInfo), which no registry
 * serves.
 */
package com.iflytek.autoupdate;

public class UpdateInfo {

    private final UpdateType mUpdateType;
    private final String mUpdateVersionCode;

    UpdateInfo(UpdateType updateType, String updateVersionCode) {
        mUpdateType = updateType;
        mUpdateVersionCode = updateVersionCode;
    }

    public UpdateType getUpdateType() {
        return mUpdateType;
    }

    public String getUpdateVersionCode() {
        return mUpdateVersionCode;
    }
}
