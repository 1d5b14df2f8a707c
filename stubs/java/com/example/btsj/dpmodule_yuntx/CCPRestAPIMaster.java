/**
 * Stand-in for the SMS gateway client of the app's unpublished module dpmodule_yuntx (a cloud
 * SMS/voice-code REST service), which no registry serves. There is no gateway: SmsSender "sends"
 * by writing the message to the log, and this class reports each send through the observer the
 * app set, on the main thread.
 */
package com.example.btsj.dpmodule_yuntx;

import android.os.Handler;
import android.os.Looper;

public class CCPRestAPIMaster {

    public interface ResultObserver {
        /** flag: "短信" for a text message, "语音" for a voice call. */
        void onSuccess(String flag);

        /** code: the gateway's error code. */
        void onFailure(String code);
    }

    private static CCPRestAPIMaster mInstance;

    private ResultObserver observer;

    private CCPRestAPIMaster() {
    }

    public static synchronized CCPRestAPIMaster getmInstance() {
        if (mInstance == null) {
            mInstance = new CCPRestAPIMaster();
        }
        return mInstance;
    }

    public void setOnResultObserver(ResultObserver observer) {
        this.observer = observer;
    }

    void reportSuccess(final String flag) {
        final ResultObserver target = observer;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onSuccess(flag);
            }
        });
    }
}
