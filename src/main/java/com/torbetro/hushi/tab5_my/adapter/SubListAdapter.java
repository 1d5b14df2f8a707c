/*
 * Binds listening records to the platform's two-line list row: the prefixed name on the first line
 * and the creation time on the second.
 */
package com.torbetro.hushi.tab5_my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbetro.hushi.adapter.MBaseAdapter;
import com.torbetro.hushi.tab5_my.bean.ClassRoomChildBean;

import java.util.List;

/**
 * The listening records of one class live room, shown under its group: the name the student
 * joined with and when. A tap on a row opens the record's stays (MyClassRoomAdapter).
 */
public class SubListAdapter extends MBaseAdapter<ClassRoomChildBean> {

    public SubListAdapter(Context context, List<ClassRoomChildBean> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only new rows are inflated; there is no holder, so both text views are looked up
            // again on every bind, whether the row is recycled or not.
            convertView = View.inflate(context, android.R.layout.simple_list_item_2, null);
        }
        ClassRoomChildBean item = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText("听课记录：" + item.getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(item.getCreatetime());
        return convertView;
    }
}
