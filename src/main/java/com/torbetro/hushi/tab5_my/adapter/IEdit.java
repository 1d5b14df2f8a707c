/*
 * Contract for list items in edit mode: whether a checkbox shows, whether it is checked or locked,
 * and the checkbox's view id.
 */
package com.torbetro.hushi.tab5_my.adapter;

/**
 * 编辑类的抽象接口
 */
public interface IEdit {

    /**
     * 是否显示复选框
     */
    boolean isShow();

    void setShow(boolean show);

    /**
     * 是否选择
     */
    boolean isChecked();

    void setChecked(boolean isChecked);

    /**
     * 是否锁定
     */
    boolean isLocked();

    void setLocked(boolean lock);

    /**
     * 获取复选框的id
     */
    int getCheckBoxViewId();
}
