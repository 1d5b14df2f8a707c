/*
 * Shows the finished downloads as an expandable list with one group per group id that the helper
 * resolves for each video, and lets the user play a group or delete a group or a single video from
 * a long-press menu. Loading is lazy and runs once, only after onActivityCreated has set
 * isPrepared and the fragment is visible. Each load or reload reads the downloaded tasks on a pool
 * thread. It then refills the shared group-name list and the index-keyed child map on the main
 * thread through mHandler, where the adapter reads them. A broadcast with the downloaded action
 * triggers a reload.
 */
package com.torbetro.hushi.video_baijiayun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.baijiahulian.downloader.download.DownloadInfo;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MApplication;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.util.ThreadPoolManager;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.video_baijiayun.group.BJYHelper;
import com.torbetro.hushi.video_baijiayun.group.BJYParentNode;
import com.torbetro.hushi.video_baijiayun.group.BJYVideoP_BaseExpandableListAdapter;
import com.torbetro.hushi.video_baijiayun.group.GroupInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class  BJYDownloadedFragment extends Fragment implements ExpandableListView.OnChildClickListener{

    /**
     * lazyLoad goes ahead only when both isPrepared and isVisible are true, so the first load
     * waits for the activity to exist and for the page to be shown.
     */
    private boolean isPrepared;
    private boolean isVisible;
    private BaseActivity activity;
    private FrameLayout titleView;
    private BJYHelper groupHelper;
    private View downloadedFragment;
    private DownloadedReceiverS receiver;
    private ExpandableListView expandlist;
    private RelativeLayout rel_empty;
    private ImageView img_empty;
    private TextView tv_empty;
    /**
     * Parallel to childData: the name at index i belongs to the group whose videos are stored
     * under key i. Both collections are handed to the adapter by reference and refilled in place,
     * never replaced.
     */
    private List<String> groupData = new ArrayList<>();
    private Map<Integer, List<DownloadInfo>> childData = new HashMap<>();
    private BJYVideoP_BaseExpandableListAdapter videoP_adatper;
    private BJYDownloadController downloadController;
    /**
     * Item ids that let onContextItemSelected tell the group delete entry from the child delete
     * entry.
     */
    final int CONTEXT_MENU_GROUP_DELETE = 0X0;
    final int CONTEXT_MENU_CHILD_DELETE = 3;
    /**
     * Keyed by group id; the iteration order of this map defines the group positions used by
     * groupData, childData and mDeleteGroup.
     */
    private Map<String,BJYParentNode> parentNodeMap = new HashMap<>();
    private Set<Map.Entry<String,BJYParentNode>> parentNodes;
    /**
     * Makes initDatas run at most once per fragment instance; later refreshes go through
     * mNotifyDataSetChanged.
     */
    private boolean isFirst=true;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        downloadedFragment = inflater.inflate(R.layout.activity_video_packet, null);
        receiver = new DownloadedReceiverS();
        // Registered on the activity here and unregistered in onDestroy, so the two calls must
        // stay paired.
        activity.registerReceiver(receiver, new IntentFilter("demo.service.downloaded"));
        mInitView();
        return downloadedFragment;
    }


    /**
     * This can be called before the view and activity exist; lazyLoad then returns early because
     * isPrepared is still false.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()){
            isVisible=true;
            lazyLoad();
        }else {
            isVisible=false;
            onInvisible();
        }
    }
    private void onInvisible(){

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs the visible path so a page that was already visible before onActivityCreated set
        // isPrepared still gets its first load.
        if (getUserVisibleHint()){
            setUserVisibleHint(true);
        }
    }
    protected void lazyLoad(){
        if (!isPrepared||!isVisible){
            return;
        }
        if (isFirst){
            initDatas();
            isFirst=false;
        }
    }

    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared=true;
    }

    private void mInitView() {

        rel_empty = (RelativeLayout) downloadedFragment.findViewById(R.id.rel_empty);
        img_empty = (ImageView) downloadedFragment.findViewById(R.id.img_empty);
        tv_empty = (TextView) downloadedFragment.findViewById(R.id.tv_empty);
        titleView = (FrameLayout) downloadedFragment.findViewById(R.id.fl_title_root);
        // The title bar in the shared layout is hidden, and the default group arrow and selector
        // highlight are removed from the list.
        titleView.setVisibility(View.GONE);
        expandlist = (ExpandableListView) downloadedFragment.findViewById(R.id.expandlist);
        expandlist.setGroupIndicator(null);
        expandlist.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The controller and helper must be assigned before mReceiveData, because its worker thread
     * uses both.
     */
    private void initDatas() {
        downloadController = BJYDownloadController.getInstance(MApplication.getContext());
        groupHelper = BJYHelper.getInstance(MApplication.getContext());
        mReceiveData();
        registerForContextMenu(expandlist);
        mInitEvents();
    }

    private void mInitEvents() {
        expandlist.setOnChildClickListener(this);
    }

    /**
     * The child's whole group is converted and passed, not just the tapped video, so the player
     * receives every video of that group.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        List<DownloadInfo> downloadInfos = childData.get(groupPosition);
        List<BJYPlayItem> playItems = downloadController.transfer(downloadInfos);
        Intent intent = new Intent(activity, BJYPlayActivity.class);
        intent.putExtra("playItems", (Serializable) playItems);
        intent.putExtra("sid", "-1");
        // The tag value passed to the player depends on whether the group's name equals this
        // literal.
        if (groupData.get(groupPosition).equals("历史课程")) {
            intent.putExtra("whereOpenMeTag", 4);
        } else {
            intent.putExtra("whereOpenMeTag", 2);
        }

        startActivity(intent);
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
        int type = ExpandableListView.getPackedPositionType(info.packedPosition);
        //父类被点击
        if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
            menu.add(0, CONTEXT_MENU_GROUP_DELETE, 0, "删除");
        }
        //子类被点击
        if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            menu.add(0, CONTEXT_MENU_CHILD_DELETE, 0, "删除");
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case CONTEXT_MENU_GROUP_DELETE:
                mDeleteGroup(item);
                // Returns true only for the visible fragment. Otherwise super's result lets the
                // item be offered to other fragments.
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

    private void mDeleteChild(MenuItem item) {

        ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();
        long packedosition = info.packedPosition;
        // Both positions are unpacked from the long-pressed row. Because they index childData
        // directly, this relies on the list still matching the last refill.
        int positionGroup = ExpandableListView.getPackedPositionGroup(packedosition);
        int positionChild = expandlist.getPackedPositionChild(packedosition);
        DownloadInfo downloadInfo = childData.get(positionGroup).get(positionChild);
        downloadController.remove(downloadInfo);
        mNotifyDataSetChanged();
        ToastUtil.snakeBarToast(activity,"单个视频删除成功");
    }

    /**
     * A group position is mapped back to its group id by copying the keys in the map's own
     * iteration order. This is the same order the refill used to build groupData, which holds as
     * long as the map is not changed in between. Example: keys iterating as A, B, C give groupData
     * [nameA, nameB, nameC], and a long-press on group 1 selects B.
     */
    private void mDeleteGroup(MenuItem item) {
        ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();
        int packedGroupPosition = ExpandableListView.getPackedPositionGroup(info.packedPosition);
        Set<String> parentNodeMapKeySet = parentNodeMap.keySet();
        List<String> parentGroupIds = new ArrayList<>();
        Iterator<String> it = parentNodeMapKeySet.iterator();
        while (it.hasNext()) {
            String groupId = it.next();
            parentGroupIds.add(groupId);
        }
        String groupId = parentGroupIds.get(packedGroupPosition);
        BJYParentNode parentNode = parentNodeMap.get(groupId);
        List<DownloadInfo> childs = parentNode.getChilds();
        // Every child is removed through the controller first, and the list is reloaded only once
        // afterwards.
        for (int i = 0; i < childs.size(); i++) {
            DownloadInfo downloadInfo = childs.get(i);
            downloadController.remove(downloadInfo);
        }

        mNotifyDataSetChanged();
        ToastUtil.snakeBarToast(activity,"该组视频删除成功");

    }

    /**
     * mReceiveData is asynchronous, so the list reflects the deletion only after its messages run.
     * invalidate redraws only what is already bound.
     */
    private void mNotifyDataSetChanged() {

        mReceiveData();
        expandlist.invalidate();
    }
    private final int HANDLER_WHAT_NOTIFY=100;
    private final int HANDLER_WHAT_EMPTY=101;
    /**
     * Uses the looper of the thread that constructs the fragment. Messages and posts run in the
     * order they were sent, so for a non-empty load the sequence is empty-view hide, data refill,
     * then adapter notify.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==HANDLER_WHAT_NOTIFY){
                // The first notify message creates the adapter over the shared collections; later
                // ones only notify it.
                if (videoP_adatper == null) {
                    videoP_adatper = new BJYVideoP_BaseExpandableListAdapter(activity,groupData, childData);
                    expandlist.setAdapter(videoP_adatper);
                }else {
                    videoP_adatper.notifyDataSetChanged();
                }
                return;
            }
            // Any message other than the notify message is treated as the empty-state message,
            // whose obj must be a Boolean.
            mEmptyView((boolean)msg.obj);
        }
    };

    private void mReceiveData() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                List<DownloadInfo> downloadInfos = downloadController.getDownloadedTask();
                // On a null or empty result only the empty view is shown; the shared collections
                // keep their previous contents.
                if (downloadInfos!=null&&downloadInfos.size()!=0) {
                    mHandler.obtainMessage(HANDLER_WHAT_EMPTY, Boolean.FALSE).sendToTarget();
                    // The groups are built into a new map on the worker thread; the shared maps
                    // are refilled on the main thread, where the adapter reads them.
                    final Map<String, BJYParentNode> newParentNodeMap = new HashMap<>();
                    for (int i = 0; i < downloadInfos.size(); i++) {
                        DownloadInfo downloadInfo = downloadInfos.get(i);
                        // Each video is resolved to its group, and videos sharing a group id are
                        // collected in one node in the order they were returned. Example: videos
                        // v1, v2, v3 with group ids g1, g2, g1 give g1 → [v1, v3] and g2 → [v2].
                        GroupInfo groupInfo = groupHelper.findGroupInfoByVideoId(downloadInfo.getVideoId());
                        String groupId = groupInfo.getGroupId();
                        String groupName = groupInfo.getGroupName();
                        if (!newParentNodeMap.containsKey(groupId)) {
                            newParentNodeMap.put(groupId, new BJYParentNode(groupId, groupName));
                            List<DownloadInfo> childs = newParentNodeMap.get(groupId).getChilds();
                            childs.add(downloadInfo);
                        } else {
                            List<DownloadInfo> childs = newParentNodeMap.get(groupId).getChilds();
                            childs.add(downloadInfo);
                        }
                    }
                    // This refill is queued between the empty-state message and the notify
                    // message, so the adapter never reads the collections while they are being
                    // refilled.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            parentNodeMap.clear();
                            groupData.clear();
                            childData.clear();
                            parentNodeMap.putAll(newParentNodeMap);
                            parentNodes = parentNodeMap.entrySet();
                            int parentIndex = 0;
                            for (Iterator<Map.Entry<String, BJYParentNode>> it = parentNodes.iterator(); it.hasNext(); ) {
                                Map.Entry<String, BJYParentNode> parentNodeEntry = it.next();
                                BJYParentNode parentNode = parentNodeEntry.getValue();
                                groupData.add(parentNode.getName());
                                // The key is the running index, so childData keys are always 0 to
                                // n-1, matching groupData's positions.
                                childData.put(parentIndex, parentNode.getChilds());
                                parentIndex++;
                            }
                        }
                    });
                    mHandler.obtainMessage(HANDLER_WHAT_NOTIFY).sendToTarget();
                }else {
                    mHandler.obtainMessage(HANDLER_WHAT_EMPTY, Boolean.TRUE).sendToTarget();
                }
            }
        });
    }

    /**
     * The empty state hides the list and fills the placeholder image and text; the non-empty state
     * shows only the list.
     */
    private void mEmptyView(boolean empty) {
        if (empty) {
            expandlist.setVisibility(View.GONE);
            rel_empty.setVisibility(View.VISIBLE);
            img_empty.setBackgroundResource(R.drawable.icon_default_empty);
            tv_empty.setText("亲，你还没有下载任何视频课程！");
        } else {
            expandlist.setVisibility(View.VISIBLE);
            rel_empty.setVisibility(View.GONE);
        }

    }


    /**
     * Any matching broadcast after the first load just triggers a full reload, since the intent
     * carries no data.
     */
    private class DownloadedReceiverS extends  BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // downloadController is null until initDatas has run, so broadcasts before the first
            // load are ignored.
            if (downloadController != null) {
                mNotifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        activity.unregisterReceiver(receiver);
        super.onDestroy();
    }
}
