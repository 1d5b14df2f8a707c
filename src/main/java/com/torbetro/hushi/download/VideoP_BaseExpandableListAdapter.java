/*
 * Adapts a list of group names and a map from group index to child list for an ExpandableListView.
 * Group and child ids are their positions and hasStableIds is false, so the view rebinds rows
 * after every change. Each group row shows its name and child count; each child row shows
 * getChildTitle, which subclasses override when C is not ChildItem.
 */
package com.torbetro.hushi.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.download.model.ChildItem;

import java.util.List;
import java.util.Map;

/**
 * Downloaded videos grouped by course: group i is named groupData[i] and holds childData[i]. The
 * lists are kept, not copied, so the caller refills them and calls notifyDataSetChanged. Children
 * are CC downloads (ChildItem) here; BJYVideoP_BaseExpandableListAdapter shows Baijiayun ones.
 */
public class VideoP_BaseExpandableListAdapter<C> extends BaseExpandableListAdapter {
    protected Context mContext;
    private List<String> groupData;
    /**
     * Keyed by group index; a missing key counts as an empty group in getChildrenCount, but
     * getChild and getChildView need the key present.
     */
    private Map<Integer, List<C>> childData;

    public VideoP_BaseExpandableListAdapter(Context context, List<String> groupData, Map<Integer, List<C>> childData) {
        this.mContext = context;
        this.groupData = groupData;
        this.childData = childData;
    }

    /** The text of a child row. */
    protected CharSequence getChildTitle(C child) {
        // The default cast needs C to be ChildItem; any other child type must override this
        // method.
        return ((ChildItem) child).getTitle();
    }

    @Override
    public int getGroupCount() {
        return groupData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<C> childs = childData.get(groupPosition);
        // A group with no map entry counts as zero children rather than failing.
        return childs == null ? 0 : childs.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which move when the lists change, so they are not stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_video_packet_group, parent, false);
        }
        TextView tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
        tv_group_name.setText(groupData.get(groupPosition));
        TextView tv_group_count = (TextView) convertView.findViewById(R.id.tv_group_count);
        // The count comes from getChildrenCount, so a group with no map entry shows 0个视频.
        tv_group_count.setText(getChildrenCount(groupPosition) + "个视频");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_video_packet_child, parent, false);
        }
        TextView tv_child_title = (TextView) convertView.findViewById(R.id.tv_child_title);
        tv_child_title.setText(getChildTitle(childData.get(groupPosition).get(childPosition)));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
