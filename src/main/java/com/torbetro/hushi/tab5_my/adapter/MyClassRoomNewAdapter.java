/*
 * Binds classroom hub items to list rows, each row showing the item's top image resource and its
 * title; rows are recycled through a holder kept in the row's tag.
 */
package com.torbetro.hushi.tab5_my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.adapter.MBaseAdapter;
import com.torbetro.hushi.bean.MyClassRoomNewBean;

import java.util.List;

/**
 * The items of the classroom hub: an icon and a title per row.
 */
public class MyClassRoomNewAdapter extends MBaseAdapter<MyClassRoomNewBean> {

    public MyClassRoomNewAdapter(Context context, List<MyClassRoomNewBean> datas) {
        super(context, datas);
    }

    /**
     * A fresh row is inflated and its two views are looked up once, then stored in the row's tag;
     * a recycled row reuses that holder, so only the image and the text are set again for each
     * position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_my_class_room_new_item, null);
            holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyClassRoomNewBean item = getItem(position);
        holder.img_icon.setImageResource(item.getImgTopRes());
        holder.tv_title.setText(item.getTitle());
        return convertView;
    }

    /**
     * Caches a row's views so findViewById runs only when the row is first inflated.
     */
    private class ViewHolder {
        private ImageView img_icon;
        private TextView tv_title;
    }
}
