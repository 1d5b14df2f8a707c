/*
 * Live-video study-record tab built on `BaseSwipeEditFragment`; it fills its list from locally
 * generated sample beans, not from a request. A refresh delivers ten beans with every even-indexed
 * one locked, and a load-more delivers one extra bean. Each row shows the bean's `id` as its
 * title, and `delete` only closes the operator's edit mode.
 */
package com.torbetro.hushi.tab5_my.fragment.my_study_record;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseSwipeEditFragment;
import com.torbetro.hushi.tab5_my.adapter.IEdit;
import com.torbetro.hushi.tab5_my.adapter.IEditOperator;
import com.torbetro.hushi.tab5_my.bean.MyJoinedCourseBean;
import com.torbetro.hushi.util.CacheManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.byteam.superadapter.internal.SuperViewHolder;

public class Tab1_LiveVideo_Record_Fragment extends BaseSwipeEditFragment<MyJoinedCourseBean> {
    public static Tab1_LiveVideo_Record_Fragment create(IEditOperator myStudyRecordActivityNewByCZ) {
        // `editOperatorReference` is assigned from a static method, so it is a static field of the
        // base class. It is shared with every other `BaseSwipeEditFragment` subclass, and the last
        // `create` call wins.
        editOperatorReference = new WeakReference<>(myStudyRecordActivityNewByCZ);
        return new Tab1_LiveVideo_Record_Fragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_adapter_study_record_type_live;
    }

    @Override
    protected void bindData(SuperViewHolder holder, int viewType, int layoutPosition, IEdit item) {
        MyJoinedCourseBean myJoinedCourseBean = (MyJoinedCourseBean) item;
        TextView tv_title = holder.findViewById(R.id.tv_title);
        // The title text comes from the bean's `id` field.
        tv_title.setText(myJoinedCourseBean.id);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    protected void getData(boolean isRefresh, int page, CacheManager.ResultObserver resultObserver) {
        List<MyJoinedCourseBean> data = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            MyJoinedCourseBean myJoinedCourseBean = new MyJoinedCourseBean("我是第" + i + "个item");
            // Indices 0, 2, 4, 6 and 8 are locked, so five of the ten beans are locked.
            myJoinedCourseBean.setLocked(i%2==0);
            data.add(myJoinedCourseBean);
        }
        // A refresh returns the ten-bean list. Any load-more returns the same single bean whatever
        // `page` is.
        if (isRefresh) {
            resultObserver.result(data);
        } else {
           resultObserver.result(Arrays.asList(new MyJoinedCourseBean[]{new MyJoinedCourseBean("我是更多的")}));
        }

    }

    @Override
    public void delete() {
        // The weak reference can be cleared, so edit mode is closed only while the operator is
        // still alive.
        if (editOperatorReference.get() != null) {
            editOperatorReference.get().showEditOperator(false);
        }
    }

}
