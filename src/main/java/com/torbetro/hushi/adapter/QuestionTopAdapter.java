/*
 * Binds ranking entries to rows that show a paper title, a score with the "分" (points) suffix, the
 * time used and the rank. Each row's TextViews are looked up once and kept in a Holder stored as
 * the view tag.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.QuestionTopBean;

import java.util.List;

public class QuestionTopAdapter extends MBaseAdapter<QuestionTopBean> {

    public QuestionTopAdapter(Context mContext, List<QuestionTopBean> questionTopItems) {
        super(mContext, questionTopItems);
        this.objects = questionTopItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A row view is inflated only when ListView has none to recycle. A recycled view already
        // carries its Holder in its tag.
        if (null == convertView) {
            holder = new Holder();
            convertView = View.inflate(context,
                    R.layout.item_question_top_list, null);
            holder.p_title=(TextView)convertView.findViewById(R.id.tv_paper_name);
            holder.score=(TextView) convertView.findViewById(R.id.tv_score);
            holder.paiming=(TextView)convertView.findViewById(R.id.tv_top);
            holder.use_time=(TextView)convertView.findViewById(R.id.tv_use_time);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.p_title.setText(objects.get(position).p_title);
        // The score is appended to the suffix as a string, so a score of 85 shows "85分".
        holder.score.setText(objects.get(position).score+"分");
        holder.use_time.setText("耗时: "+objects.get(position).use_time);
        holder.paiming.setText("排名: "+objects.get(position).paiming);
        return convertView;
    }

    class Holder {

        private TextView p_title;
        private TextView score;
        private TextView paiming;
        private TextView use_time;
    }


}
