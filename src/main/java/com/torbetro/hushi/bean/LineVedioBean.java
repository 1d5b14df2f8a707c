/*
 * Holds eleven String fields that are public and also reachable through plain getters and setters.
 * It is Serializable, so a whole instance can be written with Java serialization, and its toString
 * shows only two of the fields.
 */
package com.torbetro.hushi.bean;

import java.io.Serializable;

public class LineVedioBean implements Serializable{
    /**
     * liveurl and playurl are separate fields, and setting one leaves the other as it was, so
     * callers must fill whichever one they later read.
     */
    public String liveurl;

    public String livepass;

    public String liveid;

    public String createtime;

    public String id;

    public String en_livename;

    public String livename;

    /**
     * is_public is a String, not a boolean, so any text is kept and callers decide how to read it.
     */
    public String is_public;

    public String playurl;

    public String shiftid;
    /**
     * 填充 聊天服务器的 channelid
     */
    public String channelid;

    public String getLivepass() {
        return livepass;
    }

    public void setLivepass(String livepass) {
        this.livepass = livepass;
    }

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEn_livename() {
        return en_livename;
    }

    public void setEn_livename(String en_livename) {
        this.en_livename = en_livename;
    }

    public String getLivename() {
        return livename;
    }

    public void setLivename(String livename) {
        this.livename = livename;
    }

    public String getIs_public() {
        return is_public;
    }

    public void setIs_public(String is_public) {
        this.is_public = is_public;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public String getShiftid() {
        return shiftid;
    }

    public void setShiftid(String shiftid) {
        this.shiftid = shiftid;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getLiveurl() {
        return liveurl;
    }

    /**
     * Setters store values unchecked, so null and empty strings are accepted.
     */
    public void setLiveurl(String liveurl) {
        this.liveurl = liveurl;
    }

    @Override
    public String toString() {
        // Prints only livename and liveid and leaves the other nine fields out; e.g. livename "A"
        // and liveid "9" give LineVedioBean{livename='A', liveid='9'}.
        return "LineVedioBean{" +
                "livename='" + livename + '\'' +
                ", liveid='" + liveid + '\'' +
                '}';
    }
}
