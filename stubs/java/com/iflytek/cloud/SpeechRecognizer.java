/**
 * Stand-in for the iFlytek MSC speech recognizer (com.iflytek.cloud.SpeechRecognizer), which no registry serves.
 * There is no speech engine here: it keeps and logs the parameters it is given; the recognition itself is
 * reported by com.iflytek.cloud.ui.RecognizerDialog.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public class SpeechRecognizer {

    private static final String TAG = "SpeechRecognizer";

    private final HashMap<String, String> mParams = new HashMap<String, String>();

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return new SpeechRecognizer();
    }

    /** "params" with a null value clears all parameters. */
    public boolean setParameter(String key, String value) {
        Log.i(TAG, "setParameter: " + key + " = " + value);
        if ("params".equals(key) && value == null) {
            mParams.clear();
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    public void cancel() {
        Log.i(TAG, "cancel");
    }

    public boolean destroy() {
        Log.i(TAG, "destroy");
        return true;
    }
}
