/*
 * Holds one recorded lesson in public fields that are set directly; getters exist only for the id,
 * title, playurl, date, times and encrypt, so v_iscc, paths_bjy and token_bjy are read straight
 * from the fields.
 */
package com.torbetro.hushi.bean;

/**
 * One recorded lesson of a history group (HISTORY_CLASS_URL_NEW_WITH_GROUP). v_iscc names its
 * player: "cc" plays the CC video playurl, "bjy" the Baijiayun video paths_bjy with token_bjy.
 */
public class HistoryCourseChildBean {

    public String id;
    public String title;
    public String playurl;
    public String v_iscc;
    public String livedate;
    public String start_time;
    public String stop_time;
    public int encrypt;
    /**
     * A long, unlike the string ids around it, so the value must fit a Java long.
     */
    public long paths_bjy;
    public String token_bjy;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPlayurl() {
        return playurl;
    }

    public String getLivedate() {
        return livedate;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStop_time() {
        return stop_time;
    }

    public int getEncrypt() {
        return encrypt;
    }
}
