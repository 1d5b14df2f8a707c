/*
 * Holds one reply with its author, times, adoption flag, likes and an optional target user name.
 * The no-argument constructor and setters fill it from data, while the other two constructors
 * build a reply locally with a random id and CharSequence text. The text is kept twice: replyinfo
 * as a String and replyInfoCS as a transient CharSequence. setReplyinfo copies the string into
 * both, but the local constructors set only replyInfoCS, leaving replyinfo null.
 */
package com.torbetro.hushi.bean.study_circle;

import java.util.Random;

public class ReplyItemBean {


    private int parentid;
    private String to_uname;
    private int likes;

    /**
     * These boxed fields can stay null when a value is absent, unlike parentid and likes, which
     * default to 0.
     */
    private Integer uid;
    private Integer id;
    private String user_login;
    private String address;
    private String uname;
    private Integer adopt;
    private Long replytime;
    private String replyinfo;
    private Long adopttime;
    private Integer aid;

    private String avatar;
    private String major;

    public int getParentid() {
        return parentid;
    }

    public void setParentid(int parentid) {
        this.parentid = parentid;
    }

    public String getTo_uname() {
        return to_uname;
    }

    public void setTo_uname(String to_uname) {
        this.to_uname = to_uname;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public ReplyItemBean() {
    }

    public ReplyItemBean(String uname, Long replytime, CharSequence replyInfoCS, String avatar, String major, int adopt) {
        // The id is any random int, negative values included, and it is not checked against
        // existing ids.
        this.id = new Random().nextInt();
        this.uname = uname;
        this.replytime = replytime;
        // Only the display text is set here, so replyinfo stays null for replies built this way.
        this.replyInfoCS = replyInfoCS;
        this.avatar = avatar;
        this.major = major;
        // adopt is boxed from the int argument, so replies built here never have a null adopt.
        this.adopt = adopt;
    }

    public ReplyItemBean(String uname, Long replytime, CharSequence replyInfoCS, String avatar, String major, int adopt, String to_uname) {
        // Delegates to the six-argument constructor and then adds the target user name, so this
        // reply also gets a random id.
        this(uname, replytime, replyInfoCS, avatar, major, adopt);
        this.to_uname = to_uname;
    }

    /**
     * transient keeps this field out of Java serialization, so it is rebuilt only through
     * setReplyinfo or setReplyInfoCS.
     */
    private transient CharSequence replyInfoCS;

    public CharSequence getReplyInfoCS() {
        return replyInfoCS;
    }

    public void setReplyInfoCS(CharSequence replyInfoCS) {
        this.replyInfoCS = replyInfoCS;
    }

    public String getReplyinfo() {
        return replyinfo;
    }

    public void setReplyinfo(String replyinfo) {
        this.replyinfo = replyinfo;
        // Keeps the display text in step with the raw string; a later setReplyInfoCS call can make
        // the two differ again.
        this.replyInfoCS = replyinfo;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUser_login() {
        return user_login;
    }

    public void setUser_login(String user_login) {
        this.user_login = user_login;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public Integer getAdopt() {
        return adopt;
    }

    public void setAdopt(Integer adopt) {
        this.adopt = adopt;
    }

    public Long getReplytime() {
        return replytime;
    }

    public void setReplytime(Long replytime) {
        this.replytime = replytime;
    }

    public Long getAdopttime() {
        return adopttime;
    }

    public void setAdopttime(Long adopttime) {
        this.adopttime = adopttime;
    }

    public Integer getAid() {
        return aid;
    }

    public void setAid(Integer aid) {
        this.aid = aid;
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

    @Override
    public String toString() {
        // Prints both text fields but leaves out parentid, to_uname and likes.
        return "ReplyItemBean{" +
                "uid=" + uid +
                ", id=" + id +
                ", user_login='" + user_login + '\'' +
                ", address='" + address + '\'' +
                ", uname='" + uname + '\'' +
                ", adopt=" + adopt +
                ", replytime=" + replytime +
                ", replyinfo='" + replyinfo + '\'' +
                ", replyInfoCS=" + replyInfoCS +
                ", adopttime=" + adopttime +
                ", aid=" + aid +
                ", avatar='" + avatar + '\'' +
                ", major='" + major + '\'' +
                '}';
    }
}
