/*
 * Holds one group header's ids and name, plus two local view-state flags, isExpanded and
 * isOpenedBefore, which both start false.
 */
package com.torbetro.hushi.bean;

/**
 * 学科下试卷的组列表
 */
public class ChapterPracticeGroupBean {
    private int g_classid;
    private int g_typeid;
    private String group_name;
    private int id;

    /**
     * The two flags are independent: setting expanded to false leaves isOpenedBefore as it was, so
     * a true isOpenedBefore stays true after collapse until setOpenedBefore resets it.
     */
    private boolean isExpanded = false;
    private boolean isOpenedBefore = false;

    public boolean isOpenedBefore() {
        return isOpenedBefore;
    }

    public void setOpenedBefore(boolean openedBefore) {
        isOpenedBefore = openedBefore;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }


    public int getG_classid() {
        return g_classid;
    }

    public void setG_classid(int g_classid) {
        this.g_classid = g_classid;
    }

    public int getG_typeid() {
        return g_typeid;
    }

    public void setG_typeid(int g_typeid) {
        this.g_typeid = g_typeid;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
