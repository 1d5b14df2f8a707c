package com.torbetro.hushi.bean;

/**
 * Only eight of the documented keys are mapped; score and count_min are dropped.
 */
public class TestPointBean {
    /**
     * {"classid":"1640","typeid":"172","sid":"271","sname":"国际法最新发展","s_type":"0",
     * "score":"4.4","s_score":"0.00","count_min":73595,"counts":"4","people_count":"2"}
     */

    /**
     * classid	所属科目
     * typeid	所属类别
     * sid	知识点ID
     * sname	知识点名称
     * s_type	问题类型
     * score	问题积分
     * s_score	考试得分
     * count_min	考试用时
     * counts	总考试次数
     * people_count	总考试人数
     */

    public String classid;
    public String typeid;
    public String sid;
    public String sname;
    public String s_type;
    public String s_score;
    public String counts;
    public String people_count;
}
