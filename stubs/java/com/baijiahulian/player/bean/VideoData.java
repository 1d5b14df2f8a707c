/**
 * Stand-in for the Baijiayun player SDK (com.baijiahulian.player.bean), which no registry serves:
 * the video service's answer to a play-URL request (JSON fields).
 */
package com.baijiahulian.player.bean;

public class VideoData {
    public int code;
    public String msg;
    public VideoItem data;
}
