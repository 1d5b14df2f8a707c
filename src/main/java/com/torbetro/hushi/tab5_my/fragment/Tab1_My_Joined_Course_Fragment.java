/*
 * Fills the joined-course tab of the swipe-edit list, and getData builds its items locally without
 * any request. A refresh yields ten beans labelled by index 0 to 9, while every load-more yields
 * one single extra bean, so paging never ends with an empty page. bindData writes each bean's id
 * into the title view, and delete only hides the edit operator.
 */
package com.torbetro.hushi.tab5_my.fragment;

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

public class Tab1_My_Joined_Course_Fragment extends BaseSwipeEditFragment<MyJoinedCourseBean> {

    public static Tab1_My_Joined_Course_Fragment create(IEditOperator editOperator) {
        // The field is assigned from a static method, so it is static and shared: each create call
        // replaces the operator every fragment reads. Being weak, get() may return null once the
        // operator is collected.
        editOperatorReference = new WeakReference<>(editOperator);
        return new Tab1_My_Joined_Course_Fragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_adapter_my_joined_course;
    }

    @Override
    protected void bindData(SuperViewHolder holder, int viewType, int layoutPosition, IEdit item) {
        MyJoinedCourseBean myJoinedCourseBean = (MyJoinedCourseBean) item;
        TextView tv_title = holder.findViewById(R.id.tv_title);
        tv_title.setText(myJoinedCourseBean.id);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    protected void getData(boolean refresh, int currentPage, CacheManager.ResultObserver resultObserver) {
        List<MyJoinedCourseBean> data = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            data.add(new MyJoinedCourseBean("我是第"+i+"个item"));
        }
        if (refresh) {
            resultObserver.result(data);
        } else {
            resultObserver.result(Arrays.asList(new MyJoinedCourseBean("我是更多的")));
        }
    }

    @Override
    public void delete() {
        // Nothing is removed from the list; the edit operator UI is just hidden when the operator
        // is still reachable.
        if (editOperatorReference.get() != null) {
            editOperatorReference.get().showEditOperator(false);
        }
    }
}
