/*
 * Holds one row per Baijiayun video with the last play position, set only through the constructor
 * and read through the getters.
 */
package com.torbetro.hushi.video_baijiayun.group;

import com.lidroid.xutils.db.annotation.Id;

/**
 * Where playback of a Baijiayun video last stopped, stored through BJYHelper: the video id is the
 * key, so a newer position replaces the older one.
 */
public class PlayPositionInfo {
    @Id
    private long videoId;
    private int position;

    public PlayPositionInfo() {
    }

    /**
     * The boxed arguments are unboxed on assignment, so passing null for either throws
     * NullPointerException.
     */
    public PlayPositionInfo(Long videoId, Integer position) {
        this.videoId = videoId;
        this.position = position;
    }

    public long getVideoId() {
        return videoId;
    }

    public int getPosition() {
        return position;
    }
}
