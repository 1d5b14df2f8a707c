/*
 * Holds one study-circle question: its author, title, time, counts, reward and pictures, each
 * behind a getter and a setter. It is Serializable so a whole item can be saved or passed on,
 * picture list included. For that to work, picarr must hold a serializable List implementation,
 * such as ArrayList.
 */
package com.torbetro.hushi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One question of the study circle (STUDY_CIRCLE_STATE_LIST_WITH_PAGE and the detail header); createtime is in
 * milliseconds, as DateUtil.friendly_time reads it. The list is also kept offline by CacheManager (DbUtils).
 */
public class StudyCircleListItemBean implements Serializable {

    private int id;
    /**
     * A boxed Integer, unlike id, so it can be null; compare it with equals or intValue, because
     * == on two Integer objects compares references outside the small cached range.
     */
    private Integer uid;
    private String uname;
    private String avatar;
    private String major;
    private String title;
    /**
     * Milliseconds since the epoch; a value given in seconds would show as a time near 1970.
     */
    private long createtime;
    private String send_addr;
    private int look_count;
    private int replycounts;
    private int adoptid;
    private String adoptinfo;
    private int asktype;
    /**
     * Stored as a float, so an amount such as 0.1 is held only approximately; format it before it
     * is displayed.
     */
    private float money;
    private int score;
    /**
     * Null until it is set; the getter and setter pass the list itself, not a copy.
     */
    private List<String> picarr;
    private int attention;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getSend_addr() {
        return send_addr;
    }

    public void setSend_addr(String send_addr) {
        this.send_addr = send_addr;
    }

    public int getLook_count() {
        return look_count;
    }

    public void setLook_count(int look_count) {
        this.look_count = look_count;
    }

    public int getReplycounts() {
        return replycounts;
    }

    public void setReplycounts(int replycounts) {
        this.replycounts = replycounts;
    }

    public int getAdoptid() {
        return adoptid;
    }

    public void setAdoptid(int adoptid) {
        this.adoptid = adoptid;
    }

    public String getAdoptinfo() {
        return adoptinfo;
    }

    public void setAdoptinfo(String adoptinfo) {
        this.adoptinfo = adoptinfo;
    }

    public int getAsktype() {
        return asktype;
    }

    public void setAsktype(int asktype) {
        this.asktype = asktype;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public List<String> getPicarr() {
        return picarr;
    }

    public void setPicarr(List<String> picarr) {
        this.picarr = picarr;
    }

    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }
}
