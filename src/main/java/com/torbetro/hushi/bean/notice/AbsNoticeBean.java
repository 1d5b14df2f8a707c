/*
 * Generic notice base holding a title, content of any type T, a link, and read and local flags.
 * Subclasses fix T, and getContent turns the content into text for display.
 */
package com.torbetro.hushi.bean.notice;

import com.torbetro.hushi.tab5_my.bean.BaseEditBean;

/**
 * 通知的基类，由 NoticeManager 存入本地数据库（DbUtils，id 自增）；T 为通知内容的类型。
 * 列表编辑时的复选框状态来自 BaseEditBean（复选框 R.id.cb）。
 */
public abstract class AbsNoticeBean<T> extends BaseEditBean {

    /**
     * Package-private, so classes of this package can reach it directly.
     */
    int id;
    private String title;
    private T content;
    private String linkUrl;
    /** 本地生成的通知，清除服务器通知时保留 */
    private boolean isLocal;
    private boolean isRead;

    public AbsNoticeBean() {
    }

    public AbsNoticeBean(String title, T content, boolean isLocal) {
        this.title = title;
        this.content = content;
        this.isLocal = isLocal;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        // Null content gives null rather than the text "null"; otherwise T's own toString decides
        // the text.
        return content == null ? null : content.toString();
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }
}
