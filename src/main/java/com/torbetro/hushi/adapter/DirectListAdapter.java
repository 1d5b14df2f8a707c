/*
 * Shows each DirectBean's title as one line of text, using the platform's simple_list_item_1
 * layout.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbetro.hushi.bean.course.DirectBean;

import java.util.ArrayList;

/**
 * Live-course category list: one line of text, the title, per row.
 */
public class DirectListAdapter extends MBaseAdapter<DirectBean> {

    public DirectListAdapter(Context context, ArrayList<DirectBean> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only the platform layout is inflated. Its text1 view is looked up on every bind,
            // since no holder is kept.
            convertView = View.inflate(context, android.R.layout.simple_list_item_1, null);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getTitle());
        return convertView;
    }
}
