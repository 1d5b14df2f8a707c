/*
 * Holds one lesson group; its list elements are BJYHistoryCourseChildBean, not
 * HistoryCourseChildBean.
 */
package com.torbetro.hushi.bean;

import com.torbetro.hushi.video_baijiayun.history.BJYHistoryCourseChildBean;

import java.util.List;

/**
 * One group of recorded class lessons (HISTORY_CLASS_URL_NEW_WITH_GROUP): its title and
 * lessons. expanded is the group's open state in the list; it starts closed.
 */
public class HistoryCourseGroupBean {

    public String title;
    public List<BJYHistoryCourseChildBean> list;
    /**
     * Only a getter is shown, so nothing in this class ever changes expanded from false.
     */
    private boolean expanded;

    public String getTitle() {
        return title;
    }

    public List<BJYHistoryCourseChildBean> getList() {
        return list;
    }

    public boolean isExpanded() {
        return expanded;
    }
}
