/**
 * Stand-in for the Baijiayun player SDK (com.baijiahulian.player.bean), which no registry serves:
 * one video of a play list (JSON fields).
 */
package com.baijiahulian.player.bean;

public class SectionItem {
    public long videoId;
    public long partnerId;
    public String title;
}
