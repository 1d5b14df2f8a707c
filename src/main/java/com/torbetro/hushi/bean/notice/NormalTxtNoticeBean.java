/*
 * A text notice whose content type is String; both constructors only pass values on to
 * AbsNoticeBean.
 */
package com.torbetro.hushi.bean.notice;

public  class NormalTxtNoticeBean extends AbsNoticeBean<String> {
    public NormalTxtNoticeBean() {
    }

    public NormalTxtNoticeBean(String title, String content, boolean isLocal) {
        super(title, content, isLocal);
    }
}
