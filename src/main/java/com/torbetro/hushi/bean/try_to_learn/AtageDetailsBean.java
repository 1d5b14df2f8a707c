/*
 * Holds a title and three type strings, all set by the constructor and read or replaced through
 * plain getters and setters with no checks, so any field may be null.
 */
package com.torbetro.hushi.bean.try_to_learn;

public class AtageDetailsBean {
    private String title;
    private String type_first;
    private String type_second;
    private String type_third;

    /**
     * Arguments are stored in order: title, then the first, second and third type values.
     */
    public AtageDetailsBean(String title, String type_first, String type_second, String type_third) {
        this.title = title;
        this.type_first = type_first;
        this.type_second = type_second;
        this.type_third = type_third;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType_first() {
        return type_first;
    }

    public void setType_first(String type_first) {
        this.type_first = type_first;
    }

    public String getType_second() {
        return type_second;
    }

    public void setType_second(String type_second) {
        this.type_second = type_second;
    }

    public String getType_third() {
        return type_third;
    }

    public void setType_third(String type_third) {
        this.type_third = type_third;
    }
}
