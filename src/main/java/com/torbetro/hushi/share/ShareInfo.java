/*
 * Holds the four strings a share needs (target link, image link, title and text) as filled from
 * the server, and getDefaultInstance swaps any null or empty one for a preset before the share
 * screen uses it.
 */
package com.torbetro.hushi.share;

/**
 * Description 从服务器获取的分享信息的数据封装 <br/>
 */
public class ShareInfo {

    protected String linkurl;
    protected String linklogo;
    protected String sharetitle;
    protected String shareinfo;

    /**
     * Public and not final, so it can be reassigned; getDefaultInstance reads the current value
     * each time it runs.
     */
    public static String STABLE_TITLE = "优学课堂app免费学!";
    public static String STABLE_CONTENT = "2017视频课件、题库全免费，400+课时，10000+试题全在优学app!";

    public ShareInfo() {
    }

    public ShareInfo(String linkurl, String linklogo, String sharetitle, String shareinfo) {
        this.linkurl = linkurl;
        this.linklogo = linklogo;
        this.sharetitle = sharetitle;
        this.shareinfo = shareinfo;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getLinklogo() {
        return linklogo;
    }

    public void setLinklogo(String linklogo) {
        this.linklogo = linklogo;
    }

    public String getSharetitle() {
        return sharetitle;
    }

    public void setSharetitle(String sharetitle) {
        this.sharetitle = sharetitle;
    }

    public String getShareinfo() {
        return shareinfo;
    }

    public void setShareinfo(String shareinfo) {
        this.shareinfo = shareinfo;
    }

    /**
     * 如果关键字段传过来时为空，则用默认的预设值填充
     */
    public ShareInfo getDefaultInstance() {
        // Mutates this object in place and returns the same instance, not a copy. An empty string
        // counts as missing just like null, so a sharetitle of "" becomes STABLE_TITLE while a
        // non-empty server value is kept unchanged.
        linkurl = (linkurl != null && !linkurl.isEmpty() ? linkurl : "http://a.app.qq.com/o/simple" +
                ".jsp?pkgname=com.torbetro.hushi#opened");
        linklogo = (linklogo != null && !linklogo.isEmpty() ? linklogo : "http://app.example/applogo.jpg");
        sharetitle = (sharetitle != null && !sharetitle.isEmpty() ? sharetitle : STABLE_TITLE);
        shareinfo = (shareinfo != null && !shareinfo.isEmpty() ? shareinfo : STABLE_CONTENT);
        return this;
    }

    @Override
    public String toString() {
        return "ShareInfo{" +
                "linklogo='" + linklogo + '\'' +
                ", linkurl='" + linkurl + '\'' +
                ", sharetitle='" + sharetitle + '\'' +
                ", shareinfo='" + shareinfo + '\'' +
                '}';
    }
}
