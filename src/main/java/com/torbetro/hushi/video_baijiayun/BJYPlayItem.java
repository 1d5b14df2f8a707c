/*
 * Play item that reuses the inherited fields paths_bjy, token_bjy and ctitle as the online video
 * id, token and file name. It adds a local-path flag, a local path, a secret flag and a resume
 * position, all of which BJYPlayController reads to choose how to play.
 */
package com.torbetro.hushi.video_baijiayun;

import com.torbetro.hushi.bean.ChapterVedioBean;

public class BJYPlayItem extends ChapterVedioBean implements IBJYOnlinePlayInfo {

    /**
     * 1. 标记播放地址类型 是否是本地地址
     */
    private boolean isLocal = false;
    /**
     * 2. 本地地址 sdcard地址
     */
    private String localPlayPath;
    /**
     * 3. 上次播放的位置
     */
    private int lastPosition = 0;
    /**
     * 4. 是否需要密钥
     */
    private boolean isSecret = false;

    public BJYPlayItem() {
    }

    /**
     * 在线url
     *
     * @param videoId        videoId
     * @param videoToken     token
     */
    public BJYPlayItem(long videoId, String videoToken) {
        // An online item leaves isLocal and isSecret false, so the controller sets the video id
        // and token and looks up a saved position.
        this();
        paths_bjy = videoId;
        token_bjy = videoToken;
    }

    /**
     * 本地播放
     *
     * @param localPlayPath local play address
     */
    public BJYPlayItem(String localPlayPath) {
        this();
        this.localPlayPath = localPlayPath;
        this.isLocal = true;
        this.isSecret = true;
    }

    public void setToken(String token) {
        token_bjy = token;
    }

    public void setVideoId(long videoId) {
        paths_bjy = videoId;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public String getLocalPlayPath() {
        return localPlayPath;
    }

    public void setLocalPlayPath(String localPlayPath) {
        this.localPlayPath = localPlayPath;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    /**
     * For online items, the controller overwrites this value with a saved position before playing.
     */
    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public boolean isSecret() {
        return isSecret;
    }

    public void setSecret(boolean secret) {
        isSecret = secret;
    }

    @Override
    public long getVideoId() {
        return paths_bjy;
    }

    @Override
    public String getToken() {
        return token_bjy;
    }

    @Override
    public String getFileName() {
        return ctitle;
    }
}
