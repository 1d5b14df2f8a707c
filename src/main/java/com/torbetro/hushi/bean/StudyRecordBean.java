/*
 * Pairs a record type label with a checked flag that starts false.
 */
package com.torbetro.hushi.bean;

public class StudyRecordBean {
    public String type;
    public boolean isChecked = false;

    public StudyRecordBean(String type) {
        this.type = type;
    }
}
