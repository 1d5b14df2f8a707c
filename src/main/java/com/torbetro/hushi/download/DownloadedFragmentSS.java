/*
 * Shows finished downloads as an expandable list grouped by course package, and lets the user play
 * or delete them. mReceiveData reads DataSet's download records and keeps those with status 400.
 * It groups them by group id into parentNodeMap, then flattens that map into groupData and
 * childData for the adapter. Deletes remove the record and its .mp4 file, save DataSet, then run
 * mReceiveData again, as does each "demo.service.downloaded" broadcast. Group positions shown in
 * the list and those used for group deletion both come from iterating the same HashMap, so they
 * line up while the map is unchanged.
 */
package com.torbetro.hushi.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.download_play.MediaPlayActivity;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.DownloadInfo;
import com.torbetro.hushi.download.bean.ParentNode;
import com.torbetro.hushi.download.model.ChildItem;
import com.torbetro.hushi.util.DataSet;
import com.torbetro.hushi.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Clicking a child opens local playback; a long press opens a delete context menu for either a
 * whole group or a single video.
 */
public class DownloadedFragmentSS extends Fragment implements ExpandableListView.OnChildClickListener {
	private BaseActivity activity;
	private Context context;
	private DownloadedReceiverS receiver;
	private View downloadedFragment;
	private ExpandableListView expandlist;
	private VideoP_BaseExpandableListAdapter videoP_adatper;
	/**
	 * Group names by list position, and each position's child list. mReceiveData clears and
	 * refills both in place rather than reassigning them, so the objects passed to the adapter
	 * constructor are the ones later refreshed before notifyDataSetChanged.
	 */
	private List<String> groupData = new ArrayList<String>();
	private Map<Integer, List<ChildItem>> childData = new HashMap<Integer, List<ChildItem>>();
	/**
	 * Distinct item ids let onContextItemSelected tell a group delete from a child delete.
	 */
	final int CONTEXT_MENU_GROUP_DELETE = 0;
	final int CONTEXT_MENU_CHILD_DELETE = 3;
	private RelativeLayout rel_empty;
	private ImageView img_empty;
	private TextView tv_empty;
	private FrameLayout titleView;
	private Set<Map.Entry<String, ParentNode>> parentNodes;
	/**
	 * Maps group id to a node holding its finished children. It is rebuilt on each non-empty
	 * refresh and read by mDeleteGroup to turn a list position back into a group.
	 */
	private Map<String, ParentNode> parentNodeMap = new HashMap<String, ParentNode>();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = (BaseActivity) getActivity();
		context = activity.getApplicationContext();
		downloadedFragment = View.inflate(context, R.layout.activity_video_packet, null);
		// Registered on the activity here and unregistered in onDestroy. The receiver is
		// registered only once per fragment instance, so the two calls stay paired.
		if (receiver == null) {
			receiver = new DownloadedReceiverS();
			activity.registerReceiver(receiver, new IntentFilter("demo.service.downloaded"));
		}
		mInitView();
		initDatas();
		return downloadedFragment;
	}

	private void mInitView() {
		rel_empty = (RelativeLayout) downloadedFragment.findViewById(R.id.rel_empty);
		img_empty = (ImageView) downloadedFragment.findViewById(R.id.img_empty);
		tv_empty = (TextView) downloadedFragment.findViewById(R.id.tv_empty);
		titleView = (FrameLayout) downloadedFragment.findViewById(R.id.fl_title_root);
		titleView.setVisibility(View.GONE);
		expandlist = (ExpandableListView) downloadedFragment.findViewById(R.id.expandlist);
		// No arrow indicator, and below a transparent selector, so rows draw without the default
		// highlight.
		expandlist.setGroupIndicator(null);
		// If the view is recreated while the fragment keeps its adapter, the existing adapter is
		// reattached. On first creation it is null, and mReceiveData builds it.
		if (videoP_adatper != null) {
			expandlist.setAdapter(videoP_adatper);
		}
		expandlist.setSelector(new ColorDrawable(0));
	}

	private void initDatas() {
		mReceiveData();
		// From here, long presses on the list raise onCreateContextMenu.
		registerForContextMenu(expandlist);
		mInitEvents();
	}

	private void mInitEvents() {
		expandlist.setOnChildClickListener(this);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		ChildItem child = (ChildItem) videoP_adatper.getChild(groupPosition, childPosition);
		Intent intent = new Intent(activity, MediaPlayActivity.class);
		// The title doubles as the video id passed to the player, the same title
		// deleteDownloadInfoAndFile uses for the .mp4 filename.
		intent.putExtra("videoId", String.valueOf(child.getTitle()));
		intent.putExtra("isLocalPlay", true);
		intent.putExtra("whereOpenMeTag", 4);
		intent.putExtra("chid", child.getChid());
		startActivity(intent);
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;

		// The packed position tells whether the long press hit a group header or a child row, and
		// each gets its own delete item id.
		int type = ExpandableListView.getPackedPositionType(info.packedPosition);
		if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP)
			menu.add(0, CONTEXT_MENU_GROUP_DELETE, 0, "删除");
		if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD)
			menu.add(0, CONTEXT_MENU_CHILD_DELETE, 0, "删除");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case CONTEXT_MENU_GROUP_DELETE:
				mDeleteGroup(item);
				// Context item events go to each fragment until one returns true, so the event is
				// consumed only when this fragment is marked user-visible; otherwise it falls
				// through to super. The delete has already run in either case.
				if (getUserVisibleHint()) {
					return true;
				}
				break;

			case CONTEXT_MENU_CHILD_DELETE:
				mDeleteChild(item);
				if (getUserVisibleHint()) {
					return true;
				}
				break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * 删除单个视频
	 */
	private void mDeleteChild(MenuItem item) {
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();
		long packedosition = info.packedPosition;
		int positionGroup = ExpandableListView.getPackedPositionGroup(packedosition);
		int positionChild = ExpandableListView.getPackedPositionChild(packedosition);
		// The child is looked up through the adapter, using the group and child positions unpacked
		// from the long-pressed row.
		ChildItem child = (ChildItem) videoP_adatper.getChild(positionGroup, positionChild);
		deleteDownloadInfoAndFile(child.getTitle());
		// Save first, then rebuild the list from DataSet so the removed entry disappears.
		DataSet.saveData();
		mNotifyDataSetChanged();
		ToastUtil.snakeBarToast(activity, "单个视频删除成功");
	}

	/**
	 * 删除单个视频的下载信息和文件
	 */
	private void deleteDownloadInfoAndFile(String downloadInfoTitle) {
		DataSet.removeDownloadInfo(downloadInfoTitle);
		// The file is named after the title with an .mp4 suffix, in a directory under external
		// storage. If it is absent, only the record is removed; the result of delete is not
		// checked.
		File file = new File(Environment.getExternalStorageDirectory() + "/CCDownload", downloadInfoTitle + ".mp4");
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 删除该课程包下所有视频
	 */
	private void mDeleteGroup(MenuItem item) {
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();
		final int packedGroupPosition = ExpandableListView.getPackedPositionGroup(info.packedPosition);
		// Keys are copied into a list so a group position can index them. HashMap's keySet and
		// entrySet iterate in the same order, and mReceiveData numbered groups from entrySet. For
		// example, keys iterating as [g2, g1] give g1 for position 1, the second group shown.
		Set<String> parentNodeMapKeySet = parentNodeMap.keySet();
		List<String> parentGroupIds = new ArrayList<String>();
		Iterator<String> it = parentNodeMapKeySet.iterator();
		while (it.hasNext()) {
			String groupId = it.next();
			parentGroupIds.add(groupId);
		}
		ParentNode parentNode = parentNodeMap.get(parentGroupIds.get(packedGroupPosition));
		List<String> downloadInfoTitles = parentNode.getDownloadInfoTitles();
		// Every title in the group goes through the single-video delete, then one save covers them
		// all.
		for (int i = 0; i < downloadInfoTitles.size(); i++) {
			deleteDownloadInfoAndFile(downloadInfoTitles.get(i));
		}
		DataSet.saveData();
		mNotifyDataSetChanged();
		ToastUtil.snakeBarToast(activity, "该组视频删除成功");
	}

	private void mNotifyDataSetChanged() {
		mReceiveData();
		expandlist.invalidate();
	}

	private class DownloadedReceiverS extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast matching the registered action triggers a full rebuild from DataSet.
			mNotifyDataSetChanged();
		}

	}

	/**
	 * Stops at the first entry with status 400; an empty list gives false.
	 */
	private boolean hasFinishedDownloadInfo(List<DownloadInfo> downloadInfos) {
		boolean has = false;
		for (DownloadInfo downloadInfo : downloadInfos) {
			if (downloadInfo.getStatus() == 400) {
				has = true;
				break;
			}
		}
		return has;
	}

	private void mReceiveData() {
		List<DownloadInfo> downloadInfos = DataSet.getDownloadInfos();
		// With no records, or none at status 400, the empty view shows and the method returns
		// before clearing, so groupData, childData and parentNodeMap keep their previous contents.
		if (downloadInfos == null || downloadInfos.size() == 0 || !hasFinishedDownloadInfo(downloadInfos)) {
			mEmptyView(true);
			return;
		}
		mEmptyView(false);
		parentNodeMap.clear();
		groupData.clear();
		childData.clear();
		for (int i = 0; i < downloadInfos.size(); i++) {
			DownloadInfo downloadInfo = downloadInfos.get(i);
			if (downloadInfo.getStatus() == 400) {
				String chid = downloadInfo.getChid();
				String groupId = downloadInfo.getGroupId();
				String groupName = downloadInfo.getGroupName();
				String childId = downloadInfo.getVideoId();
				String title = downloadInfo.getTitle();
				// Records are bucketed by group id, creating the node the first time a group is
				// seen. For example, finished A(g1), B(g2), C(g1) yield g1:[A, C] and g2:[B], with
				// children kept in DataSet order.
				if (!parentNodeMap.containsKey(groupId)) {
					parentNodeMap.put(groupId, new ParentNode(groupId, groupName));
					List<ChildItem> childs = parentNodeMap.get(groupId).getChilds();
					childs.add(new ChildItem(chid, title, childId));
				} else {
					List<ChildItem> childs = parentNodeMap.get(groupId).getChilds();
					childs.add(new ChildItem(chid, title, childId));
				}
			}
		}
		parentNodes = parentNodeMap.entrySet();
		// Groups are numbered from 0 in map iteration order, so childData key i holds the same
		// child list object as the i-th node. With the example above and order g2, g1, groupData
		// becomes [name of g2, name of g1] and childData becomes {0:[B], 1:[A, C]}.
		int parentIndex = 0;
		Iterator<Map.Entry<String, ParentNode>> parentNodeIterator = parentNodes.iterator();
		while (parentNodeIterator.hasNext()) {
			Map.Entry<String, ParentNode> parentNodeEntry = parentNodeIterator.next();
			ParentNode parentNode = parentNodeEntry.getValue();
			groupData.add(parentNode.getName());
			childData.put(parentIndex, parentNode.getChilds());
			parentIndex++;
		}
		// The adapter is built once, on the first non-empty refresh; later refreshes only notify
		// it.
		if (videoP_adatper == null) {
			videoP_adatper = new VideoP_BaseExpandableListAdapter(activity, groupData, childData);
			expandlist.setAdapter(videoP_adatper);
		} else {
			videoP_adatper.notifyDataSetChanged();
		}

	}

	private void mEmptyView(boolean b) {
		// True hides the list and shows a placeholder image and message; false only swaps the
		// visibility back.
		if (b) {
			expandlist.setVisibility(View.GONE);
			rel_empty.setVisibility(View.VISIBLE);
			img_empty.setBackgroundResource(R.drawable.icon_default_empty);
			tv_empty.setText("亲，你还没有下载任何视频课程！");
		} else {
			expandlist.setVisibility(View.VISIBLE);
			rel_empty.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		activity.unregisterReceiver(receiver);
		super.onDestroy();
	}

}
