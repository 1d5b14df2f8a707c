/*
 * Lists past classroom sessions and lets the user cache each one for offline viewing. Each row
 * shows the title and time range, plus a cache button whose label depends on the DownloadInfo
 * stored under the title with a definition suffix. Tapping an uncached row checks the storage
 * permission and then asks the SDK Downloader for its definition map. The listener passes the
 * result to a Handler, which picks a definition, creates the file, starts or signals
 * DownloadService, and records the download in MApplication.downloaderHashMap and DataSet.
 * videoId, text2, title and hm are shared fields set per request, and the host must call onDestroy
 * to undo the binding and registration.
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
import android.widget.TextView;

import com.bokecc.sdk.mobile.download.Downloader;
import com.bokecc.sdk.mobile.download.OnProcessDefinitionListener;
import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MApplication;
import com.torbetro.hushi.adapter.MBaseAdapter;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.bean.DownloadInfo;
import com.torbetro.hushi.download.DownloadService;
import com.torbetro.hushi.tab5_my.activity.DownloadListActivityNewByCZ;
import com.torbetro.hushi.tab5_my.bean.HistoryClassRoomBean2;
import com.torbetro.hushi.util.DataSet;
import com.torbetro.hushi.util.IDoNextListener;
import com.torbetro.hushi.util.MediaUtil;
import com.torbetro.hushi.util.PermissionUtils;
import com.torbetro.hushi.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HistoryClassRoomAdapter2 extends MBaseAdapter {

    /**
     * Checked again before every download; only external storage write access is required.
     */
    private List<String> planToRequestPermissions = Arrays
            .asList(Manifest.permission.WRITE_EXTERNAL_STORAGE);

    /**
     * Replaced on each prepareDownload call, and the permission dialog callback reads this latest
     * list.
     */
    private List<String> notPassedPermissions = new ArrayList<>();

    /**
     * Request code for the permission request; the result goes to the hosting Activity, not to
     * this adapter.
     */
    private static final int REQUEST_PERMISSION_ALL_NEEDED = 0;

    //文件来源平台
    private int whereDownloaded;

    private String videoId;
    private String text2;
    private String title;

    //（这两个字段是为DownloadInfo对象服务的，这个可一般不管）
    private String groupId;
    private String groupName;

    /**
     * Filled in the handler in the map's iteration order, parallel to the label array built next
     * to it.
     */
    int[] definitionMapKeys;
    /**
     * Definition map delivered by the SDK listener, mapping a definition code to its label.
     */
    HashMap<Integer, String> hm;

    /**
     * A new instance is made by each startDownload call; once a file exists it is stored in
     * MApplication.downloaderHashMap under the title.
     */
    private Downloader downloader;

    AlertDialog definitionDialog;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the adapter, so SDK
     * callbacks are moved onto that thread before dialogs, toasts and notifyDataSetChanged run.
     */
    @SuppressLint("HandlerLeak")
    private Handler handlerForRealDownloadFile = new Handler() {
        public void handleMessage(Message msg) {
            // obj is always one of the two string tokens posted by the definition listener,
            // compared with equals.
            String message = (String) msg.obj;
            if (message.equals(POPUP_DIALOG_MESSAGE)) {
                // Copies the map into two parallel arrays so that index 0 yields a matching code
                // and label pair.
                String[] definitionMapValues = new String[hm.size()];
                definitionMapKeys = new int[hm.size()];
                Set<Map.Entry<Integer, String>> set = hm.entrySet();
                Iterator<Map.Entry<Integer, String>> it = set.iterator();
                int i = 0;
                while (it.hasNext()) {
                    // it.next()是指向一个Map.Entry型的值

                    // Map.Entry 是一个接口类型,entry为一个拥有K,V泛型的接口的变量
                    Map.Entry<Integer, String> entry = it.next();
                    definitionMapKeys[i] = entry.getKey();
                    definitionMapValues[i] = entry.getValue();
                    i++;
                }

                // Closes the progress dialog opened by prepareDownload.
                LoadingDialog.dismissProgressDialog();

                //取第一个清晰度下载
                int definition = definitionMapKeys[0];

                String gqType = definitionMapValues[0];
                //改变Title为标题和清晰度的组合
                title = text2 + "-" + gqType;

                Log.i("AAAA", "历史下载title = " + title);

                // A title that is already recorded stops the request, so the same session and
                // definition are never queued twice.
                if (DataSet.hasDownloadInfo(title)) {
                    ToastUtil.snakeBarToast(context, "文件已存在");
                    return;
                }

                // A null result means the file could not be created, and nothing is queued.
                File file = MediaUtil.createFile(title);
                if (file != null) {//说明创建文件成功

                    /**
                     * 使用服务对下载动作进行包装
                     */
                    if (binderForDownloadAction != null && !binderForDownloadAction.isStop()) {
                        // When the bound service reports it is not stopped, only a broadcast is
                        // sent; otherwise the service is started with the title and source
                        // platform as extras.
                        Intent intent = new Intent("demo.service.downloading");
                        context.sendBroadcast(intent);
                    } else {
                        Intent serviceForDownloadAction = new Intent(
                                context,
                                DownloadService.class);
                        serviceForDownloadAction.putExtra("title", title);
                        serviceForDownloadAction.putExtra("whereDownloaded", whereDownloaded);
                        context.startService(serviceForDownloadAction);

                    }

                    // The downloader must have its file and definition before it is stored,
                    // because other code looks it up by title.
                    downloader.setFile(file);
                    downloader.setDownloadDefinition(definition);

                    MApplication.downloaderHashMap.put(title,
                            downloader);

                    // Records the download with the chosen definition and source platform; getView
                    // reads its status afterwards, which is why the list is refreshed next.
                    DataSet.addDownloadInfo(new DownloadInfo(groupId, groupName,
                            videoId, title, 0, null, 100, new Date(), definition, whereDownloaded));
                    notifyDataSetChanged();

                    ToastUtil.snakeBarToast(context, "文件已加入下载队列");


                } else {
                    ToastUtil.snakeBarToast(context, "创建文件失败");
                }

            }

            // The error token is checked separately; it only closes the dialog and shows a retry
            // message.
            if (message.equals(GET_DEFINITION_ERROR)) {
                LoadingDialog.dismissProgressDialog();
                ToastUtil.snakeBarToast(context, "网络异常，请重试");
            }

            super.handleMessage(msg);
        }
    };

    private OnProcessDefinitionListener onProcessDefinitionListener = new OnProcessDefinitionListener() {
        // The SDK may call this off the UI thread, so the callback only stores the map and posts a
        // message.
        public void onProcessDefinition(HashMap<Integer, String> hm) {
            HistoryClassRoomAdapter2.this.hm = hm;
            if (HistoryClassRoomAdapter2.this.hm != null) {
                Message msg = new Message();
                msg.obj = POPUP_DIALOG_MESSAGE;
                handlerForRealDownloadFile.sendMessage(msg);
            } else {
                Log.e("get definition error", "视频清晰度获取失败");
            }
        }

        public void onProcessException(
                DreamwinException dreamwinException) {
            // Logs the SDK error code with the video id, then posts the error token so the handler
            // closes the dialog.
            Log.i("getDefinitionException", dreamwinException.getErrorCode().Value() + " : "
                    + videoId);
            Message msg = new Message();
            msg.obj = GET_DEFINITION_ERROR;
            handlerForRealDownloadFile.sendMessage(msg);

        }
    };
    /**
     * These instance fields are declared after the handler, but they are read only when messages
     * arrive, after construction has finished.
     */
    final String POPUP_DIALOG_MESSAGE = "dialogMessage";
    final String GET_DEFINITION_ERROR = "getDefinitionError";
    //下载service
    private Intent serviceForDownloadAction;
    /**
     * Created in the constructors before buildDownloadEnvironment runs, because bindService needs
     * it.
     */
    private ServiceConnection serviceConnectionForDownloadAction;
    /**
     * Stays null until onServiceConnected runs; the handler and onDestroy both check it.
     */
    private DownloadService.DownloadBinder binderForDownloadAction;
    private DownloadedReceiverForDownloadBtn receiverForDownloadAction;

    /**
     * 装备下载环境
     */
    private void buildDownloadEnvironment() {
        // The receiver and the binding made here are undone in onDestroy.
        receiverForDownloadAction = new DownloadedReceiverForDownloadBtn();
        context.registerReceiver(receiverForDownloadAction, new IntentFilter(
                "demo.service.downloading"));

        serviceForDownloadAction = new Intent(context,
                DownloadService.class);
        context.bindService(serviceForDownloadAction,
                serviceConnectionForDownloadAction, Context.BIND_AUTO_CREATE);

        //对未完成的下载生成对应downloder对象，放入map中
        initDownloaderHashMap();
    }

    /**
     * 生成未完成下载文件的downloader对象并将其放入map中
     */
    private void initDownloaderHashMap() {
        // Rebuilds a downloader for each record whose status is not 400, the value treated as
        // finished. Each one is put under its title, replacing any earlier entry.
        List<DownloadInfo> downloadInfos = DataSet.getDownloadInfos();
        for (int i = 0; i < downloadInfos.size(); i++) {
            DownloadInfo downloadInfo = downloadInfos.get(i);
            if (downloadInfo.getStatus() != 400) {

                //创建文件
                String title = downloadInfo.getTitle();
                File file = MediaUtil.createFile(title);
                if (file != null) {//说明创建文件成功
                    String videoId = downloadInfo.getVideoId();
                    // Unlike startDownload, this uses the constructor that takes the target file
                    // directly.
                    Downloader downloader = new Downloader(file, videoId, "YOUR_USER_ID", "YOUR_API_KEY");
                    int downloadInfoDefinition = downloadInfo.getDefinition();
                    // -1 means no stored definition, and the SDK default is left in place.
                    if (downloadInfoDefinition != -1) {
                        downloader.setDownloadDefinition(downloadInfoDefinition);
                    }

                    MApplication.downloaderHashMap.put(title,
                            downloader);
                }
            }
        }
    }

    /**
     * This class is to receive broadcast from DownloadService when clicking the
     * download button.
     */
    private class DownloadedReceiverForDownloadBtn extends BroadcastReceiver {

        /**
         * Turns the errorCode extra into a toast for three SDK codes; any other value shows
         * nothing.
         */
        public void onReceive(Context mContext, Intent intent) {
            int errorCode = intent.getIntExtra("errorCode", -1);
            if (errorCode == ErrorCode.NETWORK_ERROR.Value()) {
                ToastUtil.snakeBarToast(context, "网络异常，请检查");
            } else if (errorCode == ErrorCode.PROCESS_FAIL.Value()) {
                ToastUtil.snakeBarToast(context, "下载失败，请重试");
            } else if (errorCode == ErrorCode.INVALID_REQUEST.Value()) {
                ToastUtil.snakeBarToast(context, "下载失败，请检查帐户信息");
            }

        }

    }

    public HistoryClassRoomAdapter2(Context context) {
        super(context);

        /**
         * 创建与服务间的连接
         */
        serviceConnectionForDownloadAction = new ServiceConnection() {

            public void onServiceDisconnected(ComponentName name) {
                Log.i("service disconnected", name + "");
            }

            public void onServiceConnected(ComponentName name, IBinder service) {
                // Only from this point is binderForDownloadAction non-null, which enables the
                // broadcast branch in the handler.
                binderForDownloadAction = (DownloadService.DownloadBinder) service;
            }
        };

        // Runs last, so the connection above exists when bindService is called.
        buildDownloadEnvironment();
    }

    /**
     * This constructor only creates the connection; it binds no service and registers no receiver.
     */
    public HistoryClassRoomAdapter2(Context context,
                                    List<HistoryClassRoomBean2> objects) {
        super(context, objects);

        /**
         * 创建与服务间的连接
         */
        serviceConnectionForDownloadAction = new ServiceConnection() {

            public void onServiceDisconnected(ComponentName name) {
                Log.i("service disconnected", name + "");
            }

            public void onServiceConnected(ComponentName name, IBinder service) {
                binderForDownloadAction = (DownloadService.DownloadBinder) service;


            }
        };
    }

    /**
     * Cached in the row view's tag so recycled rows skip findViewById.
     */
    public class ViewHolder {

        private TextView tv_class_name;
        private TextView tv_create_time;
        private TextView tv_into_live_room;
        private TextView tv_download_course;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.history_classroom_item2, null);
            holder.tv_class_name = (TextView) convertView
                    .findViewById(R.id.tv_class_name);
            holder.tv_create_time = (TextView) convertView
                    .findViewById(R.id.tv_create_time);
            holder.tv_into_live_room = (TextView) convertView
                    .findViewById(R.id.tv_into_live_room);
            holder.tv_download_course = (TextView) convertView
                    .findViewById(R.id.tv_download_course);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // objects is cast per row, because this adapter extends the raw MBaseAdapter type.
        final HistoryClassRoomBean2 bean = (HistoryClassRoomBean2) objects.get(position);
        holder.tv_class_name.setText(bean.getTitle());
        holder.tv_create_time.setText(bean.getLivedate() + " " + bean.getStart_time() + "——" + bean.getStop_time());

        // Tries the "-清晰" key first and then "-高清", matching titles built in the handler from the
        // definition label.
        DownloadInfo downloadInfo =
                DataSet.getDownloadInfo(bean.getTitle() + "-清晰");
        if (downloadInfo == null) {
            downloadInfo =
                    DataSet.getDownloadInfo(bean.getTitle() + "-高清");
        }
        if (downloadInfo == null) {
            holder.tv_download_course.setText("缓存");
            holder.tv_download_course.setBackgroundResource(R.drawable.selector_btn_orange);
        } else {
            // Status 400 means finished, the same test used in initDownloaderHashMap.
            if (downloadInfo.getStatus() == 400) {
                holder.tv_download_course.setText("已缓存");
                holder.tv_download_course.setBackgroundResource(R.drawable.selector_btn_gray);
            } else {
                holder.tv_download_course.setText("缓存中");
                holder.tv_download_course.setBackgroundResource(R.drawable.selector_btn_orange);
            }
        }

        // A final copy is needed so the click listener can capture the record found for this row.
        final DownloadInfo finalDownloadInfo = downloadInfo;
        holder.tv_download_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalDownloadInfo == null) {
                    prepareDownload(bean);
                } else {
                    // Opens the download list with openType false for a finished record and true
                    // otherwise.
                    Intent intent2 = new Intent(context, DownloadListActivityNewByCZ.class);
                    if (finalDownloadInfo.getStatus() == 400) {
                        intent2.putExtra("openType", false);
                    } else {
                        intent2.putExtra("openType", true);
                    }
                    context.startActivity(intent2);
                }
            }
        });

        return convertView;
    }

    private void prepareDownload(HistoryClassRoomBean2 bean) {
        // Computed again on every tap, so a permission granted in the meantime lets the download
        // go ahead.
        notPassedPermissions = PermissionUtils.getNotPassedPermissions(context, planToRequestPermissions);
        if (notPassedPermissions == null || notPassedPermissions.size() <= 0) {
            LoadingDialog.showProgress(context, "获取清晰度中...", true);
            startDownload(bean);
        } else {
            // The dialog explains the request before the system prompt; the download is not
            // started here, so the user must tap again after granting.
            PermissionUtils.showAgreePermissonDialog(context, new IDoNextListener() {
                @Override
                public void doNext() {
                    ActivityCompat.requestPermissions((Activity) context, notPassedPermissions.toArray(new String[0])
                            , REQUEST_PERMISSION_ALL_NEEDED);
                }
            });
        }
    }

    private void startDownload(HistoryClassRoomBean2 bean) {
        //文件来源平台（历史课程）
        whereDownloaded = bean.getEncrypt();

        videoId = bean.getPlayurl();
        text2 = bean.getTitle();

        //（groupId和groupName为DownloadInfo对象的属性，一般情况可以不设，设置方法也如下）
        //groupid设为0，为历史课程固定id
        groupId = "0";
        groupName = "历史课程";


        //生成下载者对象
        downloader = new Downloader(videoId, "YOUR_USER_ID", "YOUR_API_KEY");
        // 必要语句，否则无法获得视频清晰度
        downloader
                .setOnProcessDefinitionListener(onProcessDefinitionListener);
        // 获取可用清晰度
        downloader.getDefinitionMap();
    }

    /**
     * 在Activity的onDestroy()中调用
     */
    public void onDestroy() {
        //取消绑定service
        if (serviceConnectionForDownloadAction != null && binderForDownloadAction != null) {
            // Unbinds only after a connection is known. It then unregisters the receiver and drops
            // pending handler messages, so no queued message runs after teardown.
            context.unbindService(serviceConnectionForDownloadAction);
        }
        //取消注册广播接收者
        context.unregisterReceiver(receiverForDownloadAction);
        //移除所有消息
        handlerForRealDownloadFile.removeCallbacksAndMessages(null);
    }
}
