/*
 * Carries one credit record as six String fields. It also inherits the isShow, isChecked and
 * isLocked edit flags from BaseEditBean, so it can fill checkbox lists.
 */
package com.torbetro.hushi.tab5_my.bean;

import java.io.Serializable;

public class CreditBean extends BaseEditBean implements Serializable{

    /**
     * Every value, score included, is a String and null until set; nothing converts it to a number
     * here.
     */
    private String score;
    private String stime;
    private String add;
    private String sstatus;
    private String del;
    private String stype;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getAdd() {
        return add;
    }

    public void setAdd(String add) {
        this.add = add;
    }

    public String getSstatus() {
        return sstatus;
    }

    public void setSstatus(String sstatus) {
        this.sstatus = sstatus;
    }

    public String getDel() {
        return del;
    }

    public void setDel(String del) {
        this.del = del;
    }

    public String getStype() {
        return stype;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }
}
