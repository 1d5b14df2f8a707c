/*
 * Holds the title and drawable id of one paper category row; only getters are offered, and the
 * no-argument constructor leaves the title null and icon 0.
 */
package com.torbetro.hushi.bean;

/**
 * 试卷分类 (one row of TestPaperClassListAdapter): a title and a local drawable.
 */
public class PaperClassItemBean {
    private String title;
    /** drawable resource id */
    private int icon;

    public PaperClassItemBean() {
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
