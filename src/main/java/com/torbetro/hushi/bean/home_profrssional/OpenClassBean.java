/*
 * Holds one sample row as public fields set by the constructor; image is an int resource id, while
 * the other three are display text.
 */
package com.torbetro.hushi.bean.home_profrssional;

/**
 * A fixed sample row of OpenClassActivity: picture (drawable id), course name, teacher and time.
 */
public class OpenClassBean {
    public int image;
    public String title;
    public String teacher;
    public String time;

    public OpenClassBean(int image, String title, String teacher, String time) {
        this.image = image;
        this.title = title;
        this.teacher = teacher;
        this.time = time;
    }
}
