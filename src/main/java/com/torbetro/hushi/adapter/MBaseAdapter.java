/*
 * Generic base for ListView adapters. It holds the context, an optional item list and an optional
 * row callback, and answers count, item and id queries from that list. Subclasses supply getView.
 * The list mutators change the list and call notifyDataSetChanged so attached lists redraw.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class MBaseAdapter<T> extends BaseAdapter {

    /**
     * Set only by the constructor that takes a callback; subclasses check it for null before
     * calling it.
     */
    protected ListItemCallBack itemCallBack;

    public MBaseAdapter() {

    }

    public MBaseAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.objects = null;
    }

    public MBaseAdapter(Context context, ListItemCallBack itemCallBack) {
        this.context = context;
        this.itemCallBack = itemCallBack;
    }

    /**
     * Keeps a reference to the caller's list, so clear, cleanDatas and addDatas also change that
     * list.
     */
    public MBaseAdapter(Context context, ArrayList<T> objects) {
        this(context);
        this.objects = objects;
    }

    public MBaseAdapter(Context context, List<T> datas) {
        this(context);
        this.objects = datas;
    }

    protected Context context = null;

    protected List<T> objects = null;

    protected LayoutInflater mInflater;

    public Context getContext() {
        return context;
    }

    public void setObjects(List<T> objects) {
        this.objects = objects;
        this.notifyDataSetChanged();
    }

    /**
     * Returns early on a null or empty list, so no redraw is requested when nothing would change.
     * clear, by contrast, notifies whenever the list is non-null.
     */
    public void cleanDatas() {
        if (objects == null || objects.isEmpty()) {
            return;
        }
        objects.clear();
        this.notifyDataSetChanged();
    }

    public void clear() {
        if (objects != null) {
            objects.clear();
            this.notifyDataSetChanged();
        }
    }

    public List<T> getObjects() {
        return this.objects;
    }

    /**
     * Requires a non-null list, because addAll is called without a check.
     */
    public void addDatas(List<T> datas) {
        objects.addAll(datas);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so a list view can attach before data arrives.
        return objects != null ? objects.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // Has no null check, unlike getCount: it needs a non-null list and an in-range position.
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    public interface ListItemCallBack {
        void onClick(ViewGroup parent, View v, int position, long id);
    }
}
