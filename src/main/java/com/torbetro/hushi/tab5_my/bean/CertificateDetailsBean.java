/*
 * Serializable holder for one certificate's image, level, number, time and type, each a String
 * stored and returned unchanged by plain setters and getters, with null until set.
 */
package com.torbetro.hushi.tab5_my.bean;

import java.io.Serializable;

public class CertificateDetailsBean implements Serializable {
    /**
     * All five fields are Strings, so values like the time and level are not parsed or checked
     * here.
     */
    private String authimg;
    private String authlevel;
    private String authnum;
    private String authtime;
    private String authtype;

    public void setAuthtype(String authtype) {
        this.authtype = authtype;
    }

    public String getAuthtype() {
        return authtype;
    }

    public void setAuthlevel(String authlevel) {
        this.authlevel = authlevel;
    }

    public String getAuthlevel() {
        return authlevel;
    }

    public void setAuthtime(String authtime) {
        this.authtime = authtime;
    }

    public String getAuthtime() {
        return authtime;
    }

    public void setAuthnum(String authnum) {
        this.authnum = authnum;
    }

    public String getAuthnum() {
        return authnum;
    }

    public void setAuthimg(String authimg) {
        this.authimg = authimg;
    }

    public String getAuthimg() {
        return authimg;
    }
}
