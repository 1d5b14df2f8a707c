/*
 * Holds a title and a some_say string, both set by the constructor and changeable through plain
 * setters.
 */
package com.torbetro.hushi.tab5_my.bean;

public class HistoryClassRoomChildBean {

    private String title;
    private String some_say;

    public HistoryClassRoomChildBean(String title, String some_say) {
        this.title = title;
        this.some_say = some_say;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSome_say() {
        return some_say;
    }

    public void setSome_say(String some_say) {
        this.some_say = some_say;
    }
}
