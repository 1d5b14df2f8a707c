/*
 * Carries one live lesson's fields as plain public strings. Each getter returns its field as is,
 * so a value written straight into a public field is exactly what the getter later hands back.
 */
package com.torbetro.hushi.bean.home_profrssional;

import com.torbetro.hushi.tab5_my.bean.BaseEditBean;

/**
 * A live lesson as the past-lessons list (OLD_LIVE_LESSON_URL) and the reminder list
 * (GET_REMIND_URL) send it; r_id is the reminder's id, sent back to cancel it. Extends
 * BaseEditBean so the reminder list can show it in edit mode.
 */
public class LiveCourseBean extends BaseEditBean {

    public String r_id;
    public String livename;
    public String liveteacher;
    public String livethumb;
    public String livetime;
    /**
     * start_time and stop_time are held apart from livetime; nothing in this class relates, parses
     * or checks them.
     */
    public String start_time;
    public String stop_time;
    public String livetype;
    public String types;

    /**
     * A field that was never set stays null, and its getter then returns null.
     */
    public String getR_id() {
        return r_id;
    }

    public String getLivename() {
        return livename;
    }

    public String getLiveteacher() {
        return liveteacher;
    }

    public String getLivethumb() {
        return livethumb;
    }

    public String getLivetime() {
        return livetime;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStop_time() {
        return stop_time;
    }

    public String getLivetype() {
        return livetype;
    }

    public String getTypes() {
        return types;
    }
}
