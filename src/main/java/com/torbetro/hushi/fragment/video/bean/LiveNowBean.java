/*
 * Holds one currently live room as public string fields. It is Serializable so a whole instance
 * can travel as an Intent extra; LoginGenseeActivity reads it back from "live_params". Through
 * ILIVE_BEAN it can share a list with LiveTeacherBean. For that list it supplies livename as the
 * title, an empty image URL, fixed teacher and time labels, and type 0 to tell it apart from
 * LiveTeacherBean's type 1.
 */
package com.torbetro.hushi.fragment.video.bean;

import com.torbetro.hushi.fragment.video.ILIVE_BEAN;

import java.io.Serializable;

public class LiveNowBean implements Serializable,ILIVE_BEAN {

    public String livethumb;
    /**
     * Compared exactly with the typed password at login; since the typed text is never null, a
     * null value here means no password can match.
     */
    public String livepass;
    /**
     * Forwarded to the live screen under the key "roomid", while id below goes out as "beanid".
     */
    public String liveid;
    public String createtime;
    public String id;
    public String livename;
    public String is_public;
    public String playurl;
    public String shiftid;
    public String channelid;
    public String liveurl;
    public String en_livename;

    public String getLivethumb() {
        return livethumb;
    }

    public void setLivethumb(String livethumb) {
        this.livethumb = livethumb;
    }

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

    public void setLiveurl(String liveurl) {
        this.liveurl = liveurl;
    }

    /**
     * Only livename and liveid appear, which keeps log lines short; the other fields are left out.
     */
    @Override
    public String toString() {
        return "LiveNowBean{" +
                "livename='" + livename + '\'' +
                ", liveid='" + liveid + '\'' +
                '}';
    }

    /**
     * Always empty, so this type gives list code no image; livethumb is not read here.
     */
    @Override
    public String getImageUrl() {
        return "";
    }

    @Override
    public String getTitle() {
        return livename;
    }

    @Override
    public String getTeacherName() {
        // A fixed label rather than a field value, the same text LiveTeacherBean returns.
        return "示例学堂讲师";
    }

    @Override
    public String getTime() {
        // A fixed status label, since every item of this type is live now; createtime is not used.
        return "正在直播";
    }

    /**
     * Type 0 marks a live-now room; LiveTeacherBean returns 1, so callers can branch on this
     * value.
     */
    @Override
    public int getType() {
        return 0;
    }
}
