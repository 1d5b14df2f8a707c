/*
 * Holds study-plan figures as bindable properties: each getter is marked @Bindable and each setter
 * stores its value and raises the matching BR id, so bound views update one field at a time. No
 * value is derived here; the percent fields keep whatever callers set and start at 0.
 * resetDataExceptTodayTask zeroes the day, course and percent figures through the setters, so
 * every reset field sends its own change notification.
 */
package com.torbetro.hushi.bean.module;

import com.torbetro.hushi.BR;
import android.databinding.BaseObservable;
import android.databinding.Bindable;

/**
 * 学习计划中的数据源类
 */

public class StudyPlanModule extends BaseObservable {

    /**
     * 预计完成时间 x天
     */
    private int day1;
    /**
     * Like day1, plain ints with no range check.
     */
    private int day2;
    private int day3;
    /**
     * 课程已完成
     */
    private int lecture_complete_course_count ;
    /**
     * 课程总计
     */
    private int lecture_total_course_count;

    /**
     * 章节已完成
     */
    private int question_bank_complete_course_count ;
    /**
     * 章节总计
     */
    private int question_bank_total_course_count;
    /**
     * 课程已观看时长
     */
    private int lecture_complete_minute_count ;

    /**
     * 课程总时长
     */
    private int lecture_total_minute_count ;
    /**
     * 课程百分比数量
     */
    private int lecture_complete_percent_son =0;

    /**
     * 习题已完成
     */
    private int question_bank_complete_num_count ;

    /**
     * 习题总数
     */
    private int question_bank_total_num_count ;
    /**
     * 题库百分比数量
     */
    private int question_bank_complete_percent_son = 0;

    /**
     * The percent is stored as given; nothing here computes it from the complete and total counts,
     * so callers must keep them in step.
     */
    @Bindable
    public int getLecture_complete_percent_son() {
        return lecture_complete_percent_son;
    }

    /**
     * There is no equality check, so the setter notifies even when the value is unchanged.
     */
    public void setLecture_complete_percent_son(int lecture_complete_percent_son) {
        this.lecture_complete_percent_son = lecture_complete_percent_son;
        notifyPropertyChanged(BR.lecture_complete_percent_son);
    }

    @Bindable
    public int getQuestion_bank_complete_percent_son() {
        return question_bank_complete_percent_son;
    }

    public void setQuestion_bank_complete_percent_son(int question_bank_complete_percent_son) {
        this.question_bank_complete_percent_son = question_bank_complete_percent_son;
        notifyPropertyChanged(BR.question_bank_complete_percent_son);
    }

    @Bindable
    public int getDay1() {
        return day1;
    }

    public void setDay1(int day1) {
        this.day1 = day1;
        notifyPropertyChanged(BR.day1);
    }

    @Bindable
    public int getDay2() {
        return day2;
    }

    public void setDay2(int day2) {
        this.day2 = day2;
        notifyPropertyChanged(BR.day2);
    }

    @Bindable
    public int getDay3() {
        return day3;
    }

    public void setDay3(int day3) {
        this.day3 = day3;
        notifyPropertyChanged(BR.day3);
    }

    @Bindable
    public int getLecture_complete_course_count() {
        return lecture_complete_course_count;
    }

    public void setLecture_complete_course_count(int lecture_complete_course_count) {
        this.lecture_complete_course_count = lecture_complete_course_count;
        notifyPropertyChanged(BR.lecture_complete_course_count);
    }

    @Bindable
    public int getLecture_total_course_count() {
        return lecture_total_course_count;
    }

    public void setLecture_total_course_count(int lecture_total_course_count) {
        this.lecture_total_course_count = lecture_total_course_count;
        notifyPropertyChanged(BR.lecture_total_course_count);
    }

    @Bindable
    public int getQuestion_bank_complete_course_count() {
        return question_bank_complete_course_count;
    }

    public void setQuestion_bank_complete_course_count(int question_bank_complete_course_count) {
        this.question_bank_complete_course_count = question_bank_complete_course_count;
        notifyPropertyChanged(BR.question_bank_complete_course_count);
    }

    @Bindable
    public int getQuestion_bank_total_course_count() {
        return question_bank_total_course_count;
    }

    public void setQuestion_bank_total_course_count(int question_bank_total_course_count) {
        this.question_bank_total_course_count = question_bank_total_course_count;
        notifyPropertyChanged(BR.question_bank_total_course_count);
    }

    /**
     * Lecture minutes are left as they are by resetDataExceptTodayTask, so they survive a reset.
     */
    @Bindable
    public int getLecture_complete_minute_count() {
        return lecture_complete_minute_count;
    }

    public void setLecture_complete_minute_count(int lecture_complete_minute_count) {
        this.lecture_complete_minute_count = lecture_complete_minute_count;
        notifyPropertyChanged(BR.lecture_complete_minute_count);
    }

    @Bindable
    public int getLecture_total_minute_count() {
        return lecture_total_minute_count;
    }

    public void setLecture_total_minute_count(int lecture_total_minute_count) {
        this.lecture_total_minute_count = lecture_total_minute_count;
        notifyPropertyChanged(BR.lecture_total_minute_count);
    }

    /**
     * Exercise counts are also kept across resetDataExceptTodayTask.
     */
    @Bindable
    public int getQuestion_bank_complete_num_count() {
        return question_bank_complete_num_count;
    }

    public void setQuestion_bank_complete_num_count(int question_bank_complete_num_count) {
        this.question_bank_complete_num_count = question_bank_complete_num_count;
        notifyPropertyChanged(BR.question_bank_complete_num_count);
    }

    @Bindable
    public int getQuestion_bank_total_num_count() {
        return question_bank_total_num_count;
    }

    public void setQuestion_bank_total_num_count(int question_bank_total_num_count) {
        this.question_bank_total_num_count = question_bank_total_num_count;
        notifyPropertyChanged(BR.question_bank_total_num_count);
    }

    /**
     * 重置数据(时长和习题数除外)
     */
    public void resetDataExceptTodayTask() {
        // Zeroes the three day values, the course and chapter counts and both percents, firing
        // nine notifications in order; for example, 40 of 120 lecture minutes watched stays 40 of
        // 120 after a reset.
        this.setDay1(0);
        this.setDay2(0);
        this.setDay3(0);
        this.setLecture_complete_course_count(0);
        this.setLecture_total_course_count(0);
        this.setLecture_complete_percent_son(0);
        this.setQuestion_bank_complete_course_count(0);
        this.setQuestion_bank_total_course_count(0);
        this.setQuestion_bank_complete_percent_son(0);
    }
}
