/*
 * Shows the signed-in user's course history as an expandable list of groups with child lessons,
 * and opens a player when a lesson is tapped. initView inflates the layout and creates the network
 * helper and the download controller. initData starts the history request, and its callback fills
 * the parallel lists groupArray and childArray and then builds the adapter from them. The
 * child-click handler picks a player from the lesson's v_iscc value and from whether a finished
 * download exists, so a local file is played instead of the stream when one is available.
 */
package com.torbetro.hushi.activity.homeProfessional;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MApplication;
import com.torbetro.hushi.activity.cc_ad.SingleAdMediaPlayActivity;
import com.torbetro.hushi.activity.download_play.MediaPlayActivity;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.DownloadInfo;
import com.torbetro.hushi.bean.HistoryCourseGroupBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.tab5_my.adapter.HistoryClassRoomAdapter;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.DataSet;
import com.torbetro.hushi.video_baijiayun.BJYDownloadController;
import com.torbetro.hushi.video_baijiayun.BJYPlayActivity;
import com.torbetro.hushi.video_baijiayun.BJYPlayItem;
import com.torbetro.hushi.video_baijiayun.history.BJYHistoryCourseChildBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Deprecated
public class HistoryClassRoomActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout llBack;
	private TextView tv_top_title;
	private RelativeLayout rel_empty_root;
	private TextView tv_empty_text;
	private View emptyClassRoom;
	private ExpandableListView expandableListView;
	/**
	 * Groups in server order; index i here matches index i of childArray, because addInfo appends
	 * to both lists together.
	 */
	private List<HistoryCourseGroupBean> groupArray;
	private List<List<BJYHistoryCourseChildBean>> childArray;
	private HistoryClassRoomAdapter adapter;
	private HistoryClassNetMaster historyClassNetMaster;
	private BJYDownloadController downloadController;
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_my_history_class_room);
		historyClassNetMaster = new HistoryClassNetMaster(this);
		downloadController = BJYDownloadController.getInstance(MApplication.getContext());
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
		// Fresh lists are made before the request, so the callback appends to empty lists.
		groupArray = new ArrayList<>();
		childArray = new ArrayList<>();
		initdata();
	}

	private void initdata() {
		historyClassNetMaster.getHistoryClassDataNew(User.getInstance().getId(), User.getInstance().user_login, new CacheManager.ResultObserver<HistoryCourseGroupBean>() {
			@Override
			public void result(List<HistoryCourseGroupBean> data) {
				// A null or empty reply returns here, so nothing is added and no adapter is set.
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
					adapter = new HistoryClassRoomAdapter(context, groupArray, childArray);
					expandableListView.setAdapter(adapter);
					// Opens the first group only when the adapter reports at least one child for
					// it: three lessons under group 0 expand it, zero lessons leave it closed.
					if (adapter.getChildrenCount(0) >= 1) {
						expandableListView.expandGroup(0);
					}
				}
			}
		});
	}

	private void addInfo(HistoryCourseGroupBean groupItem, List<BJYHistoryCourseChildBean> childItems) {
		groupArray.add(groupItem);
		childArray.add(childItems);
	}

	@Override
	protected void setListener() {
		super.setListener();
		llBack.setOnClickListener(this);
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning false leaves the click to ExpandableListView, which expands or
				// collapses the group as usual.
				return false;
			}
		});
		expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapses every other group so at most one stays open; for example, expanding
				// group 2 of 4 collapses groups 0, 1 and 3.
				for (int i = 0; i < expandableListView.getExpandableListAdapter().getGroupCount(); i++) {
					if (groupPosition != i) {
						expandableListView.collapseGroup(i);
					}
				}
			}
		});
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Both positions index childArray directly, which is the same list the adapter was
				// built from.
				BJYHistoryCourseChildBean bean = childArray.get(groupPosition).get(childPosition);
				if (bean.v_iscc.equals("cc")) {
					String palyUrl;
					String videoName;
					DownloadInfo downloadInfo;
					palyUrl = bean.getPlayurl();
					videoName = bean.getTitle();
					// Local downloads are keyed by title plus a quality suffix: a title "Lesson 1"
					// is tried as "Lesson 1-清晰" first and "Lesson 1-高清" second, and the key that
					// matched is the one passed to the local player.
					String videoId = videoName + "-" + "清晰";
					downloadInfo = DataSet.getDownloadInfo(videoId);
					//如果清晰版本没有，尝试去找高清版本
					if (downloadInfo == null) {
						videoId = videoName + "-" + "高清";
						downloadInfo = DataSet.getDownloadInfo(videoId);
					}
					if (downloadInfo != null && downloadInfo.getStatus() == 400) {//已经下载完成
						Intent intent = new Intent(HistoryClassRoomActivity.this, MediaPlayActivity.class);
						intent.putExtra("videoId", videoId);
						intent.putExtra("isLocalPlay", true);     //设置为本地播放
						intent.putExtra("whereOpenMeTag", 4);
						intent.putExtra("chid", bean.getId());
						startActivity(intent);
					} else { //未下载完成
						// Without a finished local copy, the play URL and title go to the
						// streaming player; String.valueOf turns a null URL or title into the text
						// "null".
						Intent intent = new Intent(context, SingleAdMediaPlayActivity.class);
						intent.putExtra("videoId", String.valueOf(palyUrl));
						intent.putExtra("videoName", String.valueOf(videoName));
						intent.putExtra("whereOpenMeTag", 4);
						intent.putExtra("chid", bean.getId());
						context.startActivity(intent);

					}
				} else if (bean.v_iscc.equals("bjy")) {
					// Looks up a download task by the lesson's video id; a task in state 4 is
					// converted to a play item and marked local, otherwise the play item is built
					// from the history child itself.
					com.baijiahulian.downloader.download.DownloadInfo downloadInfo = downloadController.getTaskByVideoId(bean.getVideoId());
					if (downloadInfo != null && downloadInfo.getState() == 4) {
						Intent intent = new Intent(HistoryClassRoomActivity.this, BJYPlayActivity.class);
						intent.putExtra("sid", "-1");
						intent.putExtra("whereOpenMeTag", 4);
						BJYPlayItem playItem = downloadController.transfer(downloadInfo);
						playItem.setLocal(true);
						// Arrays.asList wraps the single item in a one-element list, which is
						// Serializable and so can travel as an intent extra.
						intent.putExtra("playItems", (Serializable) Arrays.asList(playItem));
						startActivity(intent);
					} else {
						Intent intent = new Intent(HistoryClassRoomActivity.this, BJYPlayActivity.class);
						intent.putExtra("sid", "-1");
						intent.putExtra("whereOpenMeTag", 4);
						BJYPlayItem playItem = downloadController.transfer(bean);
						intent.putExtra("playItems", (Serializable) Arrays.asList(playItem));
						startActivity(intent);
					}

				}
				// True marks the click as handled, even for a v_iscc value other than "cc" or
				// "bjy", which opens nothing.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter exists only after a non-empty reply, hence the null check.
		if (adapter != null) {
			adapter.onDestroy();
		}
	}
}
