/**
 * Stand-in for the Baijiayun player SDK (com.baijiahulian.player.mediaplayer), which no registry
 * serves: the player behind a BJVideoView and the events it reports.
 */
package com.baijiahulian.player.mediaplayer;

public interface IMediaPlayer {

    long getDuration();

    boolean isPlaying();

    /** 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed, -1 error. */
    int getPlayState();

    void release();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnWillPlayListener {
        void onWillPlay(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnUpdatePlayPositionListener {
        void onUpdatePlayPosition(IMediaPlayer mp, int msec);
    }

    interface OnCatonListener {
        boolean onCaton(IMediaPlayer mp, String token);
    }

    interface OnBufferingBlockListener {
        void onBufferingBlock(IMediaPlayer mp);
    }
}
