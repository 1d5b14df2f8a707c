/*
 * Lists the user's course history as expandable groups whose visible header stays pinned, and
 * plays a chosen lesson. initData clears two parallel lists and asks HistoryClassNetMaster for the
 * groups; each reply group and its child list are added at the same index, and the adapter is
 * built from both lists. setListener keeps the pinned header in step with the first visible group,
 * allows only one open group at a time, and sends a child click to a player chosen by the lesson's
 * video source and whether a finished download exists. onDestroy releases the adapter if one was
 * made.
 */
package com.torbetro.hushi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.cc_ad.SingleAdMediaPlayActivity;
import com.torbetro.hushi.activity.download_play.MediaPlayActivity;
import com.torbetro.hushi.activity.homeProfessional.HistoryClassNetMaster;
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
import com.torbetro.hushi.view.PinnedHeaderExpandableListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PinnedHistoryClassRoomActivity extends BaseActivity implements
	View.OnClickListener {

	private PinnedHeaderExpandableListView expandableListView;
	private LinearLayout llBack;
	private RelativeLayout rel_empty_root;
	private TextView tv_top_title;
	private TextView tv_empty_text;
	/**
	 * Indexed in step with childArray: group i's lessons are childArray.get(i), which the child
	 * click and pinned header rely on.
	 */
	private List<HistoryCourseGroupBean> groupArray;
	private List<List<BJYHistoryCourseChildBean>> childArray;
	private HistoryClassRoomAdapter adapter;
	private View emptyClassRoom;
	private BJYDownloadController downloadController;

	private HistoryClassNetMaster historyClassNetMaster;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_my_history_class_room);
		historyClassNetMaster = new HistoryClassNetMaster(this);
		// The download controller comes from a shared instance built on the application context,
		// so it is not tied to this activity's lifetime.
		downloadController = BJYDownloadController.getInstance(MApplication.getContext());

		llBack = (LinearLayout) findViewById(R.id.llBack);
		tv_top_title = ((TextView)findViewById(R.id.tv_top_title));
		setUpView();
	}

	private void setUpView() {
		//空布局
		rel_empty_root = (RelativeLayout) findViewById(R.id.rel_empty_root);
		tv_empty_text = (TextView) findViewById(R.id.tv_empty_text);
		expandableListView = (PinnedHeaderExpandableListView)
				findViewById(R.id.expandableListView);
		// A null indicator removes the default expand arrow; the group and header views show their
		// own up/down image.
		expandableListView.setGroupIndicator(null);
	}

	@Override
	protected void initData() {
		super.initData();
		tv_top_title.setText("历史课程");
		// Fresh lists are made before each request, so a repeated initData does not add groups
		// twice.
		groupArray = new ArrayList<HistoryCourseGroupBean>();
		childArray = new ArrayList<List<BJYHistoryCourseChildBean>>();
		initdata();
	}

	private void initdata() {
		historyClassNetMaster.getHistoryClassDataNew(User.getInstance().getId(), User.getInstance().user_login, new CacheManager.ResultObserver<HistoryCourseGroupBean>() {
			@Override
			public void result(List<HistoryCourseGroupBean> data) {
                // When the reply is null or empty nothing is changed and no adapter is created,
                // which is why onDestroy checks adapter for null.
                if (data != null && data.size() != 0) {
                    for (int i = 0; i < data.size(); i++) {
                        addInfo(data.get(i),data.get(i).getList());
                    }

                    if(groupArray!=null&&groupArray.size()==0&&childArray!=null&&childArray.size()==0){
                        rel_empty_root.setVisibility(View.VISIBLE);
                        tv_empty_text.setText("亲，暂无课程！");
                    }else{
                        adapter = new HistoryClassRoomAdapter(context, groupArray,
                                childArray);
                        expandableListView.setAdapter(adapter);
                        // Only the first group is opened at start, and only when it has at least
                        // one lesson.
                        if (adapter.getChildrenCount(0) >= 1) {
                            expandableListView.expandGroup(0);
                        }
                    }
                }
			}
		});
	}


	private void addInfo(HistoryCourseGroupBean group, List<BJYHistoryCourseChildBean> child) {
		groupArray.add(group);
		childArray.add(child);
	}

	@Override
	protected void setListener() {
		super.setListener();
		llBack.setOnClickListener(this);
		expandableListView.setOnHeaderUpdateListener(new PinnedHeaderExpandableListView.OnHeaderUpdateListener() {
			@Override
			public View getPinnedHeader() {
				// The pinned header reuses the group row layout, with full width and content
				// height so it lines up with real group rows.
				View headerView = (ViewGroup) getLayoutInflater().inflate(R.layout.history_course_expandable_group_view, null);
				headerView.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				return headerView;
			}

			@Override
			public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
				// Header updates can arrive before data loads; with no groups there is no entry to
				// read.
				if (groupArray == null || groupArray.size() == 0) {
					return;
				}
				HistoryCourseGroupBean entry = groupArray.get(firstVisibleGroupPos);
				TextView tv_class_name = (TextView) headerView.findViewById(R.id.tv_class_name);
				ImageView img_arrow = (ImageView) headerView.findViewById(R.id.img_arrow);
				tv_class_name.setText(entry.getTitle());
				// The arrow follows the group bean's own expanded flag, so it shows up or down to
				// match that entry.
				img_arrow.setImageResource(entry.isExpanded() ? R.drawable.up : R.drawable.down);
				img_arrow.setVisibility(View.VISIBLE);
			}
		});

		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning false lets the list do its default expand or collapse on a group
				// click.
				return false;
			}
		});
		expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Every other group is collapsed on expand, keeping at most one group open.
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
				BJYHistoryCourseChildBean bean = childArray.get(groupPosition).get(childPosition);
				// The v_iscc value picks the player family: "cc" lessons go to the media players
				// here, "bjy" lessons to BJYPlayActivity; for any other value nothing opens but
				// the click is still consumed.
				if(bean.v_iscc.equals("cc")) {
					String playurl = bean.getPlayurl();
					String title = bean.getTitle();
						//判断是否下载完毕，已下载就去播放，未下载就去详情页
						String tempVideoId = bean.getTitle() + "-清晰";
						// 判断当前clarity类型的状态，若没找到则判断高清
						DownloadInfo downloadInfo = DataSet.getDownloadInfo(tempVideoId);
						if (downloadInfo == null) {
							tempVideoId = bean.getTitle() + "-高清";
							downloadInfo = DataSet.getDownloadInfo(tempVideoId);
						}
						// Status 400 sends playback to local files using the matched key; any
						// other status, or no record, opens the ad/detail player with the lesson's
						// play URL.
						if (downloadInfo != null && downloadInfo.getStatus() == 400) {
							Intent intent = new Intent(PinnedHistoryClassRoomActivity.this, MediaPlayActivity.class);
							intent.putExtra("videoId", tempVideoId);
							intent.putExtra("isLocalPlay", true);
							intent.putExtra("whereOpenMeTag", 4);
							intent.putExtra("chid", bean.getId());
							startActivity(intent);
						} else {
							Intent intent = new Intent(context, SingleAdMediaPlayActivity.class);//视频详情界面，同时也是，直接播放的界面
							intent.putExtra("videoId", String.valueOf(playurl));
							intent.putExtra("videoName", String.valueOf(title));
							intent.putExtra("whereOpenMeTag", 4);
							intent.putExtra("chid", bean.getId());
							context.startActivity(intent);
						}
					}else if (bean.v_iscc.equals("bjy")){
						//判断是否下载完毕，已下载就去播放，未下载就去播放
						com.baijiahulian.downloader.download.DownloadInfo downloadInfo = downloadController.getTaskByVideoId(bean.getVideoId());
						// With a task in state 4 the play item is built from the download and
						// marked local; otherwise it is built from the lesson bean. Both paths
						// pass sid "-1" and origin tag 4.
						if(downloadInfo != null && downloadInfo.getState() == 4){
							Intent intent = new Intent(PinnedHistoryClassRoomActivity.this, BJYPlayActivity.class);//视频详情界面，同时也是，直接播放的界面
							intent.putExtra("sid", "-1");//详情ID
							intent.putExtra("whereOpenMeTag",4);
							BJYPlayItem playItem = downloadController.transfer(downloadInfo);
							playItem.setLocal(true);
							// The single item is wrapped in a one-element list so it can travel as
							// a Serializable extra.
							intent.putExtra("playItems", (Serializable) Arrays.asList(playItem));
							startActivity(intent);
						} else {
							Intent intent = new Intent(PinnedHistoryClassRoomActivity.this, BJYPlayActivity.class);//视频详情界面，同时也是，直接播放的界面
							intent.putExtra("sid", "-1");//详情ID
							intent.putExtra("whereOpenMeTag",4);
							BJYPlayItem playItem = downloadController.transfer(bean);
							intent.putExtra("playItems", (Serializable) Arrays.asList(playItem));
							startActivity(intent);
						}
					}
				// True marks the child click as handled so the list does no further processing.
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
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter exists only after a non-empty reply, so it is released only in that case.
		if(adapter != null){
			adapter.onDestroy();
		}
	}
}
