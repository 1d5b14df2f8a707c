/**
 * Stand-in for the Baijiayun player SDK (com.baijiahulian.player.bean), which no registry serves:
 * a video's play information as the video service sends it (JSON fields).
 */
package com.baijiahulian.player.bean;

public class VideoItem {
    public long videoId;
    public String guid;
    public SectionItem videoInfo;
    public SectionItem[] sectionList;
    public PlayInfo playInfo;
    public String startVideo;
    public String endVideo;
    public int reportInterval;

    public static class PlayInfo {
        public PlayItem low;
        public PlayItem high;
        public PlayItem superHD;
    }
}
