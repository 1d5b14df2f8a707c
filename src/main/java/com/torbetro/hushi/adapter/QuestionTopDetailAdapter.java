/*
 * Binds per-user ranking rows showing a place number, a username and a score with the "分" suffix,
 * reusing row views through a tag-stored Holder.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.QuestionTopDetailBean;

import java.util.List;

public class QuestionTopDetailAdapter extends MBaseAdapter<QuestionTopDetailBean> {

    public QuestionTopDetailAdapter(Context mContext, List<QuestionTopDetailBean> questionTopDetailItems) {
        super(mContext, questionTopDetailItems);
        this.objects = questionTopDetailItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (null == convertView) {
            holder = new Holder();
            convertView = View.inflate(context,
                    R.layout.item_question_top_detail_list, null);
            holder.number=(TextView)convertView.findViewById(R.id.tv_number);
            holder.username=(TextView)convertView.findViewById(R.id.tv_username);
            holder.score=(TextView) convertView.findViewById(R.id.tv_score);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.username.setText(objects.get(position).username);
        // Only a non-empty number is written. It is parsed as an int and shown one higher, so "0"
        // displays "1". A non-numeric string makes parseInt throw NumberFormatException.
        if (objects.get(position).number!=null&&!objects.get(position).number.isEmpty()){
            holder.number.setText((Integer.parseInt(objects.get(position).number) + 1) +"");
        }
        holder.score.setText(objects.get(position).score+"分");
        return convertView;
    }

    class Holder {
        private TextView number;
        private TextView username;
        private TextView score;
    }

}
