/*
 * Holds a listening record's fields as text, with public fields and getters only; the creation
 * time is not parsed here and is shown as received.
 */
package com.torbetro.hushi.tab5_my.bean;

/**
 * One listening record of a class live room (URL_LIVE_RECORD_INFOCS): its id (the rid of the
 * detail request), the name the student joined with and when the record was made.
 */
public class ClassRoomChildBean {

    public String id;
    public String name;
    public String createtime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCreatetime() {
        return createtime;
    }
}
