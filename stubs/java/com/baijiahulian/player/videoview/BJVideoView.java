/**
 * Stand-in for the Baijiayun player SDK's video view (com.baijiahulian.player.videoview), which no
 * registry serves: a plain FrameLayout that decodes nothing and draws no picture. Its player keeps
 * time for a local file: play() reports prepared (duration read from the file's metadata, 0 when
 * unknown) and, with auto-play or start(), will-play and then the position once a second until the
 * duration is reached (completion). Pause, seek (seek-complete) and speed act on that clock. A path
 * that is not an existing local file (a missing file, a remote URL) reports an I/O error
 * (what 1, extra -1004). All reports come on the main thread.
 */
package com.baijiahulian.player.videoview;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baijiahulian.player.mediaplayer.IMediaPlayer;

import java.io.File;

public class BJVideoView extends FrameLayout {

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;
    private static final long TICK_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Player player = new Player();

    private String path;
    /** Changed by each setVideoPath, play and stop, so a stale prepare is dropped. */
    private volatile int generation;
    private volatile int state = STATE_IDLE;
    private volatile boolean startWhenPrepared;
    private boolean autoPlay = true;
    private int playerType;
    private int aspectRatio;
    private float rate = 1f;
    private int duration;
    private int basePosition;
    private long playingSince;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnWillPlayListener onWillPlayListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private IMediaPlayer.OnUpdatePlayPositionListener onUpdatePlayPositionListener;
    private IMediaPlayer.OnCatonListener onCatonListener;
    private IMediaPlayer.OnBufferingBlockListener onBufferingBlockListener;

    public BJVideoView(Context context) {
        super(context);
    }

    public BJVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private class Player implements IMediaPlayer {
        @Override
        public long getDuration() {
            return duration;
        }

        @Override
        public boolean isPlaying() {
            return state == STATE_PLAYING;
        }

        @Override
        public int getPlayState() {
            return state;
        }

        @Override
        public void release() {
            stopPlayback();
        }
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_PLAYING) {
                return;
            }
            int position = getCurrentPosition();
            if (duration > 0 && position >= duration) {
                basePosition = duration;
                state = STATE_COMPLETED;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(player);
                }
                return;
            }
            if (onUpdatePlayPositionListener != null) {
                onUpdatePlayPositionListener.onUpdatePlayPosition(player, position);
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    /** The stand-in's player always exists; there is nothing more to set up. */
    public void initPlayer() {
    }

    public IMediaPlayer getMediaPlayer() {
        return player;
    }

    public void setVideoPath(String path) {
        generation++;
        handler.removeCallbacks(tick);
        this.path = path;
        state = STATE_IDLE;
        startWhenPrepared = false;
        basePosition = 0;
        duration = 0;
    }

    public void play(int position) {
        handler.removeCallbacks(tick);
        final String playPath = path;
        final int playGeneration = ++generation;
        basePosition = Math.max(0, position);
        state = STATE_PREPARING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != STATE_PREPARING || playGeneration != generation) {
                    return;
                }
                File file = localFile(playPath);
                if (file == null || !file.isFile()) {
                    state = STATE_ERROR;
                    if (onErrorListener != null) {
                        onErrorListener.onError(player, 1, -1004);
                    }
                    return;
                }
                duration = readDuration(file);
                state = STATE_PREPARED;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(player);
                }
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(player, 100);
                }
                if (autoPlay || startWhenPrepared) {
                    start();
                }
            }
        });
    }

    private static File localFile(String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("file://")) {
            return new File(path.substring("file://".length()));
        }
        return path.startsWith("/") ? new File(path) : null;
    }

    private static int readDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void start() {
        if (state == STATE_PREPARING) {
            startWhenPrepared = true;
            return;
        }
        if (state != STATE_PREPARED && state != STATE_PAUSED && state != STATE_COMPLETED) {
            return;
        }
        if (state == STATE_COMPLETED) {
            basePosition = 0;
        }
        playingSince = SystemClock.uptimeMillis();
        state = STATE_PLAYING;
        if (onWillPlayListener != null) {
            onWillPlayListener.onWillPlay(player);
        }
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        startWhenPrepared = false;
        if (state == STATE_PLAYING) {
            basePosition = getCurrentPosition();
            state = STATE_PAUSED;
            handler.removeCallbacks(tick);
        }
    }

    public void seekTo(int msec) {
        int target = Math.max(0, msec);
        basePosition = duration > 0 ? Math.min(target, duration) : target;
        playingSince = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(player);
                }
            }
        });
    }

    public void stopPlayback() {
        generation++;
        handler.removeCallbacks(tick);
        state = STATE_IDLE;
        startWhenPrepared = false;
        basePosition = 0;
    }

    public void close() {
        stopPlayback();
    }

    public void onDestroy() {
        stopPlayback();
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public int getCurrentPosition() {
        if (state != STATE_PLAYING) {
            return basePosition;
        }
        int position = basePosition + (int) ((SystemClock.uptimeMillis() - playingSince) * rate);
        return duration > 0 ? Math.min(position, duration) : position;
    }

    public int getDuration() {
        return duration;
    }

    public void setVideoRate(float rate) {
        if (state == STATE_PLAYING) {
            basePosition = getCurrentPosition();
            playingSince = SystemClock.uptimeMillis();
        }
        this.rate = rate;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean getAutoPlay() {
        return autoPlay;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public int getAspectRatio() {
        return aspectRatio;
    }

    public BJVideoView setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
        return this;
    }

    public BJVideoView setOnWillPlayListener(IMediaPlayer.OnWillPlayListener listener) {
        onWillPlayListener = listener;
        return this;
    }

    public BJVideoView setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
        return this;
    }

    public BJVideoView setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
        return this;
    }

    public BJVideoView setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
        return this;
    }

    public BJVideoView setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
        return this;
    }

    public BJVideoView setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
        return this;
    }

    public BJVideoView setOnUpdatePlayPositionListener(IMediaPlayer.OnUpdatePlayPositionListener listener) {
        onUpdatePlayPositionListener = listener;
        return this;
    }

    public BJVideoView setOnCatonListener(IMediaPlayer.OnCatonListener listener) {
        onCatonListener = listener;
        return this;
    }

    public BJVideoView setOnBufferingBlockListener(IMediaPlayer.OnBufferingBlockListener listener) {
        onBufferingBlockListener = listener;
        return this;
    }
}
