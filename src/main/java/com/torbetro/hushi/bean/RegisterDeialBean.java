/*
 * Holds one student sign-in record (date, attendance, note, check state and time, operator and
 * login) as public Strings. Each field has a matching getter and setter, and toString lists every
 * field.
 */
package com.torbetro.hushi.bean;

/**
 * 签到信息bean
 */
public class RegisterDeialBean {

    /**
     * Fields are public and also have accessors, and both routes read and write the same field.
     */
    public String rid;
    public String studentid;
    public String registration;
    public String r_date;
    public String is_attend;
    public String note;
    public String qj_check;
    public String check_time;
    public String operator;
    public String btsys_studentid;
    public String user_login;

    /**
     * Prints every field in declaration order, each in single quotes. A null field shows as null
     * inside the quotes; for example, rid null and studentid "7" give
     * RegisterDeialBean{rid='null', studentid='7', ...}.
     */
    @Override
    public String toString() {
        return "RegisterDeialBean{" +
                "rid='" + rid + '\'' +
                ", studentid='" + studentid + '\'' +
                ", registration='" + registration + '\'' +
                ", r_date='" + r_date + '\'' +
                ", is_attend='" + is_attend + '\'' +
                ", note='" + note + '\'' +
                ", qj_check='" + qj_check + '\'' +
                ", check_time='" + check_time + '\'' +
                ", operator='" + operator + '\'' +
                ", btsys_studentid='" + btsys_studentid + '\'' +
                ", user_login='" + user_login + '\'' +
                '}';
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getStudentid() {
        return studentid;
    }

    public void setStudentid(String studentid) {
        this.studentid = studentid;
    }

    public String getRegistration() {
        return registration;
    }

    public void setRegistration(String registration) {
        this.registration = registration;
    }

    public String getR_date() {
        return r_date;
    }

    public void setR_date(String r_date) {
        this.r_date = r_date;
    }

    /**
     * is_attend is plain text; nothing here turns it into a boolean.
     */
    public String getIs_attend() {
        return is_attend;
    }

    public void setIs_attend(String is_attend) {
        this.is_attend = is_attend;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * qj_check and check_time are stored as given, with no parsing or validation.
     */
    public String getQj_check() {
        return qj_check;
    }

    public void setQj_check(String qj_check) {
        this.qj_check = qj_check;
    }

    public String getCheck_time() {
        return check_time;
    }

    public void setCheck_time(String check_time) {
        this.check_time = check_time;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getBtsys_studentid() {
        return btsys_studentid;
    }

    public void setBtsys_studentid(String btsys_studentid) {
        this.btsys_studentid = btsys_studentid;
    }

    /**
     * Like the other accessors, this neither trims nor checks; the setter stores whatever it is
     * given, null included.
     */
    public String getUser_login() {
        return user_login;
    }

    public void setUser_login(String user_login) {
        this.user_login = user_login;
    }
}
