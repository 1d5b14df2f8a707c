/*
 * Adapter base for EasyRecyclerView lists that have an optional single header row above the item
 * rows. headerCount() is the one offset used for item types, binding and the item count, so an
 * adapter position maps to an mData index by subtracting it. Data changes go through set, addAll,
 * remove and setHeadData, which replace or edit mData and then refresh the whole list.
 */
package com.torbetro.hushi.base;

import android.content.Context;

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 带头部的EasyRecyclerView适配器基类：enabledHeader() 为 true 时第0行是头部（数据 H），
 * 其后每行一条数据 T；bindNormalData 收到的 position 是数据下标（已去掉头部）。
 */
public abstract class BaseHeaderEasyRecyclerViewAdapter<T, H> extends EasyRecyclerViewAdapter {

    /**
     * The type values match positions in the getItemLayouts array: 0 is the normal layout and 1 is
     * the header layout.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_HEADER = 1;

    protected Context mContext;
    protected List<T> mData = new ArrayList<T>();
    protected H headData;

    public BaseHeaderEasyRecyclerViewAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public boolean enabledHeader() {
        return true;
    }

    protected int getHeaderLayoutId() {
        return 0;
    }

    protected abstract int getNormalLayoutId();

    protected abstract void bindHeadData(H data, EasyRecyclerViewHolder holder);

    protected abstract void bindNormalData(T data, int position, EasyRecyclerViewHolder holder);

    /**
     * 1 when the header is on and 0 when it is off; with the header off, position 0 is an ordinary
     * item row.
     */
    private int headerCount() {
        return enabledHeader() ? 1 : 0;
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{getNormalLayoutId(), getHeaderLayoutId()};
    }

    @Override
    public int getRecycleViewItemType(int position) {
        return position < headerCount() ? TYPE_HEADER : TYPE_NORMAL;
    }

    @Override
    public void onBindRecycleViewHolder(EasyRecyclerViewHolder viewHolder, int position) {
        if (getRecycleViewItemType(position) == TYPE_HEADER) {
            // Until setHeadData is called, the header row stays unbound rather than passing null
            // to bindHeadData.
            if (headData != null) {
                bindHeadData(headData, viewHolder);
            }
        } else {
            // Example: with the header on, adapter position 3 binds mData.get(2) and passes 2 as
            // the position.
            int dataPosition = position - headerCount();
            bindNormalData(mData.get(dataPosition), dataPosition, viewHolder);
        }
    }

    @Override
    public int getItemCount() {
        // An empty mData with the header on still gives one row, the header.
        return mData.size() + headerCount();
    }

    public void setHeadData(H headData) {
        this.headData = headData;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list; changes made to it show only after a notify call.
     */
    public List<T> getmData() {
        return mData;
    }

    public void set(List<T> list) {
        set(list, true);
    }

    /**
     * @param notify 是否立即刷新
     */
    public void set(List<T> list, boolean notify) {
        mData.clear();
        // A null list just empties the adapter.
        if (list != null) {
            mData.addAll(list);
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void addAll(List<T> list) {
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void remove(T item) {
        mData.remove(item);
        notifyDataSetChanged();
    }
}
