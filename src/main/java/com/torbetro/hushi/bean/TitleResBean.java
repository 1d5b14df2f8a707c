/*
 * Pairs a title with a resource id and a position; the empty constructor leaves title null and
 * both ints 0.
 */
package com.torbetro.hushi.bean;

public class TitleResBean {

    public String title;
    public int res;

    public int position;

    public TitleResBean() {
    }

    public TitleResBean(String title, int res, int position) {
        this.title = title;
        this.res = res;
        this.position = position;
    }
}
