/*
 * Sets up which video to play, tracks the chosen stream and CDN, and forwards player events to a
 * StatisticsReporter. A video is chosen either by a bare URL (setVideoTitle) or by partner ID,
 * video ID and token (loadVideo or loadVideoInfo). playVideo then either builds a placeholder item
 * for the URL or asks PlayerInfoLoader to fetch the item; the fetched item comes back through
 * onSuccess into setVideoItem. For ID-based videos, loadVideoByToken must run first to create the
 * loader, or playVideo and loadPartnerVideo throw. Once a VideoItem is held, definition and
 * cdnIndex pick the PlayItem and CDN entry, and isPrepared decides whether playVideo calls start
 * or prepareAsync on the view.
 */
package com.baijiahulian.player.playerview;

import android.text.TextUtils;
import android.util.Log;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.player.BJFileLog;
import com.baijiahulian.player.bean.CDNInfo;
import com.baijiahulian.player.bean.PlayItem;
import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.SectionListData;
import com.baijiahulian.player.bean.VideoItem;
import com.baijiahulian.player.playerview.stats.StatisticsReporter;
import com.stealthcopter.networktools.Ping;
import com.stealthcopter.networktools.ping.PingResult;
import com.stealthcopter.networktools.ping.PingStats;

import java.net.URI;

public class PlayerPresenter implements PlayerContact.PlayerControl, PlayerInfoLoader.LoadCallback {
    private String videoUrl;

    private VideoItem videoItem;

    private long videoId;

    private long partnerId;

    private String videoToken;

    private int sourceType;

    /**
     * Quality index read by getCurrentPlayItem: 0 is low, 1 is high and 2 is superHD. Any other
     * value, or a missing stream, falls back to the first non-null stream.
     */
    private int definition = 0;

    /**
     * Position in the current PlayItem's cdnList. It is reset to 0 by resetState and by a
     * definition change, and advanced by isPlaying.
     */
    private int cdnIndex = 0;

    private int videoRate = 0;

    /**
     * resetState does not clear this, so a list set before the video loads is still applied in
     * setVideoItem.
     */
    private SectionItem[] customSectionList;

    /**
     * Chooses between view.start and view.prepareAsync in playVideo.
     */
    private boolean isPrepared = false;

    private boolean manualSwitch = false;

    private PlayerContact.PlaybackListener view;

    private PlayerInfoLoader videoInfoLoader;

    private StatisticsReporter statistics;

    private long pendingId;

    public PlayerPresenter(PlayerContact.PlaybackListener view, StatisticsReporter statistics) {
        this.view = view;
        this.statistics = statistics;
    }

    /**
     * Clears everything tied to the current video. sourceType, customSectionList, manualSwitch and
     * the loader are kept, so the next video reuses them.
     */
    private void resetState() {
        definition = 0;
        cdnIndex = 0;
        videoRate = 0;
        pendingId = 0;
        videoId = 0;
        partnerId = 0;
        videoUrl = null;
        isPrepared = false;
        videoItem = null;
        videoToken = null;
    }

    @Override
    public void loadVideoByToken(long partnerId, String token, int sourceType) {
        this.sourceType = Math.max(0, Math.min(2, sourceType)); // clamped to [0, 2]
        // Must run before playVideo for ID-based videos and before loadPartnerVideo; both throw
        // IllegalStateException while the loader is null. The partnerId passed here goes only to
        // the loader, not to the partnerId field.
        videoInfoLoader = new PlayerInfoLoader(partnerId, token);
    }

    @Override
    public void setVideoTitle(String title) {
        resetState();
        // resetState leaves videoId at 0, so playVideo treats this value as a direct URL.
        this.videoUrl = title;
    }

    @Override
    public void setUserInfo(String info) {
        statistics.setCustomString(info);
    }

    @Override
    synchronized public void loadVideo(long partnerId, long videoId, String token) {
        // Synchronized with setVideoItem, so a loader response is checked against a videoId that
        // is not half-updated.
        resetState();
        this.partnerId = partnerId;
        this.videoId = videoId;
        this.videoToken = token;
    }

    @Override
    synchronized public void loadVideoInfo(long partnerId, long videoId, String token, int definition) {
        resetState();
        this.partnerId = partnerId;
        this.videoId = videoId;
        this.videoToken = token;
        this.definition = definition;
    }

    @Override
    public void setCustomSectionList(SectionItem[] customSectionList) {
        this.customSectionList = customSectionList;

        // If the item is already loaded, its sections are replaced at once and the view is told to
        // refresh with a null error.
        if (videoItem != null) {
            videoItem.sectionList = customSectionList;
            view.onVideoLoaded(null);
        }
    }

    @Override
    public void playVideo() {

        // With no item yet, there are three paths: a URL with no ID, no ID at all, or a network
        // load by ID. With an item, the branch depends only on isPrepared.
        if (videoItem == null) {

            if (videoId == 0 && videoUrl != null) {
                // plays directly from the given url
                videoItem = createPlaceholderVideo(videoUrl);
                view.onVideoLoaded(null);
                // The placeholder has no CDN metadata, so the CDN name "unknown" and a file size
                // of 0 are reported.
                statistics.startVideo(videoItem, definition, videoRate, "unknown" , 0);

            } else if (videoId == 0) {
                // With neither URL nor ID, an error goes to the view instead of an exception being
                // thrown.
                view.onVideoLoaded(new HttpException(-1, "未找到相关视频"));
                return;
            } else {
                if (videoInfoLoader == null) {
                    throw new IllegalStateException("还未初始化合作方 ID");
                }
                if (videoToken == null || videoToken.trim().equals("")) {
                    throw new IllegalStateException("视频token不正确(当前值为null或空白字符串)");
                }
                // Asynchronous: the result arrives through onSuccess or onFailure on this
                // presenter, while the view shows its loading state.
                videoInfoLoader.loadVideoInfo(videoId, partnerId, sourceType, videoToken, this);
                view.onVideoLoading();
            }

        } else if (isPrepared) {
            Log.d("PlayerPresenter", "is prepared will call start");
            BJFileLog.d(PlayerPresenter.class, "PlayerPresenter", "is prepared will call start");
            view.start();
        } else {
            Log.d("PlayerPresenter", "not prepared will call prepareAsync");
            BJFileLog.d(PlayerPresenter.class, "PlayerPresenter", "not prepared will call prepareAsync");
            view.prepareAsync();
        }
    }

    public boolean isUrlPlayback() {
        // Example: setVideoTitle(url) leaves videoId at 0, so this returns true; loadVideo with ID
        // 42 makes it false.
        return videoId <= 0 && videoUrl != null;
    }

    @Override
    public void pauseVideo() {
        view.pause();
    }

    @Override
    public void loadPartnerVideo(long partnerId) {
        if (videoInfoLoader == null) {
            throw new IllegalStateException("还未初始化合作方 ID");
        }
        // Fetches sections for the current videoId. Failures are ignored, and a result that
        // arrives while videoItem is still null is dropped.
        videoInfoLoader.loadSectionList(partnerId, videoId, sourceType, new PlayerInfoLoader.LoadCallback() {
            @Override
            public void onSuccess(Object o) {
                onSectionsLoaded((SectionListData.SectionList) o);
            }

            @Override
            public void onFailure(HttpException exception) {
            }

            public void onSectionsLoaded(SectionListData.SectionList sectionList) {
                if (videoItem != null) {
                    videoItem.sectionList = sectionList.sectionList;
                    view.onVideoLoaded(null);
                }
            }
        });
    }

    public void setManualSwitch(boolean manualSwitch) {
        this.manualSwitch = manualSwitch;
    }

    @Override
    public void setVideoDefinition(int definition) {
        // The same definition is a no-op. A change marks the switch as manual, restarts from the
        // first CDN and forces re-preparation on the next playVideo. The size reported is that of
        // the newly selected stream, or 0 before any item is loaded.
        if (definition != this.definition) {
            setManualSwitch(true);
            this.definition = definition;
            cdnIndex = 0;
            isPrepared = false;
            PlayItem playItem = videoItem == null ? null : getCurrentPlayItem();
            statistics.onResolutionChanged(definition, playItem == null ? 0 : playItem.size);
        }
    }

    @Override
    public VideoItem getVideoItem() {
        return videoItem;
    }

    @Override
    public String getUserInfo() {
        if (videoItem != null) {
            PlayItem playItem = getCurrentPlayItem();
            if (playItem != null && playItem.cdnList != null) {
                // cdnIndex is taken modulo the list length, so an index past the end wraps; index
                // 3 with two CDNs reads entry 1. A null entry gives a null URL.
                String cdnUrl = playItem.cdnList[cdnIndex % playItem.cdnList.length] != null ? playItem.cdnList[cdnIndex % playItem.cdnList.length].url : null;
                // Side effect: the reporter derives its file type from this URL's extension.
                statistics.setFileType(cdnUrl);
                return cdnUrl;
            }
        }
        return null;
    }

    @Override
    public SectionItem getCurrentSection() {
        if (videoItem == null || videoItem.sectionList == null) {
            return null;
        }

        // Returns the section after the one whose videoId matches the item's. Example: section IDs
        // [7, 9, 12] with item 9 give section 12. It returns null for a single section, for no
        // match, or when the match is the last section.
        if (videoItem.sectionList.length > 1) {
            for (int i = 0; i < videoItem.sectionList.length; i++) {
                if (videoItem.sectionList[i].videoId == videoItem.videoId) {
                    if (i < videoItem.sectionList.length - 1) {
                        return videoItem.sectionList[i + 1];
                    }
                    break;
                }
            }
        }
        return null;
    }

    @Override
    public boolean isPlaying() {
        if (videoItem != null) {
            PlayItem playItem = getCurrentPlayItem();
            if (playItem == null || playItem.cdnList == null || playItem.cdnList.length == 0)
                return false;
            // Moves to the next CDN, wrapping around. With three CDNs, calls go 0→1 (true), 1→2
            // (true), 2→0 (false), so false means the list has wrapped back to the start. With one
            // CDN the index stays 0 and the result is false.
            int index = (cdnIndex + 1) % playItem.cdnList.length;
            if (index != cdnIndex) {
                cdnIndex = index;

                if (cdnIndex != 0) {
                    // The switch is reported before pinging, so the IP found by the ping is
                    // recorded after the CDN change.
                    statistics.onCdnChanged(playItem.cdnList[cdnIndex].cdn);
                    pingCdnHost();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getVideoDefinition() {
        return definition;
    }

    @Override
    public int getVideoRate() {
        return videoRate;
    }

    /**
     * Requires a non-null videoItem with playInfo; every caller checks videoItem first. Example:
     * definition 2 with no superHD stream gives low, or high if low is also missing. The result
     * can still be null.
     */
    public PlayItem getCurrentPlayItem() {
        PlayItem playItem = null;
        if (definition == 0) {
            playItem = videoItem.playInfo.low;
        } else if (definition == 1) {
            playItem = videoItem.playInfo.high;
        } else if (definition == 2) {
            playItem = videoItem.playInfo.superHD;
        }
        if (playItem == null) {
            playItem = videoItem.playInfo.low;
            if (playItem == null) {
                playItem = videoItem.playInfo.high;
                if (playItem == null) {
                    playItem = videoItem.playInfo.superHD;
                }
            }
        }
        return playItem;
    }

    @Override
    public void resumeVideo() {
        // Marks the player as prepared, so the next playVideo calls start instead of prepareAsync.
        isPrepared = true;
    }

    @Override
    public void setVideoRate(int rate) {
        statistics.onProgress(rate);
    }

    @Override
    public void selectSection(int position) {
        statistics.setDuration(position);
    }

    @Override
    public void setScreenSize(int width, int height) {
        // Clears the prepared state and passes the two values to the reporter's error event, which
        // also stops periodic reports.
        isPrepared = false;
        statistics.onError(width, height);
    }

    @Override
    public void stopVideo() {
        // The next playVideo will call prepareAsync again. The completion report also cancels the
        // periodic reports.
        isPrepared = false;
        statistics.onComplete();
    }

    @Override
    public void switchSection(int index) {
        // Marks the player as prepared and reports a seek; the reporter moves both interval marks
        // to index.
        isPrepared = true;
        statistics.onSeek(index);
    }

    @Override
    public void setProgress(int secondaryProgress, int duration) {
        statistics.onBufferProgress(secondaryProgress, duration);
    }

    @Override
    public void reset() {
        statistics.onBuffering();
    }

    @Override
    public void setToken(String token) {
        //占位
    }

    @Override
    public void seekTo(int what) {
        // The stored value is passed to startVideo when a fetched or placeholder item starts.
        videoRate = what;
        statistics.onSpeedUp(what);
    }

    @Override
    public void setRate(int what) {
        statistics.onPlay(what);
    }

    @Override
    public void onPause() {
        statistics.onPause();
    }

    @Override
    public void onDestroy() {
        // Sends the exit report and releases the SDK before cancelling any pending loader request.
        statistics.onDestroy();
        if (videoInfoLoader != null) {
            videoInfoLoader.cancel();
        }
    }

    @Override
    public void onStop() {
        statistics.onBlock();
    }

    private VideoItem createPlaceholderVideo(String url) {
        VideoItem videoItem = new VideoItem();
        // Integer.MIN_VALUE gives the item an ID that no server item is expected to carry. A
        // single low-quality stream with one CDN entry holds the URL, so getCurrentPlayItem and
        // getUserInfo resolve to it.
        videoItem.videoId = Integer.MIN_VALUE;
        videoItem.videoInfo = new SectionItem();
        videoItem.videoInfo.videoId = videoItem.videoId;
        videoItem.videoInfo.title = url;
        videoItem.playInfo = new VideoItem.PlayInfo();
        videoItem.playInfo.low = new PlayItem();
        videoItem.playInfo.low.cdnList = new CDNInfo[1];
        CDNInfo cdnInfo = new CDNInfo();
        cdnInfo.url = url;
        videoItem.playInfo.low.cdnList[0] = cdnInfo;
        return videoItem;
    }

    @Override
    public void onSuccess(Object o) {
        // The cast relies on loadVideoInfo's callback delivering a VideoItem.
        setVideoItem((VideoItem) o);
    }

    @Override
    public void onFailure(HttpException exception) {
        view.onVideoLoaded(exception);
        Log.e("PlayerPresenter", "load video info failure " + exception.getMessage());
        BJFileLog.e(PlayerPresenter.class, "PlayerPresenter", "load video info failure " + exception.getMessage());
    }

    public synchronized void setVideoItem(VideoItem item) {
        // Drops a response for a video other than the current one, for example when loadVideo
        // switched IDs while a request was in flight.
        if (videoId != item.videoId) {
            Log.w("PlayerPresenter", "videoId not match");
            return;
        }

        this.videoItem = item;

        PlayItem playItem = getCurrentPlayItem();
        // Reads the CDN name at cdnIndex, which is 0 after resetState.
        String cdn = String.valueOf(playItem.cdnList[cdnIndex].cdn);
        statistics.startVideo(videoItem, definition, videoRate, cdn, playItem.size);
        statistics.setReportInterval(item.reportInterval);

        // A custom section list replaces the server's list.
        if (customSectionList != null) {
            videoItem.sectionList = customSectionList;
        }

        view.onVideoLoaded(null);

        // Pinging starts only after the view has been notified.
        pingCdnHost();
    }

    @Override
    public void setDefinitionLevel(int definition) {
        statistics.setContentType(definition);
    }

    public void resetPrepared() {
        isPrepared = false;
    }

    // Resolves the current CDN host's IP in the background and reports it to the statistics.
    private void pingCdnHost() {
        // URL playback skips the ping.
        if (isUrlPlayback()) {
            return;
        }
        // getUserInfo also updates the reporter's file type as a side effect.
        final String cdnUrl = getUserInfo();
        if (cdnUrl != null) {
            // A new thread keeps URI parsing and pinging off the caller's thread.
            new Thread() {
                @Override
                public void run() {
                    try {
                        URI uri = new URI(cdnUrl);
                        String host = uri.getHost();
                        if (TextUtils.isEmpty(host)) {
                            Log.w("PlayerPresenter", "the host of cdn is empty");
                            BJFileLog.w(PlayerPresenter.class, "PlayerPresenter", "the host of cdn is empty");
                            return;
                        }

                        final Ping ping = Ping.onAddress(host);
                        // Up to three pings, 50 ms apart, with a 3 s timeout each. The first
                        // reachable result with an address records the IP and cancels the
                        // remaining pings; unreachable or failed results are only logged.
                        ping.setDelayMillis(50).setTimeOutMillis(3000).setTimes(3).doPing(new Ping.PingListener() {
                            @Override
                            public void onResult(PingResult pingResult) {
                                if (!pingResult.isReachable() || pingResult.hasError() || pingResult.getAddress() == null) {
                                    Log.d("PlayerPresenter", pingResult.toString());
                                    BJFileLog.d(PlayerPresenter.class, "PlayerPresenter", pingResult.toString());
                                    return;
                                }

                                String address = pingResult.getAddress().getHostAddress();
                                if (!TextUtils.isEmpty(address)) {
                                    statistics.setCdnIp(address);
                                    BJFileLog.i(PlayerPresenter.class, "PlayerPresenter", "update cdn ip=" + address);
                                }
                                ping.cancel();
                            }

                            @Override
                            public void onFinished(PingStats pingStats) {
                            }
                        });
                    } catch (Exception e) {
                        // A malformed URI or a ping setup error is logged and swallowed, so the
                        // CDN IP stays at its previous value.
                        Log.w("PlayerPresenter", "ping cdn host failed " + e.getMessage());
                        BJFileLog.w(PlayerPresenter.class, "PlayerPresenter", "ping cdn host failed " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }
}
