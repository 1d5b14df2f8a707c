/*
 * Shows a list of course items in a recycler view with pull-to-refresh, load-more and an edit mode
 * for deleting checked items. The right title-bar button's text, "删除" or "取消", is the edit-mode
 * state: pressing it calls showEditOperator to show or hide the checkboxes and the bottom operator
 * bar, and back in edit mode only leaves edit mode. Selection lives in each bean's isChecked flag,
 * which select-all, delete and the adapter's onChange callback all read or write directly.
 * myNotify then redraws the list and switches between the data view and the empty view.
 */
package com.torbetro.hushi.tab5_my.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.MyCourseBean;
import com.torbetro.hushi.tab5_my.adapter.MyCourseAdapter;
import com.torbetro.hushi.view.RefreshHandler;
import com.torbetro.hushi.view.SuperSwipeRefreshLayout;
import com.camnter.easyrecyclerview.widget.EasyRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@Deprecated
public class MyCourseActivity extends BaseActivity
        implements RefreshHandler.OnActionListener, MyCourseAdapter.OnCheckBoxChangedListener {

    @ViewInject(R.id.swipe_refresh)
    SuperSwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.tv_top_title)
    TextView tv_top_title;
    @ViewInject(R.id.tv_top_save)
    TextView tv_top_save;

    // 全选和删除相关
    @ViewInject(R.id.ll_edit_operater)
    View ll_edit_operater;
    @ViewInject(R.id.btn_select_all)
    TextView btn_select_all;
    @ViewInject(R.id.btn_delete)
    TextView btn_delete;

    @ViewInject(R.id.easy_recyclerview)
    EasyRecyclerView easy_recyclerview;

    @ViewInject(R.id.ll_data_view)
    View ll_data_view;
    @ViewInject(R.id.tv_empty)
    View tv_empty;

    /**
     * Reused across deletes: created on the first delete, cleared on later ones.
     */
    private List<MyCourseBean> toDelItems;
    /**
     * Shared by initView and onLoadMore to pick the value each new MyCourseBean is built from.
     */
    private Random random;
    private MyCourseAdapter mCourseAdapter;
    private RefreshHandler refreshHandler;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_study_record);
        // Injection must come after setContentView, because the @ViewInject fields are looked up
        // in the inflated layout and would otherwise stay null.
        ViewUtils.inject(this);

        tv_top_title.setText("我的课程");
        tv_top_save.setText("删除");
        tv_top_save.setVisibility(View.VISIBLE);

        easy_recyclerview.setLayoutManager(new LinearLayoutManager(this));

        // adapter
        random = new Random();
        mCourseAdapter = new MyCourseAdapter(this);
        mCourseAdapter.setOnCheckBoxChangedListener(this);
        for (int i = 0; i < 15; i++) {
            // nextInt() % 4 lies in -3..3 and Math.abs maps it to 0..3; for example, -7 % 4 is -3,
            // which becomes 3.
            mCourseAdapter.add(new MyCourseBean(String.valueOf(Math.abs(random.nextInt() % 4))));
        }
        easy_recyclerview.setAdapter(mCourseAdapter);

        // RefreshHandler drives the swipe layout and reports pull-down and pull-up back to this
        // activity through onRefresh and onLoadMore.
        refreshHandler = new RefreshHandler(swipeRefreshLayout);
        refreshHandler.setOnActionListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRefresh() {
        // Only ends the refresh indicator; the adapter's data is left as it is.
        refreshHandler.finishRefresh();
    }

    @Override
    public void onLoadMore() {
        // Each load-more appends exactly one item, built from a value of 0 or 1.
        mCourseAdapter.add(new MyCourseBean(String.valueOf(Math.abs(random.nextInt() % 2))));
        refreshHandler.finishLoadMore();
    }

    @OnClick({R.id.llBack, R.id.tv_top_save, R.id.btn_select_all, R.id.btn_delete})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.llBack:
                myFinish();
                break;
            case R.id.tv_top_save:
                // The button's current text decides the action, so these literals must match the
                // ones set in showEditOperator.
                if ("删除".equals(tv_top_save.getText().toString())) {
                    showEditOperator(true);
                } else if ("取消".equals(tv_top_save.getText().toString())) {
                    showEditOperator(false);
                }
                break;
            case R.id.btn_select_all:
                // The label flips between "全选" and "反选", so the next press does the opposite:
                // checks all items, then unchecks all.
                if ("全选".equals(btn_select_all.getText().toString())) {
                    for (MyCourseBean mMyCourseBean : mCourseAdapter.getData()) {
                        mMyCourseBean.isChecked = true;
                    }
                    btn_select_all.setText("反选");
                } else if ("反选".equals(btn_select_all.getText().toString())) {
                    for (MyCourseBean mMyCourseBean : mCourseAdapter.getData()) {
                        mMyCourseBean.isChecked = false;
                    }
                    btn_select_all.setText("全选");
                }
                // The flags were changed on the beans themselves, so the adapter must be told to
                // redraw the checkboxes.
                myNotify();
                break;
            case R.id.btn_delete:
                // Checked items are collected first and removed afterwards, because removing from
                // the adapter's list while iterating over it would throw a
                // ConcurrentModificationException.
                if (toDelItems == null)
                    toDelItems = new ArrayList<>();
                else
                    toDelItems.clear();
                for (MyCourseBean item : mCourseAdapter.getData()) {
                    if (item.isChecked) {
                        toDelItems.add(item);
                    }
                }
                mCourseAdapter.removeAll(toDelItems);
                // If everything was deleted, myNotify leaves edit mode and shows the empty view.
                myNotify();
                break;
            default:
                break;
        }
    }

    /**
     * Entering edit mode clears every isChecked flag so editing starts with nothing selected;
     * leaving it only hides the checkboxes and the operator bar.
     */
    private void showEditOperator(boolean show) {
        if (show) {
            mCourseAdapter.setShowCheckBox(true);
            tv_top_save.setText("取消");
            ll_edit_operater.setVisibility(View.VISIBLE);
            for (MyCourseBean mMyCourseBean : mCourseAdapter.getData()) {
                mMyCourseBean.isChecked = false;
            }
        } else {
            mCourseAdapter.setShowCheckBox(false);
            tv_top_save.setText("删除");
            ll_edit_operater.setVisibility(View.GONE);
        }
    }

    /**
     * A null adapter, null data or an empty list all count as empty: edit mode is left, the delete
     * button is hidden and tv_empty replaces the data view.
     */
    private void showOrHideEditSwitcher() {
        if (mCourseAdapter == null
                || mCourseAdapter.getData() == null
                || mCourseAdapter.getData().size() == 0) {
            showEditOperator(false);
            tv_top_save.setVisibility(View.GONE);
            ll_data_view.setVisibility(View.GONE);
            tv_empty.setVisibility(View.VISIBLE);
        } else {
            tv_top_save.setVisibility(View.VISIBLE);
            ll_data_view.setVisibility(View.VISIBLE);
            tv_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Shared exit path: in edit mode the first back press cancels editing, and only a second one
     * closes the screen.
     */
    private void myFinish() {
        if ("取消".equals(tv_top_save.getText().toString())) {
            showEditOperator(false);
        } else {
            finish();
        }
    }

    /**
     * Called by the adapter when a checkbox changes. The scan stops at the first checked item, so
     * the delete button is enabled only when at least one item is checked: with items [false,
     * true, false] it stops at index 1 and enables it.
     */
    @Override
    public void onChange() {
        boolean hasOneSelected = false;
        for (MyCourseBean item : mCourseAdapter.getData()) {
            if (item.isChecked) {
                hasOneSelected = true;
                break;
            }
        }
        btn_delete.setEnabled(hasOneSelected);
    }

    /**
     * The redraw comes first so the list is current, then the empty-state check runs on the
     * updated data.
     */
    private void myNotify() {
        mCourseAdapter.notifyDataSetChanged();
        showOrHideEditSwitcher();
    }
}
