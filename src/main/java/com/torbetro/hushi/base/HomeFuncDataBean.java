/*
 * Plain holder pairing a title string with an int image value.
 */
package com.torbetro.hushi.base;

public class HomeFuncDataBean {
    public String title;
    public int img;

    public HomeFuncDataBean(String title, int img) {
        this.title = title;
        this.img = img;
    }
}
