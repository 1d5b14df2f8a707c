/*
 * Drives ad playback on a dedicated BJVideoView and mirrors the player's events to a
 * StatisticsReporter and an AdPlayListener. The constructor registers this object as all six
 * player listeners. requestAd and playAd open a reporter session on the shared videoItem, and
 * playAd also starts the video. Player callbacks then flow back in: position, buffering, duration,
 * completion and error go to the reporter, while prepared, will-play and end events go to the
 * listener through BackgroundRunner, tagged with the adType stored by the latest playAd.
 */
package com.baijiahulian.player.playerview;

import android.content.Context;
import android.util.Log;

import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.VideoItem;
import com.baijiahulian.player.mediaplayer.IMediaPlayer;
import com.baijiahulian.player.playerview.stats.StatisticsReporter;
import com.baijiahulian.player.util.BackgroundRunner;
import com.baijiahulian.player.util.NetworkUtils;
import com.baijiahulian.player.videoview.BJVideoView;

public class AdPlayerPresenter implements IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnUpdatePlayPositionListener,
        IMediaPlayer.OnWillPlayListener {

    /**
     * Receives the playback statistics; every player callback except onWillPlay forwards something
     * here.
     */
    private StatisticsReporter adView;
    private BJVideoView mAdVideoView;
    private AdPlayListener mAdPlayListener;
    /**
     * Shared by requestAd and playAd, so playAd reports against whatever guid and section
     * requestAd last set, or against an empty VideoItem if requestAd never ran.
     */
    private VideoItem videoItem = new VideoItem();
    /**
     * Content type from the latest playAd, passed along with every listener callback; stays 0
     * until playAd runs.
     */
    private int adType = 0;
    private String TAG = "ADPlayerPresenter";

    public interface AdPlayListener {
        void onAdPrepared(int adType);

        void onAdWillPlay(int adType);

        void onAdEnd(int adType, boolean hasError);
    }

    /**
     * The chained registration relies on each setter returning the view, and adVideoView must not
     * be null.
     */
    public AdPlayerPresenter(AdPlayListener AdPlayListener, StatisticsReporter ad, BJVideoView adVideoView) {
        this.mAdPlayListener = AdPlayListener;

        this.adView = ad;
        this.mAdVideoView = adVideoView;
        adVideoView.setOnBufferingUpdateListener((IMediaPlayer.OnBufferingUpdateListener) this)
                .setOnCompletionListener((IMediaPlayer.OnCompletionListener) this)
                .setOnErrorListener((IMediaPlayer.OnErrorListener) this)
                .setOnWillPlayListener((IMediaPlayer.OnWillPlayListener) this)
                .setOnUpdatePlayPositionListener((IMediaPlayer.OnUpdatePlayPositionListener) this)
                .setOnPreparedListener((IMediaPlayer.OnPreparedListener) this);
    }

    /**
     * Resets the shared videoItem to an empty guid and a fresh section that carries only
     * partnerId, then starts a reporter session for it without touching the player.
     */
    public void requestAd(long partnerId) {
        videoItem.guid = "";
        videoItem.videoInfo = new SectionItem();
        videoItem.videoInfo.partnerId = partnerId;
        adView.startVideo(videoItem, 1, 1, "", 0L);
    }

    /**
     * Configures and starts the view first (autoplay, then path, then play from startPos), then
     * opens a reporter session with the content type and the network type as its custom string.
     * adType is updated only at the end, so a callback fired during play() would still carry the
     * previous value.
     */
    public void playAd(String url, boolean autoPlay, Context context, int contentType, int startPos) {
        Log.d(TAG, "loadVideo - contentType=" + contentType + ", startPos=" + startPos);
        mAdVideoView.setAutoPlay(autoPlay);
        mAdVideoView.setVideoPath(url);
        mAdVideoView.play(startPos);

        adView.startVideo(videoItem, 1, 1, "", 0L);
        adView.setContentType(contentType);

        adView.setCustomString(String.valueOf(NetworkUtils.getNetworkType(context)));

        adType = contentType;
    }

    public int getCurrentPosition() {
        return mAdVideoView.getCurrentPosition();
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, final int percent) {
        Log.d(TAG, " ad onBufferingUpdate " + percent + " type:" + adType);
        // The buffer percentage is paired with the playback position read from the view at the
        // moment the update arrives.
        adView.onBufferProgress(mAdVideoView.getCurrentPosition(), percent);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (!isValidMessage(mp)) {
            Log.d(TAG, "ad onCompletion() found invalid msg");
            return;
        }
        Log.d(TAG, "ad onCompletion type:" + adType);
        BackgroundRunner.execute(new BackgroundRunner.BackgroundTask() {
            @Override
            public void run() {
                mAdPlayListener.onAdEnd(adType, false);
            }
        });
        adView.onComplete();
    }

    @Override
    public boolean onError(IMediaPlayer mp, final int what, final int extra) {
        if (!isValidMessage(mp)) {
            Log.d(TAG, "ad onError() found invalid msg");
            return false;
        }
        Log.d(TAG, "ad onError type:" + adType + ", what:" + what + ", extra:" + extra);
        BackgroundRunner.execute(new BackgroundRunner.BackgroundTask() {
            @Override
            public void run() {
                mAdPlayListener.onAdEnd(adType, true);
            }
        });
        adView.onError(what, extra);
        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        Log.d(TAG, "ad onPrepared type:" + adType);
        BackgroundRunner.execute(new BackgroundRunner.BackgroundTask() {
            @Override
            public void run() {
                mAdPlayListener.onAdPrepared(adType);
            }
        });
        // The player's duration is narrowed to int before it goes to the reporter.
        adView.setDuration((int) mp.getDuration());
    }

    @Override
    public void onWillPlay(IMediaPlayer mp) {
        Log.d(TAG, "ad onWillPlay type:" + adType);
        BackgroundRunner.execute(new BackgroundRunner.BackgroundTask() {
            @Override
            public void run() {
                mAdPlayListener.onAdWillPlay(adType);
            }
        });
    }

    @Override
    public void onUpdatePlayPosition(IMediaPlayer mp, final int position) {
        Log.d(TAG, "ad onUpdatePlayPosition " + position + ", type:" + adType);
        adView.onProgress(position);
    }

    private boolean isValidMessage(IMediaPlayer mp) {
        // every player message is accepted
        return true;
    }
}
