/*
 * Keeps the Context passed to its constructor; calling getData has no effect.
 */
package com.torbetro.hushi.common.request;

import android.content.Context;

public class AttendanceRecordNetMaster {
    private static final String TAG = "AttendanceRecordNetMaster";
    private Context mContext;

    public AttendanceRecordNetMaster(Context context) {
        mContext = context;
    }

    public void getData() {
    }
}
