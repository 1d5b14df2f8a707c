package com.torbetro.hushi.tab5_my.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.internal.SuperViewHolder;

/**
 * Base for rows carrying a checkbox; items supply its view id and hold its checked, shown and
 * locked state.
 */
public abstract class EditableAdapter<T extends IEdit> extends SuperAdapter<T> {

    public EditableAdapter(Context context, int layoutResId) {
        super(context, null, layoutResId);

    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final T item) {
        // A non-positive id means the row has no checkbox, and that step is skipped.
        if(item.getCheckBoxViewId()>0){
            CheckBox cb = (CheckBox) holder.findViewById(item.getCheckBoxViewId());
            if(cb!=null){
                // Checked state is set before the new listener is attached; the listener left
                // from a previous item on a recycled view is cleared first so it cannot write this
                // state to the old item.
                cb.setOnCheckedChangeListener(null);
                cb.setChecked(item.isChecked());
                // Hidden while edit mode is off or when the item is locked.
                cb.setVisibility(item.isShow()&&!item.isLocked()?View.VISIBLE:View.GONE);
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        item.setChecked(isChecked);
                    }
                });
            }
        }
        // Subclasses bind the rest of the row after the checkbox is set.
        bindData(holder, viewType, layoutPosition, item);

    }

    protected abstract void bindData(SuperViewHolder holder, int viewType, int layoutPosition, T item);
}
