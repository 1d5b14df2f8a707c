/*
 * Holds a profession type's id and name plus a local selection flag, with getters and setters for
 * all three.
 */
package com.torbetro.hushi.bean;

import java.io.Serializable;

/**
 * A profession type of the "type" list that paper/getType sends, e.g. {"tid":"11","tname":"护士"}.
 * Serializable because it is saved inside ClassInfoNode and HomePageChoosedClassBean files.
 */
public class TypeBean implements Serializable {

    /**
     * Kept as a String even though it holds digits, so compare it with equals, not as a number.
     */
    private String tid;
    private String tname;
    /**
     * Whether the type's row is checked in TypeAdapter; not sent by the server.
     */
    private boolean selected;

    public TypeBean() {
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
