/*
 * Holds one paper entry as mostly private fields with plain accessors, and turns itself into a
 * TestPaperBean through getTestPaperBean. AnswerCardBean keeps many of the same names all as
 * Strings, but here numeric values are typed int or long, so unset ones read as 0 rather than
 * null. Only the String fields can be null.
 */
package com.torbetro.hushi.bean;

/**
 * 学科下试卷的列表
 */
public class ChapterPracticeChildBean {
    /**
     * p_time is public while every other field is private, so it can be read or written directly
     * as well as through getP_time and setP_time; both reach the same String.
     */
    public String p_time;
    /**
     * add_time is a long, unlike the int fields below; an unset add_time reads 0, the same as a
     * stored 0.
     */
    private long add_time;
    private String good_info;
    private int group_id;
    /**
     * is_hidden, is_remind and is_vip are ints, not booleans; nothing here restricts them to 0 or
     * 1, so callers decide how any value is read.
     */
    private int is_hidden;
    private int is_remind;
    private int is_vip;
    private String nopass_info;
    private int p_classid;
    private String p_description;
    /**
     * p_id is a String even though other ids such as p_classid and p_typeid are ints, so it may be
     * null or hold non-digit text.
     */
    private String p_id;
    private int p_major;
    private String p_people;
    private int p_recommend;
    private int p_special;
    private int p_status;
    private int p_stu_count;
    private String p_thumb;
    private String p_title;
    private int p_type;
    private int p_typeid;
    private String pass_info;
    private String qualified;
    private int show_analysis;
    private String tname;

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public String getGood_info() {
        return good_info;
    }

    public void setGood_info(String good_info) {
        this.good_info = good_info;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public int getIs_hidden() {
        return is_hidden;
    }

    public void setIs_hidden(int is_hidden) {
        this.is_hidden = is_hidden;
    }

    public int getIs_remind() {
        return is_remind;
    }

    public void setIs_remind(int is_remind) {
        this.is_remind = is_remind;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getNopass_info() {
        return nopass_info;
    }

    public void setNopass_info(String nopass_info) {
        this.nopass_info = nopass_info;
    }

    public int getP_classid() {
        return p_classid;
    }

    public void setP_classid(int p_classid) {
        this.p_classid = p_classid;
    }

    public String getP_description() {
        return p_description;
    }

    public void setP_description(String p_description) {
        this.p_description = p_description;
    }

    public String getP_id() {
        return p_id;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public int getP_major() {
        return p_major;
    }

    public void setP_major(int p_major) {
        this.p_major = p_major;
    }

    public String getP_people() {
        return p_people;
    }

    public void setP_people(String p_people) {
        this.p_people = p_people;
    }

    public int getP_recommend() {
        return p_recommend;
    }

    public void setP_recommend(int p_recommend) {
        this.p_recommend = p_recommend;
    }

    public int getP_special() {
        return p_special;
    }

    public void setP_special(int p_special) {
        this.p_special = p_special;
    }

    public int getP_status() {
        return p_status;
    }

    public void setP_status(int p_status) {
        this.p_status = p_status;
    }

    public int getP_stu_count() {
        return p_stu_count;
    }

    public void setP_stu_count(int p_stu_count) {
        this.p_stu_count = p_stu_count;
    }

    public String getP_thumb() {
        return p_thumb;
    }

    public void setP_thumb(String p_thumb) {
        this.p_thumb = p_thumb;
    }

    public String getP_time() {
        return p_time;
    }

    public void setP_time(String p_time) {
        this.p_time = p_time;
    }

    public String getP_title() {
        return p_title;
    }

    public void setP_title(String p_title) {
        this.p_title = p_title;
    }

    public int getP_type() {
        return p_type;
    }

    public void setP_type(int p_type) {
        this.p_type = p_type;
    }

    public int getP_typeid() {
        return p_typeid;
    }

    public void setP_typeid(int p_typeid) {
        this.p_typeid = p_typeid;
    }

    public String getPass_info() {
        return pass_info;
    }

    public void setPass_info(String pass_info) {
        this.pass_info = pass_info;
    }

    public String getQualified() {
        return qualified;
    }

    public void setQualified(String qualified) {
        this.qualified = qualified;
    }

    public int getShow_analysis() {
        return show_analysis;
    }

    /**
     * show_analysis feeds getTestPaperBean, so set it before calling that method if the built
     * paper should carry the new value.
     */
    public void setShow_analysis(int show_analysis) {
        this.show_analysis = show_analysis;
    }

    /**
     * Builds a fresh TestPaperBean on every call from six fields: p_id, p_title, p_time,
     * show_analysis, tname and qualified, passed as they stand, null included. Later changes here
     * do not reach an earlier result; e.g. p_id "12" and show_analysis 1 give a paper built from
     * "12" and 1 plus the other four current values.
     */
    public TestPaperBean getTestPaperBean() {
        return new TestPaperBean(p_id, p_title, p_time, show_analysis, tname, qualified);
    }
}
