/*
 * Shows the chapter list for one series id (sid) and hands the chosen chapter to the
 * AdMediaPlayActivity held in a static weak reference. It also runs per-chapter downloads through
 * DownloadService. When chapter data arrives, the list is filled and the chapter id saved in
 * SPUtil under sid is played, or the first row if none is saved. Download setup then runs: a
 * one-second timer, two receivers on the "demo.service.downloading" action and two bindings to
 * DownloadService. A download goes through a share check, a login check, the storage permission, a
 * definition fetch from the Downloader and a definition picker, and only then starts the service
 * or broadcasts. The timer posts the current title to a handler that copies the binder's progress
 * into the matching row, and each broadcast rebuilds the rows from DataSet.
 */
package com.torbetro.hushi.fragment.video;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.download.Downloader;
import com.bokecc.sdk.mobile.download.OnProcessDefinitionListener;
import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.LoginActivity;
import com.torbetro.hushi.activity.MApplication;
import com.torbetro.hushi.activity.cc_ad.AdMediaPlayActivity;
import com.torbetro.hushi.adapter.ChapterVedioAdapter;
import com.torbetro.hushi.adapter.MBaseAdapter;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.base.BaseFragmentByCZ;
import com.torbetro.hushi.bean.ChapterVedioBean;
import com.torbetro.hushi.bean.DownloadInfo;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.common.request.ChapterNetOprateMaster;
import com.torbetro.hushi.download.DownloadService;
import com.torbetro.hushi.share.VideoShareHelper;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.DataSet;
import com.torbetro.hushi.util.IDoNextListener;
import com.torbetro.hushi.util.MediaUtil;
import com.torbetro.hushi.util.PermissionUtils;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.torbetro.hushi.video_baijiayun.ICurrentPlayChapterVedioBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements ICurrentPlayChapterVedioBean by returning the last chapter passed through playVedio.
 */
public class VideoContentFragmentByCZ extends BaseFragmentByCZ implements ICurrentPlayChapterVedioBean {

  private ListView listv;
  private ChapterVedioAdapter chapterVedioAdapter;
  private ChapterNetOprateMaster chapterNetOprateMaster;
  private String sid;
  /**
   * Request code sent with the storage permission request in prepareDownload.
   */
  private static final int REQUEST_PERMISSION_ALL_NEEDED = 0;
  /**
   * The storage write permission is the only permission checked before a download.
   */
  private List<String> planToRequestPermissions = Arrays.asList(Manifest.permission
      .WRITE_EXTERNAL_STORAGE);
  /**
   * Reassigned by every prepareDownload call; its contents become the array passed to
   * requestPermissions.
   */
  private List<String> notPassedPermissions = new ArrayList<>();
  /**
   * The last chapter handed to playVedio; it stays null until the first play.
   */
  private ChapterVedioBean chapterVedioBean;
  /**
   * Static so that create can set it before the fragment exists; every call to create replaces it
   * for all instances.
   */
  private static WeakReference<AdMediaPlayActivity> attachedActivityReference;
  private View view_bottom_padding;
  private View ll_empty;

  /**
   * Sets no arguments; sid is read from the Bundle later given to initFromArguments.
   */
  public static VideoContentFragmentByCZ create(AdMediaPlayActivity attachedActivity) {
    attachedActivityReference = new WeakReference<>(attachedActivity);
    return new VideoContentFragmentByCZ();
  }

  @Override
  protected void initFromArguments(Bundle arguments) {
    // sid keys both the chapter request and the SPUtil entry that remembers the last played
    // chapter id.
    sid = arguments.getString("sid");
  }

  @Override
  protected boolean autoRefresh() {
    return false;
  }

  @Override
  protected void onLazyLoad() {
  }

  @Override
  protected void initViewsAndEvents(View view) {
    view_bottom_padding = view.findViewById(R.id.view_bottom_padding);
    ll_empty = view.findViewById(R.id.ll_empty);
    // The empty view stays visible until the chapter request returns; both the result and the
    // error path hide it.
    ll_empty.setVisibility(View.VISIBLE);
    listv = (ListView) view.findViewById(R.id.listv);
    // downloadCallBack receives taps on each row's download icons, while whole-row taps go to the
    // item listener below.
    chapterVedioAdapter = new ChapterVedioAdapter(mContext, downloadCallBack);
    listv.setAdapter(chapterVedioAdapter);
    listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Plays by chapter id through the String overload, which looks up the first row with that
        // chid and then runs playVedio(int), including the login or trial dialog.
        playVedio(chapterVedioAdapter.getObjects().get(position).chid);
      }
    });

    listv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long
          id) {
        // Delete is offered only when the adapter has a non-null DownloadInfo for this row's paths.
        if (chapterVedioAdapter.getDownloadInfos().get(chapterVedioAdapter.getObjects().get(position).paths) != null) {
          // The delete action is on the negative button and the positive button only closes;
          // position is captured as final so the row is read again at click time.
          new DialogFactory.TipDialogBuilder(mContext)
              .message("您确认删除当前下载任务")
              .negativeButton("删除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                  delDownload(chapterVedioAdapter.getObjects().get(position), position);
                }
              })
              .positiveButton("放弃", null)
              .create();
        }
        // Returning true consumes the long press, so the row's item click does not fire as well.
        return true;
      }
    });

    // Created after the views exist because the result callback writes to ll_empty and to the
    // adapter.
    chapterNetOprateMaster = new ChapterNetOprateMaster(sid);
    chapterNetOprateMaster.getChapterData(new ChapterNetOprateMaster
        .ResultObserver<ChapterVedioBean>() {
      @Override
      public void result(List<ChapterVedioBean> data) {
        ll_empty.setVisibility(View.GONE);
        // The adapter gets the data even when it is null or empty; only a non-empty list selects
        // and plays a row.
        chapterVedioAdapter.setObjects(data);
        if (data != null && data.size() > 0) {
          // An empty saved id (the default) plays row 0. If the saved id is "c5" and row 3 holds
          // chid "c5", row 3 plays. A saved id that is no longer in the list plays nothing.
          boolean noCacheCid = SPUtil.getString(mContext, sid, "").isEmpty();
          if (noCacheCid) {
            playVedio(0);
          } else {
            playVedio(SPUtil.getString(mContext, sid, ""));
          }
        }
        // Runs for empty or null data too, and starts the download setup on every result.
        onChapterDataReceived(data);
      }

      @Override
      public void error() {
        ll_empty.setVisibility(View.GONE);
      }
    });
  }

  @Override
  protected int getContentViewLayoutID() {
    return R.layout.fragment_video_content;
  }

  /**
   * Clears isPlayingNow on every row and then marks one, so exactly one row is flagged; position
   * must be inside the list or get throws.
   */
  private void select(int position) {
    List<ChapterVedioBean> chapterVedioBeens = chapterVedioAdapter.getObjects();
    for (int i = 0; i < chapterVedioBeens.size(); i++) {
      chapterVedioBeens.get(i).isPlayingNow = false;
    }
    chapterVedioBeens.get(position).isPlayingNow = true;
    chapterVedioAdapter.notifyDataSetChanged();
  }

  /**
   * Same as the two-argument form with the not-logged-in dialog enabled.
   */
  public void playVedio(int position) {
    playVedio(position, true);
  }

  /**
   * Order matters: the row is highlighted, its chid is saved so the next visit resumes it, and
   * chapterVedioBean is set before any dialog so that the trial button plays this chapter. Only
   * the logged-in path calls markVedioBrowsed.
   */
  public void playVedio(final int position, boolean showTryWatch) {
    select(position);
    SPUtil.saveString(mContext, sid, chapterVedioAdapter.getObjects().get(position).chid);
    chapterVedioBean = chapterVedioAdapter.getObjects().get(position);
    if (User.hasLogin(mContext)) {
      this.chapterNetOprateMaster.markVedioBrowsed(chapterVedioBean);
      attachedActivityReference.get().playVedio(chapterVedioBean, position, chapterVedioAdapter
          .getObjects().size());
    } else {
      if (showTryWatch) {
        new DialogFactory.TipDialogBuilder(mContext)
            .message("检测到您未登录，如果不登录则无法保存您的观看记录哦!")
            .negativeButton("登录", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The login button only navigates away; nothing is played in that case.
                skip("is_from_personal_page", "false", LoginActivity.class, false);
              }
            })
            .positiveButton("试看2分钟", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The trial button plays without marking the chapter as browsed.
                attachedActivityReference.get().playVedio(chapterVedioBean, position,
                    chapterVedioAdapter.getObjects().size());
              }
            })
            .create();
      } else {
        attachedActivityReference.get().playVedio(chapterVedioBean, position, chapterVedioAdapter
            .getObjects().size());
      }
    }
  }

  /**
   * 播放指定章节id的视频
   */
  private void playVedio(String cid) {
    // Linear search: the first matching chid wins, and no match leaves playback and the highlight
    // unchanged.
    for (int i = 0; i < this.chapterVedioAdapter.getObjects().size(); i++) {
      if (this.chapterVedioAdapter.getObjects().get(i).chid.equals(cid)) {
        playVedio(i);
        break;
      }
    }
  }

  @Override
  public ChapterVedioBean getCurrentPlayChapterVedioBean() {
    // Returns null until some chapter has been played.
    return chapterVedioBean;
  }

  /**
   * Set when the bind made in buildDownloadEnvironment connects and null before that. delDownload,
   * the timer task and the definition handler read it.
   */
  private DownloadService.DownloadBinder binderForDownloadAction;
  private DownloadedReceiverForDownloadBtn receiverForDownloadAction;
  private Intent serviceForDownloadAction;


  /**
   * The tapped view's id arrives as the id argument and selects the action.
   */
  private MBaseAdapter.ListItemCallBack downloadCallBack = new MBaseAdapter.ListItemCallBack() {
    @Override
    public void onClick(ViewGroup parent, View view, final int position, long id) {
      switch ((int) id) {
        case R.id.iv_start_download:
          // A download needs the series to be shared and the user to be logged in; when not
          // shared, the callback does nothing and shows no message.
          VideoShareHelper.getInstance().checkIfShared(mContext, chapterVedioAdapter.getObjects
              ().get(position).sid, new CacheManager.SingleBeanResultObserver<Boolean>() {
            @Override
            public void result(Boolean shared) {
              if (shared) {
                if (User.hasLogin(mContext)) {
                  prepareDownload(chapterVedioAdapter.getObjects().get(position), position);
                } else {
                  new DialogFactory.TipDialogBuilder(mContext)
                      .message("登录之后才能下载哦!")
                      .negativeButton("取消", null)
                      .positiveButton("登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                          dialog.dismiss();
                          skip(LoginActivity.class, false);
                        }
                      })
                      .create();
                }
              }
            }
          });
          break;
        // A waiting row only shows a toast.
        case R.id.tv_wait_download:
          Toast.makeText(mContext, "请等待前面的下载任务完成！", Toast.LENGTH_SHORT).show();
          break;
        // Taps on the downloading animation are ignored.
        case R.id.gif_downloading:
          break;
        case R.id.iv_pause_download:
          cancelOrContinueDownload(chapterVedioAdapter.getObjects().get(position), position);
          break;
        // A completed download is deleted only after the confirmation in prepareDelDownload.
        case R.id.iv_complete_download:
          prepareDelDownload(chapterVedioAdapter.getObjects().get(position), position);
          break;
        default:
          Toast.makeText(mContext, "未知点击错误！", Toast.LENGTH_SHORT).show();
          break;
      }
      // Every tap, including the default branch, ends here; a tap leaves the current download
      // title to the timer.
      refreshDownloadStateInfo(chapterVedioAdapter.getObjects().get(position));
    }
  };
  /**
   * Connection for the first binding, made in buildDownloadEnvironment; it fills
   * binderForDownloadAction.
   */
  private ServiceConnection serviceConnectionForDownloadAction = new ServiceConnection() {
    //内部类，连接服务
    //监听服务是否停止
    @Override
    public void onServiceDisconnected(ComponentName name) {
      Log.i("service disconnected", "" + name);
    }

    //绑定服务
    @Override
    public void onServiceConnected(ComponentName name, IBinder serviceForDownloadAction) {
      // The IBinder is cast to DownloadService's binder type.
      binderForDownloadAction = (DownloadService.DownloadBinder) serviceForDownloadAction;
    }

  };

  /**
   * Runs once per chapter result, after the list and playback are set.
   */
  private void onChapterDataReceived(List<ChapterVedioBean> data) {
    // The null argument selects the page-setup branch, which starts the timer, the state receiver
    // and binding, and builds the rows.
    refreshDownloadStateInfo(null);
    buildDownloadEnvironment(data);
  }

  private void buildDownloadEnvironment(List<ChapterVedioBean> data) {
    //按钮下载事件
    receiverForDownloadAction = new DownloadedReceiverForDownloadBtn(); //启动一个广播接收者
    // Registered on the activity rather than the fragment, so onDestroy unregisters it on the same
    // activity.
    attachedActivityReference.get().registerReceiver(receiverForDownloadAction, new IntentFilter(
        "demo.service.downloading"));
    serviceForDownloadAction = new Intent(mContext, DownloadService.class); //创建一个服务
    attachedActivityReference.get().bindService(serviceForDownloadAction, serviceConnectionForDownloadAction,
        Context.BIND_AUTO_CREATE);
    // Rebuilds MApplication.downloaderHashMap from the stored entries, keyed by title, so that
    // stored tasks can be started again by title.
    initDownloaderHashMap();
  }

  /**
   * 对于已经下载过的任务，启动服务时需要建立downloaderHashMap
   */
  private void initDownloaderHashMap() {
    // Entries with status 400 are skipped, and so are entries whose file MediaUtil.createFile
    // cannot create. Every other entry replaces any downloader already held under its title.
    List<DownloadInfo> downloadInfoList = DataSet.getDownloadInfos();
    for (int i = 0; i < downloadInfoList.size(); i++) {
      DownloadInfo downloadInfo = downloadInfoList.get(i);
      if (downloadInfo.getStatus() == 400) {
        continue;
      }

      String title = downloadInfo.getTitle();
      File file = MediaUtil.createFile(title);
      if (file != null) {
        String videoId = downloadInfo.getVideoId();
        Downloader downloader = new Downloader(file, videoId,
            "YOUR_CC_USER_ID", "YOUR_CC_API_KEY");
        int downloadInfoDefinition = downloadInfo.getDefinition();
        // -1 means no definition was stored, and the downloader is left without one.
        if (downloadInfoDefinition != -1) {//进行过继续下载的，可以获取清晰度
          downloader.setDownloadDefinition(downloadInfoDefinition);
        }

        MApplication.downloaderHashMap.put(title, downloader);
      }
    }
  }

  /**
   * 确认后删除本地下载文件
   */
  private void prepareDelDownload(final ChapterVedioBean chapterVedioBean, final int position) {
    //删除操作
    new DialogFactory.ColorTipDialogBuilder(mContext)
        .message("在[我的-我的下载]可以查看您下载的文件\n您确认删除本地文件吗?", "我的-我的下载")
        .negativeButton("取消", null)
        .positiveButton("删除", new DialogInterface.OnClickListener() {
          // Deleting from the completed icon goes through the same delDownload as a long press.
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            delDownload(chapterVedioBean, position);
          }
        })
        .create();
  }

  /**
   * 删除本地文件
   */
  private void delDownload(ChapterVedioBean chapterVedioBean, int position) {
    // The adapter's download map is keyed by the chapter's paths value; a row without an entry
    // makes the whole method do nothing.
    DownloadInfo downloadInfo = chapterVedioAdapter.getDownloadInfos().get(chapterVedioBean.paths);
    if (downloadInfo != null) {
      String title = downloadInfo.getTitle();
      // The DataSet entry is removed first and the row's mapping is then set to null, so the row
      // stops offering delete and the rebuild below no longer lists it.
      DataSet.removeDownloadInfo(title);
      chapterVedioAdapter.getDownloadInfos().put(chapterVedioBean.paths, null);
      // The file is looked for as CCDownload/<title>.mp4 under external storage, and the success
      // toast appears only if the file existed.
      File file = new File(Environment.getExternalStorageDirectory() + "/CCDownload", title +
          ".mp4");
      if (file.exists()) {
        file.delete();
        Toast.makeText(attachedActivityReference.get(), "本地文件[" + title + "]删除成功!", Toast.LENGTH_SHORT).show();
      }
      // Only when a task is running and it is the deleted title is the task cancelled, and the
      // first waiting task is started in its place.
      if (!binderForDownloadAction.isStop() && title.equals(currentDownloadTitle)) {
        binderForDownloadAction.cancel();
        startWaitStatusDownload();
      }
      // The rows are rebuilt from DataSet, which no longer holds the title.
      showDownloadingList();
      chapterVedioAdapter.notifyDataSetChanged();
      listv.invalidate();
    }
  }

  /**
   * 暂停和继续下载操作
   */
  private void cancelOrContinueDownload(ChapterVedioBean chapterVedioBean, int position) {
    // Reached from the pause icon, which expects the row to have a DownloadInfo.
    DownloadInfo downloadInfo = chapterVedioAdapter.getDownloadInfos().get(chapterVedioBean.paths);
    String title = downloadInfo.getTitle();
    // Uses the second (state) binding. With no running task, this title is started and becomes
    // current. When this title is the running one, it is paused or resumed. When a different title
    // is running, nothing happens.
    if (binderForDownloadState == null || binderForDownloadState.isStop()) {
      //重新开始下载逻辑
      Intent service = new Intent(mContext, DownloadService.class);
      service.putExtra("title", title);
      service.putExtra("whereDownloaded", downloadInfo.getWhereDownloaded());
      attachedActivityReference.get().startService(service);
      currentDownloadTitle = title;
      // 开启新的下载任务
    } else if (title.equals(currentDownloadTitle)) {
      // 暂停或者开启当前下载任务
      switch (binderForDownloadState.getDownloadStatus()) {
        // On status 200 the task is paused and on 300 it is resumed; any other status is ignored.
        case 200:
          Toast.makeText(attachedActivityReference.get(), "文件[" + chapterVedioBean.ctitle +
              "]已经暂停下载！", Toast.LENGTH_SHORT).show();
          binderForDownloadState.pause();
          break;
        case 300:
          Toast.makeText(attachedActivityReference.get(), "文件[" + chapterVedioBean.ctitle + "]已经恢复下载！",
              Toast.LENGTH_SHORT).show();
          //继续下载
          binderForDownloadState.download();
          break;
        default:
          break;
      }
    }
  }

  /**
   * 准备下载
   */
  private void prepareDownload(final ChapterVedioBean chapterVedioBean, final int position) {
    // When a permission is missing, the explanation dialog leads to the system request and no
    // download starts, so the user has to tap again after granting.
    notPassedPermissions = PermissionUtils.getNotPassedPermissions(mContext,
        planToRequestPermissions);
    if (notPassedPermissions != null && notPassedPermissions.size() > 0) {
      //申请存储空间权限
      PermissionUtils.showAgreePermissonDialog(getActivity(), new IDoNextListener() {
        @Override
        public void doNext() {
          ActivityCompat.requestPermissions(getActivity(),
              notPassedPermissions.toArray(new String[0]),
              REQUEST_PERMISSION_ALL_NEEDED);
        }
      });
    } else {
      // The loading dialog stays up until the definition handler receives either its success
      // message or its error message.
      LoadingDialog.showProgress(mContext, "获取清晰度中...", new boolean[]{true});
      //下载操作
      startDownload(chapterVedioBean, position);
    }
  }

  /**
   * 下载文件
   */
  private Downloader downloader;
  /**
   * These fields carry one pending download from startDownload to the definition dialog. A second
   * start before the choice overwrites all of them, including the shared downloader.
   */
  private String videoId;
  private String text2;
  private String chid;
  private String groupId;
  private String groupName;
  private int whereDownloaded;
  /**
   * Kept as a field so the choice listener can close it after queuing; a choice that hits an
   * existing file or a file-creation failure leaves it open.
   */
  AlertDialog definitionDialog;
  private String title;
  /**
   * String tags sent in msg.obj and compared with equals in handlerForRealDownloadFile.
   */
  final String POPUP_DIALOG_MESSAGE = "dialogMessage";
  final String GET_DEFINITION_ERROR = "getDefinitionError";
  /**
   * The task runs on the Timer's own thread, so it only posts a message and leaves the view work
   * to the main-thread handler.
   */
  private Timer timter = new Timer();
  /**
   * Returns early while no task is running. It fills currentDownloadTitle from the binder when the
   * title is null, and sends the title only when rows exist.
   */
  private TimerTask timerTask = new TimerTask() {
    @Override
    public void run() {
      if (binderForDownloadAction == null || binderForDownloadAction.isStop()) {
        return;
      }

      if (currentDownloadTitle == null) {
        currentDownloadTitle = binderForDownloadAction.getTitle();
      }
      if (currentDownloadTitle == null || downloadingInfos.isEmpty()) {
        return;
      }

      Message msg = new Message();
      msg.obj = currentDownloadTitle;
      handlerForRefreshDownloadProgress.sendMessage(msg);
    }
  };
  /**
   * Created on the first showDownloadingList call and then refilled in place; the timer and the
   * progress handler read the same instance.
   */
  private List<DownloadInfo> downloadingInfos;

  /**
   * 准备下载
   *
   * @param chapterVedioBean
   * @param position
   */
  private void startDownload(final ChapterVedioBean chapterVedioBean, int position) {
    //动态领取权限成功,获取downloader对象
    whereDownloaded = chapterVedioBean.encrypt;
    // paths becomes the video id, ctitle becomes the file title prefix, and encrypt is passed to
    // the service as whereDownloaded.
    videoId = chapterVedioBean.paths;
    text2 = chapterVedioBean.ctitle;
    chid = chapterVedioBean.chid;
    groupId = chapterVedioBean.sid;
    groupName = chapterVedioBean.stitle;
    // Built without a file; the file and the definition are set only after the user picks a
    // definition.
    downloader = new Downloader(videoId, "YOUR_CC_USER_ID", "YOUR_CC_API_KEY");
    downloader.setOnProcessDefinitionListener(onProcessDefinitionListener);
    // The results arrive through onProcessDefinitionListener, which reaches the dialog code only
    // by sending a message to the handler.
    downloader.getDefinitionMap();
  }

  private OnProcessDefinitionListener onProcessDefinitionListener = new
      OnProcessDefinitionListener() {

        // hm is stored before the message is sent, because the handler reads it when it builds the
        // dialog; a null map is only logged.
        public void onProcessDefinition(HashMap<Integer, String> definitionMap) {
          hm = definitionMap;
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
          // Logs the SDK error code together with the video id, then sends the error tag.
          Log.i("getDefinitionException", exception.getErrorCode().Value() + " : " + videoId);
          Message msg = new Message();
          msg.obj = GET_DEFINITION_ERROR;
          handlerForRealDownloadFile.sendMessage(msg);
        }
      };
  /**
   * hm holds the last definition map; definitionMapKeys is a field so the click listener can turn
   * a chosen index back into a definition key.
   */
  HashMap<Integer, String> hm;
  int[] definitionMapKeys;
  @SuppressLint("HandlerLeak")
  private Handler handlerForRealDownloadFile = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      // Every message here carries a String tag in obj.
      String message = (String) msg.obj;
      if (message.equals(POPUP_DIALOG_MESSAGE)) {
        // Builds parallel arrays in the map's iteration order. For example, a map {1:"L1", 2:"L2"}
        // gives keys [1, 2] and labels ["L1", "L2"]; picking index 1 gives definition 2 and the
        // title text2 + "-L2".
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
        AlertDialog.Builder builder = new AlertDialog.Builder(attachedActivityReference.get());
        builder.setTitle("选择下载清晰度");
        // The first item is shown as checked, but nothing is queued until an item is tapped.
        builder.setSingleChoiceItems(definitionMapValues,
            0, new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog,
                                  int which) {
                int definition = definitionMapKeys[which];
                String gqType = definitionMapValues[which];
                // The title (chapter title, "-", label) is the key in DataSet, in
                // downloaderHashMap and in the service extra, so one chapter can be queued once
                // per definition.
                title = text2 + "-" + gqType;
                if (DataSet.hasDownloadInfo(title)) {
                  Snackbar.make(getActivity().getWindow().getDecorView(), "文件已存在", Snackbar
                      .LENGTH_SHORT).show();
                } else {
                  File file = MediaUtil.createFile(title);
                  if (file == null) {
                    Snackbar.make(getActivity().getWindow().getDecorView(), "创建文件失败", Snackbar
                        .LENGTH_SHORT).show();
                  } else {
                    // With no running task the service is started with this title; otherwise the
                    // action broadcast is sent, which both receivers registered here also handle.
                    if (binderForDownloadAction == null || binderForDownloadAction.isStop()) {
                      Intent service = new Intent(mContext, DownloadService.class);
                      service.putExtra("title", title);
                      service.putExtra("whereDownloaded", whereDownloaded);
                      attachedActivityReference.get().startService(service);
                      // 开启新的下载任务
                    } else {
                      Intent intent = new Intent("demo.service.downloading");
                      attachedActivityReference.get().sendBroadcast(intent);
                    }
                    // The file and definition are set on the pending downloader, which is then
                    // stored under the same title the service intent carries.
                    downloader.setFile(file);
                    downloader.setDownloadDefinition(definition);
                    MApplication.downloaderHashMap.put(title, downloader);
                    // A new entry starts with progress 0 and status 100, the status
                    // startWaitStatusDownload looks for.
                    DataSet.addDownloadInfo(new DownloadInfo(groupId, chid, groupName, videoId, title,
                        0, null, 100, new Date(), definition,
                        whereDownloaded));
                    definitionDialog.dismiss();
                    Snackbar.make(getActivity().getWindow().getDecorView(), "文件已加入下载队列", Snackbar
                        .LENGTH_SHORT).show();
                  }
                }
              }
            });
        definitionDialog = builder.create();
        definitionDialog.show();
      }

      // GET_DEFINITION_ERROR dismisses the loading dialog too, as the success path does.
      if (message.equals(GET_DEFINITION_ERROR)) {
        LoadingDialog.dismissProgressDialog();
        Snackbar.make(getActivity().getWindow().getDecorView(), "网络异常，请重试", Snackbar
            .LENGTH_SHORT).show();
      }

      // Passes the message on after it has been handled.
      super.handleMessage(msg);
    }
  };

  /**
   * Runs on the main thread and keeps the row index and the last applied progress between timer
   * ticks.
   */
  private Handler handlerForRefreshDownloadProgress = new Handler() {
    private int currentPosition = -1;
    // Successive ticks reading 40, 40 and 41 update the row at 40 and at 41 and skip the repeated
    // 40, so the list is redrawn only when the progress changes.
    private int currentProgress = 0;

    @Override
    public void handleMessage(Message msg) {
      String title = (String) msg.obj;
      if (title == null) {
        return;
      }

      if (downloadingInfos.isEmpty()) {
        return;
      }

      // The index is looked up again for every message, because the list is rebuilt by broadcasts
      // between ticks.
      resetHandlingTitle(title);
      int progress = binderForDownloadAction.getProgress();
      // currentPosition stays -1 until the title is found in downloadingInfos. A title that is
      // never found is skipped.
      if (progress > 0 && currentPosition != -1) {//position = -1代表获取的下载信息没有存在本地的，即不在本屏幕显示的
        if (currentProgress == progress) {
          return;
        }
        currentProgress = progress;
        // Remove and add at the same index replace the entry in place and keep the row order, and
        // DataSet stores the new progress.
        DownloadInfo downloadInfo = downloadingInfos.remove(currentPosition);
        downloadInfo.setProgress(binderForDownloadAction.getProgress());
        downloadInfo.setProgressText(binderForDownloadAction.getProgressText());
        DataSet.updateDownloadInfo(downloadInfo);
        downloadingInfos.add(currentPosition, downloadInfo);
        chapterVedioAdapter.notifyDataSetChanged();
        listv.invalidate();
      }

      super.handleMessage(msg);
    }

    // Sets currentPosition to the first entry whose title equals the given one, or leaves it at
    // -1.
    private void resetHandlingTitle(String title) {
      currentPosition = -1;
      for (DownloadInfo d : downloadingInfos) {
        if (d.getTitle().equals(title)) {
          currentPosition = downloadingInfos.indexOf(d);
          break;
        }
      }
    }
  };

  private void refreshDownloadStateInfo(ChapterVedioBean chapterVedioBean) {
    // A tap (停止、开始下载、删除下载) passes its bean and changes nothing: the timer takes the
    // running task's title itself. A null bean means the page is being set up, so the timer,
    // receiver and state binding start here, once.
    if (chapterVedioBean == null) {//刚进入页面时
      // Fires immediately and then every second.
      timter.schedule(timerTask, 0, 1000);
      // A second receiver on the same action; this one rebuilds the rows and advances the queue.
      receiverForDownloadState = new DownloadedReceiverForDownloadState();
      attachedActivityReference.get().registerReceiver(receiverForDownloadState, new IntentFilter(
          "demo.service.downloading"));
      // A second binding whose binder is used by the pause and resume logic and by
      // showDownloadingList.
      bindServer();
      showDownloadingList();
    }
  }

  /**
   * 展示正在下载的列表listview
   */
  private void showDownloadingList() {
    // The same list instance is kept and cleared rather than replaced.
    if (downloadingInfos == null) {
      downloadingInfos = new ArrayList<>();
    } else {
      downloadingInfos.clear();
    }
    List<DownloadInfo> downloadInfos = DataSet.getDownloadInfos();
    for (DownloadInfo downloadInfo : downloadInfos) {
      // Each status-200 entry starts the service with its title while no state binder is connected
      // or the connected one is stopped, so several such entries each send a start.
      if (downloadInfo.getStatus() == 200 && (binderForDownloadState ==
          null || binderForDownloadState.isStop())) {
        //开始下载；
        Intent service = new Intent(mContext, DownloadService.class);
        service.putExtra("title", downloadInfo.getTitle());
        // Each task resumes with the mode stored with it.
        service.putExtra("whereDownloaded", downloadInfo.getWhereDownloaded());
        attachedActivityReference.get().startService(service);
      }
      // Every stored entry is listed whatever its status, including finished ones.
      downloadingInfos.add(downloadInfo);
    }
    // The rebuilt rows are handed to the adapter after every rebuild.
    chapterVedioAdapter.setDownloadInfos(downloadingInfos);
  }

  // 存储状态时用到的id信息
  private Intent serviceForDownloadState;
  private ServiceConnection serviceConnectionForDownloadState;
  private DownloadService.DownloadBinder binderForDownloadState;
  private DownloadedReceiverForDownloadState receiverForDownloadState;
  private boolean isBind;
  /**
   * Title of the task treated as running. It is set when a task starts, taken from broadcast
   * extras, cleared by a status-200 broadcast and refilled by the timer from the binder.
   */
  private String currentDownloadTitle;

  /**
   * 在这里绑定服务
   */
  private void bindServer() {
    // Each call builds a new intent and connection and binds again.
    serviceForDownloadState = new Intent(mContext, DownloadService.class);
    serviceConnectionForDownloadState = new ServiceConnection() {
      @Override
      public void onServiceDisconnected(ComponentName name) {
        Log.i("service disconnected", "" + name);
      }

      @Override
      public void onServiceConnected(ComponentName name, IBinder serviceForDownloadAction) {
        binderForDownloadState = (DownloadService.DownloadBinder) serviceForDownloadAction;
      }
    };
    attachedActivityReference.get().bindService(serviceForDownloadState, serviceConnectionForDownloadState,
        Context.BIND_AUTO_CREATE);
  }

  /**
   * 开启等待状态的下载,下载 downloadingInfos 列表中的第一个任务
   */
  private void startWaitStatusDownload() {
    // The first status-100 entry in list order becomes current and is started; with none, nothing
    // starts.
    for (DownloadInfo downloadInfo : downloadingInfos) {
      if (downloadInfo.getStatus() == 100) {
        currentDownloadTitle = downloadInfo.getTitle();
        Intent serviceForDownloadAction = new Intent(mContext, DownloadService.class);
        serviceForDownloadAction.putExtra("title", currentDownloadTitle);
        serviceForDownloadAction.putExtra("whereDownloaded", downloadInfo.getWhereDownloaded());
        attachedActivityReference.get().startService(serviceForDownloadAction);
        break;
      }
    }
  }

  /**
   * On each broadcast: take the title from the extras, clear it on status 200, rebuild the rows,
   * on status 400 announce completion and start the next waiting task, then report any error code.
   */
  private class DownloadedReceiverForDownloadState extends BroadcastReceiver {

    @Override
    public void onReceive(Context mContext, Intent intent) {
      if (isBind) {
        bindServer();
      }


      if (intent.getStringExtra("title") != null) {
        currentDownloadTitle = intent.getStringExtra("title");
      }

      int downloadStatus = intent.getIntExtra("status", -1);
      if (downloadStatus == 200) {
        // Clearing the title lets the next timer tick read it from the binder again.
        currentDownloadTitle = null;
      }


      showDownloadingList();

      if (downloadStatus == 400) {
        // The toast names currentDownloadTitle, which may have just been taken from this same
        // broadcast.
        Toast.makeText(mContext, "[" + currentDownloadTitle + "]已经下载完毕！", Toast.LENGTH_SHORT).show();
        if (!downloadingInfos.isEmpty()) {
          startWaitStatusDownload();
        }
      }

      // -1, the default when the extra is missing, matches none of the three codes, so no message
      // is shown.
      int errorCode = intent.getIntExtra("errorCode", -1);
      if (errorCode == ErrorCode.NETWORK_ERROR.Value()) {
        Snackbar.make(getActivity().getWindow().getDecorView(), "网络异常，请检查", Snackbar
            .LENGTH_SHORT).show();
      } else if (errorCode == ErrorCode.PROCESS_FAIL.Value()) {
        Snackbar.make(getActivity().getWindow().getDecorView(), "网络异常，请检查", Snackbar
            .LENGTH_SHORT).show();
      } else if (errorCode == ErrorCode.INVALID_REQUEST.Value()) {
        Snackbar.make(getActivity().getWindow().getDecorView(), "下载失败，请检查帐户信息", Snackbar
            .LENGTH_SHORT).show();
      }
    }

  }

  /**
   * 接收事件广播
   */
  private class DownloadedReceiverForDownloadBtn extends BroadcastReceiver {

    /**
     * Both receivers listen on the same action, so each broadcast that carries an errorCode is
     * handled by both of them.
     */
    @Override
    public void onReceive(Context mContext, Intent intent) {
      int errorCode = intent.getIntExtra("errorCode", -1);
      if (errorCode == ErrorCode.NETWORK_ERROR.Value()) {
        Snackbar.make(getActivity().getWindow().getDecorView(), "网络异常，请检查", Snackbar
            .LENGTH_SHORT).show();
      } else if (errorCode == ErrorCode.PROCESS_FAIL.Value()) {
        Snackbar.make(getActivity().getWindow().getDecorView(), "下载失败，请重试", Snackbar
            .LENGTH_SHORT).show();
      } else if (errorCode == ErrorCode.INVALID_REQUEST.Value()) {
        Snackbar.make(getActivity().getWindow().getDecorView(), "下载失败，请检查帐户信息", Snackbar
            .LENGTH_SHORT).show();
      }
    }
  }

  @Override
  public void onDestroy() {
    // An exception in any step skips the rest of the teardown; super.onDestroy still runs after
    // the catch.
    try {
      // Cancelling the task stops further progress messages.
      timerTask.cancel();
      isBind = false;
      // Unbinding happens only after a connection was made, which the non-null binder shows.
      if (serviceConnectionForDownloadAction != null && binderForDownloadAction != null) {
        attachedActivityReference.get().unbindService(serviceConnectionForDownloadAction);
      }
      attachedActivityReference.get().unregisterReceiver(receiverForDownloadAction);
      if (serviceConnectionForDownloadState != null && binderForDownloadState != null) {
        attachedActivityReference.get().unbindService(serviceConnectionForDownloadState);
      }
      attachedActivityReference.get().unregisterReceiver(receiverForDownloadState);
      // Pending messages are dropped so the handlers do not touch dialogs or the list after
      // destroy.
      handlerForRealDownloadFile.removeCallbacksAndMessages(null);
      handlerForRefreshDownloadProgress.removeCallbacksAndMessages(null);
      onProcessDefinitionListener = null;
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.onDestroy();
  }

  /**
   * Needs the views from initViewsAndEvents; it only toggles the visibility of the bottom spacer.
   */
  public void showOrHideBottomPadding(boolean show) {
    if (show) {
      view_bottom_padding.setVisibility(View.VISIBLE);
    } else {
      view_bottom_padding.setVisibility(View.GONE);
    }
  }
}
