/**
 * Stand-in for the Baijiayun player SDK (com.baijiahulian.player.bean), which no registry serves:
 * the video service's answer to a play-list request (JSON fields).
 */
package com.baijiahulian.player.bean;

public class SectionListData {
    public int code;
    public String msg;
    public SectionList data;

    public static class SectionList {
        public SectionItem[] sectionList;
    }
}
