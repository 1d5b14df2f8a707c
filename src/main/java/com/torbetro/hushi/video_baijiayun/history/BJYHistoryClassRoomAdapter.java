/*
 * Expandable list adapter for the history screen; it reads the activity's parallel lists of course
 * groups and lesson lists by the same indexes. Group rows show the course title and an arrow that
 * follows the expanded state. Lesson rows show the title, the date and time range, and a cache
 * button whose label, color and click action depend on the download task found by video id. With
 * no task, a tap runs a storage permission check, then a quality picker, then a download request
 * whose success callback redraws the list. With a task, a tap opens the download list.
 */
package com.torbetro.hushi.video_baijiayun.history;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.downloader.download.DownloadInfo;
import com.baijiahulian.downloader.download.VideoDownloadManager;
import com.baijiahulian.downloader.download.VideoNetExceptionBean;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MApplication;
import com.torbetro.hushi.tab5_my.activity.DownloadListActivityNewByCZ;
import com.torbetro.hushi.util.IDoNextListener;
import com.torbetro.hushi.util.PermissionUtils;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.torbetro.hushi.video_baijiayun.BJYDownloadController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 处理历史课程
 */

public class BJYHistoryClassRoomAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private List<BJYHistoryCourseGroupBean> groupArray;
	private List<List<BJYHistoryCourseChildBean>> childArray;
	/**
	 * Kept in a field so the item listener built in startDownload can dismiss it.
	 */
	private AlertDialog dialog;

	public BJYHistoryClassRoomAdapter(Context mContext, List<BJYHistoryCourseGroupBean> mGroupStrings,
	                                  List<List<BJYHistoryCourseChildBean>> mChildStrings) {
		this.mContext = mContext;
		this.groupArray = mGroupStrings;
		this.childArray = mChildStrings;
		this.downloadController = BJYDownloadController.getInstance(MApplication.getContext());
	}

	@Override
	public int getGroupCount() {
		return groupArray.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childArray.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupArray.get(groupPosition);

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childArray.get(groupPosition).get(childPosition);
	}

	/**
	 * Ids are plain positions, so child ids restart at 0 in every group, e.g. child 0 of group 1
	 * and child 0 of group 3 both have id 0.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}


	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {


		GroupViewHolder groupHolder = null;
		// Rows are recycled: a new view stores a fresh holder in its tag and a reused view hands
		// it back, so findViewById runs once per view.
		if (convertView == null) {
			groupHolder = new GroupViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.history_course_expandable_group_view, parent, false);
			groupHolder.tv_class_name = (TextView) convertView.findViewById(R.id.tv_class_name);
			groupHolder.img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupViewHolder) convertView.getTag();
		}

		final BJYHistoryCourseGroupBean groupBean = groupArray.get(groupPosition);
		groupHolder.tv_class_name.setText(groupBean.getTitle());
		int i;
		// The arrow resource follows isExpanded, so it flips whenever the list rebinds after an
		// expand or collapse.
		if (isExpanded)//true is Expanded or false is not isExpanded
			i = R.drawable.up;
		else
			i = R.drawable.down;
		groupHolder.img_arrow.setImageResource(i);
		groupHolder.img_arrow.setVisibility(View.VISIBLE);
		return convertView;

	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {



		ChildViewHolder holder = null;
		if (null == convertView) {
			holder = new ChildViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.history_classroom_item2, null);
			holder.tv_class_name = (TextView) convertView.findViewById(R.id.tv_class_name);
			holder.tv_create_time = (TextView) convertView.findViewById(R.id.tv_create_time);
			holder.tv_into_live_room = (TextView) convertView.findViewById(R.id.tv_into_live_room);
			holder.tv_download_course = (TextView) convertView.findViewById(R.id.tv_download_course);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		final BJYHistoryCourseChildBean bean = childArray.get(groupPosition).get(childPosition);

		holder.tv_class_name.setText(bean.getTitle());
		holder.tv_create_time.setText(bean.getLivedate() + " " + bean.getStart_time() + "——" + bean.getStop_time());
		// The task is looked up again on every bind, so after notifyDataSetChanged the row
		// reflects a newly created task.
		DownloadInfo downloadInfo = downloadController.getTaskByVideoId(bean.getVideoId());
		// No task shows the cache label, state 4 shows the cached label, and any other state shows
		// the caching label; only state 4 gets the gray background.
		if (downloadInfo == null)
			holder.tv_download_course.setText("缓存");
		else if (downloadInfo.getState() == 4)
			holder.tv_download_course.setText("已缓存");
		else
			holder.tv_download_course.setText("缓存中");
		if (downloadInfo == null || downloadInfo.getState() != 4)
			holder.tv_download_course.setBackgroundResource(R.drawable.selector_btn_orange);
		else
			holder.tv_download_course.setBackgroundResource(R.drawable.selector_btn_gray);

		// The click handler sees the task as it was at bind time, not at click time, until a
		// rebind replaces it.
		final DownloadInfo finalDownloadInfo = downloadInfo;
		holder.tv_download_course.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no task the tap starts the download flow. With any task it opens
				// DownloadListActivityNewByCZ, passing openType false for state 4 and true
				// otherwise.
				if (finalDownloadInfo == null) {
					/*准备缓存*/
					prepareDownload(bean);
				} else {
					 /*进入缓存列表*/
					Intent intent = new Intent(mContext, DownloadListActivityNewByCZ.class);
					if (finalDownloadInfo.getState() == 4) {
						intent.putExtra("openType", false);
					} else {
						intent.putExtra("openType", true);
					}
					mContext.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public class GroupViewHolder {
		private TextView tv_class_name;
		private ImageView img_arrow;
	}

	public class ChildViewHolder {
		private TextView tv_class_name;
		private TextView tv_create_time;
		private TextView tv_into_live_room;
		private TextView tv_download_course;
	}




	/**
	 * Assigned in the constructor from the application context; used both to look up tasks and to
	 * start downloads.
	 */
	private final BJYDownloadController downloadController;

	private static final int REQUEST_PERMISSION_ALL_NEEDED = 0;
	private List<String> planToRequestPermissions = Arrays.asList(
			Manifest.permission.WRITE_EXTERNAL_STORAGE);
	/**
	 * Reassigned on each prepareDownload call and read later by the permission dialog's callback,
	 * so the request uses the latest check.
	 */
	private List<String> notPassedPermissions = new ArrayList<>();

	private void prepareDownload(BJYHistoryCourseChildBean bean) {
		notPassedPermissions = PermissionUtils.getNotPassedPermissions(mContext, planToRequestPermissions);

		// When storage permission is missing, an explanation dialog runs first, and its callback
		// requests the missing permissions with request code 0; mContext must be an Activity for
		// that cast. No download starts in this branch.
		if (notPassedPermissions != null && notPassedPermissions.size() > 0) {
			PermissionUtils.showAgreePermissonDialog(mContext, new IDoNextListener() {
				@Override
				public void doNext() {
					ActivityCompat.requestPermissions((Activity) mContext, notPassedPermissions.toArray(new String[0]), REQUEST_PERMISSION_ALL_NEEDED);
				}
			});
		} else {
			/*准备缓存*/
			startDownload(bean);
		}
	}




	private void startDownload(final BJYHistoryCourseChildBean bean) {

		// Offers three quality choices, and the chosen list position is passed to download
		// unchanged, e.g. tapping the second option passes 1.
		dialog = new DialogFactory.ListDialogBuilder(mContext)
				.title("请选择清晰度")
				.adapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, android.R.id.text1, Arrays.asList("普清", "高清", "超清")))
				.onItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
						dialog.dismiss();
						// The bean is turned into a play item before downloading. On success the
						// list is redrawn so this row rebinds and picks up the new task; a failure
						// changes nothing.
						downloadController.download(downloadController.transfer(bean), itemPosition, new VideoDownloadManager.OnVideoInfoGetListener() {
							@Override
							public void onVideoInfoGetSuccess() {
								notifyDataSetChanged();
							}

							@Override
							public void onVideoInfoGetFailed(VideoNetExceptionBean videoNetExceptionBean) {
							}
						});
					}
				})
				.build().create();

	}
}
