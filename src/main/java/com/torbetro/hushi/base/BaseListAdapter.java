/*
 * Base adapter for ListViews that inflates each row through DataBinding and reuses rows by taking
 * the binding back from the recycled view. Subclasses supply the layout and bind one item. The
 * adapter holds the list by reference, and setData swaps in a new list and refreshes.
 */
package com.torbetro.hushi.base;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView适配器基类：每一行用 DataBinding 加载 getLayoutId()，再交给 bindData() 绑定数据
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;

    public BaseListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Without a Context, getView takes one from the parent view the first time it runs.
     */
    public BaseListAdapter(List<T> mDatas) {
        this.mDatas = mDatas;
    }

    public BaseListAdapter(List<T> mDatas, Context mContext) {
        this.mDatas = mDatas;
        this.mContext = mContext;
    }

    protected abstract int getLayoutId();

    protected abstract void bindData(ViewDataBinding binding, T item);

    public List<T> getData() {
        return mDatas;
    }

    public void setData(List<T> mDatas) {
        // Stores the caller's list itself, not a copy, so later edits to that list show after the
        // next notifyDataSetChanged.
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown before setData is called.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids change whenever the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        ViewDataBinding binding;
        // A recycled row must have been inflated through DataBinding by this adapter so that
        // getBinding can find its binding.
        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), getLayoutId(), parent, false);
        } else {
            binding = DataBindingUtil.getBinding(convertView);
        }
        bindData(binding, mDatas.get(position));
        return binding.getRoot();
    }
}
