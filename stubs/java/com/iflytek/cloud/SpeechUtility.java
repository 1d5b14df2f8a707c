/**
 * Stand-in for the iFlytek MSC speech SDK's set-up (com.iflytek.cloud.SpeechUtility), which no registry serves.
 * There is no speech engine here; the call is logged.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

public class SpeechUtility {

    private static final String TAG = "SpeechUtility";

    private SpeechUtility() {
    }

    public static SpeechUtility createUtility(Context context, String params) {
        Log.i(TAG, "createUtility: " + params + ", no speech engine in this build");
        return new SpeechUtility();
    }
}
