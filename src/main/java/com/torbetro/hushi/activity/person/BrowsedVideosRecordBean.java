/*
 * Carries one viewed-video record as parsed from the server's JSON list, plus its chapters as
 * instances of the nested class. The activity builds these through JSON.parseArray, which fills
 * them via the setters. Fields are plain getter and setter pairs with no validation or change
 * notification, and toString covers most but not all of them.
 */
package com.torbetro.hushi.activity.person;

import com.torbetro.hushi.tab5_my.bean.BaseEditBean;

import java.util.List;

public class BrowsedVideosRecordBean extends BaseEditBean {

    /**
     * add_time is a long while createtime is an int; identifiers such as chid, class_id, sid, uid
     * and vid are Strings, so compare them with equals rather than ==.
     */
    private long add_time;
    private String chid;
    /**
     * Chapter entries of the record; getChlist returns this stored list itself, so changes a
     * caller makes to it are seen by the bean.
     */
    private List<ItemChaperBean> chlist;
    /**
     * Chapter counts are held as Strings, so arithmetic on them needs parsing first, and a missing
     * value stays null rather than 0.
     */
    private String chlistnum;
    private String class_id;
    private int createtime;
    private String hid;
    private String information;
    private int is_share;
    private String keywords;
    private int listorder;
    private int playcount;
    private int recommend;
    private String s_thumb;
    private String sid;
    private String stitle;
    private String teacher_id;
    private String totalchlistnum;
    private int type_id;
    private String uid;
    private String vid;

    /**
     * Left out of toString, as are chlistnum and totalchlistnum.
     */
    private String is_cc;

    public String getIs_cc() {
        return is_cc;
    }

    public void setIs_cc(String is_cc) {
        this.is_cc = is_cc;
    }

    public String getChlistnum() {
        return chlistnum;
    }

    public void setChlistnum(String chlistnum) {
        this.chlistnum = chlistnum;
    }

    public String getTotalchlistnum() {
        return totalchlistnum;
    }

    public void setTotalchlistnum(String totalchlistnum) {
        this.totalchlistnum = totalchlistnum;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public String getChid() {
        return chid;
    }

    public void setChid(String chid) {
        this.chid = chid;
    }

    public List<ItemChaperBean> getChlist() {
        return chlist;
    }

    public void setChlist(List<ItemChaperBean> chlist) {
        this.chlist = chlist;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public int getCreatetime() {
        return createtime;
    }

    public void setCreatetime(int createtime) {
        this.createtime = createtime;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public int getIs_share() {
        return is_share;
    }

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public int getListorder() {
        return listorder;
    }

    public void setListorder(int listorder) {
        this.listorder = listorder;
    }

    public int getPlaycount() {
        return playcount;
    }

    public void setPlaycount(int playcount) {
        this.playcount = playcount;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public String getS_thumb() {
        return s_thumb;
    }

    public void setS_thumb(String s_thumb) {
        this.s_thumb = s_thumb;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getStitle() {
        return stitle;
    }

    public void setStitle(String stitle) {
        this.stitle = stitle;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    @Override
    public String toString() {
        // String ids such as chid and vid print unquoted while information, keywords, s_thumb and
        // stitle are quoted, so a null id prints as null and a null title as 'null'; chlist prints
        // through the list's own toString.
        return "BrowsedVideosRecordBean{" +
                "add_time=" + add_time +
                ", chid=" + chid +
                ", chlist=" + chlist +
                ", class_id=" + class_id +
                ", createtime=" + createtime +
                ", hid=" + hid +
                ", information='" + information + '\'' +
                ", is_share=" + is_share +
                ", keywords='" + keywords + '\'' +
                ", listorder=" + listorder +
                ", playcount=" + playcount +
                ", recommend=" + recommend +
                ", s_thumb='" + s_thumb + '\'' +
                ", sid=" + sid +
                ", stitle='" + stitle + '\'' +
                ", teacher_id=" + teacher_id +
                ", type_id=" + type_id +
                ", uid=" + uid +
                ", vid=" + vid +
                '}';
    }

    /**
     * A non-static inner class: creating one in Java needs an enclosing BrowsedVideosRecordBean,
     * written outer.new ItemChaperBean(). It declares no toString, so entries inside a printed
     * chlist show as class name and hash code.
     */
    public class ItemChaperBean {

        /**
         * chid here is an int while the outer record's chid is a String, so matching a chapter to
         * its record needs a conversion.
         */
        private int chid;
        private String ctitle;
        private int rid;

        /**
         * Held as one String; nothing here splits or checks it.
         */
        private String paths;

        public String getPaths() {
            return paths;
        }

        public void setPaths(String paths) {
            this.paths = paths;
        }

        public int getChid() {
            return chid;
        }

        public void setChid(int chid) {
            this.chid = chid;
        }

        public String getCtitle() {
            return ctitle;
        }

        public void setCtitle(String ctitle) {
            this.ctitle = ctitle;
        }

        public int getRid() {
            return rid;
        }

        public void setRid(int rid) {
            this.rid = rid;
        }
    }
}
