/*
 * Holds the user's profile as private fields, each with a getter and setter; nothing is validated
 * or converted, so birthday and sex stay text in the form the server sends.
 */
package com.torbetro.hushi.tab5_my.bean;

/**
 * Profile of the user (USER_DATA "data"); authinfo is null until the user has sent real-name
 * information, no_pass_info says why a review failed ("审核失败").
 */
public class ObtainUserInformationBean {

    private String birthday;
    private String phone;
    private String sex;
    private String user_email;
    private String user_nicename;
    private String major;
    /**
     * Typed Object, so it holds whatever value the parser puts there; a caller can rely only on
     * whether it is null, and must cast it to read anything more.
     */
    private Object authinfo;
    /**
     * Text of the reason a review failed; a separate field from authinfo, so reading it does not
     * depend on authinfo being set.
     */
    private String no_pass_info;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public Object getAuthinfo() {
        return authinfo;
    }

    public void setAuthinfo(Object authinfo) {
        this.authinfo = authinfo;
    }

    public String getNo_pass_info() {
        return no_pass_info;
    }

    public void setNo_pass_info(String no_pass_info) {
        this.no_pass_info = no_pass_info;
    }
}
