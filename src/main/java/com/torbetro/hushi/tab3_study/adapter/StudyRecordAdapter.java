/*
 * Binds study records into a list, giving each record one of two row layouts and an optional
 * checkbox. Each record's isChecked field holds the checkbox state, so the state survives view
 * recycling. setShowCheckBox shows or hides the checkboxes on all rows, and every toggle notifies
 * the one registered listener.
 */
package com.torbetro.hushi.tab3_study.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.StudyRecordBean;

import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.internal.SuperViewHolder;

public class StudyRecordAdapter extends SuperAdapter<StudyRecordBean> {

    /**
     * onBind reads this flag, so a change reaches rows already on screen only through the
     * notifyDataSetChanged call in setShowCheckBox.
     */
    private boolean showCheckBox = false;
    private OnCheckBoxChangedListener onCheckBoxChangedListener;

    public StudyRecordAdapter(Context context) {
        super(context, null, new IMulItemViewType<StudyRecordBean>() {
            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position, StudyRecordBean studyRecordBean) {
                // A type of "0" gives view type 0 (the paper layout), and any other value, for
                // example "1", gives 1 (the video layout); type must not be null.
                return studyRecordBean.type.equals("0") ? 0 : 1;
            }

            @Override
            public int getLayoutId(int viewType) {
                return viewType == 0 ? R.layout.layout_adapter_study_record_type_paper : R.layout.layout_adapter_study_record_type_video;
            }
        });
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
        notifyDataSetChanged();
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, StudyRecordBean item) {
        final CheckBox cb = (CheckBox) holder.findViewById(R.id.cb);
        cb.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        // Detach the listener of a recycled view before restoring the checked state
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(item.isChecked);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The record in the list keeps the state, not the view, and it is found by the
                // position captured when the row was bound.
                mData.get(layoutPosition).isChecked = isChecked;
                if (onCheckBoxChangedListener != null) onCheckBoxChangedListener.onChange();
            }
        });
    }

    public void setOnCheckBoxChangedListener(OnCheckBoxChangedListener onCheckBoxChangedListener) {
        this.onCheckBoxChangedListener = onCheckBoxChangedListener;
    }

    public interface OnCheckBoxChangedListener{
        void onChange();
    }
}
