/*
 * Public-field holder pairing an int mid with a String mname, plus hidden, isSelected, tid and
 * cid.
 */
package com.torbetro.hushi.bean;

public class VideoFilterItemBean {

    public VideoFilterItemBean(int mid, String mname) {
        this.mid = mid;
        this.mname = mname;
    }

    public VideoFilterItemBean() {
    }

    public int hidden;
    public int mid;
    public String mname;

    public boolean isSelected;
    public String tid;

    public String cid;
}
