/*
 * Holds one live session record with schedule, teacher, class and type fields on top of what
 * BaseEditBean provides.
 */
package com.torbetro.hushi.fragment.video.bean;

import com.torbetro.hushi.tab5_my.bean.BaseEditBean;

public class LiveOpenBean extends BaseEditBean{

    public String id;
    public String livename;
    public String livepass;
    public String typeid;
    public String sdkid;
    public String livetype;
    public String start_time;
    public String stop_time;
    public String createtime;
    public String playurl;
    public String liveid;
    public String livearea;
    public String livetime;
    public String liveteacher;
    public String livethumb;
    public String desc;
    public String classid;
    public String classes;
    public String types;
    public String is_top;
    /**
     * Starts as an empty string rather than null, while showOrderButton starts false, its Java
     * default.
     */
    public String isbespoke = "";
    public boolean showOrderButton;

}
