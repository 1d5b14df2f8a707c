/*
 * Lists video filter options as radio buttons, with a divider under every row except the last. The
 * selection is held in each item's isSelected flag: select marks one item, clears the others and
 * refreshes, and bindData copies the flag onto the button. Rows reuse a ViewHolder kept in the
 * view tag.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseListAdapter;
import com.torbetro.hushi.bean.VideoFilterItemBean;

public class VideoFilterAdapter extends BaseListAdapter<VideoFilterItemBean> {

    public VideoFilterAdapter(Context mContext) {
        super(mContext);
        init();
    }

    private void init() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_class_item;
    }

    @Override
    protected void bindData(ViewDataBinding binding, VideoFilterItemBean item) {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getLayoutId(), null, false);
            holder = new ViewHolder();
            holder.rb = (RadioButton) convertView.findViewById(R.id.rb_class);
            holder.bg_line = convertView.findViewById(R.id.divider_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindData(holder, mDatas.get(position), position);
        return convertView;
    }

    private void bindData(ViewHolder holder, VideoFilterItemBean item, int position) {
        RadioButton rb_type = holder.rb;
        rb_type.setText(item.mname);
        rb_type.setChecked(item.isSelected);
        // With five items, position 4 hides its divider while positions 0 to 3 show theirs.
        // Setting both states keeps recycled rows correct.
        holder.bg_line.setVisibility(position == getData().size() - 1 ? View.GONE : View.VISIBLE);
    }

    public void select(int position) {
        // A position past the end, such as 5 in a five-item list, is ignored and causes no
        // refresh.
        if (mDatas != null && mDatas.size() > 0 && mDatas.size() - 1 >= position) {
            // If the item is already selected, the other items keep their flags, but the refresh
            // still runs.
            if (!mDatas.get(position).isSelected) {
                mDatas.get(position).isSelected = true;
                for (int i = 0; i < mDatas.size(); i++) {
                    if (i != position)
                        mDatas.get(i).isSelected = false;
                }
            }
            notifyDataSetChanged();
        }
    }

    class ViewHolder {
        public RadioButton rb;
        public View bg_line;
    }
}
