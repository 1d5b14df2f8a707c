/*
 * Shows each TryToLearnBean's title in a one-line row, using the list and inflater inherited from
 * MBaseAdapter.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.try_to_learn.TryToLearnBean;

import java.util.List;

/**
 * Rows of the trial-learning list: one class title each.
 */
public class TryToLearnAdapter extends MBaseAdapter<TryToLearnBean> {

    public TryToLearnAdapter(Context context, List<TryToLearnBean> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent and attachToRoot false applies the layout's own root
            // parameters without adding the row to the parent.
            convertView = mInflater.inflate(R.layout.adapter_try_to_learn, parent, false);
        }
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        tv_title.setText(getItem(position).getTitle());
        return convertView;
    }
}
