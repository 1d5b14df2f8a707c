/*
 * Shows a list of study records in a pull-to-refresh recycler view and lets the user enter an edit
 * mode to check and delete records. The list starts with fifteen records, each built from a random
 * "0" or "1", and every load-more adds one more. The top-right button's label, "删除" or "取消", is
 * the only stored edit-mode flag: btnClick, myFinish and showEditOperator all read or write it.
 * Select-all, delete and the adapter's checkbox callback work on the adapter's data list, and
 * myNotify redraws it and switches between the data view and the empty view.
 */
package com.torbetro.hushi.tab3_study.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.StudyRecordBean;
import com.torbetro.hushi.tab3_study.adapter.StudyRecordAdapter;
import com.torbetro.hushi.view.RefreshHandler;
import com.torbetro.hushi.view.SuperSwipeRefreshLayout;
import com.camnter.easyrecyclerview.widget.EasyRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 学习记录
 * 
 * @deprecated
 */
@Deprecated
public class StudyRecordActivity extends BaseActivity implements RefreshHandler.OnActionListener, StudyRecordAdapter.OnCheckBoxChangedListener {

	@ViewInject(R.id.btn_select_all)
	TextView btn_select_all;
	@ViewInject(R.id.btn_delete)
	TextView btn_delete;
	@ViewInject(R.id.easy_recyclerview)
	EasyRecyclerView easy_recyclerview;
	@ViewInject(R.id.swipe_refresh)
	SuperSwipeRefreshLayout swipeRefreshLayout;
	@ViewInject(R.id.tv_top_title)
	TextView tv_top_title;
	@ViewInject(R.id.tv_top_save)
	TextView tv_top_save;
	@ViewInject(R.id.ll_edit_operater)
	View ll_edit_operater;
	@ViewInject(R.id.ll_data_view)
	View ll_data_view;
	@ViewInject(R.id.tv_empty)
	View tv_empty;
	private Random random;
	private StudyRecordAdapter studyRecordAdapter;
	private RefreshHandler refreshHandler;
	/**
	 * Holds the checked records gathered on each delete click; it is created on first use and
	 * cleared before each refill.
	 */
	private List<StudyRecordBean> toDelItems;

	@Override
	protected void initView(Bundle savedInstanceState) {
		// The layout must be set before the inject call so the @ViewInject fields can be bound to
		// its views.
		setContentView(R.layout.activity_study_record);
		ViewUtils.inject(this);

		tv_top_title.setText("学习记录");
		tv_top_save.setText("删除");
		tv_top_save.setVisibility(View.VISIBLE);
		easy_recyclerview.setLayoutManager(new LinearLayoutManager(this));
		random = new Random();
		studyRecordAdapter = new StudyRecordAdapter(this);
		studyRecordAdapter.setOnCheckBoxChangedListener(this);

		for (int i = 0; i < 15; i++) {
			// random.nextInt() % 2 is -1, 0 or 1, so Math.abs gives 0 or 1; for example -7 % 2 =
			// -1 becomes "1".
			studyRecordAdapter.add(new StudyRecordBean(String.valueOf(Math.abs(random.nextInt() % 2))));
		}
		easy_recyclerview.setAdapter(studyRecordAdapter);

		refreshHandler = new RefreshHandler(swipeRefreshLayout);
		refreshHandler.setOnActionListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onRefresh() {
		// A refresh only stops the spinner and leaves the list as it is.
		refreshHandler.finishRefresh();
	}

	@Override
	public void onLoadMore() {
		// Each load-more appends one random "0" or "1" record, then ends the loading state.
		studyRecordAdapter.add(new StudyRecordBean(String.valueOf(Math.abs(random.nextInt() % 2))));

		refreshHandler.finishLoadMore();
	}

	@OnClick(value = { R.id.llBack, R.id.tv_top_save, R.id.btn_select_all, R.id.btn_delete })
	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.llBack:
			myFinish();
			break;

		case R.id.tv_top_save:
			// The label acts as the mode: "删除" enters edit mode and "取消" leaves it.
			if ("删除".equals(tv_top_save.getText().toString())) {
				showEditOperator(true);
			} else if ("取消".equals(tv_top_save.getText().toString())) {
				showEditOperator(false);
			}
			break;
		case R.id.btn_select_all:
			if ("全选".equals(btn_select_all.getText().toString())) {
				for (StudyRecordBean item : studyRecordAdapter.getData()) {
					item.isChecked = true;
				}
				btn_select_all.setText("反选");
			} else if ("反选".equals(btn_select_all.getText().toString())) {
				for (StudyRecordBean item : studyRecordAdapter.getData()) {
					item.isChecked = false;
				}
				btn_select_all.setText("全选");
			}
			// The checked flags are changed on the beans themselves, so the adapter has to be told
			// to redraw.
			myNotify();
			break;

		case R.id.btn_delete:
			if (toDelItems == null) {
				toDelItems = new ArrayList<StudyRecordBean>();
			} else {
				toDelItems.clear();
			}
			for (StudyRecordBean item : studyRecordAdapter.getData()) {
				if (item.isChecked) {
					toDelItems.add(item);
				}
			}
			// Collecting first and removing after the loop avoids changing the adapter's list
			// while iterating over it.
			studyRecordAdapter.removeAll(toDelItems);
			// After a removal, myNotify shows the empty view if no records remain.
			myNotify();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示编辑标记
	 * 
	 * @param isshow
	 *            是否显示在编辑状态
	 */
	private void showEditOperator(boolean isshow) {
		// Entering edit mode clears every check, so each selection starts empty.
		if (isshow) {
			studyRecordAdapter.setShowCheckBox(true);
			tv_top_save.setText("取消");
			ll_edit_operater.setVisibility(View.VISIBLE);
			for (StudyRecordBean item : studyRecordAdapter.getData()) {
				item.isChecked = false;
			}
		} else {
			studyRecordAdapter.setShowCheckBox(false);
			tv_top_save.setText("删除");
			ll_edit_operater.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据数据来显示编辑标识
	 */
	private void showOrHideEditSwitcher() {
		// With no records, edit mode is left, the delete button and list are hidden, and the empty
		// text is shown.
		if (studyRecordAdapter == null || studyRecordAdapter.getData() == null || studyRecordAdapter.getData().size() == 0) {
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

	private void myFinish() {
		// Back in edit mode only leaves edit mode; otherwise the activity closes.
		if ("取消".equals(tv_top_save.getText().toString())) {
			showEditOperator(false);
		} else {
			finish();
		}
	}

	@Override
	public void onChange() {
		// The delete button is enabled only while at least one record is checked; the loop stops
		// at the first checked one.
		boolean hasOneSelected = false;
		for (StudyRecordBean item : studyRecordAdapter.getData()) {
			if (item.isChecked) {
				hasOneSelected = true;
				break;
			}
		}

		btn_delete.setEnabled(hasOneSelected);
	}

	private void myNotify() {
		// The list is redrawn first, then the data and empty views are recomputed from its new
		// size.
		studyRecordAdapter.notifyDataSetChanged();
		showOrHideEditSwitcher();
	}
}
