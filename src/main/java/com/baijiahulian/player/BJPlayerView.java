/*
 * Hosts a complete video player inside a FrameLayout: a black background, the main ("formal")
 * BJVideoView, a separate BJVideoView for head and tail clips that is swapped in at the same child
 * index, and inflated top, center and bottom controller views with their bound presenter objects.
 * Loading requests (setVideoId, initPartner, setVideoPath) go to a PlayerPresenter, whose
 * callbacks (onVideoLoading, onVideoLoaded) start playback through playVideo; prepareAsync then
 * chooses head, tail or formal content. Media player callbacks drive the flow: each formal
 * position update re-arms a 4 s stall timer and, the first time, preloads the tail clip;
 * completion plays that tail; AdPlayerPresenter's onAdEnd hands control back. The state for this
 * lives in shared volatile flags and in the set of content types already played. The host is
 * expected to forward its onResume, onPause and onDestroy calls.
 */
package com.baijiahulian.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.player.callback.ActionCallback;
import com.baijiahulian.player.util.BackgroundRunner;
import com.baijiahulian.player.util.NetworkUtils;
import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.VideoItem;
import com.baijiahulian.player.mediaplayer.IMediaPlayer;
import com.baijiahulian.player.playerview.AdPlayerPresenter;
import com.baijiahulian.player.playerview.IPlayerBottomContact;
import com.baijiahulian.player.playerview.IPlayerCenterContact;
import com.baijiahulian.player.playerview.IPlayerTopContact;
import com.baijiahulian.player.playerview.PlayerContact;
import com.baijiahulian.player.playerview.PlayerPresenter;
import com.baijiahulian.player.playerview.stats.StatisticsReporter;
import com.baijiahulian.player.videoview.BJVideoView;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 目前分离的View有顶部，center和底部操作条
 * 顶部和center可删除，底部不能删除
 */

public class BJPlayerView extends FrameLayout implements PlayerContact.PlaybackListener, IPlayerTopContact.IPlayer, IPlayerBottomContact.IPlayer, IPlayerCenterContact.IPlayer,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnWillPlayListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnUpdatePlayPositionListener,
        IMediaPlayer.OnCatonListener, IMediaPlayer.OnBufferingBlockListener {

    /**
     * Commands passed to controlAdStateIfNeed so that start() and pause() act on the head/tail
     * player instead of the formal one while a clip is on screen.
     */
    private static final int START_COMMAND = 1;

    private static final int PAUSE_COMMAND = 0;

    //播放端视频版本
    public final static int VIDEO_DEFINITION_STD = 0;
    /**
     * Definition levels handed to the presenter; initViews selects VIDEO_DEFINITION_STD before any
     * video is loaded.
     */
    public final static int VIDEO_DEFINITION_HIGH = 1;
    public final static int VIDEO_DEFINITION_SUPER = 2;

    //视频显示的版本，竖屏和横屏
    public static final int VIDEO_ORIENTATION_PORTRAIT = 0;
    /**
     * Values of mVideoOrientation; the same numbers are pushed to the top, center and bottom
     * presenters through setOrientation.
     */
    public static final int VIDEO_ORIENTATION_LANDSCAPE = 1;

    //视频播放倍率
    public static final int VIDEO_RATE_1_X = 0;
    /**
     * Rate codes are not all the multiplier times ten: 1x is 0 and 2x is 2, while 11, 12, 15 and
     * 18 map to 1.1x, 1.2x, 1.5x and 1.8x; resetVideoRate and setVideoRate turn them into floats,
     * and any other code plays at 1.0x.
     */
    public static final int VIDEO_RATE_1_1_X = 11;
    public static final int VIDEO_RATE_1_2_X = 12;
    public static final int VIDEO_RATE_1_5_X = 15;
    public static final int VIDEO_RATE_1_8_X = 18;
    public static final int VIDEO_RATE_2_X = 2;

    //片头片尾的播放方法
    public static final int HEAD_TAIL_PLAY_NONE = 0;
    /**
     * Read by resetVideoContentTypeStatus: NONE pre-marks head and tail as played so they are
     * skipped, ONCE keeps their marks until setVideoId with a positive partnerId or a non-null
     * setCustomSectionList clears them, EVERY clears every mark on each reset.
     */
    public static final int HEAD_TAIL_PLAY_ONCE = 1;
    public static final int HEAD_TAIL_PLAY_EVERY = 2;

    //播放的视频内容类型
    public static final int VIDEO_CONTENT_TYPE_FORMAL = 0; //正片
    /**
     * Values stored in mCurrentVideoContentType and recorded in mPlayedVideoContentTypes;
     * AdPlayerPresenter reports the same numbers back through AdPlayListener.
     */
    public static final int VIDEO_CONTENT_TYPE_HEAD = 1;   //片头
    public static final int VIDEO_CONTENT_TYPE_TAIL = 2;   //片尾

    //播放部署类型
    public static final int PLAYER_DEPLOY_DEBUG = 0;
    public static final int PLAYER_DEPLOY_BETA = 1;
    public static final int PLAYER_DEPLOY_ONLINE = 2;


    /**
     * Changed only by onConfigurationChanged, after the system has rotated; switchOrientation
     * reads it to decide which orientation to request next.
     */
    private int mVideoOrientation = VIDEO_ORIENTATION_PORTRAIT;
    private BJVideoView mVideoView;
    private View mBottomView, mCenterView, mTopView;
    private PlayerContact.PlayerControl mPlayerPresenter;
    private GestureDetector mGestureDetector;
    private Subscription observableOfTimer;
    private int positionOnPause;
    private int statusOnPause;

    //progress control
    private long mProgressSlideNewPosition = -1;
    /**
     * True while the top and bottom bars are visible; single taps toggle between hiding and
     * showing based on it, and the delayed hide message clears it.
     */
    private boolean mControllIsShowing = false;

    private IPlayerTopContact.TopView mITopView;
    private IPlayerCenterContact.CenterView mICenterView;
    private IPlayerBottomContact.BottomView mIBottomView;
    private OnPlayerViewListener mOnPlayerViewListener;

    /**
     * Volume gesture state: mMaxVolume is read once here, and mVolume holds the stream volume
     * captured at the start of the current vertical swipe, with -1 meaning "not captured yet";
     * onTouchEvent resets it to -1 on ACTION_UP.
     */
    private AudioManager mAudioManager;
    /**
     * 最大声音
     */
    private int mMaxVolume = 0;
    /**
     * 当前声音
     */

    private int mVolume = -1;
    /**
     * 当前亮度
     */
    private float brightness = -1;

    /**
     * Formal-video position in ms that prepareAsync hands to mVideoView.play; it is updated by
     * onUpdatePlayPosition, saved in onPause, and set back to 0 whenever a new video or path is
     * loaded.
     */
    private volatile int mCurrentPlayPosition = 0;    //毫秒 ，用于获取当前正片的播放进度

    //头尾video的播放控制
    private int mHeadTailPlayMethod = HEAD_TAIL_PLAY_NONE;
    /**
     * Content types already played for the current video; prepareAsync skips the head once HEAD is
     * present, and the tail branch needs FORMAL to be present.
     */
    private Set<Integer> mPlayedVideoContentTypes = new HashSet<>();    //已经播放过的视频
    /**
     * Which of formal, head or tail is currently in charge; callbacks compare it with the content
     * type they receive to ignore events that belong to the other clip.
     */
    private volatile int mCurrentVideoContentType = VIDEO_CONTENT_TYPE_FORMAL;   //当前播放的视频类型
    /**
     * Copy of the auto-play setting from the layout; prepareAsync forces the formal view's
     * auto-play off while a head clip plays, and resetVideoContentTypeStatus restores this value.
     */
    private boolean mOriginAutoPlayConfig = true;    //xml中配置的自动播放状况
    /**
     * Null after any reset or after the head ends, true once AdPlayerPresenter reports the head
     * prepared; prepareAsync keeps the loading indicator unless it is true.
     */
    private volatile Boolean isAdPrepared = null;  //片头是否准备完成
    private volatile boolean isPlayingAd = false;
    private volatile boolean isAdViewShowing = false;
    /**
     * Null means no tail load has started; prepareTailVideo sets false, onAdPrepared upgrades only
     * a non-null value to true, and onCompletion plays a tail only when it is non-null.
     */
    private volatile Boolean isTailPrepared = null;  //片尾是否准备完成
    /**
     * Set by onPrepared; when a head clip ends, onAdEnd shows the loading indicator if the formal
     * video is still not ready.
     */
    private volatile boolean isFormalVideoPrepared = false;    //正片是否准备完成
    /**
     * Makes the tail preload run once per playback: the first formal position update sets it, and
     * pausing, a finished tail or a reset clears it.
     */
    private volatile boolean checkedTailLoad = false; //是否加载了片尾
    /**
     * 原生 固定高度
     */
    private volatile Integer fixedHeight;
    /**
     * Full-size black layer added first, so it sits under whichever video view occupies child
     * index 1; setVideoEdgePaddingColor recolours it.
     */
    private View mvideoBgColorView;

    /**
     * Gesture switches read on every scroll; with volume and brightness both enabled, the side of
     * the screen that was touched picks one of them.
     */
    private volatile Boolean enableBrightnessCtrl = true;
    private volatile Boolean enableVolumeCtrl = true;
    private volatile Boolean enableSeekCtrl = true;

    /**
     * Set by onPause and cleared by onResume; player callbacks that arrive while it is set pause
     * the player that is about to start.
     */
    private volatile boolean isInBackground = false;
    /**
     * Head/tail position saved in onPause and passed to playAd so a clip resumes where it stopped;
     * every clip end or reset sets it back to 0.
     */
    private volatile int adPlayPosition = 0; // 播放中途被切到后台，返回时再接着播片头（片尾）
    /**
     * Last rate code applied through setVideoRate; setVideoId hands it to the presenter again for
     * each new video.
     */
    private volatile int lastSetVideoRate = 0;

    /**
     * Video id seen at onPause; onResume restarts from 0 when the presenter now holds a different
     * id.
     */
    private volatile long mLastPlayVideoId = 0; //记录前台变后台时的播放的videoId
    /**
     * True when the formal video was not playing at onPause, so onResume only shows the controls
     * instead of resuming playback.
     */
    private volatile boolean isPausedFormalVideoOnPause = false; // 切到后台时正片未在播放
    /**
     * Cleared by onError for player type 2 and set again by onPrepared; onCompletion skips the
     * onPlayCompleted callback for that player type while it is false.
     */
    private volatile boolean shouldCallIJKOnComplete = true;

    /**
     * Handler holding only a weak reference to this view; it delivers gesture seeks and the
     * delayed controller hide.
     */
    private PlayerMessageHandler mHandler;
    /**
     * Created in code and never in the layout; switchToAdView swaps it in place of mVideoView at
     * child index 1.
     */
    private BJVideoView mAdVideoView;
    private AdPlayerPresenter mAdPlayerPresenter;
    /**
     * Receives head/tail events from AdPlayerPresenter and moves the view between head, formal and
     * tail playback.
     */
    AdPlayerPresenter.AdPlayListener mAdPlayListener = new AdPlayerPresenter.AdPlayListener() {

        // Pauses the clip if the host is backgrounded, or if this is not URL playback and the
        // network type is 1 or below; for a head clip it also removes the loading indicator and
        // force-hides the controls.
        @Override
        public void onAdWillPlay(int contentType) {
            if (isInBackground) {
                Log.i("BJPlayerView", "onAdWillPlay and in background");
                mAdVideoView.pause();
            }
            int netType = NetworkUtils.getNetworkType(getContext());
            boolean isUrlPlayback = ((PlayerPresenter) mPlayerPresenter).isUrlPlayback();
            if (!isUrlPlayback && netType <= 1) {
                mAdVideoView.pause();
            }
            if (mCurrentVideoContentType == VIDEO_CONTENT_TYPE_HEAD) {
                if (mICenterView != null)
                    mICenterView.dismissLoading();
                hideControllers(true);
            }
        }

        // For a head clip, records readiness and asks for permanently visible controls
        // (showControllers returns early while isPlayingAd is true); with auto-play configured off
        // and player type 1 it holds the clip paused. For a tail, readiness is recorded only if a
        // tail load was started.
        @Override
        public void onAdPrepared(int contentType) {
            if (mCurrentVideoContentType == VIDEO_CONTENT_TYPE_HEAD) {
                isAdPrepared = true;
                if (mICenterView != null)
                    mICenterView.dismissLoading();
                showControllers(true);
                if (!mOriginAutoPlayConfig && mAdVideoView.getPlayerType() == 1) {
                    mAdVideoView.pause();
                }
            } else {
                if (isTailPrepared != null)
                    isTailPrepared = true;
                Log.i("BJPlayerView", "tail video prepared");
                BJFileLog.i(BJPlayerView.class, "BJPlayerView", "tail video prepared");
            }
        }

        // Handles three endings: a head clip finishing while the head is current, a tail clip
        // finishing while the tail is current, and a tail reported as ended while the formal video
        // is still current and its preload never became ready. Any other combination only clears
        // adPlayPosition.
        @Override
        public void onAdEnd(int contentType, boolean playCompleted) {
            adPlayPosition = 0;
            if (mCurrentVideoContentType == VIDEO_CONTENT_TYPE_HEAD
                    && contentType == VIDEO_CONTENT_TYPE_HEAD) {
                //处理片头播放完成
                Log.i("BJPlayerView", "onAdPlayFinish head");
                BJFileLog.i(BJPlayerView.class, "BJPlayerView", "onAdPlayFinish head");
                isPlayingAd = false;
                // The value is copied before it is cleared because the auto-play decision below
                // still needs it.
                Boolean adPrepared = isAdPrepared;
                isAdPrepared = null;
                mPlayedVideoContentTypes.add(VIDEO_CONTENT_TYPE_HEAD);
                mCurrentVideoContentType = VIDEO_CONTENT_TYPE_FORMAL;
                releaseAdPlayer();
                mIBottomView.setCurrentPosition(0);
                switchToVideoView();
                // If a completed head was never prepared and auto-play is off, prepareAsync runs
                // again; HEAD is now in the played set, so it takes the formal branch. Otherwise
                // the formal view, already prepared in the background by prepareAsync, is started
                // with auto-play turned on.
                if (playCompleted && !mOriginAutoPlayConfig && adPrepared != null && !adPrepared) {
                    prepareAsync();
                } else {
                    if (playCompleted && mICenterView != null) {
                        mICenterView.dismissLoading();
                    } else if (!isFormalVideoPrepared && mICenterView != null) {
                        mICenterView.showLoading(getContext().getString(R.string.bjplayer_play_loading));
                    }
                    showControllers(false);
                    mVideoView.setAutoPlay(true);
                    start();    //需要自动播放
                }
            } else if (mCurrentVideoContentType == BJPlayerView.VIDEO_CONTENT_TYPE_TAIL
                    && contentType == BJPlayerView.VIDEO_CONTENT_TYPE_TAIL) {
                //处理片尾播放完成
                Log.i("BJPlayerView", "onAdPlayFinish tail");
                BJFileLog.i(BJPlayerView.class, "BJPlayerView", "onAdPlayFinish tail");
                isPlayingAd = false;
                isAdPrepared = null;
                isTailPrepared = null;
                checkedTailLoad = false;
                mCurrentVideoContentType = VIDEO_CONTENT_TYPE_FORMAL;
                mPlayedVideoContentTypes.add(BJPlayerView.VIDEO_CONTENT_TYPE_TAIL);
                releaseAdPlayer();
                showControllers(false);
                // isTailPrepared is now null, so this nested onCompletion takes the normal
                // finishing branch and reports onPlayCompleted instead of trying the tail again.
                onCompletion(null);
            } else if (mCurrentVideoContentType == VIDEO_CONTENT_TYPE_FORMAL
                    && isTailPrepared != null && !isTailPrepared
                    && contentType == VIDEO_CONTENT_TYPE_TAIL) {
                //处理加载片尾失败播放完成
                mPlayedVideoContentTypes.add(BJPlayerView.VIDEO_CONTENT_TYPE_TAIL);
                Log.i("BJPlayerView", "load tail error");
                BJFileLog.i(BJPlayerView.class, "BJPlayerView", "load tail error");
                isPlayingAd = false;
                isAdPrepared = null;
                isTailPrepared = null;
                checkedTailLoad = false;
                releaseAdPlayer();
            }
        }

        // Player type 1 releases the underlying media player; other types are paused and closed.
        // Failures are printed and ignored so that the state changes that follow still run.
        private void releaseAdPlayer() {
            try {
                if (mAdVideoView.getPlayerType() == 1) {
                    mAdVideoView.getMediaPlayer().release();
                } else {
                    mAdVideoView.pause();
                    mAdVideoView.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public BJPlayerView(Context context) {
        this(context, null);
    }

    /**
     * Player type applied to mAdVideoView before each head or tail clip; both constants hold the
     * same value.
     */
    private final int HEAD_PLAYER_TYPE = 2;
    private final int TAIL_PLAYER_TYPE = 2;


    public BJPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BJPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All constructors end here, so every child view and presenter exists before any public
        // method is called.
        initViews(context, attrs);
    }

    /**
     * 初始化VideoView，BackgroundView，TopBottomView，layout，gesture等
     *
     * @param context
     * @param attrs
     */
    private void initViews(Context context, AttributeSet attrs) {
        // Child order is significant: the background goes in at index 0 and the video view at 1,
        // and the ad/video swap later reuses index 1 so the controllers added afterwards always
        // stay on top.
        mHandler = new PlayerMessageHandler(this);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); //get max volume
        LayoutInflater inflater = LayoutInflater.from(context);

        mvideoBgColorView = new FrameLayout(context, attrs);
        LayoutParams MatchParent = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.FILL);
        mvideoBgColorView.setLayoutParams(MatchParent);
        mvideoBgColorView.setBackgroundColor(Color.argb(255, 0, 0, 0));
        addView(mvideoBgColorView);

        mVideoView = (BJVideoView) inflater.inflate(R.layout.bjplayer_bjvideoview, this, false);
        // Must follow the assignment of mVideoView, because setCustomPlayerAttrs does nothing
        // while the view is null.
        setCustomPlayerAttrs(attrs);
        // This view registers itself for every callback of the formal player; the ad player's
        // callbacks go to AdPlayerPresenter instead.
        mVideoView
                .setOnBufferingUpdateListener((IMediaPlayer.OnBufferingUpdateListener) this)
                .setOnCatonListener((IMediaPlayer.OnCatonListener) this)
                .setOnCompletionListener((IMediaPlayer.OnCompletionListener) this)
                .setOnErrorListener((IMediaPlayer.OnErrorListener) this)
                .setOnInfoListener((IMediaPlayer.OnInfoListener) this)
                .setOnPreparedListener((IMediaPlayer.OnPreparedListener) this)
                .setOnSeekCompleteListener((IMediaPlayer.OnSeekCompleteListener) this)
                .setOnUpdatePlayPositionListener((IMediaPlayer.OnUpdatePlayPositionListener) this)
                .setOnWillPlayListener((IMediaPlayer.OnWillPlayListener) this)
                .setOnBufferingBlockListener((IMediaPlayer.OnBufferingBlockListener) this);

        addView(mVideoView);
        // Read after inflation so that any auto-play value set in the video view's layout is what
        // gets restored later.
        mOriginAutoPlayConfig = mVideoView.getAutoPlay();
        mVideoView.setPlayerType(2);

        mAdVideoView = new BJVideoView(context);
        LayoutParams adVideoLayParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        adVideoLayParams.gravity = Gravity.CENTER;
        mAdVideoView.setPadding(0, 0, 0, 0);
        mAdVideoView.setLayoutParams(adVideoLayParams);
        mAdVideoView.setAutoPlay(false);
        mAdVideoView.setPlayerType(2);
        // Only the aspect ratio known at this point is copied; a later change on mVideoView does
        // not reach the ad view.
        mAdVideoView.setAspectRatio(mVideoView.getAspectRatio()); //初始化片头尾的尺寸比例和正片比例一致
        mAdPlayerPresenter = new AdPlayerPresenter(mAdPlayListener, new StatisticsReporter(context), mAdVideoView);
        mAdVideoView.initPlayer();


        // Layouts can replace each controller through the center_controller, top_controller and
        // bottom_controller attributes, falling back to the bundled layouts; the TypedArray is
        // recycled once all three are read.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BJPlayerView, 0, 0);
        mCenterView = inflater.inflate(a.getResourceId(R.styleable.BJPlayerView_center_controller, R.layout.bjplayer_layout_center_controller), this, false);
        addView(mCenterView);
        mTopView = inflater.inflate(a.getResourceId(R.styleable.BJPlayerView_top_controller, R.layout.bjplayer_layout_top_controller), this, false);
        addView(mTopView);
        mBottomView = inflater.inflate(a.getResourceId(R.styleable.BJPlayerView_bottom_controller, R.layout.bjplayer_layout_bottom_controller), this, false);
        addView(mBottomView);
        a.recycle();
        // The presenter gets this view as its PlaybackListener; the default definition is set
        // before any load request.
        mPlayerPresenter = new PlayerPresenter(this, new StatisticsReporter(context));
        mPlayerPresenter.setDefinitionLevel(VIDEO_DEFINITION_STD);
        mGestureDetector = new GestureDetector(context, new GestureListener());
    }

    /**
     * Records the layout height on the first attach unless setFixedVideoHeight already supplied
     * one; doOnConfigurationChanged restores this height when returning to portrait.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (fixedHeight == null) {
            fixedHeight = getLayoutParams().height;
        }
    }

    /**
     * 设置原生固定高度
     */
    public void setFixedVideoHeight(Integer height) {
        // A null height is stored as WRAP_CONTENT, so portrait mode then sizes to content.
        if (height == null) {
            fixedHeight = LayoutParams.WRAP_CONTENT;
        } else {
            fixedHeight = height;
        }
    }

    /**
     * 设置原生横屏背景颜色
     */
    public void setVideoEdgePaddingColor(int color) {
        mvideoBgColorView.setBackgroundColor(color);
    }

    /**
     * @param attrs
     * @return 配置成功？
     * @attr Set player custom attributes
     */
    private boolean setCustomPlayerAttrs(AttributeSet attrs) {
        boolean playerConfigOK = false;
        if (mVideoView != null) {
            for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
                String attrName = attrs.getAttributeName(i);
                String attrValue = attrs.getAttributeValue(i);
                if (attrName.equals("aspect_ratio")) {
                    int value = Integer.parseInt(attrValue);
                    mVideoView.setAspectRatio(value);
                } else if (attrName.equals("auto_play")) {

                } else if (attrName.equals("player_type")) {

                }
            }
            playerConfigOK = true;
        }
        return playerConfigOK;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are refused while no formal player exists, its play state is below 1, or a
        // center dialog is open; returning false then lets the parent handle the event.
        if (mVideoView.getMediaPlayer() == null || mVideoView.getMediaPlayer().getPlayState() < 1) {
            return false;
        }
        if (mICenterView != null && mICenterView.isDialogShowing()) {
            return false;
        }
        boolean returnValue = false;
        if (mGestureDetector.onTouchEvent(event)) {
            returnValue = true;
        } else {
            // When a lift was not consumed by the detector (the end of a scroll), a pending slide
            // target is sent as a seek unless it equals the current position. Example: a slide
            // from 25000 to 30000 ms sends a seek to 30000, and the handler resets the target to
            // -1. The volume and brightness baselines are also cleared so the next swipe reads
            // them again.
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                if (mProgressSlideNewPosition - getCurrentPosition() != 0 && mProgressSlideNewPosition >= 0) {
                    mHandler.sendSeekMessage(mProgressSlideNewPosition);
                    // Do a seek
                } else {
                    mProgressSlideNewPosition = -1;
                }
                mVolume = -1;
                brightness = -1;
            }
        }
        return returnValue;
    }

    /**
     * Returns true whenever a head or tail clip is current, shown and has a player, even when play
     * state 16 means no command is issued; a true result stops start() and pause() from touching
     * the formal player. Exceptions from the ad player are ignored.
     */
    private boolean controlAdStateIfNeed(int command) {
        if (mCurrentVideoContentType == VIDEO_CONTENT_TYPE_FORMAL || !isAdViewShowing
                || mAdVideoView.getMediaPlayer() == null) {
            return false;
        }
        int playState = mAdVideoView.getMediaPlayer().getPlayState();
        Log.i("BJPlayerView", "controlAdStateIfNeed ad stat=" + playState + ", command=" + command);
        try {
            if (playState != 16) {
                if (command == PAUSE_COMMAND) {
                    mAdVideoView.pause();
                } else if (command == START_COMMAND) {
                    mAdVideoView.start();
                }
            }
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Acts only after a matching onPause. It clears the center loading and dialog, restarts from 0
     * if a different video id was loaded meanwhile, resets the presenter's prepared state, and
     * then either replays or only shows the controls, depending on whether the formal video was
     * paused when backgrounded.
     */
    public void onResume() {
        if (isInBackground) {
            isInBackground = false;
            Log.i("BJPlayerView", "onResume");
            BJFileLog.i(BJPlayerView.class, "BJPlayerView", "onResume");
            if (mICenterView != null) {
                Log.i("BJPlayerView", "onResume and hide center dialog");
                mICenterView.dismissLoading();
                mICenterView.onHide();
            }
            if (mPlayerPresenter.getVideoItem() != null
                    && mPlayerPresenter.getVideoItem().videoId != mLastPlayVideoId) {
                // 返前台时videoId有变，重新从0开始播
                mCurrentPlayPosition = 0;
            }

            if (mPlayerPresenter.getVideoItem() != null || ((PlayerPresenter) mPlayerPresenter).isUrlPlayback()) {
                ((PlayerPresenter) mPlayerPresenter).resetPrepared();
                if (!isPausedFormalVideoOnPause) {
                    playVideo();
                } else {
                    showControllers(true);
                }
            }
        }
    }

    /**
     * Repeated calls are ignored until onResume. It saves the head/tail position, and for formal
     * content whether it was playing, its video id and its position; both players are then
     * stopped, so onResume has to prepare everything again.
     */
    public void onPause() {
        if (isInBackground) {
            return;
        }
        unSubscribeTimer();
        isInBackground = true;
        Log.i("BJPlayerView", "onPause");
        BJFileLog.i(BJPlayerView.class, "BJPlayerView", "onPause");
        try {
            adPlayPosition = mAdPlayerPresenter.getCurrentPosition();
        } catch (Exception e) {
            adPlayPosition = 0;
        }
        // When a head or tail clip was current, the formal position is dropped and playback later
        // starts from 0.
        if (mCurrentVideoContentType != VIDEO_CONTENT_TYPE_FORMAL) {
            mCurrentPlayPosition = 0;
        } else {
            // Waits 100 ms on the calling thread before sampling isPlaying.
            sleep(100);
            if (mVideoView.isPlaying()) {
                isPausedFormalVideoOnPause = false;
            } else {
                isPausedFormalVideoOnPause = true;
            }
            checkedTailLoad = false;
            if (mPlayerPresenter.getVideoItem() != null) {
                mLastPlayVideoId = mPlayerPresenter.getVideoItem().videoId;
            } else {
                mLastPlayVideoId = 0;
            }
            mCurrentPlayPosition = mVideoView.getCurrentPosition();

        }
        stopAllVideoView();
    }

    /**
     * Cancels the stall timer, drops the network receiver, and destroys both video views and the
     * presenter.
     */
    public void onDestroy() {
        Log.i("BJPlayerView", "onDestroy");
        BJFileLog.i(BJPlayerView.class, "BJPlayerView", "onDestroy");
        unSubscribeTimer();
        unregisterNetReceiver();
        mVideoView.onDestroy();
        mAdVideoView.onDestroy();
        mPlayerPresenter.onDestroy();
        mCurrentPlayPosition = 0;
    }

/*必须调用的初始化*/

    /**
     * 初始化合作商
     */
    public void initPartner(long partnerId, int videoRate) {
        //first get uuid
        SharedPreferences uuidSPerence = getContext().getApplicationContext().getSharedPreferences("baijiaCloud_video_player", Context.MODE_PRIVATE);
        String uuid = uuidSPerence.getString("uuid", null);
        if (uuid == null) {
            //mock uuid
            uuid = UUID.randomUUID().toString();
            //save uuid
            uuidSPerence.edit().putString("uuid", uuid).apply();
        }
        mPlayerPresenter.loadVideoByToken(partnerId, uuid, videoRate);
        mAdPlayerPresenter.requestAd(partnerId);
    }

    /**
     * 设置播放的视频信息，可直接为http协议下的视频url
     *
     * @param url //视频url
     */
    public void setVideoPath(String url) {
        if (isPlaying()) {
            pauseVideo();
        }
        stopAllVideoView();
        mCurrentPlayPosition = 0;
        mPlayerPresenter.setVideoTitle(url);
    }

    /**
     * 返回url
     *
     * @return //返回视频url
     */
    public String getVideoPath() {
        return mPlayerPresenter.getUserInfo();
    }

    /**
     * save and set user info once video's init
     *
     * @param userInfo
     */
    public void setUserInfo(String userInfo) {
        mPlayerPresenter.setUserInfo(userInfo);
    }

    /**
     * 设置此次播放的Id
     *
     * @param videoId //视频Id
     */
    public void setVideoId(long videoId, String userInfo) {
        setVideoId(0, videoId, userInfo, -1);
    }

    /**
     * 设置视频Id和清晰度
     *
     * @param videoId
     * @param definitionLevel
     */
    public void setVideoId(long videoId, String userInfo, int definitionLevel) {
        setVideoId(0, videoId, userInfo, definitionLevel);
    }

    public void setVideoId(long partnerId, long videoId, String userInfo) {
        setVideoId(partnerId, videoId, userInfo, -1);
    }

    /**
     * @param videoId
     * @param userInfo
     * @param definitionLevel 如果不设置，请传负数
     */
    public synchronized void setVideoId(long partnerId, long videoId, String userInfo, int definitionLevel) {
        Log.i("BJPlayerView", "BJPlayerView setVideoId " + partnerId + " " + videoId);
        BJFileLog.i(BJPlayerView.class, "BJPlayerView", "BJPlayerView setVideoId " + partnerId + " " + videoId);
        stopAllVideoView();
        if (definitionLevel >= 0) {
            Log.i("BJPlayerView", "setPlayDefinition " + definitionLevel);
            mPlayerPresenter.loadVideoInfo(partnerId, videoId, userInfo, definitionLevel);
        } else {
            mPlayerPresenter.loadVideo(partnerId, videoId, userInfo);
        }
        mCurrentPlayPosition = 0;
        if (partnerId > 0 && mHeadTailPlayMethod == HEAD_TAIL_PLAY_ONCE) {
            mPlayedVideoContentTypes.clear();
        }
        resetVideoContentTypeStatus();
        showControllers(true);
        if (mICenterView != null) {
            mICenterView.onHide();
        }
        mPlayerPresenter.seekTo(lastSetVideoRate);
    }

    /**
     * Cancels the stall timer first so it cannot fire for the stopped video. A head/tail clip on
     * player type 1 has its media player released, with failures printed; both views are then
     * stopped and the head readiness is cleared.
     */
    private void stopAllVideoView() {
        Log.i("BJPlayerView", "stopAllVideoView");
        BJFileLog.i(BJPlayerView.class, "BJPlayerView", "stopAllVideoView");
        unSubscribeTimer();
        if (mCurrentVideoContentType != VIDEO_CONTENT_TYPE_FORMAL) {
            //停止播放片头片尾
            if (mAdVideoView.getPlayerType() == 1) {
                try {
                    mAdVideoView.getMediaPlayer().release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        mVideoView.stopPlayback();
        isAdPrepared = null;
        mAdVideoView.stopPlayback();
    }

    /**
     * 加载视频的分段列表
     *
     * @param videoId play which video id
     */
    public void loadSections(long videoId) {
        mPlayerPresenter.loadPartnerVideo(videoId);
        resetVideoContentTypeStatus();
    }

    /**
     * 可用于设置自定义的SectionList
     *
     * @param sectionItems //设置自定义SectionList
     */
    public void setCustomSectionList(SectionItem[] sectionItems) {
        mPlayerPresenter.setCustomSectionList(sectionItems);
        if (sectionItems != null) {
            if (mHeadTailPlayMethod == HEAD_TAIL_PLAY_ONCE) {
                mPlayedVideoContentTypes.clear();
            }
            resetVideoContentTypeStatus();
        }
    }

/*可能调用的初始化*/

    /**
     * @see OnPlayerViewListener
     */
    public void setOnPlayerViewListener(OnPlayerViewListener listener) {
        this.mOnPlayerViewListener = listener;
    }

    /**
     * @see IPlayerBottomContact
     */
    public void setBottomPresenter(IPlayerBottomContact.BottomView presenter) {
        // The bottom presenter has to be set before playback starts, because onCompletion,
        // onWillPlay and onAdEnd call it without a null check; each setter calls onBind so the
        // presenter can call back into this view.
        this.mIBottomView = presenter;
        mIBottomView.onBind(this);
    }

    /**
     * @see IPlayerTopContact
     */
    public void setTopPresenter(IPlayerTopContact.TopView presenter) {
        this.mITopView = presenter;
        mITopView.onBind(this);
    }

    /**
     * @see IPlayerCenterContact
     */
    public void setCenterPresenter(IPlayerCenterContact.CenterView presenter) {
        this.mICenterView = presenter;
        mICenterView.onBind(this);
    }

/*get views and presenter*/

    /**
     * @return the play view
     */
    public BJVideoView getVideoView() {
        return mVideoView;
    }

    /**
     * @return the top view
     */
    public View getTopView() {
        return mTopView;
    }

    /**
     * @return mITopView
     */
    public IPlayerTopContact.TopView getTopViewPresenter() {
        return mITopView;
    }

    /**
     * @return back view
     */
    public View getBottomView() {
        return mBottomView;
    }

    /**
     * @return IPlayerBottomContact
     */
    public IPlayerBottomContact.BottomView getBottomViewPresenter() {
        return mIBottomView;
    }

    /**
     * @return center view
     */
    public View getCenterView() {
        return mCenterView;
    }

    /**
     * @return mICenterView
     */
    public IPlayerCenterContact.CenterView getCenterViewPresenter() {
        return mICenterView;
    }

/*MediaPlayer 事件监听*/

    @Override
    public void onBufferingUpdate(IMediaPlayer player, int precent) {
        Log.d("BJPlayerView", "BJPlayerView on buffer update " + precent);
        mPlayerPresenter.setProgress(getCurrentPosition(), precent);
        if (mIBottomView != null) {
            mIBottomView.onBufferingUpdate(precent);
        }
    }

    @Override
    public void onBufferingBlock(IMediaPlayer iMediaPlayer) {
        mPlayerPresenter.reset();
    }

    @Override
    public boolean onCaton(IMediaPlayer player, String token) {
        mPlayerPresenter.setToken(token);
        return false;
    }

    /**
     * 播放正片结束之后准备开始播放片尾
     *
     * @param player
     */
    @Override
    public void onCompletion(IMediaPlayer player) {
        Log.i("BJPlayerView", "BJPlayerView onCompletion ");
        BJFileLog.i(BJPlayerView.class, "BJPlayerView", "onCompletion");
        unSubscribeTimer();
        mPlayedVideoContentTypes.add(VIDEO_CONTENT_TYPE_FORMAL);
        adPlayPosition = 0;
        if (null != isTailPrepared) {
            tryToPlayTail();
        } else {
            mCurrentPlayPosition = 0;
            // The bottom presenter is called here before the null check that follows.
            mIBottomView.setCurrentPosition(0);
            isFormalVideoPrepared = false;
            if (mIBottomView != null) { //video 完成了play change 为false
                mIBottomView.setIsPlaying(false);
            }
            mPlayerPresenter.stopVideo();
            if (mVideoView.getPlayerType() == 2) {
                if (shouldCallIJKOnComplete && mOnPlayerViewListener != null) {
                    mOnPlayerViewListener.onPlayCompleted(this, mPlayerPresenter.getVideoItem(), mPlayerPresenter.getCurrentSection());
                }
            } else if (mOnPlayerViewListener != null) {
                mOnPlayerViewListener.onPlayCompleted(this, mPlayerPresenter.getVideoItem(), mPlayerPresenter.getCurrentSection());
            }
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer player, int what, int extra) {
        return false;
    }

    @Override
    public boolean onError(IMediaPlayer player, int framework_err, int impl_err) {
        Log.i("BJPlayerView", "BJPlayerView onError w=" + framework_err + ",e=" + impl_err);
        BJFileLog.e(BJPlayerView.class, "BJPlayerView", "onError w=" + framework_err + ",e=" + impl_err);
        this.unSubscribeTimer();
        // The presenter receives both error codes through setScreenSize.
        mPlayerPresenter.setScreenSize(framework_err, impl_err);
        switch (mVideoView.getPlayerType()) {
            case 0:
                if ((framework_err == 3 || framework_err == 16 || framework_err == 17) && mPlayerPresenter.isPlaying()) {
                    String url = mPlayerPresenter.getUserInfo();
                    if (url != null) {
                        mVideoView.setVideoPath(url);
                        playVideo();
                        return false;
                    }
                }
                break;
            case 1:
                if ((framework_err == 1 || framework_err == 100 || framework_err == 200 || framework_err == -1004
                        || framework_err == -1007 || framework_err == -1010 || framework_err == -110)
                        && mPlayerPresenter.isPlaying()) {
                    String url = mPlayerPresenter.getUserInfo();
                    if (url != null) {
                        mVideoView.setVideoPath(url);
                        playVideo();
                        return false;
                    }
                }
                break;
            case 2:
                // Cleared for every type-2 error, including the ones that restart playback, until
                // the next onPrepared.
                shouldCallIJKOnComplete = false;
                if ((framework_err == -10000 || framework_err == 1 || framework_err == 100 || framework_err == 200
                        || framework_err == -1004 || framework_err == -1007 || framework_err == -1010
                        || framework_err == -110) && mPlayerPresenter.isPlaying()) {
                    String url = mPlayerPresenter.getUserInfo();
                    if (url != null) {
                        mVideoView.setVideoPath(url);
                        playVideo();
                        return true;
                    }
                }
                break;
            default:
                break;
        }


        if (mIBottomView != null) {
            mIBottomView.setIsPlaying(false);
        }
        if (mICenterView != null) {
            mICenterView.showError(framework_err, impl_err);
        }
        showControllers(true);
        if (mOnPlayerViewListener != null) {
            mOnPlayerViewListener.onError(this, framework_err);
        }
        if (isPlayingAd) {
            mAdPlayListener.onAdEnd(mCurrentVideoContentType, true);
        }
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        shouldCallIJKOnComplete = true;
        Log.i("BJPlayerView", "onPrepared");
        BJFileLog.i(BJPlayerView.class, "BJPlayerView", "onPrepared");
        if (mVideoView.getMediaPlayer() != null) {
            try {
                int playerState = mVideoView.getMediaPlayer().getPlayState();
                if (playerState == 0 || playerState == 1) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
            double timeSeconds = (System.currentTimeMillis() - beforePlayTs) / 1000.0;
            double dataKB = (getTotalRxBytes() - beforePlayRXBytes) / 1024.0;
            try {
                String log = String.format("Prepared data=%.2fKB, timeSeconds=%.2fs, net speed %.2fKB/s", dataKB, timeSeconds, dataKB / timeSeconds);
                Log.i("BJPlayerView", log);
                BJFileLog.i(BJPlayerView.class, "BJPlayerView", log);
            } catch (Exception e) {
                Log.e("BJPlayerView", "print prepared speed log error");
                BJFileLog.e(BJPlayerView.class, "BJPlayerView", "print prepared speed fileLogger error");
            }
            resetVideoRate();
            isFormalVideoPrepared = true;
            mPlayerPresenter.resumeVideo();
            mPlayerPresenter.selectSection((int)mp.getDuration());
            if (mIBottomView != null)
                mIBottomView.setDuration((int)mp.getDuration());
            if (mICenterView != null)
                mICenterView.dismissLoading();
            if (mOnPlayerViewListener != null) {
                mOnPlayerViewListener.onVideoPrepared(this);
            }
        }
    }

    /**
     * Set by onSeekComplete so that the next position update skips the stall timer once; that
     * update clears it again.
     */
    private boolean isSeek = false;

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        isSeek = true;
        if (mICenterView != null) {
            mICenterView.dismissLoading();
        }
        int netType = NetworkUtils.getNetworkType(getContext());
        boolean isUrlPlayback = ((PlayerPresenter) mPlayerPresenter).isUrlPlayback();
        if (!isUrlPlayback && isEnableNetWatcher && (netType == 2 || (netType >= 4 && netType <= 6))) {
            pauseVideo();
            if (mICenterView != null)
                mICenterView.showWarning(getContext().getString(R.string.bjplayer_play_no_wifi));
            showControllers(true);
        } else if (!isUrlPlayback && netType <= 1) {
            pause();
            if (mICenterView != null) {
                mICenterView.showError(-1, this.getContext().getString(R.string.bjplayer_video_player_error_no_network));
            }
            onError(mVideoView.getMediaPlayer(), -1, 0);
        } else {
            if (!mVideoView.isPlaying() && mIBottomView != null) {
                int currentPos = mVideoView.getCurrentPosition();
                if (currentPos > 0)
                    mIBottomView.setCurrentPosition(currentPos);
            }
            if (mOnPlayerViewListener != null) {
                mOnPlayerViewListener.onSeekComplete(this, (int)getCurrentPosition());
            }
        }
    }

    @Override
    public void onUpdatePlayPosition(IMediaPlayer mp, int msec) {
        Log.i("BJPlayerView", "onUpdatePlayPosition " + msec);
        if (mCurrentVideoContentType != VIDEO_CONTENT_TYPE_FORMAL || !mp.isPlaying()) {
            Log.w("BJPlayerView", "not play formal video, but found onUpdatePlayPosition " + msec);
            return;
        }
        if (!checkedTailLoad && msec >= 0) {
            Log.i("BJPlayerView", "onUpdatePlayPosition prepareTailVideo");
            prepareTailVideo();
        }
        mCurrentPlayPosition = msec;
        mPlayerPresenter.setVideoRate(msec);
        unSubscribeTimer();
        if (!isSeek) {
            // 4秒内没有新的进度回调视为卡顿
            observableOfTimer = Observable.timer(4000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ActionCallback() {
                        @Override
                        public void call(Object o) {
                            onCatonTimeout((Long) o);
                        }

                        public void onCatonTimeout(Long ticks) {
                            mPlayerPresenter.onStop();
                            Log.i("BJPlayerView", "caton");
                        }
                    });
        }
        isSeek = false;
        if (mIBottomView != null)
            mIBottomView.setCurrentPosition(msec);
        if (mOnPlayerViewListener != null)
            mOnPlayerViewListener.onUpdatePosition(this, msec);
    }

    /**
     * Unsubscribes a pending stall timer and clears the field, so calling it again is harmless.
     */
    private void unSubscribeTimer() {
        if (observableOfTimer != null && !observableOfTimer.isUnsubscribed()) {
            observableOfTimer.unsubscribe();
        }
        observableOfTimer = null;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {

    }

    @Override
    public void onWillPlay(IMediaPlayer mp) {
        Log.i("BJPlayerView", "BJPlayerView onWillPlay");
        BJFileLog.i(BJPlayerView.class, "BJPlayerView", "onWillPlay");
        if (isInBackground) {
            mVideoView.pause();
        }
        mIBottomView.setIsPlaying(true);
        if (mICenterView != null) {
            mICenterView.onHide();
        }
        showControllers(false);
        mPlayerPresenter.setRate(NetworkUtils.getNetworkType(getContext()));
        resetVideoRate();
    }

    /**
     * Reapplies the presenter's rate code to the formal view; unrecognised codes fall back to
     * 1.0x.
     */
    private void resetVideoRate() {
        switch (mPlayerPresenter.getVideoRate()) {
            case VIDEO_RATE_1_X:
                mVideoView.setVideoRate(1.0f);
                break;
            case VIDEO_RATE_1_1_X:
                mVideoView.setVideoRate(1.1f);
                break;
            case VIDEO_RATE_1_2_X:
                mVideoView.setVideoRate(1.2f);
                break;
            case VIDEO_RATE_1_5_X:
                mVideoView.setVideoRate(1.5f);
                break;
            case VIDEO_RATE_1_8_X:
                mVideoView.setVideoRate(1.8f);
                break;
            case VIDEO_RATE_2_X:
                mVideoView.setVideoRate(2.0f);
                break;
            default:
                mVideoView.setVideoRate(1.0f);
                break;
        }
    }

/*MediaPlayer 以外的 事件监听*/

    @Override
    public synchronized void playVideo(int pos) {
        if (pos < 0) {
            pos = 0;
        }
        mCurrentPlayPosition = pos;
        playVideo(true);
    }

    @Override
    public synchronized void playVideo() {
        playVideo(true);
    }

    /**
     * Byte count and time taken at playVideo; onPrepared subtracts them to log the data received
     * and the elapsed time.
     */
    private long beforePlayRXBytes = 0;
    private long beforePlayTs = 0;

    /**
     * Records the throughput baseline, then applies network rules unless this is URL playback.
     * With the watcher on and checkWifi true, types 2 and 4–6 only show a warning and do not play;
     * type 1 or below pauses with an error. Otherwise the presenter is asked to play and the
     * listener gets onPlay.
     */
    public void playVideo(boolean checkWifi) {
        isPausedFormalVideoOnPause = false;
        beforePlayRXBytes = getTotalRxBytes();
        beforePlayTs = System.currentTimeMillis();
        Log.i("BJPlayerView", "BJPlayerView playVideo");
        BJFileLog.start();
        BJFileLog.i(BJPlayerView.class, "BJPlayerView", "playVideo");
        int netType = NetworkUtils.getNetworkType(getContext());
        boolean isUrlPlayback = ((PlayerPresenter) mPlayerPresenter).isUrlPlayback();
        if (checkWifi && !isUrlPlayback && isEnableNetWatcher && (netType == 2 || (netType >= 4 && netType <= 6))) {
            if (mICenterView != null) {
                mICenterView.showWarning(getContext().getString(R.string.bjplayer_play_no_wifi));
            }
        } else if (!isUrlPlayback && netType <= 1) {
            pause();
            if (mICenterView != null) {
                mICenterView.showError(-1, this.getContext().getString(R.string.bjplayer_video_player_error_no_network));
            }
        } else {
            mPlayerPresenter.playVideo();
            showControllers(false);
            if (mOnPlayerViewListener != null) {
                mOnPlayerViewListener.onPlay(this);
            }
        }
    }

    @Override
    public void pauseVideo() {
        mPlayerPresenter.pauseVideo();
    }

    /**
     * 切换横竖屏
     */
    @Override
    public void switchOrientation() {
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (mVideoOrientation == VIDEO_ORIENTATION_PORTRAIT) {//需要转变成全屏
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * 配置屏幕方向改变的监听
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mVideoOrientation == VIDEO_ORIENTATION_LANDSCAPE) {
                return;
            }
            mVideoOrientation = VIDEO_ORIENTATION_LANDSCAPE;
        } else {
            if (mVideoOrientation == VIDEO_ORIENTATION_PORTRAIT) {
                return;
            }
            mVideoOrientation = VIDEO_ORIENTATION_PORTRAIT;
        }
        doOnConfigurationChanged();
        if (mIBottomView != null) {
            mIBottomView.setOrientation(mVideoOrientation);
        }

        if (mITopView != null) {
            mITopView.setOrientation(mVideoOrientation);
        }

        if (mICenterView != null) {
            mICenterView.setOrientation(mVideoOrientation);
        }

    }

    /**
     * Landscape fills the parent. Portrait keeps full width and uses fixedHeight, which comes from
     * setFixedVideoHeight or from the first onAttachedToWindow.
     */
    private void doOnConfigurationChanged() {
        if (mVideoOrientation == VIDEO_ORIENTATION_LANDSCAPE) {
            //需要转变成横屏
            ViewGroup.LayoutParams currentParams = getLayoutParams();
            currentParams.height = LayoutParams.MATCH_PARENT;
            currentParams.width = LayoutParams.MATCH_PARENT;
            this.setLayoutParams(currentParams);
        } else {
            //需要转变成竖屏
            ViewGroup.LayoutParams currentParams = getLayoutParams();
            currentParams.width = LayoutParams.MATCH_PARENT;
            currentParams.height = fixedHeight;//原生 使用固定高度
            this.setLayoutParams(currentParams);
        }
    }

    /**
     * Sets or clears the fullscreen window flags; when clearing, it also clears the
     * layout-in-screen and no-limits flags. Requires an Activity context.
     */
    private void setFullScreen(boolean fullScreen) {
        Activity act = null;
        if (getContext() instanceof Activity)
            act = (Activity) getContext();
        if (act != null) {
            WindowManager.LayoutParams attrs = act.getWindow().getAttributes();
            if (fullScreen) {
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                act.getWindow().setAttributes(attrs);
                act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            } else {
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                act.getWindow().setAttributes(attrs);
                act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }

    @Override
    public void seekVideo(int msec) {
        if (mVideoView.getMediaPlayer() == null || isAdViewShowing//  是否显示广告
                || (!mVideoView.isPlaying() && isPausedFormalVideoOnPause)) { //是否没有播放视频
            return;
        }
        Log.i("BJPlayerView", "BJPlayerView seekVideo " + msec);
        BJFileLog.i(BJPlayerView.class, "BJPlayerView", "seekVideo " + msec);
        mVideoView.seekTo(msec);
        mPlayerPresenter.switchSection(msec);
        if (mICenterView != null) {
            mICenterView.showLoading(this.getContext().getString(R.string.bjplayer_play_loading));
        }
    }

    /**
     * used by IPlayerBottomContact.IPlayer setRate
     *
     * @param rate
     */
    @Override
    public void setVideoRate(int rate) {
        Log.i("BJPlayerView", "setVideoRate " + rate + ", c=" + mPlayerPresenter.getVideoRate());
        BJFileLog.i(BJPlayerView.class, "BJPlayerView", "setVideoRate " + rate + ", c=" + mPlayerPresenter.getVideoRate());
        if (mPlayerPresenter.getVideoRate() != rate) {
            lastSetVideoRate = rate;
            float rateFloat = 1.0f;
            switch (rate) {
                case VIDEO_RATE_1_X:
                    rateFloat = 1.0f;
                    break;
                case VIDEO_RATE_1_1_X:
                    rateFloat = 1.1f;
                    break;
                case VIDEO_RATE_1_2_X:
                    rateFloat = 1.2f;
                    break;
                case VIDEO_RATE_1_5_X:
                    rateFloat = 1.5f;
                    break;
                case VIDEO_RATE_1_8_X:
                    rateFloat = 1.8f;
                    break;
                case VIDEO_RATE_2_X:
                    rateFloat = 2.0f;
                    break;
            }
            mVideoView.setVideoRate(rateFloat);
            mPlayerPresenter.seekTo(rate);
            if (mOnPlayerViewListener != null) {
                mOnPlayerViewListener.onSpeedUp(this, rateFloat);
            }
        }
    }

    /**
     * used by IPLayerConstact
     *
     * @return
     */
    @Override
    public int getVideoRate() {
        return mPlayerPresenter.getVideoRate();
    }

    /**
     * used by IPlayerBottomContact.IPlayer setDefinition
     *
     * @param definition
     */
    @Override
    public void setVideoDefinition(int definition) {
        Log.i("BJPlayerView", "setVideoDefinition " + definition);
        BJFileLog.i(BJPlayerView.class, "BJPlayerView", "setVideoDefinition " + definition);
        mPlayerPresenter.setVideoDefinition(definition);
        if (mPlayerPresenter.getVideoItem() != null) {
            mVideoView.setVideoPath(mPlayerPresenter.getUserInfo());
            Log.i("BJPlayerView", "setVideoDefinition success, will call playVideo()");
            playVideo();
            if (mOnPlayerViewListener != null) {
                mOnPlayerViewListener.onVideoDefinition(this, definition);
            }
        }
    }

    @Override
    public int getVideoDefinition() {
        return mPlayerPresenter.getVideoDefinition();
    }

    /**
     * used by IPLayerConstact
     *
     * @return
     */
    @Override
    public VideoItem getVideoItem() {
        return mPlayerPresenter.getVideoItem();
    }

/*Interface in view detail from IPlayer*/

    /**
     * @return 正片或片头片尾是否正在播放
     */
    @Override
    public boolean isPlaying() {
        return mVideoView.isPlaying() || mAdVideoView.isPlaying();
    }

    /**
     * @return 当前屏幕方向
     */
    @Override
    public int getOrientation() {
        return mVideoOrientation;
    }

    /**
     * @return 是否有下一个section
     */
    @Override
    public boolean hasNext() {
        return mPlayerPresenter.getCurrentSection() != null;
    }

/*一般调用 for view relocation*/

    /**
     * prepare and set the video's playable
     */
    @Override
    public void prepareAsync() {
        if (!this.isEnableNetWatcher) {
            unregisterNetReceiver();
        } else {
            registerNetReceiver();
        }
        //prepare video first
        String url = mPlayerPresenter.getUserInfo();
        if (TextUtils.isEmpty(url)) {
            Log.e("BJPlayerView", "prepareAsync found empty url");
            BJFileLog.i(BJPlayerView.class, "BJPlayerView", "prepareAsync found empty url");
            onError(null, 3, 2);
            return;
        }

        //需要播放片头
        VideoItem vi = mPlayerPresenter.getVideoItem();
        // In the head branch, the formal video is also prepared at the saved position with
        // auto-play off, so it is ready when onAdEnd turns auto-play on and starts it.
        if (vi != null && !mPlayedVideoContentTypes.contains(VIDEO_CONTENT_TYPE_HEAD)
                && vi.startVideo != null && vi.startVideo.trim().length() > 0) {
            Log.i("BJPlayerView", "prepareAsync:set startVideo");
            BJFileLog.i(BJPlayerView.class, "BJPlayerView", "prepareAsync:set startVideo");
            if (mAdVideoView != null && !mAdVideoView.isPlaying()) {
                mCurrentVideoContentType = VIDEO_CONTENT_TYPE_HEAD;
                isPlayingAd = true;
                switchToAdView();
                mAdVideoView.setPlayerType(HEAD_PLAYER_TYPE);
                mAdPlayerPresenter.playAd(mPlayerPresenter.getVideoItem().startVideo, true, getContext(), VIDEO_CONTENT_TYPE_HEAD, adPlayPosition);
                if (mICenterView != null && (isAdPrepared == null || !isAdPrepared)) {
                    mICenterView.showLoading(this.getContext().getString(R.string.bjplayer_play_loading));
                }
                hideControllers(true);
            } else {
                Log.i("BJPlayerView", "prepareAsync:set startVideo but ad is playing");
            }
            isFormalVideoPrepared = false;
            mVideoView.setAutoPlay(false);
            mVideoView.setVideoPath(url);
            mVideoView.play(mCurrentPlayPosition);
        } else if (mPlayedVideoContentTypes.contains(VIDEO_CONTENT_TYPE_FORMAL) && mCurrentVideoContentType == VIDEO_CONTENT_TYPE_TAIL) {
            //播放片尾资源
            if (mCurrentVideoContentType == VIDEO_CONTENT_TYPE_TAIL && mAdVideoView.isPlaying()) {
                return;
            }
            isPlayingAd = true;
            switchToAdView();
            mAdVideoView.setPlayerType(TAIL_PLAYER_TYPE);
            mAdPlayerPresenter.playAd(mPlayerPresenter.getVideoItem().endVideo, true, getContext(), VIDEO_CONTENT_TYPE_TAIL, adPlayPosition);
        } else {
            //播放正片
            Log.i("BJPlayerView", "prepareAsync:set formalVideo pos=" + mCurrentPlayPosition);
            BJFileLog.i(BJPlayerView.class, "BJPlayerView", "prepareAsync:set formalVideo pos=" + mCurrentPlayPosition);
            mCurrentVideoContentType = VIDEO_CONTENT_TYPE_FORMAL;
            isPlayingAd = false;
            switchToVideoView();
            mVideoView.setVideoPath(url);
            mVideoView.play(mCurrentPlayPosition);
            if (mICenterView != null)
                mICenterView.showLoading(this.getContext().getString(R.string.bjplayer_play_loading));
        }
    }

    /**
     * for start need control the top center bard
     */
    @Override
    public void start() {
        Log.i("BJPlayerView", "start");
        BJFileLog.i(BJPlayerView.class, "BJPlayerView", "start");
        if (controlAdStateIfNeed(START_COMMAND)) {
        } else if (mVideoView.getMediaPlayer() != null) {
            Log.i("BJPlayerView", "start mVideoView.start()");
            BJFileLog.i(BJPlayerView.class, "BJPlayerView", "start mVideoView.start()");
            int netType = NetworkUtils.getNetworkType(getContext());
            if (!((PlayerPresenter) mPlayerPresenter).isUrlPlayback() && netType <= 1) {
                pause();
                if (mICenterView != null) {
                    mICenterView.showError(-1, this.getContext().getString(R.string.bjplayer_video_player_error_no_network));
                }
                onError(mVideoView.getMediaPlayer(), -1, 0);
            } else {
                isPlayingAd = false;
                switchToVideoView();
                mVideoView.start();
                if (mIBottomView != null)
                    mIBottomView.setIsPlaying(true);
                mPlayerPresenter.setRate(netType);
            }
        }
    }

    /**
     * for pause need also to recovery the top center bar
     */
    @Override
    public void pause() {
        Log.i("BJPlayerView", "pause");
        BJFileLog.i(BJPlayerView.class, "BJPlayerView", "pause");
        unSubscribeTimer();
        if (controlAdStateIfNeed(PAUSE_COMMAND)) {
            Log.i("BJPlayerView", "pause ad");
            BJFileLog.i(BJPlayerView.class, "BJPlayerView", "pause ad");
        } else {
            mVideoView.pause();
            mPlayerPresenter.onPause();
            if (mIBottomView != null)
                mIBottomView.setIsPlaying(false);
            if (mOnPlayerViewListener != null) {
                mOnPlayerViewListener.onPause(this);
            }
        }
    }

    @Override
    public void onVideoLoading() {
        if (mICenterView != null) {
            mICenterView.showLoading(this.getContext().getString(R.string.bjplayer_video_info_init));
        }
    }

    @Override
    public void onVideoLoaded(HttpException error) {
        if (error == null) {
            if (mICenterView != null) {
                mICenterView.dismissLoading();
                mICenterView.onVideoInfoLoaded(mPlayerPresenter.getVideoItem());
            }
            if (mITopView != null)
                mITopView.setTitle(mPlayerPresenter.getVideoItem().videoInfo.title);
            playVideo();
        } else {
            if (mICenterView != null) {
                String msg = error.getMessage();
                if (error.getCode() < 1000) {
                    msg = getContext().getString(R.string.bjplayer_video_info_init_failed);
                }
                mICenterView.showError(error.getCode(), msg);
            }
        }
        if (mOnPlayerViewListener != null) {
            mOnPlayerViewListener.onVideoInfoInitialized(this, error);
        }
    }


    /**
     * Ignored for URL playback. Network types 2 and 4–6 pause with the no-wifi warning and types 1
     * or below pause with the error text; in both cases the controls stay visible. Other types do
     * nothing, so playback is not resumed here.
     */
    public class NetChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (((PlayerPresenter) mPlayerPresenter).isUrlPlayback()) {
                return;
            }
            int netType = NetworkUtils.getNetworkType(context);
            Log.i("BJPlayerView", "NetChangeReceiver netType=" + netType);
            if (netType == 2 || (netType >= 4 && netType <= 6)) {
                pauseVideo();
                if (mICenterView != null)
                    mICenterView.showWarning(context.getString(R.string.bjplayer_play_no_wifi));
                showControllers(true);
            } else if (netType <= 1) {
                pauseVideo();
                if (mICenterView != null)
                    mICenterView.showError(-1, context.getString(R.string.bjplayer_video_player_error_no_network));
                showControllers(true);
            }
        }
    }

    /**
     * register and unregister NetReceiver depend on the enableNetWatcher
     */
    private NetChangeReceiver netChangeReceiver;

    /**
     * Registers once against the view's context; later calls do nothing while a receiver exists.
     */
    private void registerNetReceiver() {
        if (netChangeReceiver == null) {
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            netChangeReceiver = new NetChangeReceiver();
            getContext().registerReceiver(netChangeReceiver, intentFilter);
        }
    }

    /**
     * The field is cleared after unregistering so that registration can happen again and repeated
     * calls are harmless.
     */
    private void unregisterNetReceiver() {
        if (netChangeReceiver != null) {
            getContext().unregisterReceiver(netChangeReceiver);
            netChangeReceiver = null;
        }

    }

    /**
     * when pressed the back key
     *
     * @return
     */
    @Override
    public boolean onBackPressed() {
        boolean returnValue = false;
        if (mVideoOrientation == VIDEO_ORIENTATION_LANDSCAPE) {
            switchOrientation();
            returnValue = true;
        }
        return returnValue;
    }


    /**
     * Both values come from the formal view, even while a head or tail clip is on screen.
     */
    @Override
    public int getDuration() {
        return mVideoView.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }

    /**
     * The weak reference lets pending messages run without keeping the view alive; once the view
     * has been collected, messages are dropped. Message 0 carries a seek target in arg1 and
     * message 1 hides the controllers.
     */
    private static class PlayerMessageHandler extends Handler {
        private WeakReference<BJPlayerView> viewRef;

        private PlayerMessageHandler(BJPlayerView view) {
            this.viewRef = new WeakReference<>(view);
        }

        /**
         * The long position is cast to int for arg1.
         */
        protected void sendSeekMessage(long pos) {
            Message msg = this.obtainMessage();
            msg.what = 0;
            msg.arg1 = (int)pos;
            sendMessage(msg);
        }

        /**
         * Removes any pending hide before queuing a new one, so the 5000 ms delay always counts
         * from the latest showControllers(false).
         */
        protected void scheduleHideControllers() {
            this.removeMessages(1);
            this.sendEmptyMessageDelayed(1, 5000);
        }

        @Override
        public void handleMessage(Message msg) {
            if (viewRef.get() == null)
                return;
            switch (msg.what) {
                case 0: //seek command
                    // Negative targets are skipped, but the pending slide position is cleared
                    // either way.
                    if (msg.arg1 >= 0)
                        viewRef.get().seekVideo(msg.arg1);
                    viewRef.get().mProgressSlideNewPosition = -1;
                    break;
                case 1: //onhide controllers
                    viewRef.get().mControllIsShowing = false;
                    viewRef.get().hideControllers(true);
                    break;
            }
        }
    }

    /**
     * set if net watcher action should be enabled
     */
    private boolean isEnableNetWatcher = true;

    @Override
    public void setEnableNetWatcher(boolean enableNetWatcher) {
        this.isEnableNetWatcher = enableNetWatcher;
    }


    @Override
    public void onPlaySection(int sectionPos) {
        if (mPlayerPresenter.getVideoItem() == null) {
            return;
        }
        VideoItem vi = mPlayerPresenter.getVideoItem();
        if (vi.sectionList == null || vi.sectionList.length == 0) {
            return;
        }
        if (sectionPos < 0 || sectionPos >= vi.sectionList.length) {
            return;
        }
        SectionItem newSection = vi.sectionList[sectionPos];
        if (newSection.videoId != vi.videoId && mOnPlayerViewListener != null) {
            mOnPlayerViewListener.onPlayCompleted(this, vi, newSection);
        }
    }


    @Override
    public void hideTopAndBottom() {
        mTopView.setVisibility(GONE);
        mBottomView.setVisibility(GONE);
        mHandler.removeMessages(1);
    }

    @Override
    public void showTopAndBottom() {
        if (isPlayingAd) {
            return;
        }
        mTopView.setVisibility(VISIBLE);
        mBottomView.setVisibility(VISIBLE);
        showControllers(!isPlaying());
    }

/*Interface in view detail from IPlayer*/

    /********* 内容相关方法  *************/

    public void setHeadTailPlayMethod(int playMethod) {
        this.mHeadTailPlayMethod = playMethod;
    }

    /**
     * Returns to formal content and rewrites the played set according to the head/tail method,
     * restores the configured auto-play and clears every preparation, preload and resume flag. For
     * HEAD_TAIL_PLAY_ONCE, a head already watched stays marked, so it is skipped when the video is
     * replayed.
     */
    private void resetVideoContentTypeStatus() {
        mCurrentVideoContentType = VIDEO_CONTENT_TYPE_FORMAL;
        if (mHeadTailPlayMethod == HEAD_TAIL_PLAY_NONE) {
            mPlayedVideoContentTypes.remove(VIDEO_CONTENT_TYPE_FORMAL);
            mPlayedVideoContentTypes.add(VIDEO_CONTENT_TYPE_HEAD);
            mPlayedVideoContentTypes.add(VIDEO_CONTENT_TYPE_TAIL);
        } else if (mHeadTailPlayMethod == HEAD_TAIL_PLAY_ONCE) {
            mPlayedVideoContentTypes.remove(VIDEO_CONTENT_TYPE_FORMAL);
        } else if (mHeadTailPlayMethod == HEAD_TAIL_PLAY_EVERY) {
            mPlayedVideoContentTypes.clear();
        }
        mVideoView.setAutoPlay(mOriginAutoPlayConfig);
        isFormalVideoPrepared = false;
        checkedTailLoad = false;
        adPlayPosition = 0;
        isAdPrepared = null;
        isPausedFormalVideoOnPause = false;
        isTailPrepared = null;
    }

    /********  控制相关方法  **************/

    public void enableVolumeGesture(boolean isEnabled) {
        this.enableVolumeCtrl = isEnabled;
    }

    public void enableBrightnessGesture(boolean isEnabled) {
        this.enableBrightnessCtrl = isEnabled;
    }

    /**
     * 是否启用快进快退
     *
     * @param isEnabled 默认为true
     */
    public void enableSeekGesture(boolean isEnabled) {
        this.enableSeekCtrl = isEnabled;
    }

    /**
     * A non-forced hide is vetoed when the center presenter's onBackTouch returns true; a forced
     * hide always clears the bars and cancels any pending auto-hide.
     */
    private void hideControllers(boolean force) {
        if (mICenterView != null) {
            if (mICenterView.onBackTouch() && !force) {
                return;
            }
        }
        mTopView.setVisibility(GONE);
        mBottomView.setVisibility(GONE);
        if (mICenterView != null) {
            mICenterView.onHide();
        }
        mControllIsShowing = false;
        mHandler.removeMessages(1);
    }

    /**
     * Never shows the bars during a head/tail clip. forever=false schedules a hide 5 s later; true
     * only cancels the pending hide.
     */
    private void showControllers(boolean forever) {
        if (isPlayingAd) {
            return;
        }
        mTopView.setVisibility(VISIBLE);
        mBottomView.setVisibility(VISIBLE);
        if (mICenterView != null) {
            mICenterView.onShow();
        }
        mControllIsShowing = true;
        mHandler.removeMessages(1);
        if (!forever) {
            mHandler.scheduleHideControllers();
        }
    }

    /**
     * A full-width swipe moves at most 100 s (positions are in ms), and less near the end. For
     * example, at position 5000 of a 5050 ms video, deltaMax = min(100000, 51) = 51, so a half-width
     * swipe gives +25 ms.
     */
    private void onProgressSlide(float percent) {
        long position = getCurrentPosition();
        long duration = getDuration() + 1;
        long deltaMax = Math.min(100 * 1000, duration - position);
        long delta = (long)(deltaMax * percent);

        long newPosition = delta + position;
        System.out.println("slide " + percent + " " + position + " " + newPosition + "  " + duration + " " + delta);
        // The target is clamped to [0, duration], and at 0 the displayed delta becomes the
        // distance back to the start. Example: position 3000 in a 60000 ms video, half-width left
        // swipe: deltaMax = min(100000, 57001) = 57001, delta = -28500, target clamps to 0 and
        // -3000 is shown.
        if (newPosition > duration) {
            newPosition = duration;
        } else if (newPosition <= 0) {
            newPosition = 0;
            delta = -position;
        }
        int showDelta = (int)delta;
        mProgressSlideNewPosition = newPosition;
        if (showDelta != 0 && mICenterView != null) {
            mICenterView.showProgressSlide(showDelta);
        }
    }

    /**
     * Casts the context to Activity, so it works only inside one. The baseline is read once per
     * swipe; a window value of 0 or less starts from 0.5, and results are kept in [0.01, 1.0].
     * Example: baseline 0.4 and an upward swipe of 0.3 of the height gives 0.7, shown as 70.
     */
    private void onBrightnessSlide(float percent) {
        if (brightness < 0) {
            brightness = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
            if (brightness <= 0.00f) {
                brightness = 0.50f;
            } else if (brightness < 0.01f) {
                brightness = 0.01f;
            }
        }
        WindowManager.LayoutParams lpa = ((Activity) getContext()).getWindow().getAttributes();
        lpa.screenBrightness = brightness + percent;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        if (mICenterView != null) {
            mICenterView.showBrightnessSlide((int)(lpa.screenBrightness * 100));
        }
        ((Activity) getContext()).getWindow().setAttributes(lpa);
    }

    /**
     * The target is the baseline plus the swipe fraction of the maximum, clamped to [0, max].
     * Example: max 15, baseline 5, half-height upward swipe gives 5 + 7 = 12.
     */
    private void onVolumeSlide(float percent) {
        if (mVolume == -1) {
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0)
                mVolume = 0;
        }
        hideControllers(true);
        int index = (int)(mMaxVolume * percent) + mVolume;
        index = Math.max(0, index);
        if (index > mMaxVolume)
            index = mMaxVolume;
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        if (mICenterView != null) {
            mICenterView.showVolumeSlide(index, mMaxVolume);
        }
    }

    /**
     * 加载判断片尾是否可播的线程
     */
    private void prepareTailVideo() {
        // The flag is set before the background task is queued, so later position updates do not
        // start a second load. The task preloads the tail only if it is not marked played and has
        // a non-blank URL, using playAd with its boolean set to false.
        checkedTailLoad = true;
        BackgroundRunner.execute(new BackgroundRunner.BackgroundTask() {
            @Override
            public void run() {
                VideoItem vi = mPlayerPresenter.getVideoItem();
                if (vi != null && !mPlayedVideoContentTypes.contains(VIDEO_CONTENT_TYPE_TAIL)
                        && vi.endVideo != null && vi.endVideo.trim().length() > 0) {
                    isTailPrepared = false;
                    Log.i("BJPlayerView", "loadTailVideo tail video");
                    BJFileLog.i(BJPlayerView.class, "BJPlayerView", "loadTailVideo tail video");
                    String url = mPlayerPresenter.getVideoItem().endVideo;
                    mAdVideoView.setPlayerType(TAIL_PLAYER_TYPE);
                    mAdPlayerPresenter.playAd(url, false, getContext(), VIDEO_CONTENT_TYPE_TAIL, adPlayPosition);
                }
            }
        });
    }

    /**
     * Waits 500 ms, then polls up to ten more times at 200 ms, about 2.5 s in total. If the tail
     * became ready it is shown and started; otherwise onAdEnd takes the tail-finished branch,
     * which calls onCompletion with isTailPrepared cleared to report the end of playback.
     */
    private void tryToPlayTail() {
        Log.i("BJPlayerView", "BJPlayerView tryToPlayTail");
        BJFileLog.i(BJPlayerView.class, "BJPlayerView", "tryToPlayTail");
        mCurrentVideoContentType = VIDEO_CONTENT_TYPE_TAIL;
        sleep(500);
        for (int i = 0; !isTailPrepared; ++i) {
            if (10 <= i) {
                break;
            }
            sleep(200);
        }
        if (isTailPrepared) {
            Log.i("BJPlayerView", "BJPlayerView tryToPlayTail can play tail");
            BJFileLog.i(BJPlayerView.class, "BJPlayerView", "tryToPlayTail can play tail");
            isPlayingAd = true;
            switchToAdView();
            mAdVideoView.start();
            hideControllers(true);
        } else {
            Log.i("BJPlayerView", "BJPlayerView tryToPlayTail finish tail");
            BJFileLog.i(BJPlayerView.class, "BJPlayerView", "tryToPlayTail finish tail");
            mAdPlayListener.onAdEnd(VIDEO_CONTENT_TYPE_TAIL, false);
        }
    }

    /**
     * Interrupts are swallowed, so the wait may end early without any signal.
     */
    private void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Adding the ad view at index 1 pushes the formal view to index 2, where it is removed; the
     * flag makes repeated calls harmless. switchToVideoView mirrors this.
     */
    private void switchToAdView() {
        if (!isAdViewShowing) {
            this.addView(mAdVideoView, 1);
            this.removeView(mVideoView);
            isAdViewShowing = true;
        }
    }

    private void switchToVideoView() {
        if (isAdViewShowing) {
            this.addView(mVideoView, 1);
            this.removeView(mAdVideoView);
            isAdViewShowing = false;
        }
    }

    public int getCurrentVideoContentType() {
        return mCurrentVideoContentType;
    }

    /**
     * Returns bytes received by this app's uid, or 0 when the platform reports UNSUPPORTED or the
     * call throws, so the logged throughput is then not meaningful.
     */
    private long getTotalRxBytes() {
        try {
            int uid = getContext().getApplicationInfo().uid;
            long rxBytes = TrafficStats.getUidRxBytes(uid);
            if (rxBytes == TrafficStats.UNSUPPORTED) {
                Log.w("BJPlayerView", "getTotalRxBytes unsupported !");
                BJFileLog.w(BJPlayerView.class, "BJPlayerView", "getTotalRxBytes unsupported !");
                return 0;
            } else {
                return rxBytes;
            }
        } catch (Exception e) {
            Log.e("BJPlayerView", "getTotalRxBytes error !");
            BJFileLog.e(BJPlayerView.class, "BJPlayerView", "getTotalRxBytes error !");
            return 0;
        }
    }

    /**
     * Fixes a swipe's direction and screen half on its first scroll event, and onDown starts a new
     * gesture. Deltas are measured from the gesture's first touch, so each slide method receives a
     * total that it applies to baselines captured once per swipe.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private boolean isHorizontalScroll;
        private boolean isRightHalfTouch;
        private boolean isFirstScroll;

        @Override
        public boolean onDown(MotionEvent e) {
            isFirstScroll = true;
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Taps are consumed but ignored while a head/tail clip plays, so the controls cannot
            // be shown over it.
            if (isPlayingAd) {
                return true;
            }
            if (mControllIsShowing) {
                hideControllers(false);
            } else {
                showControllers(false);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float mOldX = e1.getX(), mOldY = e1.getY();
            float mDeltaY = mOldY - e2.getY();
            float mDeltaX = mOldX - e2.getX();
            if (isFirstScroll) {
                isHorizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY);
                // The right half controls volume and the left half brightness; when only one of
                // the two is enabled, the whole width controls it.
                isRightHalfTouch = mOldX > mVideoView.getWidth() * 0.5f;
                if (enableVolumeCtrl && !enableBrightnessCtrl) {
                    isRightHalfTouch = true;
                } else if (!enableVolumeCtrl && enableBrightnessCtrl) {
                    isRightHalfTouch = false;
                }
                isFirstScroll = false;
            }

            if (isHorizontalScroll) {
                //播放片头片尾时不响应快进快退
                if (!isPlayingAd && !isAdViewShowing && enableSeekCtrl) {
                    // The fraction of the width is signed so that a swipe to the right seeks
                    // forward.
                    onProgressSlide(-mDeltaX / mVideoView.getWidth());
                }
            } else {
                if (mICenterView != null) {
                    mICenterView.onHide();
                }
                // Positive for upward swipes, because the start Y minus the current Y grows as the
                // finger moves up.
                float percent = mDeltaY / mVideoView.getHeight();
                if (isRightHalfTouch) {
                    if (enableVolumeCtrl) {
                        onVolumeSlide(percent);
                    }
                } else {
                    if (enableBrightnessCtrl) {
                        onBrightnessSlide(percent);
                    }
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }


}
