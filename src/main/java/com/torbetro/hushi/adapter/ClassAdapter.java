/*
 * Shows ClassBean names as radio buttons, with at most one checked. The checked row is the index
 * selectedPosition held here: select sets it and redraws. setData resets it to -1 before loading
 * new rows, so an old index never checks a row of the new list. getView inflates the layout once
 * per recycled view and binds through its own ViewHolder.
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
import com.torbetro.hushi.professional_classification.ClassBean;

import java.util.List;

/**
 * Description:科目(class)列表适配器, beside TypeAdapter in the profession chooser. ClassBean has no
 * selected flag, so the adapter keeps the selected row; new data clears the selection.
 */
public class ClassAdapter extends BaseListAdapter<ClassBean> {
    /**
     * -1 means no row is checked, because no position can equal it.
     */
    private int selectedPosition = -1;

    public ClassAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_class_item;
    }

    @Override
    public void setData(List<ClassBean> mDatas) {
        selectedPosition = -1;
        super.setData(mDatas);
    }

    /**
     * 根据选中的条目改变状态
     */
    public void select(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
            holder = new ViewHolder();
            holder.rb = (RadioButton) convertView.findViewById(R.id.rb_class);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.rb.setText(mDatas.get(position).getCname());
        // Set on every bind, not only when true, so a recycled button that was checked for another
        // row is cleared.
        holder.rb.setChecked(position == selectedPosition);
        return convertView;
    }

    /**
     * Required by BaseListAdapter; getView binds through ViewHolder.
     */
    @Override
    protected void bindData(ViewDataBinding binding, ClassBean item) {

    }

    class ViewHolder {
        RadioButton rb;
    }
}
