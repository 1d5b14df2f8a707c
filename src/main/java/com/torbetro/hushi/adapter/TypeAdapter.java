/*
 * Shows category entries as radio buttons, with the selection state stored in each TypeBean.
 * select marks one item, clears every other item and refreshes the list. getView binds each row's
 * text and checked state from its item, so the buttons follow the bean flags. The base class's
 * binding-based bindData is overridden as empty because these rows use a ViewHolder instead.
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
import com.torbetro.hushi.bean.TypeBean;

import java.util.List;

/**
 * Description:类别列表适配器
 */
public class TypeAdapter extends BaseListAdapter<TypeBean> {
    public TypeAdapter(List<TypeBean> mDatas, Context mContext) {
        super(mDatas, mContext);
        init();
    }

    public TypeAdapter(Context mContext) {
        super(mContext);
        init();
    }

    private void init() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_type_item;
    }

    /**
     * 根据选中的条目改变状态
     *
     * @param position
     */
    public void select(int position) {
        // Null or empty data is ignored, and position must be in range or get throws. With three
        // items and position 1, item 1 becomes selected and items 0 and 2 are cleared. If the item
        // is already selected, the others are left as they are, but the list still refreshes.
        if (mDatas != null && mDatas.size() > 0) {
            if (!mDatas.get(position).isSelected()) {
                mDatas.get(position).setSelected(true);
                for (int i = 0; i < mDatas.size(); i++) {
                    if (i != position)
                        mDatas.get(i).setSelected(false);
                }
            }
            notifyDataSetChanged();
        }


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getLayoutId(), null, false);
            holder = new ViewHolder();
            holder.rb = (RadioButton) convertView.findViewById(R.id.rb_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindData(holder, mDatas.get(position), position);
        return convertView;
    }

    private void bindData(ViewHolder holder, TypeBean item, int position) {
        RadioButton rb_type = holder.rb;
        rb_type.setText(item.getTname());
        // The checked state comes only from the bean, so a recycled radio button does not carry
        // over the previous row's selection.
        rb_type.setChecked(item.isSelected());

    }

    @Override
    protected void bindData(ViewDataBinding binding, TypeBean item) {

    }

    class ViewHolder {
        public RadioButton rb;

    }
}
