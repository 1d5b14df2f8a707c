/*
 * Screen that lists past courses in an expandable list, with courses as groups and lessons as
 * children. initView looks up the views, and initData resets two parallel lists and asks
 * HistoryClassNetMaster for the current user's history. Its callback appends each group and its
 * child list at the same index, then binds both lists to an adapter that holds the same objects.
 * setListener needs the views from initView. It keeps at most one group open and opens
 * BJYPlayActivity for a tapped lesson, playing a finished download locally and anything else
 * online.
 */
package com.torbetro.hushi.video_baijiayun.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.downloader.download.DownloadInfo;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MApplication;
import com.torbetro.hushi.activity.homeProfessional.HistoryClassNetMaster;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.video_baijiayun.BJYDownloadController;
import com.torbetro.hushi.video_baijiayun.BJYPlayActivity;
import com.torbetro.hushi.video_baijiayun.BJYPlayItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BJYHistoryClassRoomActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout llBack;               //返回按钮
	private View emptyClassRoom;
	private RelativeLayout rel_empty_root;
	private TextView tv_empty_text;
	private TextView tv_top_title;
	private ExpandableListView expandableListView;
	private BJYHistoryClassRoomAdapter adapter;
	/**
	 * Index i here pairs with index i in childArray; addInfo is the only place that appends, so
	 * the two lists stay the same length.
	 */
	private List<BJYHistoryCourseGroupBean> groupArray;
	private List<List<BJYHistoryCourseChildBean>> childArray;
	private HistoryClassNetMaster historyClassNetMaster;
	private BJYDownloadController downloadController;
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_my_history_class_room);
		downloadController = BJYDownloadController.getInstance(MApplication.getContext());
		historyClassNetMaster = new HistoryClassNetMaster(this);
		llBack = (LinearLayout) findViewById(R.id.llBack);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		setUpView();
	}

	private void setUpView() {
		rel_empty_root = (RelativeLayout) findViewById(R.id.rel_empty_root);
		tv_empty_text = (TextView) findViewById(R.id.tv_empty_text);
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		expandableListView.setGroupIndicator(null);
	}


	@Override
	protected void initData() {
		super.initData();
		tv_top_title.setText("历史课程");
		groupArray = new ArrayList<BJYHistoryCourseGroupBean>();
		childArray = new ArrayList<List<BJYHistoryCourseChildBean>>();
		initdata();
	}

	private void initdata() {
		historyClassNetMaster.getBJYHistoryClassData(User.getInstance().getId(), User.getInstance().user_login, new CacheManager.ResultObserver<BJYHistoryCourseGroupBean>() {
			@Override
			public void result(List<BJYHistoryCourseGroupBean> data) {
				// A null or empty result returns early, leaving the list with no adapter and the
				// empty view untouched.
				if (data == null || data.size() == 0) {
					return;
				}
				for (int i = 0; i < data.size(); i++) {
					addInfo(data.get(i), data.get(i).getList());
				}

				if (groupArray != null && groupArray.size() == 0 && childArray != null && childArray.size() == 0) {
					rel_empty_root.setVisibility(View.VISIBLE);
					tv_empty_text.setText("亲，暂无课程！");

				} else {
					// The adapter gets the activity's own lists, not copies, so the indexes
					// onChildClick uses match what is shown.
					adapter = new BJYHistoryClassRoomAdapter(context, groupArray, childArray);
					expandableListView.setAdapter(adapter);
					//展开第一个分组
					if (adapter.getChildrenCount(0) >= 1) {
						// Group 0 exists here because at least one group was just appended; it is
						// expanded only when it has at least one lesson.
						expandableListView.expandGroup(0);
					}
				}
			}
		});
	}

	private void addInfo(BJYHistoryCourseGroupBean groupItem, List<BJYHistoryCourseChildBean> childItems) {
		groupArray.add(groupItem);
		childArray.add(childItems);
	}


	@Override
	protected void setListener() {
		super.setListener();
		llBack.setOnClickListener(this);

		// Returning false lets the list do its default expand or collapse when a group is tapped.
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				/**
				 * 注意 如果不想让父条目被点开来 请return true
				 */
				return false;
			}
		});
		expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				/**
				 * 展开一个分组时，收起其它分组
				 */

				for (int i = 0; i < expandableListView.getExpandableListAdapter().getGroupCount(); i++) {
					// Every other group is collapsed, e.g. expanding group 2 of 4 collapses groups
					// 0, 1 and 3, so only one stays open.
					if (groupPosition != i) {
						expandableListView.collapseGroup(i);
					}
				}

			}
		});
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			/**
			 *
			 * @param parent
						父组件，实际类型为ExpandableListView
			 * @param v
						用户点击的列表项控件
			 * @param groupPosition
						用户点击列表项所属的组的索引
			 * @param childPosition
						用户点击的列表项的子元素的索引
			 * @param id
						用户点击的列表项的ID
			 * @return
			 */
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				final BJYHistoryCourseChildBean bean = childArray.get(groupPosition).get(childPosition);
				// The lesson's download task is found by video id; only a task in state 4, the
				// state the adapter labels as cached, is played from the device.
				DownloadInfo downloadInfo = downloadController.getTaskByVideoId(bean.getVideoId());
				if (downloadInfo == null || downloadInfo.getState() != 4){  //在线听课
					// With no task, or a task in any other state, the bean itself is turned into a
					// play item for online playback.
					Intent intent = new Intent(BJYHistoryClassRoomActivity.this, BJYPlayActivity.class);
					intent.putExtra("sid", "-1");
					BJYPlayItem playItem = downloadController.transfer(bean);
					// The player gets a Serializable list; Arrays.asList yields a serializable
					// one-element list here.
					intent.putExtra("playItems", (Serializable) Arrays.asList(playItem));
					startActivity(intent);
				}else {
					if (downloadInfo.getState() == 4){     //播放本地数据
						Intent intent = new Intent(BJYHistoryClassRoomActivity.this,BJYPlayActivity.class);
						intent.putExtra("sid","-1");
						// A finished task is converted from its DownloadInfo and flagged local
						// before it goes to the player.
						BJYPlayItem playItem = downloadController.transfer(downloadInfo);
						playItem.setLocal(true);
						intent.putExtra("playItems", (Serializable) Arrays.asList(playItem));
						startActivity(intent);
					}
				}

				// True marks the click as handled.
				return true;
			}

		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.llBack:
				finish();
				break;
		}
	}
}
