/*
 * Holds the checked and visible flags of one chapter checkbox, together with its position in the
 * group, its parent TitleStateNode and its view; clear() sets both flags back to false.
 */
package com.torbetro.hushi.activity.person.data_structure;

import android.view.View;

/**
 * 章节checkbox的状态节点
 */
public class ChapterCheckBoxStateNode {
    public TitleStateNode parentNode;//父亲节点
    public int positionInGroup;//位置
    public boolean isChecked;//是否选中
    public boolean isVisible;//是否可见
    public View chapterView;//当前的章节布局
    public ChapterCheckBoxStateNode() {
        resetState();

    }

    public ChapterCheckBoxStateNode(int positionInGroup, TitleStateNode parentNode) {
        this.positionInGroup = positionInGroup;
        this.parentNode = parentNode;
    }

    public void clear() {
        resetState();
    }

    private void resetState() {
        isVisible = false;
        isChecked = false;
    }
}
