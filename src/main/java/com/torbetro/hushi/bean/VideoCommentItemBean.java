/*
 * Holds one comment's author nickname, avatar path, time text and body, each with a getter and a
 * setter and null until set.
 */
package com.torbetro.hushi.bean;

/**
 * One comment on a video chapter, as CHAPTER_VIDEO_COMMENTS_URL lists it: the writer's nickname and
 * avatar path, the time text and the comment.
 */
public class VideoCommentItemBean {
    private String user_nicename;
    /**
     * Kept as a String, unlike the millisecond longs in other beans, so no time arithmetic is done
     * on it here.
     */
    private String createtime;
    private String content;
    private String avatar;

    public VideoCommentItemBean() {
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
