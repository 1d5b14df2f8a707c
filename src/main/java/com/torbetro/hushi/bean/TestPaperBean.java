/*
 * Describes one practice or mock paper: id, title, timing, type, VIP and analysis flags, and pass
 * texts. It is Serializable so it can travel as one object.
 */
package com.torbetro.hushi.bean;

import java.io.Serializable;

/**
 * 试卷练习 ,模拟试卷Bean
 */
public class TestPaperBean implements Serializable {

    /**
     * p_id : 777
     * p_title : 2016年中医执业医师综合笔试模考试卷七
     * p_description :
     * p_stu_count : 5
     * p_thumb :
     * p_people : 0
     * p_time : 150
     * p_status : 0
     * p_typeid : 524
     * p_classid : 524
     * add_time : 1472870188
     * is_vip : 0
     * qualified:1
     */
    public String p_id;
    public String p_title;
    public String p_description;
    public String p_stu_count;
    public String p_thumb;
    public String tid;
    public String tname;
    public String p_people;
    public String p_time;
    public String p_status;
    public String p_typeid;
    public String p_classid;
    public String add_time;
    /**
     * is_vip and show_analysis are ints, while other flags such as p_status and qualified are
     * Strings.
     */
    public int is_vip;
    public String p_type;//0模拟 1:阶段 2:历年,
    public int show_analysis;
    public String p_recommend;
    public String p_special;
    public String qualified;

    public String pass_info;
    public String nopass_info;
    public String good_info;

    public int is_remind;

    /**
     * Leaves every String null and every int 0.
     */
    public TestPaperBean() {
    }

    /**
     * Sets only six fields; p_type, is_vip, the info texts and the rest stay at their defaults.
     */
    public TestPaperBean(String p_id, String p_title, String p_time, int show_analysis, String tname, String qualified) {
        this.p_id = p_id;
        this.p_title = p_title;
        this.p_time = p_time;
        this.show_analysis = show_analysis;
        this.tname = tname;
        this.qualified = qualified;
    }
}
