/*
 * Binds OpenClassBean rows with an icon, title, teacher and time. The icon is a local drawable
 * resource id taken from the bean, not a URL, so nothing is loaded over the network. Rows come
 * from the inherited objects list and are reused through a ViewHolder kept in the view tag.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.home_profrssional.OpenClassBean;

import java.util.List;

/**
 * Rows of OpenClassActivity: picture, course name, teacher and time.
 */
public class OpenClassAdapter extends MBaseAdapter<OpenClassBean> {

    public OpenClassAdapter(Context context, List<OpenClassBean> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_open_class_item, null);
            holder = new ViewHolder();
            holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_teacher = (TextView) convertView.findViewById(R.id.tv_teacher);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OpenClassBean bean = objects.get(position);
        // bean.image must be a valid drawable resource id, since it goes straight to
        // setImageResource.
        holder.img_icon.setImageResource(bean.image);
        holder.tv_title.setText(bean.title);
        // The teacher name follows a fixed label; a null teacher prints as the text null after it.
        holder.tv_teacher.setText("主讲：" + bean.teacher);
        holder.tv_time.setText(bean.time);
        return convertView;
    }

    private static class ViewHolder {
        ImageView img_icon;
        TextView tv_title;
        TextView tv_teacher;
        TextView tv_time;
    }
}
