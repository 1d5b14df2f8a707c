/*
 * Holds one guide section as a title and its content, both fixed by the constructor; the getters
 * only return them.
 */
package com.torbetro.hushi.bean.home_profrssional;

/**
 * 报考指南的一节：标题（如"报考条件"）和该节内容
 */
public class ExaminationBigBean {

    private String title;
    private String content;

    public ExaminationBigBean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
