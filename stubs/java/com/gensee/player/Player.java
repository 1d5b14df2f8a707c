/**
 * Stand-in for the Gensee live SDK's player (com.gensee.player), which no registry serves. There
 * is no Gensee server to reach: join reports onJoin(10) ("连接服务器失败") on the main thread, so no
 * room is ever joined; requests that need a room answer their OnTaskRet with failure.
 */
package com.gensee.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.InitParam;
import com.gensee.taskret.OnTaskRet;
import com.gensee.utils.GenseeLog;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

public class Player {

    private static final String TAG = "Player";
    private static final int JOIN_CONNECT_SERVER_FAILED = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPlayListener listener;
    private boolean audioOn = true;
    private GSDocViewGx docView;
    private GSVideoView videoView;

    public void join(Context context, InitParam param, OnPlayListener listener) {
        this.listener = listener;
        GenseeLog.d(TAG, "no Gensee server, cannot join " + param);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (Player.this.listener != null) {
                    Player.this.listener.onJoin(JOIN_CONNECT_SERVER_FAILED);
                }
            }
        });
    }

    public void leave() {
        listener = null;
    }

    public void release(Context context) {
        handler.removeCallbacksAndMessages(null);
        docView = null;
        videoView = null;
    }

    public void setGSDocViewGx(GSDocViewGx docView) {
        this.docView = docView;
    }

    public void setGSVideoView(GSVideoView videoView) {
        this.videoView = videoView;
    }

    public void audioSet(boolean on) {
        audioOn = on;
    }

    public void openMic(Context context, boolean open, OnTaskRet ret) {
        notInRoom(ret);
    }

    public void inviteAck(int type, boolean accept, OnTaskRet ret) {
        notInRoom(ret);
    }

    public void rollCallAck(boolean signIn, OnTaskRet ret) {
        notInRoom(ret);
    }

    public void switchRate(VideoRate rate, OnTaskRet ret) {
        notInRoom(ret);
    }

    private void notInRoom(final OnTaskRet ret) {
        if (ret == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                ret.onTaskRet(false, 0, "not in a live room");
            }
        });
    }
}
