/**
 * Stand-in for the Bokecc (CC video) SDK's player (com.bokecc.sdk.mobile.play), which no registry
 * serves. A CC video is played by its id after the CC server has given its address; there is no CC
 * server to reach, so prepareAsync reports NETWORK_ERROR to the OnDreamWinErrorListener (on the
 * main thread) and nothing is ever prepared or played.
 */
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.exception.ErrorCode;

public class DWMediaPlayer {

    public interface OnDreamWinErrorListener {
        void onDreamWinError(DreamwinException exception);
    }

    public interface OnPreparedListener {
        void onPrepared(DWMediaPlayer player);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String videoId;
    private OnDreamWinErrorListener errorListener;
    private OnPreparedListener preparedListener;
    private boolean released;

    public void setVideoPlayInfo(String videoId, String userId, String apiKey, Context context) {
        this.videoId = videoId;
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void setOnDreamWinErrorListener(OnDreamWinErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && errorListener != null) {
                    errorListener.onDreamWinError(new DreamwinException(ErrorCode.NETWORK_ERROR,
                            "CC video server not reachable, cannot play " + videoId));
                }
            }
        });
    }

    public void start() {
    }

    public void release() {
        released = true;
    }
}
