/*
 * Holds only two empty inner classes, so an instance carries no data at all.
 */
package com.torbetro.hushi.tab5_my.bean;

/**
 * The older timetable bean; the timetable screen still declares fields of its two parts but
 * reads everything from MySheduleNewBean.
 */
public class MySheduleBean {

    public class ClassInfo {
    }

    public class CourseInfo {
    }
}
