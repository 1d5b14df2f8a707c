/*
 * Plain holder for one live-lesson entry: a time, type name, int icon, lesson name, type and
 * teacher. All are set in one constructor and exposed through getters and setters.
 */
package com.torbetro.hushi.bean.home_profrssional;

public class ToLiveLessonBean {

    private String live_time;
    private String live_type_name;
    private int icon;
    private String live_name;
    private String live_type;
    private String teacher;

    /**
     * Arguments follow field order, with live_type_name before icon and live_type after live_name.
     * Swapping two String arguments still compiles, so callers must keep this order.
     */
    public ToLiveLessonBean(String live_time, String live_type_name, int icon, String live_name, String live_type, String teacher) {
        this.live_time = live_time;
        this.live_type_name = live_type_name;
        this.icon = icon;
        this.live_name = live_name;
        this.live_type = live_type;
        this.teacher = teacher;
    }

    public String getLive_time() {
        return live_time;
    }

    public void setLive_time(String live_time) {
        this.live_time = live_time;
    }

    public String getLive_type_name() {
        return live_type_name;
    }

    public void setLive_type_name(String live_type_name) {
        this.live_type_name = live_type_name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getLive_name() {
        return live_name;
    }

    public void setLive_name(String live_name) {
        this.live_name = live_name;
    }

    public String getLive_type() {
        return live_type;
    }

    public void setLive_type(String live_type) {
        this.live_type = live_type;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }
}
