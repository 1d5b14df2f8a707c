/*
 * Binds MyCourseBean items into rows of four layouts chosen by each item's type string. Every row
 * has a checkbox with id cb: the adapter-wide showCheckBox flag decides its visibility, and user
 * toggles are written back into the item's isChecked and reported to an optional listener.
 */
package com.torbetro.hushi.tab5_my.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.MyCourseBean;

import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.internal.SuperViewHolder;

public class MyCourseAdapter extends SuperAdapter<MyCourseBean>{

    public MyCourseAdapter(Context context) {
        // Starts with no data; items are supplied later through the SuperAdapter.
        super(context, null, new IMulItemViewType<MyCourseBean>() {
            @Override public int getViewTypeCount() {
                return 4;
            }
            @Override public int getItemViewType(int position, MyCourseBean studyRecordBean) {
                // "0", "1" and "2" map to types 0 to 2, and any other value falls to 3; e.g. "7"
                // gives the ordered-live layout. A null type throws, since equals is called on it.
                return studyRecordBean.type.equals("0") ? 0 :
                        studyRecordBean.type.equals("1") ? 1 :
                                studyRecordBean.type.equals("2") ? 2 : 3;
            }
            @Override public int getLayoutId(int viewType) {
                return viewType == 0 ? R.layout.layout_adapter_my_course_type_joined_video:
                        viewType == 1?R.layout.layout_adapter_my_course_type_platform:
                                viewType == 2?R.layout.layout_adapter_my_course_type_teacher:
                                        R.layout.layout_adapter_my_course_type_ordered_live;
            }
        });
    }


    private OnCheckBoxChangedListener onCheckBoxChangedListener;

    private boolean showCheckBox = false;


    /**
     * Rebinds every row so each checkbox picks up the new visibility.
     */
    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
        notifyDataSetChanged();
    }

    @Override public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, MyCourseBean item) {
        CheckBox cb = holder.findViewById(R.id.cb);

        cb.setVisibility(showCheckBox?View.VISIBLE:View.GONE);
        // drop the listener of a recycled view so setChecked does not write into the previous item
        cb.setOnCheckedChangeListener(null);
        // Restores the stored state before the new listener is attached, so this call fires no
        // change event.
        cb.setChecked(item.isChecked);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes into the item at the position captured when the row was bound.
                mData.get(layoutPosition).isChecked = isChecked;
                if(onCheckBoxChangedListener != null){
                    onCheckBoxChangedListener.onChange();
                }
            }
        });

    }


    /**
     * Called after every user toggle, with no arguments; the listener reads the checked states
     * from the data itself.
     */
    public interface OnCheckBoxChangedListener{
        void onChange();
    }

    public void setOnCheckBoxChangedListener(OnCheckBoxChangedListener onCheckBoxChangedListener){
        this.onCheckBoxChangedListener = onCheckBoxChangedListener;
    }
}
