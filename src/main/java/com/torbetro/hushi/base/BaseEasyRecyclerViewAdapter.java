/*
 * Base for EasyRecyclerView adapters with a single row layout. getItemLayouts returns just
 * getLayoutId, every position reports type 0, and each bind passes the item at that position to
 * the subclass's bindData. Rows live in mData, a list owned by the adapter; set, addAll and remove
 * change it and then refresh.
 */
package com.torbetro.hushi.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * EasyRecyclerView适配器基类：一种行布局 getLayoutId()，每行交给 bindData() 绑定
 */
public abstract class BaseEasyRecyclerViewAdapter<T> extends EasyRecyclerViewAdapter {

    protected Context mContext;
    /**
     * Never null: the constructors copy into it, and set and addAll ignore a null list.
     */
    protected List<T> mData = new ArrayList<T>();

    public BaseEasyRecyclerViewAdapter() {
    }

    public BaseEasyRecyclerViewAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Copies the given items rather than keeping the caller's list.
     */
    public BaseEasyRecyclerViewAdapter(List<T> mData) {
        if (mData != null) {
            this.mData.addAll(mData);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void bindData(T data, int position, EasyRecyclerViewHolder viewHolder);

    @Override
    public int[] getItemLayouts() {
        return new int[]{getLayoutId()};
    }

    @Override
    public int getRecycleViewItemType(int position) {
        return 0;
    }

    @Override
    public void onBindRecycleViewHolder(EasyRecyclerViewHolder viewHolder, int position) {
        bindData(mData.get(position), position, viewHolder);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Returns the live list itself, so changes made through it need a notifyDataSetChanged call
     * afterwards.
     */
    public List<T> getmData() {
        return mData;
    }

    public int getDataSize() {
        return mData.size();
    }

    /** 替换全部数据并刷新 */
    public void set(List<T> list) {
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        addAll(list, true);
    }

    /**
     * @param notify 是否立即刷新
     */
    public void addAll(List<T> list, boolean notify) {
        // Passing notify as false lets several batches be added with one refresh at the end.
        if (list != null) {
            mData.addAll(list);
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void remove(T item) {
        // Removes the first element equal to item; if none matches the data is unchanged, but the
        // list is redrawn anyway.
        mData.remove(item);
        notifyDataSetChanged();
    }

    /**
     * 携带一个数据跳转，key为空时不带数据
     */
    protected void skip(String key, Serializable value, Class<?> cls, boolean isFinish) {
        Intent intent = new Intent(mContext, cls);
        if (!TextUtils.isEmpty(key) && value != null) {
            intent.putExtra(key, value);
        }
        mContext.startActivity(intent);
        // finish is called only when mContext is an Activity; with any other context the new
        // screen is just started.
        if (isFinish && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }
}
