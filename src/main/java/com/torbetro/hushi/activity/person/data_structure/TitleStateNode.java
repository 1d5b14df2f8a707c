/*
 * Holds the UI state of one title row: whether it is expanded or activated, whether its checkbox
 * is visible and checked, plus its position and view. It also keeps a map from an integer key to
 * the ChapterCheckBoxStateNode of each of its chapters. clear() resets the title flags and the
 * flags of every chapter node, but keeps the map entries, the position and the view.
 */
package com.torbetro.hushi.activity.person.data_structure;

import android.view.View;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class TitleStateNode {
    public int position;//标题的位置
    /**
     * Created empty by the no-argument constructor, which the two-argument constructor chains to,
     * so the map is non-null right after construction.
     */
    public Map<Integer, ChapterCheckBoxStateNode> chapterCheckBoxStateNodes;
    public boolean isExpanded;//默认都是关闭的状态
    public boolean isTitleCheckBoxVisible;//默认是不可见的
    public boolean isTitleCheckBoxChecked;//标题CheckBox是否被选中
    public boolean isActivated;//这个标题是否被激活
    public View convertView;//当前标题的布局

    /**
     * 每一个标题所对应的状态
     */
    public TitleStateNode() {
        resetState();
        chapterCheckBoxStateNodes = new HashMap<>();

    }

    private void resetState() {
        isExpanded = false;
        isTitleCheckBoxVisible = false;
        isTitleCheckBoxChecked = false;
        isActivated = false;
    }

    public TitleStateNode(int position, View convertView) {
        this();
        this.position = position;
        this.convertView = convertView;
    }

    public void clear() {
        resetState();
        Set<Map.Entry<Integer, ChapterCheckBoxStateNode>> chapterCheckBoxStateNodesEntry = chapterCheckBoxStateNodes.entrySet();
        Iterator<Map.Entry<Integer, ChapterCheckBoxStateNode>> it = chapterCheckBoxStateNodesEntry.iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, ChapterCheckBoxStateNode> chapterCheckBoxStateNodeEntry = it.next();
            chapterCheckBoxStateNodeEntry.getValue().clear();
        }
    }
}
