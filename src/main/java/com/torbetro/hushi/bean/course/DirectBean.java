/*
 * Holds one category title, set once by the constructor and only read through getTitle.
 */
package com.torbetro.hushi.bean.course;

/**
 * One row of the live-course category list: its title.
 */
public class DirectBean {

    private String title;

    public DirectBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
