/*
 * Shows study-circle list items through data binding. BaseListAdapter inflates the layout returned
 * by getLayoutId, and bindData writes each item's title into that binding.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseListAdapter;
import com.torbetro.hushi.bean.StudyCircleListItemBean;
import com.torbetro.hushi.databinding.AdapterStudyCircleDingListBinding;

import java.util.List;

public class StudyCircleDingAdapter extends BaseListAdapter<StudyCircleListItemBean>  {
    public StudyCircleDingAdapter(List<StudyCircleListItemBean> mDatas) {
        super(mDatas);
    }

    public StudyCircleDingAdapter(List<StudyCircleListItemBean> mDatas, Context mContext) {
        super(mDatas, mContext);
    }

    @Override
    protected int getLayoutId() {
        // The binding cast in bindData depends on this layout, since
        // AdapterStudyCircleDingListBinding is generated from it.
        return R.layout.adapter_study_circle_ding_list;
    }

    @Override
    protected void bindData(ViewDataBinding binding, StudyCircleListItemBean data) {
        // The cast holds only while getLayoutId returns the matching layout. Pointing it at
        // another layout makes this line throw ClassCastException.
        AdapterStudyCircleDingListBinding mBinding= (AdapterStudyCircleDingListBinding) binding;
        mBinding.title.setText(data.getTitle());
    }
}
