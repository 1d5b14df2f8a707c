/*
 * Holds one task's title and info text in public fields that also have getters and setters; both
 * start null.
 */
package com.torbetro.hushi.bean;

/**
 * 我的任务: one item of the TASK list, {"task_title":"","task_info":""}.
 */
public class TaskBean {
    public String task_title;
    public String task_info;

    public TaskBean() {
    }

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public String getTask_info() {
        return task_info;
    }

    public void setTask_info(String task_info) {
        this.task_info = task_info;
    }
}
