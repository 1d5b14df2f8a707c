/*
 * Plays either a CC stream or a downloaded file, using one VideoView and one status label.
 * playOnline drives a CC DWMediaPlayer that draws into the view's surface, while playLocal plays a
 * file through the VideoView itself; both paths end in onPlayStarted. stopPlaying is the one
 * teardown, called before every new video and from onDestroy. It sends the viewing log once per
 * started video, releases the CC player, stops the view and encrypts again any file that was
 * decrypted for playback. Subclasses replace getLayoutId and initPlay, which initView calls once
 * the shared views and extras are ready.
 */
package com.torbetro.hushi.activity.download_play;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.socks.library.KLog;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MApplication;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.DownloadInfo;
import com.torbetro.hushi.bean.notice.NoticeManager;
import com.torbetro.hushi.service.UploadInfoService;
import com.torbetro.hushi.user_info_collect.collector.VideoPageCollector;
import com.torbetro.hushi.util.DataSet;
import com.torbetro.hushi.util.cz_refactor.CCFileSecuriter;

import java.io.File;

/**
 * Plays one CC video. Extras: "videoId" (with "isLocalPlay" true the title of a finished download,
 * played from CCDownload/&lt;title&gt;.mp4 and decrypted first when CCFileSecuriter had broken it,
 * which is undone on leaving; otherwise the CC video id, played through the CC player), "videoName"
 * (title shown), "whereOpenMeTag" and "chid" (sent with the viewing log on leaving).
 */
public class MediaPlayActivity extends BaseActivity {
    /**
     * The user id here and the key on the next line are passed with every CC video id to
     * setVideoPlayInfo.
     */
    protected static final String CC_USER_ID = "YOUR_CC_USER_ID";
    protected static final String CC_API_KEY = "YOUR_CC_API_KEY";

    protected LinearLayout llBack;
    protected TextView tv_top_title;
    protected TextView tv_play_state;
    protected VideoView videoView;
    /**
     * Holds -1 when the extra is missing; it is sent as video_type in the viewing log.
     */
    protected int whereOpenMeTag;
    /**
     * Sent as video_id in the log. When a new video starts, replace it only after stopPlaying so
     * the previous log keeps its own id.
     */
    protected String chid;
    /**
     * Records which path started the current video and decides the network label sent with its
     * log.
     */
    private boolean isLocalPlay;
    /**
     * True from onPlayStarted until stopPlaying sends the log, so each started video is logged
     * exactly once and a video that never started is not logged.
     */
    private boolean playing;
    private DWMediaPlayer dwMediaPlayer;
    /**
     * The decrypted file now playing; while it is not null, stopPlaying must encrypt it again.
     */
    private File brokenFile;
    /**
     * Set in onDestroy so that a decryption finishing later encrypts the file again instead of
     * starting playback on a closed screen.
     */
    private boolean destroyed;
    private VideoPageCollector videoPageCollector;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(getLayoutId());
        llBack = (LinearLayout) findViewById(R.id.llBack);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_play_state = (TextView) findViewById(R.id.tv_play_state);
        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoPageCollector = VideoPageCollector.getInstance();
        whereOpenMeTag = getIntent().getIntExtra("whereOpenMeTag", -1);
        chid = getIntent().getStringExtra("chid");
        // Called last so that a subclass's initPlay finds every view and extra above already set.
        initPlay();
    }

    protected int getLayoutId() {
        return R.layout.activity_media_play;
    }

    /** Starts what the extras name. */
    protected void initPlay() {
        String videoId = getIntent().getStringExtra("videoId");
        String videoName = getIntent().getStringExtra("videoName");
        // Falls back to the id, which for local play is the title, when no name is passed.
        tv_top_title.setText(videoName != null ? videoName : videoId);
        if (getIntent().getBooleanExtra("isLocalPlay", false)) {
            playLocal(videoId);
        } else {
            playOnline(videoId);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        llBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.llBack) {
            finish();
        }
    }

    /** Plays the downloaded file of this title. */
    protected void playLocal(String title) {
        // Ends whatever played before, including encrypting again a file that was decrypted
        // earlier.
        stopPlaying();
        isLocalPlay = true;
        // For example, the title "Lesson 1" maps to <external storage>/CCDownload/Lesson 1.mp4.
        final File file = new File(Environment.getExternalStorageDirectory() + "/CCDownload", title + ".mp4");
        if (!file.exists()) {
            showState("本地文件[" + title + "]不存在");
            return;
        }
        DownloadInfo downloadInfo = DataSet.getDownloadInfo(title);
        // With no record, or a broken flag of 0, the file plays as it is; any other flag value
        // goes through decryption first.
        if (downloadInfo == null || downloadInfo.getIsBroken() == 0) {
            startLocal(file);
            return;
        }
        showState("正在准备视频...");
        CCFileSecuriter.getInstance().decryp(file, new NoticeManager.SingleBeanResultObserver<Boolean>() {
            @Override
            public void result(final Boolean ok) {
                // The result is handled on the UI thread, where the views can be touched and
                // destroyed is read in order with onDestroy.
                MApplication.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the screen is already gone, a successfully decrypted file is
                        // encrypted again at once; a failed decryption needs nothing.
                        if (destroyed) {
                            if (ok) {
                                CCFileSecuriter.getInstance().encrypt(file);
                            }
                            return;
                        }
                        if (ok) {
                            // Remembered only after decryption succeeded, so stopPlaying encrypts
                            // it back when this video ends.
                            brokenFile = file;
                            startLocal(file);
                        } else {
                            showState("视频文件无法读取");
                        }
                    }
                });
            }
        });
    }

    private void startLocal(File file) {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                onPlayStarted();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and does not call a completion listener.
                showState("视频无法播放");
                return true;
            }
        });
        videoView.setVideoPath(file.getAbsolutePath());
        // VideoView holds back the start until the media is prepared, so calling start right after
        // setVideoPath is enough; onPrepared then marks playback as started.
        videoView.start();
    }

    /** Plays a CC video by its id. */
    protected void playOnline(String ccVideoId) {
        // Releases any earlier player before creating a new one, so only one CC player exists at a
        // time.
        stopPlaying();
        isLocalPlay = false;
        showState("视频加载中...");
        dwMediaPlayer = new DWMediaPlayer();
        dwMediaPlayer.setVideoPlayInfo(ccVideoId, CC_USER_ID, CC_API_KEY, this);
        // The CC player draws into the VideoView's surface; on this path the VideoView itself is
        // given no video source.
        dwMediaPlayer.setDisplay(videoView.getHolder());
        dwMediaPlayer.setOnPreparedListener(new DWMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(DWMediaPlayer player) {
                onPlayStarted();
                // Started only once prepared, because prepareAsync returns before the stream is
                // ready.
                player.start();
            }
        });
        dwMediaPlayer.setOnDreamWinErrorListener(new DWMediaPlayer.OnDreamWinErrorListener() {
            @Override
            public void onDreamWinError(DreamwinException exception) {
                KLog.e(TAG, "CC play failed: " + exception.getMessage());
                showState("视频加载失败，请检查网络后重试");
            }
        });
        // Returns at once; the prepared or error listener reports back later, and the label reads
        // loading until then.
        dwMediaPlayer.prepareAsync();
    }

    private void onPlayStarted() {
        playing = true;
        tv_play_state.setVisibility(View.GONE);
        // The enter time is recorded when playback actually starts, not when the screen opens.
        videoPageCollector.recordEnterTime();
    }

    protected void showState(String text) {
        tv_play_state.setVisibility(View.VISIBLE);
        tv_play_state.setText(text);
    }

    /** Ends the current video: its viewing log is sent and a decrypted file is broken again. */
    protected void stopPlaying() {
        if (playing) {
            Intent intent = new Intent(this, UploadInfoService.class);
            intent.setAction("1");
            intent.putExtra("video_type", whereOpenMeTag);
            intent.putExtra("video_id", chid);
            // Local plays are labelled as cached on the shared collector; online plays clear the
            // label with null.
            videoPageCollector.setNet_work(isLocalPlay ? "本地缓存" : null);
            startService(intent);
            // Cleared after sending, so a second stopPlaying, such as the one from onDestroy after
            // a switch, sends nothing.
            playing = false;
        }
        if (dwMediaPlayer != null) {
            dwMediaPlayer.release();
            dwMediaPlayer = null;
        }
        // Runs on both paths, because for local play the VideoView itself holds the media player.
        videoView.stopPlayback();
        if (brokenFile != null) {
            // Encrypted again as soon as playback stops, whether for the next video or when
            // leaving.
            CCFileSecuriter.getInstance().encrypt(brokenFile);
            brokenFile = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Set before stopPlaying so a decryption callback that is still pending sees it and
        // encrypts the file again by itself.
        destroyed = true;
        stopPlaying();
        super.onDestroy();
    }
}
