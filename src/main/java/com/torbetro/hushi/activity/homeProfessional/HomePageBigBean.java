/*
 * A plain data holder for the home page response: one field per section, with small nested item
 * types. Each is a getter and setter bean except CustomItem, whose fields are public. Every field
 * starts as null and nothing here fills defaults, so readers must handle null lists and values.
 * Because the object is written whole through Java serialization, any new nested type must
 * implement Serializable too, or writing fails with NotSerializableException. No serialVersionUID
 * is declared, so adding or removing a field changes the computed id, and an object written before
 * the change then fails to read back with InvalidClassException.
 */
package com.torbetro.hushi.activity.homeProfessional;

import com.torbetro.hushi.bean.TestPaperBean;
import com.torbetro.hushi.fragment.video.bean.LiveOpenBean;

import java.io.Serializable;
import java.util.List;

/**
 * The home page data of HOME_PAGE_NEW_DATA_URL; kept whole in the offline cache (FileUtilByWZQ), so it and its
 * nested items are Serializable.
 */
public class HomePageBigBean implements Serializable {

    /**
     * Kept as the string received; no parsing or formatting happens here.
     */
    private String examtime;
    private List<BannerItem> bannerlist;
    /**
     * Each entry holds its sid and its is_cc flag as strings.
     */
    private List<FreeSubItem> freeSub;
    private List<LiveOpenBean> binfo;
    private List<TestPaperBean> paperlist;
    /**
     * The three article lists share the ArticleH type and differ only in which field holds them.
     */
    private List<ArticleH> article_hy;
    private List<ArticleH> article_gg;
    private List<ArticleH> article_zn;
    /**
     * Guide entries carry only an id.
     */
    private List<GuideItem> ginfo;
    private List<CustomItem> custom_list;

    public String getExamtime() {
        return examtime;
    }

    public void setExamtime(String examtime) {
        this.examtime = examtime;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this bean.
     */
    public List<BannerItem> getBannerlist() {
        return bannerlist;
    }

    public void setBannerlist(List<BannerItem> bannerlist) {
        this.bannerlist = bannerlist;
    }

    public List<FreeSubItem> getFreeSub() {
        return freeSub;
    }

    public void setFreeSub(List<FreeSubItem> freeSub) {
        this.freeSub = freeSub;
    }

    public List<LiveOpenBean> getBinfo() {
        return binfo;
    }

    public void setBinfo(List<LiveOpenBean> binfo) {
        this.binfo = binfo;
    }

    public List<TestPaperBean> getPaperlist() {
        return paperlist;
    }

    public void setPaperlist(List<TestPaperBean> paperlist) {
        this.paperlist = paperlist;
    }

    public List<ArticleH> getArticle_hy() {
        return article_hy;
    }

    public void setArticle_hy(List<ArticleH> article_hy) {
        this.article_hy = article_hy;
    }

    public List<ArticleH> getArticle_gg() {
        return article_gg;
    }

    public void setArticle_gg(List<ArticleH> article_gg) {
        this.article_gg = article_gg;
    }

    public List<ArticleH> getArticle_zn() {
        return article_zn;
    }

    public void setArticle_zn(List<ArticleH> article_zn) {
        this.article_zn = article_zn;
    }

    public List<GuideItem> getGinfo() {
        return ginfo;
    }

    public void setGinfo(List<GuideItem> ginfo) {
        this.ginfo = ginfo;
    }

    public List<CustomItem> getCustom_list() {
        return custom_list;
    }

    public void setCustom_list(List<CustomItem> custom_list) {
        this.custom_list = custom_list;
    }

    /**
     * Both fields are strings and start as null.
     */
    public static class BannerItem implements Serializable {
        private String slide_pic;
        private String slide_url;

        public String getSlide_pic() {
            return slide_pic;
        }

        public void setSlide_pic(String slide_pic) {
            this.slide_pic = slide_pic;
        }

        public String getSlide_url() {
            return slide_url;
        }

        public void setSlide_url(String slide_url) {
            this.slide_url = slide_url;
        }
    }

    /**
     * Every value, including counts and playcount, is held as a string, so callers must parse
     * before doing any arithmetic.
     */
    public static class FreeSubItem implements Serializable {
        private String sid;
        /**
         * A string, not a boolean, so compare it as text.
         */
        private String is_cc;
        private String stitle;
        private String avatar;
        private String tname;
        private String counts;
        private String playcount;

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getIs_cc() {
            return is_cc;
        }

        public void setIs_cc(String is_cc) {
            this.is_cc = is_cc;
        }

        public String getStitle() {
            return stitle;
        }

        public void setStitle(String stitle) {
            this.stitle = stitle;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getTname() {
            return tname;
        }

        public void setTname(String tname) {
            this.tname = tname;
        }

        public String getCounts() {
            return counts;
        }

        public void setCounts(String counts) {
            this.counts = counts;
        }

        public String getPlaycount() {
            return playcount;
        }

        public void setPlaycount(String playcount) {
            this.playcount = playcount;
        }
    }

    /**
     * Shared by the three article lists; all four fields are strings.
     */
    public static class ArticleH implements Serializable {
        private String atype;
        private String title;
        private String description;
        private String picture;

        public String getAtype() {
            return atype;
        }

        public void setAtype(String atype) {
            this.atype = atype;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }
    }

    /**
     * Holds only an id string.
     */
    public static class GuideItem implements Serializable {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Unlike the other items, the fields are public with no accessors; each is a string that
     * starts as null.
     */
    public static class CustomItem implements Serializable {
        public String d_id;
        public String d_title;
        public String d_date;
        public String thumb;
    }
}
