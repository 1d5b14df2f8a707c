/*
 * Shows paper answer records in a ListView: an optional checkbox, the title, the answer time, the
 * score and two action views. The constructor keeps the caller's list itself, so changes to that
 * list appear after notifyDataSetChanged. Checkbox changes write the checked flag back into the
 * PaperRecordItemBean and pass the bean to the OnShowItemClickListener. Clicks on the action views
 * go to the ListItemCallBack with the row position and the clicked view's id. Both listeners must
 * be set before the user touches a row, because the handlers call them directly.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.util.DateUtil;
import com.torbetro.hushi.view.PaperRecordItemBean;

import java.util.List;

public class TopicPaperAdapterS extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Backs getCount, getItem and getView.
     */
    private List<PaperRecordItemBean> mList;
    private Context mContext;
    private OnShowItemClickListener onShowItemClickListener;

    public TopicPaperAdapterS(Context context, List<PaperRecordItemBean> list) {
        inflater = LayoutInflater.from(context);
        this.mList = list;
    }

    protected ListItemCallBack itemCallBack;

    public void setItemCallBack(ListItemCallBack itemCallBack) {
        this.itemCallBack = itemCallBack;
    }

    public interface ListItemCallBack {
        void onClick(ViewGroup parent, View view, int id, long viewId);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes if the item moves in the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_adapter_item_answer_record, null);
            holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
            holder.btn_see_error_answers = (TextView) convertView.findViewById(R.id.btn_re_answer);
            holder.btn_re_answer = (TextView) convertView.findViewById(R.id.btn_re_answer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PaperRecordItemBean itemBean = mList.get(position);
        // Hiding a checkbox does not clear its checked flag in the bean.
        if (itemBean.isShow()) {
            holder.cb.setVisibility(View.VISIBLE);
        } else {
            holder.cb.setVisibility(View.GONE);
        }
        holder.title.setText(itemBean.getP_title());
        // The new listener is set before setChecked below, so a recycled view's old listener
        // cannot write this row's state into the previous item. setChecked may still fire the new
        // listener, which rewrites the same value and calls onShowItemClick.
        holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    itemBean.setChecked(true);
                } else {
                    itemBean.setChecked(false);
                }
                onShowItemClickListener.onShowItemClick(itemBean);
            }
        });
        holder.cb.setChecked(itemBean.isChecked());
        // answer_time must be the decimal text of a long; it is parsed as-is and passed to
        // DateUtil.longToDate, and non-numeric text throws NumberFormatException.
        holder.tv_time.setText(DateUtil.longToDate(Long.parseLong(itemBean.answer_time)));
        holder.tv_score.setText(itemBean.score + "分");
        // One listener serves both action views; the receiver tells them apart by the view id
        // passed as the last argument.
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // position and parent are captured as finals, so each click reports the row
                // position from the time the row was bound.
                itemCallBack.onClick(parent, v, position, v.getId());
            }
        };
        holder.btn_see_error_answers.setOnClickListener(onClickListener);
        holder.btn_re_answer.setOnClickListener(onClickListener);
        return convertView;
    }

    public class ViewHolder {
        CheckBox cb;
        TextView title;
        TextView tv_time;
        TextView tv_score;
        TextView btn_see_error_answers;
        TextView btn_re_answer;

    }

    public void setOnShowItemClickListener(OnShowItemClickListener onShowItemClickListener) {
        this.onShowItemClickListener = onShowItemClickListener;
    }

    public interface OnShowItemClickListener {
        void onShowItemClick(PaperRecordItemBean itemBean);
    }
}
