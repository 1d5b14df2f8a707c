/*
 * Binds order records into list rows showing the user name, payment state, course title and price,
 * each with a fixed placeholder icon. The row layout id comes from the constructor. Rows are
 * recycled through a Holder kept in the view's tag.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.OrderBean;
import com.torbetro.hushi.util.PublicUtil;

import java.util.List;

/**
 * 文件描述：订单列表适配器
 */
public class OrderAdapter extends MBaseAdapter<OrderBean> {

    /**
     * Inflated for every new row, so this layout must contain every id that getView looks up.
     */
    private int resourceId;

    public OrderAdapter(Context mContext, int resourceId, List<OrderBean> order) {
        super(mContext, order);
        this.resourceId = resourceId;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, resourceId, null);
            holder.tv_tName = (TextView) convertView.findViewById(R.id.tv_tName);
            holder.tv_payState = (TextView) convertView.findViewById(R.id.tv_payState);
            holder.tv_coursename = (TextView) convertView.findViewById(R.id.tv_coursename);
            holder.tv_coursePrice = (TextView) convertView.findViewById(R.id.tv_course_price);
            holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Every row gets the same default drawable; no remote image is loaded.
        holder.img_icon.setImageResource(R.drawable.news_pic_default);
        holder.tv_tName.setText(objects.get(position).username);
        // Only the status "succ" shows the paid label. Any other value, including null, shows the
        // pay label.
        if ("succ".equals(objects.get(position).status)) {
            holder.tv_payState.setText("已支付");
        } else {
            holder.tv_payState.setText("去支付");
        }
        holder.tv_coursename.setText(objects.get(position).title);
        String money = objects.get(position).money;
        // The stored amount is divided by 100, so "1990" displays as 19.9. Double.parseDouble
        // throws a NumberFormatException for non-numeric text. A null or empty amount skips
        // setting the price.
        if (money != null && !money.isEmpty()) {
            holder.tv_coursePrice.setText((Double.parseDouble(money) / 100) + "");
        }
        PublicUtil.getDate(objects.get(position).ordertime);
        return convertView;
    }

    class Holder {
        private TextView tv_tName;
        private TextView tv_payState;
        private TextView tv_coursename;
        private TextView tv_coursePrice;
        private TextView tv_payTime;
        private TextView tv_payNum;
        private ImageView img_icon;
    }
}
