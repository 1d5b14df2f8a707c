/*
 * Pairs a list of LiveNowBean rooms (glist) with a list of LiveTeacherBean items (clist).
 */
package com.torbetro.hushi.fragment.video.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveParentBean implements Serializable {
    public ArrayList<LiveNowBean> glist;
    public List<LiveTeacherBean> clist;
}
