/*
 * Lists ExaminationBigBean sections as title and content rows and highlights the title of one
 * section. The highlighted index is mPosition, which is set from outside through setmPosition;
 * getView compares each row with it to pick the colour. A null list counts as empty.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.home_profrssional.ExaminationBigBean;

import java.util.List;

/**
 * 报考指南的五节内容；mPosition 为当前选中的一节，其标题高亮
 */
public class ExaminationAdapter extends BaseAdapter {

    private Context mContext;
    private List<ExaminationBigBean> mList;
    /**
     * Starts at 0, so the first section is highlighted until setmPosition is called.
     */
    private int mPosition = 0;

    public ExaminationAdapter(Context mContext, List<ExaminationBigBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * Only stores the index; the caller must call notifyDataSetChanged for rows already on screen
     * to change colour.
     */
    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_examination_item, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ExaminationBigBean bean = mList.get(position);
        holder.tv_title.setText(bean.getTitle());
        holder.tv_content.setText(bean.getContent());
        // Both colours are set every time, so a recycled title never keeps another row's
        // highlight. For example, with mPosition 2, row 2 gets custom_pressed and every other row
        // gets main_TextSize.
        holder.tv_title.setTextColor(mContext.getResources().getColor(
                position == mPosition ? R.color.custom_pressed : R.color.main_TextSize));
        return convertView;
    }

    static class ViewHolder {
        TextView tv_title;
        TextView tv_content;
    }
}
