/*
 * Shows completed downloads from DataSet as an expandable list grouped by group id, and lets the
 * user play a video, delete one video, delete a group, or clear everything. mReceiveData rebuilds
 * parentNodeMap, groupData and childData from DataSet and then installs a fresh adapter. Each
 * delete path removes entries from DataSet and the matching <title>.mp4 under CCDownload on
 * external storage, then refreshes through mNotifyDataSetChanged. A broadcast receiver registered
 * in initView triggers the same refresh and is unregistered in onDestroy. initView must run before
 * initData and setListener, since they use the views it binds.
 */
package com.torbetro.hushi.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.torbetro.hushi.util.cz_refactor.DialogFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @Des: 视频缓存广场 废弃
 */
@Deprecated
public class HomeVideoPacketActivity extends BaseActivity implements ExpandableListView.OnChildClickListener, View.OnClickListener {
    private ExpandableListView expandlist;
    // 定义GroupList
    private List<String> groupData = new ArrayList<String>();
    // 定义ChildList
    private Map<Integer, List<ChildItem>> childData = new HashMap<Integer, List<ChildItem>>();
    private VideoP_BaseExpandableListAdapter videoP_adatper;
    private LinearLayout llBack;
    private TextView tv_top_save;
    private ImageView tv_top_save_img;
    private RelativeLayout tv_save_wrapper;
    /**
     * Item ids for the long-press menu; onContextItemSelected dispatches on these two values, so
     * they must stay distinct.
     */
    final int CONTEXT_MENU_GROUP_DELETE = 0;// 父项 Menu
    final int CONTEXT_MENU_CHILD_DELETE = 3;// 子项 Menu
    /**
     * Entry view of parentNodeMap as of the last refresh.
     */
    private Set<Map.Entry<String, ParentNode>> parentNodes;
    /**
     * Snapshot from DataSet taken by the last mReceiveData call; mDeleteChild reads it after
     * refreshing to decide whether to show the empty layout.
     */
    private List<DownloadInfo> downloadInfos;
    private TextView tv_top_title;
    /**
     * Maps group id to node and is cleared and refilled on each refresh; its iteration order fixes
     * the group positions used by the list and by mDeleteGroup.
     */
    private Map<String, ParentNode> parentNodeMap = new HashMap<String, ParentNode>();
    private RelativeLayout rel_empty;
    private ImageView img_empty;
    private TextView tv_empty;
    private DownloadedReceiverH receiver;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // DataSet is initialized before anything reads from it, because initData loads the list
        // through DataSet.getDownloadInfos.
        DataSet.init(this);
        super.initView(savedInstanceState);

        setContentView(R.layout.activity_video_packet);

        mInitView();

        //接收广播
        receiver = new DownloadedReceiverH();
        // 注册广播接收者
        registerReceiver(receiver, new IntentFilter("demo.service.downloaded"));
    }

    private void mInitView() {
        llBack = (LinearLayout) findViewById(R.id.llBack);

        // 标题
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        // 删除
        tv_top_save_img = (ImageView) findViewById(R.id.tv_top_save_img);
        // 删除区域
        tv_save_wrapper = (RelativeLayout) findViewById(R.id.tv_save_wrapper);
        tv_top_save_img.setVisibility(View.VISIBLE);
        tv_top_save_img.setBackgroundResource(R.drawable.icon_empty);

        // 空状态布局
        rel_empty = (RelativeLayout) findViewById(R.id.rel_empty);
        // The empty layout starts visible and stays so until mReceiveData finds completed
        // downloads.
        rel_empty.setVisibility(View.VISIBLE);
        // 空状态图标
        img_empty = (ImageView) findViewById(R.id.img_empty);
        tv_empty = (TextView) findViewById(R.id.tv_empty);

        // 列表区域
        expandlist = (ExpandableListView) findViewById(R.id.expandlist);
        // 不显示默认的分组指示图标
        expandlist.setGroupIndicator(null);
    }

    @Override
    protected void initData() {
        super.initData();
        tv_top_title.setText("缓冲列表");

        // 数据init
        mReceiveData();

        // 注册长按事件
        registerForContextMenu(expandlist);
    }

    /**
     * 事件设置
     */
    @Override
    protected void setListener() {
        super.setListener();

        llBack.setOnClickListener(this);
        tv_save_wrapper.setOnClickListener(this);

        mInitEvents();
    }

    private void mInitEvents() {
        // 子项点击事件
        expandlist.setOnChildClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.llBack:
                this.finish();
                break;
            // Deletion runs only from the confirm button, after the dialog is dismissed;
            // dismissing the dialog any other way leaves the data untouched.
            case R.id.tv_save_wrapper:
                // 弹出dialog提示是否删除数据
                DialogFactory.TipDialogBuilder deleteCacheVideoDialog = (DialogFactory.TipDialogBuilder) new DialogFactory.TipDialogBuilder(HomeVideoPacketActivity.this)
                        .message("您确认要清空缓冲视频吗？")
                        .positiveButton("确认", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                mDeleteData();
                            }
                        });
                deleteCacheVideoDialog.create();
                break;
            default:
                break;
        }
    }

    /**
     * 删除全部
     */
    private void mDeleteData() {
        // Nothing happens unless at least one group is on screen; with an empty list no toast is
        // shown.
        if (groupData != null && groupData.size() > 0 && childData != null && childData.size() > 0) {
            // 删除内容
            groupData.clear();
            childData.clear();

            // The list comes straight from DataSet, so entries not shown, those whose status is
            // not 400, are also removed and their files deleted. Example: title "Lesson1" maps to
            // <external storage>/CCDownload/Lesson1.mp4.
            List<DownloadInfo> downloadInfos = DataSet.getDownloadInfos();
            for (int g = 0; g < downloadInfos.size(); g++) {
                DataSet.removeDownloadInfo(downloadInfos.get(g).getTitle());
                // 删除本地文件
                File file = new File(Environment.getExternalStorageDirectory() + "/CCDownload",
                        downloadInfos.get(g).getTitle() + ".mp4");
                if (file.exists()) {
                    file.delete();
                }
            }

            // Refresh after removal; when DataSet is empty, mReceiveData already switches to the
            // empty layout.
            mNotifyDataSetChanged();
            // 删除完成后显示空布局
            mEmptyView();

            // 删除成功后弹出消息
            ToastUtil.snakeBarToast(this, "本地视频清除成功");
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;

        // The packed position tells whether a group header or a child row was pressed, and only
        // the matching delete item is added.
        int type = ExpandableListView.getPackedPositionType(info.packedPosition);
        // 删除组元素（父元素）
        if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
            menu.setHeaderTitle("视频操作");
            menu.add(0, CONTEXT_MENU_GROUP_DELETE, 0, "删除");
        }
        // 删除子元素（子元素）
        if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            menu.setHeaderTitle("视频操作");
            menu.add(0, CONTEXT_MENU_CHILD_DELETE, 0, "删除");
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case CONTEXT_MENU_GROUP_DELETE:
                // 删除父项
                mDeleteGroup(item);
                break;
            case CONTEXT_MENU_CHILD_DELETE:
                // 删除子项
                mDeleteChild(item);
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * 删除子项
     *
     * @param item
     */
    private void mDeleteChild(MenuItem item) {
        ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();

        long packedosition = info.packedPosition;
        // The group and child indexes are taken from the packed position. The ChildItem is looked
        // up through the adapter, and its title identifies the stored download.
        int positionGroup = ExpandableListView.getPackedPositionGroup(packedosition);
        int positionChild = ExpandableListView.getPackedPositionChild(packedosition);
        ChildItem childItem = (ChildItem) videoP_adatper.getChild(positionGroup, positionChild);
        // The title serves as both the DataSet key and the file name; for example, title "Intro"
        // removes the entry "Intro" and deletes CCDownload/Intro.mp4.
        String title = childItem.getTitle();

        // 改变数据源
        DataSet.removeDownloadInfo(title);
        // 删除本地文件
        File file = new File(Environment.getExternalStorageDirectory() + "/CCDownload",
                title + ".mp4");
        if (file.exists()) {
            file.delete();
        }

        mNotifyDataSetChanged();

        // 删除成功后弹出消息
        ToastUtil.snakeBarToast(this, "单个视频删除成功");

        // 列表为空时显示空布局
        if (downloadInfos != null && downloadInfos.size() == 0) {
            mEmptyView();
        }
    }

    /**
     * 更新数据源
     */
    private void mNotifyDataSetChanged() {
        // 数据刷新
        mReceiveData();
        // 刷新
        videoP_adatper.notifyDataSetChanged();
        expandlist.invalidate();
    }

    /**
     * 长按删除父项数据
     *
     * @param item
     */
    private void mDeleteGroup(MenuItem item) {
        int packedGroupPosition = ExpandableListView.getPackedPositionGroup(
                ((ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo()).packedPosition);

        // Group positions come from iterating this same HashMap, the way mReceiveData built
        // groupData from its entry set, and both read the map as last rebuilt there, so keySet
        // order lines up with list positions. Example: keys iterating g2 then g1 put g2 at
        // position 0, so pressing the first header deletes g2's videos.
        Set<String> parentNodeMapKeySet = parentNodeMap.keySet();
        List<String> parentGroupIds = new ArrayList<String>();
        for (String groupId : parentNodeMapKeySet) {
            parentGroupIds.add(groupId);
        }

        ParentNode parentNode = parentNodeMap.get(parentGroupIds.get(packedGroupPosition));
        // For each title the node reports, the DataSet entry is removed and its .mp4 deleted.
        List<String> downloadInfoTitles = parentNode.getDownloadInfoTitles();
        for (int i = 0; i < downloadInfoTitles.size(); i++) {
            DataSet.removeDownloadInfo(downloadInfoTitles.get(i));
            // 删除本地文件
            File file = new File(Environment.getExternalStorageDirectory() + "/CCDownload",
                    downloadInfoTitles.get(i) + ".mp4");
            if (file.exists()) {
                file.delete();
            }
        }

        // 数据保存
        DataSet.saveData();

        mNotifyDataSetChanged();

        // 删除成功后弹出消息
        ToastUtil.snakeBarToast(this, "该组视频删除成功");
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        // The child is looked up through the adapter using the same positions the list reports.
        ChildItem subItem = (ChildItem) videoP_adatper.getChild(groupPosition, childPosition);
        Intent intent = new Intent(this, MediaPlayActivity.class);
        // The title, not getVideoId, is passed as "videoId", matching how local files are named
        // after titles.
        intent.putExtra("videoId", String.valueOf(subItem.getTitle()));
        intent.putExtra("isLocalPlay", true); // true 本地视频播放
        intent.putExtra("whereOpenMeTag", 4);// 4 下载后本地播放；
        intent.putExtra("chid",subItem.getChid());
        this.startActivity(intent);
        // Returning true marks the click as handled.
        return true;
    }

    /**
     * 数据填充
     */
    private void mReceiveData() {
        downloadInfos = DataSet.getDownloadInfos();

        // A null or empty DataSet shows the empty layout and leaves the previous adapter and lists
        // in place.
        if (downloadInfos == null || downloadInfos.size() == 0) {
            mEmptyView();

        } else {
            expandlist.setVisibility(View.VISIBLE);
            rel_empty.setVisibility(View.GONE);

            parentNodeMap.clear();

            groupData.clear();
            childData.clear();

            // //开始将数据源的键值对数据 转换成为GroupList的数据
            for (int i = 0; i < downloadInfos.size(); i++) {
                DownloadInfo downloadInfo = downloadInfos.get(i);

                // 只显示已下载完成的视频（状态 400）
                if (downloadInfo.getStatus() == 400) {
                    String chid = downloadInfo.getChid();
                    String groupId = downloadInfo.getGroupId();
                    String groupName = downloadInfo.getGroupName();
                    String childId = downloadInfo.getVideoId();
                    String title = downloadInfo.getTitle();

                    // The first video of a group creates its node, named by that video's
                    // groupName; later ones with the same groupId reuse it, so the first match's
                    // name wins.
                    if (!parentNodeMap.containsKey(groupId)) {
                        // 构造ParentNode对象
                        parentNodeMap.put(groupId, new ParentNode(groupId, groupName));
                        List<ChildItem> childs = parentNodeMap.get(groupId).getChilds();
                        childs.add(new ChildItem(chid, title, childId));

                    } else {
                        List<ChildItem> childs = parentNodeMap.get(groupId).getChilds();
                        childs.add(new ChildItem(chid, title, childId));

                    }
                }
            }

            // Group positions follow HashMap iteration order, not download order; parentIndex
            // gives each group its key in childData.
            parentNodes = parentNodeMap.entrySet();
            int parentIndex = 0;
            for (Map.Entry<String, ParentNode> parentNodeEntry : parentNodes) {
                ParentNode parentNode = parentNodeEntry.getValue();
                groupData.add(parentNode.getName());
                childData.put(parentIndex, parentNode.getChilds());
                parentIndex++;
            }
            // 创建适配器
            videoP_adatper = new VideoP_BaseExpandableListAdapter(this, groupData, childData); // 绑定数据
            // 为列表设置Adapter
            expandlist.setAdapter(videoP_adatper);
            // When downloads exist but none has status 400, the screen still ends in the empty
            // layout.
            if (groupData.size() == 0) {
                mEmptyView();
            }
        }
    }

    /**
     * 空布局
     */
    private void mEmptyView() {
        expandlist.setVisibility(View.GONE);
        rel_empty.setVisibility(View.VISIBLE);

        img_empty.setBackgroundResource(R.drawable.icon_default_empty);
        tv_empty.setText("亲，你还没有下载任何视频课程！");
    }

    @Override
    protected void onDestroy() {
        // Must match the registerReceiver in initView; skipping it leaves the receiver holding
        // this activity after destroy.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * 广播接收者(下载完成后收到通知，刷新列表)
     */
    private class DownloadedReceiverH extends BroadcastReceiver {

        /**
         * Runs on each "demo.service.downloaded" broadcast and rebuilds the list from DataSet.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // 数据刷新
            mNotifyDataSetChanged();

        }

    }
}
