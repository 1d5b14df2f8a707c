/*
 * Mutable record of one video download: which group, chapter and video it belongs to, its title,
 * progress, status, creation time and definition, plus a flag and saved bytes for a file whose
 * first bytes have been cut out. Records are filled through the constructors or the setters and
 * read back through the getters. isBroken and fontBreakFileStr are set only by their setters, so a
 * newly built record starts with isBroken 0 and no saved bytes.
 */
package com.torbetro.hushi.bean;

import java.util.Date;

/**
 * One CC video download, kept by util.DataSet under its title. The title (chapter title plus
 * definition label) also names the file CCDownload/&lt;title&gt;.mp4. Status 100 is waiting and
 * 400 finished. isBroken is 1 while CCFileSecuriter has cut the file's first bytes out, which
 * are then held in fontBreakFileStr.
 */
public class DownloadInfo {

    /**
     * Course group id; together with groupName it ties the download to its group.
     */
    private String groupId;
    /**
     * Chapter id; null when the record is built by the constructor for history lessons.
     */
    private String chid;
    private String groupName;
    private String videoId;
    private String title;
    private int progress;
    private String progressText;
    private int status;
    private Date createTime;
    private int definition;
    private int whereDownloaded;
    /**
     * 0 after construction; only setIsBroken changes it.
     */
    private int isBroken;
    /**
     * Null until setFontBreakFileStr is called; the setter keeps the caller's array itself, so the
     * array is shared, not copied.
     */
    private byte[] fontBreakFileStr;

    public DownloadInfo() {
    }

    public DownloadInfo(String groupId, String chid, String groupName, String videoId, String title,
                        int progress, String progressText, int status, Date createTime,
                        int definition, int whereDownloaded) {
        this.groupId = groupId;
        this.chid = chid;
        this.groupName = groupName;
        this.videoId = videoId;
        this.title = title;
        this.progress = progress;
        this.progressText = progressText;
        this.status = status;
        this.createTime = createTime;
        this.definition = definition;
        this.whereDownloaded = whereDownloaded;
    }

    /**
     * Without a chapter id (history lessons).
     */
    public DownloadInfo(String groupId, String groupName, String videoId, String title,
                        int progress, String progressText, int status, Date createTime,
                        int definition, int whereDownloaded) {
        // Passes null as chid and forwards every other value unchanged, so both constructors leave
        // isBroken 0 and fontBreakFileStr null.
        this(groupId, null, groupName, videoId, title, progress, progressText, status, createTime,
                definition, whereDownloaded);
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getChid() {
        return chid;
    }

    public void setChid(String chid) {
        this.chid = chid;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getProgressText() {
        return progressText;
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public int getWhereDownloaded() {
        return whereDownloaded;
    }

    public void setWhereDownloaded(int whereDownloaded) {
        this.whereDownloaded = whereDownloaded;
    }

    public int getIsBroken() {
        return isBroken;
    }

    public void setIsBroken(int isBroken) {
        this.isBroken = isBroken;
    }

    /**
     * Returns the held array itself, so changing that array changes the saved bytes.
     */
    public byte[] getFontBreakFileStr() {
        return fontBreakFileStr;
    }

    public void setFontBreakFileStr(byte[] fontBreakFileStr) {
        this.fontBreakFileStr = fontBreakFileStr;
    }
}
