/*
 * Holds one recorded lesson, with public fields and getters only; the date and the start and stop
 * times stay text as received, and only encrypt is numeric.
 */
package com.torbetro.hushi.tab5_my.bean;

/**
 * One recorded class lesson of the flat history list (HISTORY_CLASS_URL): a CC video id in
 * playurl, whether it is encrypted, and the lesson's date and times.
 */
public class HistoryClassRoomBean2 {

    public String title;
    public String playurl;
    public int encrypt;
    public String livedate;
    public String start_time;
    public String stop_time;

    public String getTitle() {
        return title;
    }

    public String getPlayurl() {
        return playurl;
    }

    public int getEncrypt() {
        return encrypt;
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
}
