/*
 * Binds profile menu entries into list rows, each with an icon, a title, two divider views and a
 * badge. The title text decides which divider shows. A stored reply flag, read on every bind,
 * decides whether the badge on the third row is shown. Rows are recycled through a ViewHolder kept
 * in the view's tag, which also keeps the badge created for the row's icon.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.MyFragmentBean;
import com.torbetro.hushi.util.BadgeViewFactory;
import com.torbetro.hushi.util.NoticeUtil;
import com.torbetro.hushi.view.BadgeView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * 我的界面适配器
 */
public class MyFragmentAdapter extends MBaseAdapter<MyFragmentBean> {
    public MyFragmentAdapter(Context context, BitmapUtils bitmapUtils) {
        super(context);
    }

    public MyFragmentAdapter(Context context, ArrayList<MyFragmentBean> objects) {
        super(context, objects);
    }

    /**
     * Holds only the item from the most recent bind; each call to getView overwrites it at the
     * start.
     */
    private MyFragmentBean item;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.my_fragment_list_item, null);
            holder.img_icon_left = (ImageView) convertView.findViewById(R.id.img_icon_left);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.view_divider = (View) convertView.findViewById(R.id.view_divider);
            holder.tv_divider = (TextView) convertView.findViewById(R.id.tv_divider);

            // The badge is created once per inflated row and kept in the holder, so recycled rows
            // reuse it instead of calling the factory again.
            holder.badgeView = BadgeViewFactory.create(context, holder.img_icon_left);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        item = objects.get(position);
        holder.img_icon_left.setImageResource(item.getImgTopRes());
        holder.tv_title.setText(item.getTitle());
        // The first two titles swap the line divider for the text divider. The third title hides
        // the line divider only. Every other title shows the line divider and hides the text
        // divider.
        if (item.getTitle().equals("学习记录")) {
            holder.view_divider.setVisibility(View.GONE);
            holder.tv_divider.setVisibility(View.VISIBLE);
        } else if (item.getTitle().equals("地址管理")) {
            holder.view_divider.setVisibility(View.GONE);
            holder.tv_divider.setVisibility(View.VISIBLE);
        } else if (item.getTitle().equals("APP使用帮助")) {
            holder.view_divider.setVisibility(View.GONE);
        } else {
            holder.view_divider.setVisibility(View.VISIBLE);
            holder.tv_divider.setVisibility(View.GONE);
        }

        // The flag is read on every bind, so the badge follows it each time the list redraws.
        // Position 2 is the third entry: with the flag true, position 2 shows the badge and
        // position 0 hides it.
        boolean hasReply = NoticeUtil.getHasReply(context);
        if (hasReply && position == 2) {
            holder.badgeView.show();
        } else {
            // hide is only called when the badge is currently visible.
            if(holder.badgeView.getVisibility() == View.VISIBLE){
                holder.badgeView.hide();
            }
        }

        return convertView;
    }

    public class ViewHolder {

        private ImageView img_icon_left;
        private TextView tv_title;
        private View view_divider;
        private TextView tv_divider;
        private BadgeView badgeView;
    }
}
