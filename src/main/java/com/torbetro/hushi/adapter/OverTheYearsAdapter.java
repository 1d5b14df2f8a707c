/*
 * Binds past exam papers into list rows showing each paper's title and how many people have
 * studied it, with each row wrapped in a ripple view. Rows are recycled through a ViewHolder kept
 * in the view's tag. The ripple listener given by the host is attached to every row each time it
 * is bound.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.TestPaperBean;
import com.torbetro.hushi.view.RippleViewByCZ;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 功能: 历年真题适配器
 */
public class OverTheYearsAdapter extends MBaseAdapter<TestPaperBean> {
    /**
     * One listener is shared by all rows; it is set through setOnRippleCompleteListener.
     */
    private RippleViewByCZ.OnRippleCompleteListener rippleCompleteListener;

    private BitmapUtils bitmapUtils;


    public OverTheYearsAdapter(Context context) {
        super(context);
    }

    public OverTheYearsAdapter(Context context, List objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.list_item_over_the_years, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            // The holder field tv_name is bound to the learned-count view.
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_learned_count);
            holder.rippleview_root = (RippleViewByCZ) convertView.findViewById(R.id.rippleview_root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TestPaperBean item = getItem(position);
        holder.tv_title.setText(item.p_title);
        // The study count is followed by fixed text, so 12 becomes 12人学过.
        holder.tv_name.setText(item.p_stu_count+"人学过");
        // Set on each bind, so a listener supplied later reaches existing rows once they are
        // rebound.
        holder.rippleview_root.setOnRippleCompleteListener(rippleCompleteListener);
        return convertView;
    }

    public void setOnRippleCompleteListener(RippleViewByCZ.OnRippleCompleteListener rippleCompleteListener) {
        this.rippleCompleteListener = rippleCompleteListener;
    }

    public class ViewHolder {
        private TextView tv_title;
        private TextView tv_name;
        private RippleViewByCZ rippleview_root;
    }
}
