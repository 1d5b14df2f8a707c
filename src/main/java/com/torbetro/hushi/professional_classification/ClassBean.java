/*
 * Holds one class of the profession-type data; its fields arrive as strings and tid links it to a
 * TypeBean. Instances are saved to files through Java serialization, so the field set is part of
 * the stored format.
 */
package com.torbetro.hushi.professional_classification;

import java.io.Serializable;

/**
 * A class (subject) of the "class" list that paper/getType sends, e.g.
 * {"cid":"1","cname":"护士执业","tid":"11","parentid":"0","is_hidden":"0"}; tid is the type it
 * belongs to. Serializable because it is saved inside ClassInfoNode and HomePageChoosedClassBean
 * files.
 */
public class ClassBean implements Serializable {

    /**
     * cid, cname and tid are public and also have getters; parentid and is_hidden can only be set.
     */
    public String cid;
    public String cname;
    public String tid;
    private String parentid;
    private String is_hidden;

    /**
     * No-argument constructor; fields are filled afterwards through the setters or directly.
     */
    public ClassBean() {
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public void setIs_hidden(String is_hidden) {
        this.is_hidden = is_hidden;
    }
}
