/*
 * Plain holder for the result of a class-change request: an integer status, its message text and
 * an integer message flag, with only getters and setters, no validation and no defaults beyond
 * Java's zero and null.
 */
package com.torbetro.hushi.bean.personal;

public class ApplyChangeClassStatusResultBean{

    /**
     * class_status : 0
     * class_status_mes : 申请转班失败
     * is_message : 1
     */

    private int class_status;
    private String class_status_mes;
    private int is_message;

    public int getClass_status() {
        return class_status;
    }

    public void setClass_status(int class_status) {
        this.class_status = class_status;
    }

    public String getClass_status_mes() {
        return class_status_mes;
    }

    public void setClass_status_mes(String class_status_mes) {
        this.class_status_mes = class_status_mes;
    }

    public int getIs_message() {
        return is_message;
    }

    public void setIs_message(int is_message) {
        this.is_message = is_message;
    }
}
