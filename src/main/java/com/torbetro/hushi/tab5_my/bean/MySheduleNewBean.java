/*
 * Models one timetable class as a static class-info part plus a list of lesson parts, each with
 * public fields and getters; a lesson's comment is the only value with a setter.
 */
package com.torbetro.hushi.tab5_my.bean;

import java.util.List;

/**
 * One class of my timetable (MYCURRICULUMSCHEDULE_URL): the class (classInfo) and its lessons
 * (courseInfo). Lesson times timeStart/timeEnd are epoch milliseconds as text.
 */
public class MySheduleNewBean {

    public ClassInfo classInfo;
    /**
     * The getter returns this list itself, not a copy, so changes made through it reach the bean.
     */
    public List<CourseInfo> courseInfo;

    public ClassInfo getClassInfo() {
        return classInfo;
    }

    public List<CourseInfo> getCourseInfo() {
        return courseInfo;
    }

    /**
     * The class: its name, first and last day ("yyyy-MM-dd", "0000-00-00" when unset) and its
     * number of lessons.
     */
    public static class ClassInfo {
        public String nameClass;
        public String time_from;
        public String time_to;
        public String time_long;

        public String getNameClass() {
            return nameClass;
        }

        public String getTime_from() {
            return time_from;
        }

        public String getTime_to() {
            return time_to;
        }

        public String getTime_long() {
            return time_long;
        }
    }

    /**
     * One lesson: teacher, content (comment), a note for the app (comment_app) and its times.
     * Inner class, as the timetable screen builds a placeholder lesson on a bean.
     */
    public class CourseInfo {
        /**
         * As a non-static inner class, each CourseInfo holds a reference to an enclosing
         * MySheduleNewBean and is created as bean.new CourseInfo().
         */
        public String teacher;
        public String comment;
        public String comment_app;
        /**
         * timeStart and timeEnd are text, so a caller must parse them to a long before passing
         * them to the millisecond helpers.
         */
        public String timeStart;
        public String timeEnd;

        public String getTeacher() {
            return teacher;
        }

        public String getComment() {
            return comment;
        }

        /**
         * Lets a caller replace a lesson's content text after the bean has been filled.
         */
        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getComment_app() {
            return comment_app;
        }

        public String getTimeStart() {
            return timeStart;
        }

        public String getTimeEnd() {
            return timeEnd;
        }
    }
}
