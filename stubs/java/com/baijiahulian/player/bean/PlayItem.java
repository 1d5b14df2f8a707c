/**
 * Stand-in for the Baijiayun player SDK (com.baijiahulian.player.bean), which no registry serves:
 * one definition of a video, with its CDN addresses and file size (JSON fields).
 */
package com.baijiahulian.player.bean;

public class PlayItem {
    public CDNInfo[] cdnList;
    public long size;
}
