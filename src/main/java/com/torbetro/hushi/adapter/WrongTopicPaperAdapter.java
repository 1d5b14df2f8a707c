/*
 * Lists papers that have wrong answers by showing each MyFavoriteBean's p_title in a row. Rows
 * reuse a Holder stored as the view tag.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.MyFavoriteBean;

import java.util.List;

/**错题试卷列表的适配器
 *
 */
public class WrongTopicPaperAdapter extends MBaseAdapter<MyFavoriteBean> {
    public WrongTopicPaperAdapter(Context context, List<MyFavoriteBean> wrongTopicBeanItems) {
        super(context, wrongTopicBeanItems);
        // Reassigns objects to the same list passed to super, so the adapter reads the caller's
        // list directly.
        this.objects = wrongTopicBeanItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.item_wrong_topic_list, null);
            holder.p_title = (TextView) convertView.findViewById(R.id.tv_paper_name);

            convertView.setTag(holder);
        } else
            holder = (Holder) convertView.getTag();

        // p_title is set on every bind, so recycled rows always show the current item's title.
        holder.p_title.setText(objects.get(position).p_title);
        return convertView;
    }



    class Holder {
        private TextView p_title;

    }
}
