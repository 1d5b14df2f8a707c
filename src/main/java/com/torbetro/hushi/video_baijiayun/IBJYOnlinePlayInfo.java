/*
 * Supplies the token, video id and file name for online playback.
 */
package com.torbetro.hushi.video_baijiayun;

public interface IBJYOnlinePlayInfo {
    String getToken();

    long getVideoId();

    String getFileName();
}
