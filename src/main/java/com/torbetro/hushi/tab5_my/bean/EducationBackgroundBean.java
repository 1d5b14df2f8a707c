/*
 * Serializable holder for education level, graduation school and graduation time, each a String
 * that is null until set.
 */
package com.torbetro.hushi.tab5_my.bean;

import java.io.Serializable;

public class EducationBackgroundBean implements Serializable{

        /**教育水平*/
    private String education;

        /**毕业院校*/
    private String graduation;

        /**毕业时间*/
    private String grad_time;


    /**
     * Stores the value unchanged; no validation against fixed levels.
     */
    public void setEducation(String education) {
        this.education = education;
    }

    public String getEducation() {
        return this.education;
    }

    public void setGraduation(String graduation) {
        this.graduation = graduation;
    }

    public String getGraduation() {
        return this.graduation;
    }

    public void setGrad_time(String grad_time) {
        this.grad_time = grad_time;
    }

    public String getGrad_time() {
        return this.grad_time;
    }

}
