package com.torbetro.hushi.bean.study_circle;

import com.torbetro.hushi.tab5_my.bean.BaseEditBean;

/**
 * Field names match the keys of the server response shown below, so renaming a field breaks
 * parsing.
 */
public class PaperHistoryBean extends BaseEditBean{

    /**
     * id : 78
     * pid : 1
     * p_time : 2016-04-11 19:11:42
     * totalnum : 45
     * good_info : 学习不够刻苦
     * pass_info : 基础很棒
     * nopass_info : 需要保持学习的激情
     * is_remind : 0
     * p_title : 测试试卷
     */

    public String id;
    public String pid;
    public String p_time;
    public int totalnum;
    public String good_info;
    public String pass_info;
    public String nopass_info;
    public int is_remind;
    public int show_analysis;
    public String p_title;
    public long createtime;


}
