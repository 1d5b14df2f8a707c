/**
 * Stand-in for the Baijiayun player SDK (com.baijiahulian.player.bean), which no registry serves:
 * one CDN address of a video, as the video service sends it (JSON fields).
 */
package com.baijiahulian.player.bean;

public class CDNInfo {
    public String cdn;
    public String url;
    public String enc_url;
}
