/*
 * Holds one teacher video entry: teacher name and avatar, title, ids, play counts and share flags
 * as Strings.
 */
package com.torbetro.hushi.bean;

public class TeacherVeidoBean {

    /**
     * counts : 530
     * stitle : 《2017主管护师助理一》A.对症处理
     * sid : 99
     * playcount : 530
     * is_cc : 1
     * is_share : 1
     */

    private int id;
    public String tname;
    public String avatar;
    public String counts;
    public String stitle;
    public String sid;
    public String playcount;
    public String is_cc;
    public String is_share;

    /**
     * Only id goes through a getter and setter; the other fields are read directly.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
