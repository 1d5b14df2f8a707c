/*
 * Pairs an int image resource id with a title; the constructor sets both, and the setters let
 * either change later.
 */
package com.torbetro.hushi.bean;

/**
 * <p>
 * ${我的课堂tab按钮}
 */

public class MyClassRoomNewBean {
    public MyClassRoomNewBean(int imgTopRes, String title) {
        this.imgTopRes = imgTopRes;
        this.title = title;
    }

    /**
     * Java allows these fields to be declared after the constructor; their values come only from
     * the constructor or the setters.
     */
    private int imgTopRes;
    private String title;

    public int getImgTopRes() {
        return imgTopRes;
    }

    public void setImgTopRes(int imgTopRes) {
        this.imgTopRes = imgTopRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
