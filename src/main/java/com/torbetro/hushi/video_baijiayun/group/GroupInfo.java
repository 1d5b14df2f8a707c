/*
 * Maps one database row per downloaded Baijiayun video to the course it belongs to: the chapter
 * id, group id and group name are filled in together by the constructor and only read afterwards.
 */
package com.torbetro.hushi.video_baijiayun.group;

import com.lidroid.xutils.db.annotation.Id;

/**
 * The course group of a downloaded Baijiayun video, stored through BJYHelper: the video id is the
 * key, so saving the same video again replaces its row.
 */
public class GroupInfo {
    /**
     * The xUtils Id annotation makes videoId the primary key of the row.
     */
    @Id
    private long videoId;
    private String chid;
    private String groupId;
    private String groupName;

    public GroupInfo() {
    }

    /**
     * Arguments come in the order chid, videoId, so a call mixing up the first two does not
     * compile when the types differ.
     */
    public GroupInfo(String chid, long videoId, String groupId, String groupName) {
        this.chid = chid;
        this.videoId = videoId;
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public long getVideoId() {
        return videoId;
    }

    public String getChid() {
        return chid;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
