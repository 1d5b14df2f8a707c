/*
 * Shows one task title per list-view row, using the layout resource passed by the caller and
 * reading titles from the inherited objects list.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.TaskBean;

import java.util.List;

public class TaskAdapter extends MBaseAdapter<TaskBean>{

    private int resourceId;

    public TaskAdapter(Context mContext, int resourceId, List<TaskBean> mDatas) {
        super(mContext, mDatas);
        this.resourceId = resourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A row is inflated only when no recycled view is offered. Its title view is cached in a
        // Holder stored as the view's tag, so reused rows skip findViewById.
        if(convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, resourceId, null);
            holder.tv_taskName = (TextView) convertView.findViewById(R.id.tv_taskName);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.tv_taskName.setText(objects.get(position).getTask_title());
        return convertView;
    }

    class Holder {
        private TextView tv_taskName;
    }
}
