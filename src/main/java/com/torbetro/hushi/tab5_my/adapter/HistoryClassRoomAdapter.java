/*
 * Shows past courses as an expandable list and lets each course row queue a video download. The
 * constructor registers a broadcast receiver, binds the download service and rebuilds the shared
 * downloader map; onDestroy releases all three. Each cache button reads the stored DownloadInfo to
 * pick its label. A click on a course with no task checks storage permission, shows a progress
 * dialog and calls startDownload. That asks the SDK for the available definitions and returns
 * through the listener to the handler, which finishes the task. The per-click fields from
 * whereDownloaded down to hm carry state between these asynchronous steps.
 */
package com.torbetro.hushi.tab5_my.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bokecc.sdk.mobile.download.Downloader;
import com.bokecc.sdk.mobile.download.OnProcessDefinitionListener;
import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MApplication;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.bean.DownloadInfo;
import com.torbetro.hushi.bean.HistoryCourseGroupBean;
import com.torbetro.hushi.download.DownloadService;
import com.torbetro.hushi.tab5_my.activity.DownloadListActivityNewByCZ;
import com.torbetro.hushi.util.DataSet;
import com.torbetro.hushi.util.IDoNextListener;
import com.torbetro.hushi.util.MediaUtil;
import com.torbetro.hushi.util.PermissionUtils;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.video_baijiayun.history.BJYHistoryCourseChildBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HistoryClassRoomAdapter extends BaseExpandableListAdapter {

    // 视频服务账号凭据
    private static final String CC_USER_ID = "YOUR_CC_USER_ID";
    private static final String CC_API_KEY = "YOUR_CC_API_KEY";

    private Context mContext;
    private List<HistoryCourseGroupBean> groupArray;
    private List<List<BJYHistoryCourseChildBean>> childArray;
    private Intent serviceForDownloadAction;
    private DownloadedReceiverForDownloadBtn receiverForDownloadAction;
    private DownloadService.DownloadBinder binderForDownloadAction;// 保存downloadService的binder,进行相关信息的传递和暂停/开始中的下载

    /**
     * Holds the Downloader of the download being prepared: startDownload replaces it and the
     * handler later attaches the file and definition to whatever instance is here at that moment.
     */
    private Downloader downloader;

    // =============弹出的下载dialog信息获取===========================
    private OnProcessDefinitionListener onProcessDefinitionListener = new OnProcessDefinitionListener() {

        @Override
        public void onProcessDefinition(HashMap<Integer, String> definitionMap) {
            hm = definitionMap;// 可以用这个HashMap动态生成对话框
            if (hm != null) {
                Message msg = new Message();
                msg.obj = POPUP_DIALOG_MESSAGE;
                handlerForRealDownloadFile.sendMessage(msg);
            } else {
                Log.e("get definition error", "视频清晰度获取失败");
            }
        }

        @Override
        public void onProcessException(DreamwinException exception) {
            Log.i("getDefinitionException", exception.getErrorCode().Value() + " : " + videoId);
            Message msg = new Message();
            msg.obj = GET_DEFINITION_ERROR;
            handlerForRealDownloadFile.sendMessage(msg);// 通知handler清晰度获取失败
        }
    };

    /**
     * Registers a receiver and binds the service right away, so the owner must call onDestroy to
     * release them.
     */
    public HistoryClassRoomAdapter(Context mContext, List<HistoryCourseGroupBean> groupArray, List<List<BJYHistoryCourseChildBean>> childArray) {
        this.mContext = mContext;
        this.groupArray = groupArray;
        this.childArray = childArray;
        buildDownloadEnvironment();
    }

    /**
     * 构造下载环境:注册广播,绑定下载服务
     */
    private void buildDownloadEnvironment() {
        receiverForDownloadAction = new DownloadedReceiverForDownloadBtn();
        mContext.registerReceiver(receiverForDownloadAction, new IntentFilter("demo.service.downloading"));
        serviceForDownloadAction = new Intent(mContext, DownloadService.class);
        // The binder arrives later in onServiceConnected; until then binderForDownloadAction is
        // null and the handler falls back to startService.
        mContext.bindService(serviceForDownloadAction, serviceConnectionForDownloadAction, Context.BIND_AUTO_CREATE);
        initDownloaderHashMap();

    }

    /**
     * Recreates a Downloader for each stored task that is not finished and puts it in the app-wide
     * map under the task title, the same key the handler uses for new tasks.
     */
    private void initDownloaderHashMap() {
        List<DownloadInfo> downloadInfoList = DataSet.getDownloadInfos();// 已经下载的列表信息
        for (int i = 0; i < downloadInfoList.size(); i++) {
            DownloadInfo downloadInfo = downloadInfoList.get(i);
            if (downloadInfo.getStatus() == 400) {//如果任务已完成,则不加入hash map中
                continue;
            }
            String title = downloadInfo.getTitle();
            File file = MediaUtil.createFile(title);
            // A task whose file cannot be created is skipped and gets no Downloader.
            if (file == null) {
                continue;
            }
            String videoId = downloadInfo.getVideoId();
            Downloader downloader = new Downloader(file, videoId, CC_USER_ID, CC_API_KEY);
            int downloadInfoDefinition = downloadInfo.getDefinition();
            // A stored definition of -1 leaves the Downloader on its default definition.
            if (downloadInfoDefinition != -1) {
                downloader.setDownloadDefinition(downloadInfoDefinition);
            }
            MApplication.downloaderHashMap.put(title, downloader);
        }
    }

    @Override
    public int getGroupCount() {
        return groupArray.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes childArray has one list per group, in the same order as groupArray.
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

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; child ids restart at 0 in every group.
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
        GroupViewHolder groupHolder;
        if (convertView == null) {
            groupHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.history_course_expandable_group_view, parent, false);
            groupHolder.tv_class_name = (TextView) convertView.findViewById(R.id.tv_class_name);
            groupHolder.img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        HistoryCourseGroupBean groupBean = groupArray.get(groupPosition);
        groupHolder.tv_class_name.setText(groupBean.getTitle());
        // The arrow reflects the expanded state passed in on each bind.
        int upDownRes = isExpanded ? R.drawable.up : R.drawable.down;
        groupHolder.img_arrow.setImageResource(upDownRes);
        groupHolder.img_arrow.setVisibility(View.VISIBLE);
        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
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
        // The cache button only appears for courses whose v_iscc is "cc".
        holder.tv_download_course.setVisibility(bean.v_iscc.equals("cc") ? View.VISIBLE : View.GONE);
        holder.tv_class_name.setText(bean.getTitle());
        holder.tv_create_time.setText(bean.getLivedate() + " " + bean.getStart_time() + "——" + bean.getStop_time());
        // Titles are looked up with the suffixes the handler builds as text2 + "-" + definition
        // label, so only tasks labeled 清晰 or 高清 are found here.
        DownloadInfo downloadInfo = DataSet.getDownloadInfo(bean.getTitle() + "-清晰");
        if (downloadInfo == null) {
            downloadInfo = DataSet.getDownloadInfo(bean.getTitle() + "-高清");//清晰找不到就再去看看高清
        }
        // Three states: no task shows 缓存 (start), status 400 shows 已缓存 (finished, gray) and any
        // other status shows 缓存中 (in progress).
        if (downloadInfo == null) {
            holder.tv_download_course.setText("缓存");
            holder.tv_download_course.setBackgroundResource(R.drawable.selector_btn_orange);
        } else if (downloadInfo.getStatus() == 400) {
            holder.tv_download_course.setText("已缓存");
            holder.tv_download_course.setBackgroundResource(R.drawable.selector_btn_gray);
        } else {
            holder.tv_download_course.setText("缓存中");
            holder.tv_download_course.setBackgroundResource(R.drawable.selector_btn_orange);
        }
        // The listener captures the lookup made at bind time; a new task is only seen after
        // notifyDataSetChanged rebinds the row.
        final DownloadInfo finalDownloadInfo = downloadInfo;
        holder.tv_download_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalDownloadInfo == null) { //没下载 点击开始下载
                    prepareDownload(bean);
                } else {                    //点击进入下载 页面
                    Intent intent = new Intent(mContext, DownloadListActivityNewByCZ.class);
                    // openType false opens the finished list, true the in-progress list.
                    if (finalDownloadInfo.getStatus() == 400) {
                        intent.putExtra("openType", false);//去已下载页面
                    } else {
                        intent.putExtra("openType", true);//去正在下载页面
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

//===========================================类===========================================

    public class GroupViewHolder {
        private TextView tv_class_name;
        private ImageView img_arrow;
    }

    /**
     * Caches the child row's views; tv_into_live_room is looked up but not set in this adapter.
     */
    public class ChildViewHolder {
        private TextView tv_class_name;
        private TextView tv_create_time;
        private TextView tv_into_live_room;
        private TextView tv_download_course;
    }


    // ==========================================下载=================================================
    final String POPUP_DIALOG_MESSAGE = "dialogMessage";
    /**
     * Message tags compared with equals in the handler; both travel in msg.obj.
     */
    final String GET_DEFINITION_ERROR = "getDefinitionError";

    // 处理清晰度获取结果并将视频加入下载队列的handler
    @SuppressLint("HandlerLeak")
    private Handler handlerForRealDownloadFile = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String message = (String) msg.obj;
            if (message.equals(POPUP_DIALOG_MESSAGE)) {
                // 取出清晰度的键和值
                String[] definitionMapValues = new String[hm.size()];
                definitionMapKeys = new int[hm.size()];
                Set<Map.Entry<Integer, String>> set = hm.entrySet();
                Iterator<Map.Entry<Integer, String>> iterator = set.iterator();
                int i = 0;
                while (iterator.hasNext()) {
                    Map.Entry<Integer, String> entry = iterator.next();
                    definitionMapKeys[i] = entry.getKey();
                    definitionMapValues[i] = entry.getValue();
                    i++;
                }

                LoadingDialog.dismissProgressDialog();
                int definition = definitionMapKeys[0];
                String gqType = definitionMapValues[0];
                // For text2 "Lesson 1" and label 高清 this gives "Lesson 1-高清". The same key names
                // the file, the DataSet entry and the downloader map entry, and getChildView looks
                // it up.
                title = text2 + "-" + gqType;
                Log.i("AAAA", "历史下载title = " + title);
                // Stops here, before any file, service or map change, when a task with this title
                // already exists.
                if (DataSet.hasDownloadInfo(title)) {
                    ToastUtil.snakeBarToast(mContext, "文件已存在");
                    return;
                }
                //检查创建文件是否成功
                File file = MediaUtil.createFile(title);
                if (file == null) {
                    ToastUtil.snakeBarToast(mContext, "创建文件失败");
                    return;
                }
                // A bound, running service only gets the broadcast action; otherwise the service
                // is started with the new title and whereDownloaded as extras.
                if (binderForDownloadAction != null && !binderForDownloadAction.isStop()) {
                    Intent intent = new Intent("demo.service.downloading");
                    mContext.sendBroadcast(intent);
                } else {
                    Intent serviceForDownloadAction = new Intent(mContext, DownloadService.class);
                    serviceForDownloadAction.putExtra("title", title);
                    serviceForDownloadAction.putExtra("whereDownloaded", whereDownloaded);
                    mContext.startService(serviceForDownloadAction);
                }
                // The Downloader from startDownload was built without a file, so the file and the
                // chosen definition are attached only now, before it is published in the shared
                // map.
                downloader.setFile(file);
                downloader.setDownloadDefinition(definition);
                MApplication.downloaderHashMap.put(title, downloader);
                // Records the task with groupId "0", status 100 and the current time. The rebind
                // below then finds it when the title ends in one of the two looked-up suffixes.
                DataSet.addDownloadInfo(new DownloadInfo(groupId, chid, groupName, videoId, title, 0, null, 100, new Date(), definition, whereDownloaded));
                notifyDataSetChanged();
                ToastUtil.snakeBarToast(mContext, "文件已加入下载队列");
            }
            if (message.equals(GET_DEFINITION_ERROR)) {
                // The progress dialog shown in prepareDownload is closed on the error path too.
                LoadingDialog.dismissProgressDialog();
                ToastUtil.snakeBarToast(mContext, "网络异常，请重试");
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 下载广播接收器
     */
    private class DownloadedReceiverForDownloadBtn extends BroadcastReceiver {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            int errorCode = intent.getIntExtra("errorCode", -1);
            if (errorCode == ErrorCode.NETWORK_ERROR.Value()) {
                ToastUtil.snakeBarToast(mContext, "网络异常，请检查");
            } else if (errorCode == ErrorCode.PROCESS_FAIL.Value()) {
                ToastUtil.snakeBarToast(mContext, "下载失败，请重试");
            } else if (errorCode == ErrorCode.INVALID_REQUEST.Value()) {
                ToastUtil.snakeBarToast(mContext, "下载失败，请检查帐户信息");
            }

        }
    }

    /**
     * 绑定服务onServiceConnection接口
     */
    private ServiceConnection serviceConnectionForDownloadAction = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs; the stored binder is kept as it was.
            Log.i("service disconnected", name + "");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder serviceForDownloadAction) {
            // From here on the handler can ask the binder whether the service is stopped.
            binderForDownloadAction = (DownloadService.DownloadBinder) serviceForDownloadAction;
        }
    };
//===================================权限处理=======================================

    private static final int REQUEST_PERMISSION_ALL_NEEDED = 0;
    /**
     * Storage write access is the only permission checked before a download.
     */
    private List<String> planToRequestPermissions = Arrays.asList(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    );
    private List<String> notPassedPermissions = new ArrayList<String>();

    /**
     * With any permission missing, this click only explains and requests it, which needs mContext
     * to be an Activity; no download starts, so the user taps again after granting.
     */
    private void prepareDownload(final BJYHistoryCourseChildBean bean) {
        notPassedPermissions = PermissionUtils.getNotPassedPermissions(mContext, planToRequestPermissions);
        if (notPassedPermissions != null && notPassedPermissions.size() > 0) {
            PermissionUtils.showAgreePermissonDialog(mContext, new IDoNextListener() {
                @Override
                public void doNext() {
                    ActivityCompat.requestPermissions((Activity) mContext, notPassedPermissions.toArray(new String[0]), REQUEST_PERMISSION_ALL_NEEDED);
                }
            });
        } else {
            // The progress dialog stays up until the definition handler dismisses it. On the
            // definition error path it is dismissed as well.
            LoadingDialog.showProgress(mContext, "获取清晰度中...", true);
            startDownload(bean);
        }
    }

//===================================辅助视频下载数据初始化=============================

    private int whereDownloaded;// 下载视频标志
    /**
     * Per-click scratch fields: startDownload writes them and the handler reads them when the
     * definitions arrive, so a newer click overwrites the values an older pending one would use.
     */
    private String groupId;
    private String groupName; // 课程的父名称
    private String chid;
    private String videoId;// 视频id
    private String text2;
    private String title;
    int[] definitionMapKeys;
    /**
     * Set by the definition listener and read by the handler, which sizes both arrays from it.
     */
    HashMap<Integer, String> hm;
    AlertDialog definitionDialog;

    /**
     * Maps the bean: encrypt becomes whereDownloaded, id becomes chid, playurl becomes videoId and
     * title becomes text2. History tasks always get group "0" and the fixed group name.
     */
    private void startDownload(BJYHistoryCourseChildBean bean) {
        whereDownloaded = bean.getEncrypt();
        chid = bean.getId();
        videoId = bean.getPlayurl();
        text2 = bean.getTitle();
        groupId = "0";
        groupName = "历史课程";
        downloader = new Downloader(videoId, CC_USER_ID, CC_API_KEY);
        // 添加视频清晰度选择监听器
        downloader.setOnProcessDefinitionListener(onProcessDefinitionListener);
        // Asynchronous: the result comes back through onProcessDefinitionListener, not as a return
        // value.
        downloader.getDefinitionMap();
    }
//===========================================服务===============================================

    public void onDestroy() {
        if (serviceConnectionForDownloadAction != null && binderForDownloadAction != null) {
            mContext.unbindService(serviceConnectionForDownloadAction);
        }
        mContext.unregisterReceiver(receiverForDownloadAction);
        handlerForRealDownloadFile.removeCallbacksAndMessages(null);

    }


}
