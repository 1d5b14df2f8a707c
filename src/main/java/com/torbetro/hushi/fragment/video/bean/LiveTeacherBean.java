/*
 * Holds a course item whose fields are mostly prefixed with d_, exposed through ILIVE_BEAN. The
 * image comes from thumb, the title from d_title and the time from d_date. The teacher name is a
 * fixed label. Type 1 lets list code tell it from LiveNowBean, which reports 0.
 */
package com.torbetro.hushi.fragment.video.bean;

import com.torbetro.hushi.fragment.video.ILIVE_BEAN;

import java.io.Serializable;

public class LiveTeacherBean implements Serializable,ILIVE_BEAN {

    public String teacher_id;
    public String class_id;
    public String stage;
    public String stageinfo;
    public String thumb;
    public String d_id;
    public String d_star;
    public String d_title;
    public String d_duration;
    public String d_address;
    public String d_desc;
    public String d_typeid;
    public String d_style;
    public String d_createtime;
    public String d_price;
    public String d_date;
    public String d_status;
    public String listorder;
    public String d_dd_recommendesc;

    @Override
    public String getImageUrl() {
        return thumb;
    }

    @Override
    public String getTitle() {
        return d_title;
    }

    /**
     * Fixed text: teacher_id is not used to build the name.
     */
    @Override
    public String getTeacherName() {
        return "示例学堂讲师";
    }

    @Override
    public String getTime() {
        return d_date;
    }

    @Override
    public int getType() {
        return 1;
    }
}
