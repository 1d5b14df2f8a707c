/*
 * Inflates one row layout per position, reusing convertView when the list offers one, and shows
 * the item's string in tv_info.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbetro.hushi.R;

import java.util.List;

/**
 * Rows of the stage detail list: one text each (a null text shows an empty row).
 */
public class AtageDetailsAdapter extends MBaseAdapter<String> {

    public AtageDetailsAdapter(Context context, List<String> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is only re-bound, so every row must set its text below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_stage_details, parent, false);
        }
        TextView tv_info = (TextView) convertView.findViewById(R.id.tv_info);
        tv_info.setText(getItem(position));
        return convertView;
    }
}
