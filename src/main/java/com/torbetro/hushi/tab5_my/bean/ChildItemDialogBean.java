/*
 * Holds the join and leave times of one stay as the server sends them, with getters only; both
 * times stay text.
 */
package com.torbetro.hushi.tab5_my.bean;

/**
 * One stay in a live room (LIVE_SINGLE_RECORD_DETAIL_LIST): when the student joined and left,
 * both as "yyyy-MM-dd HH:mm:ss".
 */
public class ChildItemDialogBean {

    public String joinTime;
    public String leaveTime;

    public String getJoinTime() {
        return joinTime;
    }

    public String getLeaveTime() {
        return leaveTime;
    }
}
