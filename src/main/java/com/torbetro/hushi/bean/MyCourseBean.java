/*
 * Holds a type string set by the constructor and an isChecked flag that starts false; both are
 * public.
 */
package com.torbetro.hushi.bean;

public class MyCourseBean {
    public boolean isChecked = false;
    public String type;

    public MyCourseBean(String type) {
        this.type = type;
    }
}
