/*
 * Turns a video id and a quality choice into a download task. The shared instance must first get
 * initDownloadPartner, which builds the info loader from the ppt value and a per-install UUID kept
 * in shared preferences; without it, every task request fails at once with code -999.
 * addDownloadVideoTask then asks the loader for the video's info asynchronously, checks that the
 * requested quality exists, decrypts that quality's first CDN URL and hands a GET request to
 * addVideoTask under a key made from id and quality. The outcome is reported through
 * OnVideoInfoGetListener.
 */
package com.baijiahulian.downloader.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.downloader.Downloader2;
import com.baijiahulian.downloader.request.GetRequest;
import com.baijiahulian.player.utils.UrlCrypto;
import com.baijiahulian.player.bean.VideoItem;
import com.baijiahulian.player.playerview.VideoInfoLoader;

import java.util.UUID;

public class VideoDownloadManager extends DownloadManager {

    /**
     * Null until initDownloadPartner or setInfoLoader runs; the private add method checks it
     * before making any request.
     */
    private VideoInfoLoader infoLoader;

    /**
     * 加密视频
     */
    public static final int VIDEO_ENCRYPT = 1;
    /**
     * 未加密视频
     */
    public static final int VIDEO_NOT_ENCRYPT = 0;

    /**
     * 流畅
     */
    public static final int VIDEO_TYPE_LOW = 0;
    /**
     * 高清
     */
    public static final int VIDEO_TYPE_HD = 1;
    /**
     * 超清
     */
    public static final int VIDEO_TYPE_SUPER_HD = 2;

    private static VideoDownloadManager mInstance;

    /**
     * Passed unchanged to every video info request; set by initDownloadPartner or setDeploy.
     */
    private int deploy;

    /**
     * Creates the instance lazily on the first call; the second null check inside the lock keeps
     * two threads that both saw null from each building an instance.
     */
    public static VideoDownloadManager getInstance() {
        if (mInstance == null)
            synchronized (VideoDownloadManager.class) {
                if (mInstance == null)
                    mInstance = new VideoDownloadManager();
            }
        return mInstance;
    }

    public void initDownloadPartner(long ppt, int deploy) {
        SharedPreferences sharedPreferences = Downloader2.getContext().getApplicationContext()
                .getSharedPreferences("baijiaCloud_video_player", Context.MODE_PRIVATE);
        // The UUID is generated once and saved, so later calls reuse the same value for the
        // loader.
        String uuid = sharedPreferences.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sharedPreferences.edit().putString("uuid", uuid).apply();
        }
        this.infoLoader = new VideoInfoLoader(ppt, uuid);
        this.deploy = deploy;
    }

    /**
     * Public entry point; it always sends session id 0 to the loader.
     */
    public void addDownloadVideoTask(String taskName, int vid, String licenseKey, int quality, int encrypt, OnVideoInfoGetListener listener) {
        addDownloadVideoTask(taskName, 0, vid, licenseKey, quality, encrypt, listener);
    }

    private void addDownloadVideoTask(final String taskName, long sessionId, final int vid, final String licenseKey, final int quality, final int encrypt, final OnVideoInfoGetListener listener) {
        if (this.infoLoader == null) {
            if (listener != null)
                listener.onVideoInfoGetFailed(new VideoNetExceptionBean(-999, "sdk未初始化"));
            return;
        }
        // The result arrives later in one of these callbacks, so this method returns before the
        // task is added or the listener is told anything.
        this.infoLoader.loadVideoInfo(vid, sessionId, deploy, licenseKey,
                new VideoInfoLoader.LoadCallback() {
                    @Override
                    public void onSuccess(Object entity) {
                        handleVideoItem((VideoItem) entity);
                    }

                    @Override
                    public void onFailure(HttpException ex) {
                        // Copies the HTTP error's code and message so the listener receives the
                        // same failure details.
                        VideoNetExceptionBean exceptionBean = new VideoNetExceptionBean(ex.getCode(), ex.getMessage());
                        if (listener != null)
                            listener.onVideoInfoGetFailed(exceptionBean);
                    }

                    public void handleVideoItem(VideoItem item) {
                        // A null item ends here silently, and the listener gets neither success
                        // nor failure.
                        if (item == null) return;
                        if (hasThisDefinition(item, quality)) {
                            String downloadUrl = getDownloadUrl(item, quality);
                            GetRequest request = new GetRequest(downloadUrl);
                            // The same vid and quality always yield the same key; for example, vid
                            // 42 at quality 2 becomes 42_superhd.
                            addVideoTask(taskName, getVideoDownloadKey(vid, quality), request, null, vid, quality, encrypt, licenseKey);
                            if (listener != null)
                                listener.onVideoInfoGetSuccess();
                        } else if (listener != null)
                            listener.onVideoInfoGetFailed(new VideoNetExceptionBean(-998, "无此清晰度视频"));
                    }
                });
    }

    /**
     * Builds the id, an underscore and a quality suffix; an unknown quality gets the low suffix,
     * so quality 5 for id 7 gives 7_low.
     */
    private String getVideoDownloadKey(long id, int quanlity) {
        String kind = String.valueOf(id) + "_";
        switch (quanlity) {
            case VIDEO_TYPE_LOW:
                kind += "low";
                break;
            case VIDEO_TYPE_HD:
                kind += "hd";
                break;
            case VIDEO_TYPE_SUPER_HD:
                kind += "superhd";
                break;
            default:
                kind += "low";
                break;
        }
        return kind;
    }

    /**
     * Uses only the first CDN entry of the chosen quality and returns it decrypted by UrlCrypto;
     * unknown qualities read the low entry.
     */
    private String getDownloadUrl(VideoItem item, int quanlity) {
        String encUrl;
        switch (quanlity) {
            case VIDEO_TYPE_LOW:
                encUrl = item.playInfo.low.cdnList[0].enc_url;
                break;
            case VIDEO_TYPE_HD:
                encUrl = item.playInfo.high.cdnList[0].enc_url;
                break;
            case VIDEO_TYPE_SUPER_HD:
                encUrl = item.playInfo.superHD.cdnList[0].enc_url;
                break;
            default:
                encUrl = item.playInfo.low.cdnList[0].enc_url;
                break;
        }
        return UrlCrypto.decrypt(encUrl);
    }

    /**
     * Returns false when play info or the requested quality's entry is missing; a quality outside
     * 0 to 2 matches no case and returns true.
     */
    private boolean hasThisDefinition(VideoItem item, int quanlity) {
        if (item.playInfo == null)
            return false;
        switch (quanlity) {
            case VIDEO_TYPE_LOW:
                if (item.playInfo.low == null)
                    return false;
                break;
            case VIDEO_TYPE_HD:
                if (item.playInfo.high == null)
                    return false;

                break;
            case VIDEO_TYPE_SUPER_HD:
                if (item.playInfo.superHD == null)
                    return false;
                break;
        }
        return true;
    }


    public VideoInfoLoader getInfoLoader() {
        return infoLoader;
    }

    /**
     * Replaces the loader built by initDownloadPartner; setting null makes later task requests
     * fail with -999.
     */
    public void setInfoLoader(VideoInfoLoader infoLoader) {
        this.infoLoader = infoLoader;
    }

    public int getDeploy() {
        return deploy;
    }

    public void setDeploy(int deploy) {
        this.deploy = deploy;
    }

    /**
     * Covers the info lookup only: success means the task was handed to addVideoTask, not that the
     * download finished.
     */
    public interface OnVideoInfoGetListener {
        void onVideoInfoGetSuccess();

        void onVideoInfoGetFailed(VideoNetExceptionBean exceptionBean);
    }

}
