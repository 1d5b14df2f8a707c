/*
 * A BaseEditBean that adds only a public id, set by the constructor, so joined courses can appear
 * in checkbox lists.
 */
package com.torbetro.hushi.tab5_my.bean;

public class MyJoinedCourseBean extends BaseEditBean {

    public String id;

    public MyJoinedCourseBean(String id) {
        this.id = id;
    }
}
