/*
 * Shows the chapter videos of one course in a list and hands the chosen one to a player. It also
 * lets the user manage downloads from each row. Items come from ChapterNetOprateMaster when sid is
 * not "-1"; otherwise they come from the "playItems" argument. Picking a row flags it as playing,
 * saves its chid under the sid key through SPUtil, and passes the whole list and index to the
 * IBJYPlayAction registered by create. On load, playback resumes at the saved chid or at the first
 * item. Row buttons drive BJYDownloadController, and the adapter's task list is refreshed after
 * each download change.
 */
package com.torbetro.hushi.video_baijiayun;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.baijiahulian.downloader.download.DownloadInfo;
import com.baijiahulian.downloader.download.VideoDownloadManager;
import com.baijiahulian.downloader.download.VideoNetExceptionBean;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.LoginActivity;
import com.torbetro.hushi.activity.MApplication;
import com.torbetro.hushi.adapter.MBaseAdapter;
import com.torbetro.hushi.base.BaseFragmentByCZ;
import com.torbetro.hushi.bean.ChapterVedioBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.common.request.ChapterNetOprateMaster;
import com.torbetro.hushi.util.IDoNextListener;
import com.torbetro.hushi.util.PermissionUtils;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BJY_VideoContentFragment extends BaseFragmentByCZ implements ICurrentPlayChapterVedioBean {
    private ListView listv;
    private BJYChapterVedioContentAdapter chapterVedioAdapter;

    private ChapterNetOprateMaster chapterNetOprateMaster;
    private String sid;
    /**
     * Static, so every instance shares it and each create call replaces it. It is held weakly, so
     * the player can be collected; play requests are skipped when the reference is null or
     * cleared.
     */
    private static WeakReference<IBJYPlayAction> attachedPlayActionReference;
    /**
     * Read from the arguments and shown only when sid is "-1".
     */
    private List<BJYPlayItem> playItems;

    /**
     * The returned fragment gets no arguments here; initFromArguments later reads "sid" and
     * "playItems" from whatever bundle the fragment is given.
     */
    public static BJY_VideoContentFragment create(IBJYPlayAction ibjyPlayAction) {
        BJY_VideoContentFragment.attachedPlayActionReference = new WeakReference<IBJYPlayAction>(ibjyPlayAction);
        final BJY_VideoContentFragment instance = new BJY_VideoContentFragment();
        return instance;
    }

    @Override
    protected void initFromArguments(Bundle bundle) {
        // A missing "sid" defaults to "-1", which makes initViewsAndEvents take the local
        // playItems branch instead of the network request.
        sid = bundle.getString("sid", "-1");
        playItems = (List<BJYPlayItem>) bundle.getSerializable("playItems");
    }

    @Override
    protected boolean autoRefresh() {
        return false;
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_video_content;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // Must be set before fillData runs, because fillData reads getAllTask to mark each row's
        // download state.
        downloadController = BJYDownloadController.getInstance(MApplication.getContext());
        ll_empty = view.findViewById(R.id.ll_empty);
        // The placeholder shows while the list loads and is hidden by fillData or by the request's
        // error callback.
        ll_empty.setVisibility(View.VISIBLE);
        listv = (ListView) view.findViewById(R.id.listv);
        chapterVedioAdapter = new BJYChapterVedioContentAdapter(mContext, downloadCallBack);
        listv.setAdapter(chapterVedioAdapter);
        listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                playVedio(position);
            }
        });

        chapterNetOprateMaster = new ChapterNetOprateMaster(sid);

        // For example, sid "42" fetches the chapters over the network, while sid "-1" shows the
        // items passed in the arguments.
        if (!sid.equals("-1")) {
            chapterNetOprateMaster.getBJYChapterData(new ChapterNetOprateMaster.ResultObserver<BJYPlayItem>() {
                @Override
                public void result(List<BJYPlayItem> chapterVedioBeens) {
                    fillData(chapterVedioBeens);
                }

                @Override
                public void error() {
                    // On failure only the placeholder is hidden, so the list stays empty and
                    // nothing starts playing.
                    ll_empty.setVisibility(View.GONE);
                }
            });
        } else {
            fillData(playItems);
        }
    }

    private void fillData(List<BJYPlayItem> chapterVedioBeens) {
        ll_empty.setVisibility(View.GONE);
        chapterVedioAdapter.setObjects(chapterVedioBeens);
        // Download tasks are pushed after the items so the adapter can match each row to its task.
        chapterVedioAdapter.setDownloadInfos(downloadController.getAllTask());
        if (chapterVedioBeens != null && chapterVedioBeens.size() > 0) {
            // The last played chid is stored under the sid key. An empty value plays index 0;
            // otherwise playback resumes by chid, and if no row matches that chid nothing starts.
            boolean noCacheCid = SPUtil.getString(mContext, sid, "").isEmpty();
            if (noCacheCid) {
                playVedio(0);
            } else {
                playVedio(SPUtil.getString(mContext, sid, ""));
            }
        }
    }


    /**
     * Clears the flag on every row and then sets it on one, so at most one row shows as playing.
     * which must be a valid index into the adapter's list.
     */
    public void select(int which) {
        List<BJYPlayItem> chapterVedioBeens = chapterVedioAdapter.getObjects();
        for (int i = 0; chapterVedioBeens != null && i < chapterVedioBeens.size(); i++) {
            chapterVedioBeens.get(i).isPlayingNow = false;
        }
        chapterVedioBeens.get(which).isPlayingNow = true;
        chapterVedioAdapter.notifyDataSetChanged();
    }

    public void playVedio(int which) {
        playVedio(which, true);
    }

    /**
     * Selection, the saved chid and chapterVedioBean are all updated before the login check, so
     * the resume point and getCurrentPlayChapterVedioBean change even when playback waits on the
     * dialog. A logged-in user is marked as having browsed the video and playback starts.
     * Otherwise, with checkLogin true, a dialog offers login (no playback) or a trial that plays;
     * with checkLogin false, it plays without marking.
     */
    public void playVedio(int which, boolean checkLogin) {
        select(which);
        SPUtil.saveString(mContext, sid, chapterVedioAdapter.getObjects().get(which).chid);
        chapterVedioBean = chapterVedioAdapter.getObjects().get(which);
        if (User.hasLogin(mContext)) {
            chapterNetOprateMaster.markVedioBrowsed(chapterVedioBean);
            IBJYPlayAction ibjyPlayAction = attachedPlayActionReference == null ? null : attachedPlayActionReference.get();
            if (ibjyPlayAction != null) {
                ibjyPlayAction.play(chapterVedioAdapter.getObjects(), which);
            }
        } else {
            if (checkLogin) {
                new DialogFactory.TipDialogBuilder(mContext)
                        .message("检测到您未登录，如果不登录则无法保存您的观看记录哦!")
                        .negativeButton("登录", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                skip("is_from_personal_page", "false", LoginActivity.class, false);
                            }
                        })
                        .positiveButton("试看2分钟", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int w) {
                                dialog.dismiss();
                                IBJYPlayAction ibjyPlayAction = attachedPlayActionReference == null ? null : attachedPlayActionReference.get();
                                if (ibjyPlayAction != null) {
                                    ibjyPlayAction.play(chapterVedioAdapter.getObjects(), which);
                                }
                            }
                        })
                        .create();
            } else {
                IBJYPlayAction ibjyPlayAction = attachedPlayActionReference == null ? null : attachedPlayActionReference.get();
                if (ibjyPlayAction != null) {
                    ibjyPlayAction.play(chapterVedioAdapter.getObjects(), which);
                }
            }
        }
    }

    /**
     * Linear search by chid; the first match is played with the login check, and no match does
     * nothing.
     */
    private void playVedio(String cid) {
        for (int i = 0; i < chapterVedioAdapter.getObjects().size(); i++) {
            if (chapterVedioAdapter.getObjects().get(i).chid.equals(cid)) {
                playVedio(i);
                break;
            }
        }
    }


    /**
     * Last item chosen through playVedio; null until the first selection.
     */
    private BJYPlayItem chapterVedioBean;


    /**
     * Kept in a field so the quality list's click handler can dismiss it.
     */
    private AlertDialog dialog;


    private View ll_empty;


    private BJYDownloadController downloadController;


    /**
     * Request code passed to ActivityCompat.requestPermissions.
     */
    private static final int REQUEST_PERMISSION_ALL_NEEDED = 0;

    /**
     * External storage write is the only permission checked before a download.
     */
    private List<String> planToRequestPermissions = Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE);


    /**
     * Recomputed on each prepareDownload call and read later by the dialog's doNext callback.
     */
    private List<String> notPassedPermissions = new ArrayList<>();
    private int whereOpenMeTag = -1;

    /**
     * Here id carries the resource id of the tapped view inside the row, not a row id, which is
     * why it is cast and switched on.
     */
    private MBaseAdapter.ListItemCallBack downloadCallBack = new MBaseAdapter.ListItemCallBack() {
        @Override
        public void onClick(ViewGroup parent, View view, int position,
                            long id) {
            switch ((int) id) {
                case R.id.iv_start_download:


                    // Downloading requires login; without it the user only gets a dialog that can
                    // open LoginActivity.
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
                    break;
                // The downloading animation and the pause icon both toggle the same task between
                // paused and running.
                case R.id.gif_downloading:
                case R.id.iv_pause_download:
                    cancelOrContinueDownload(chapterVedioAdapter.getObjects().get(position), position);
                    break;
                case R.id.ll_complete_download_wrapper:
                    prepareDelDownload(chapterVedioAdapter.getObjects().get(position), position);
                    break;
                case R.id.tv_wait_download:
                    Toast.makeText(mContext, "请等待前面的下载任务完成！", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(mContext, "未知点击错误！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Deletion happens only after the user confirms in this dialog.
     */
    private void prepareDelDownload(final BJYPlayItem chapterVedioBean, final int position) {

        new DialogFactory.ColorTipDialogBuilder(mContext)
                .message("在[我的-我的下载]可以查看您下载的文件\n您确认删除本地文件吗?", "我的-我的下载")
                .negativeButton("取消", null)
                .positiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        delDownload(chapterVedioBean, position);
                    }
                })
                .create();
    }

    private void delDownload(BJYPlayItem chapterVedioBean, int position) {
        // Removes the task found by video id, then reloads all tasks so the row loses its
        // completed state.
        downloadController.removeByVideoId(chapterVedioBean.getVideoId());
        chapterVedioAdapter.setDownloadInfos(downloadController.getAllTask());
    }

    private void cancelOrContinueDownload(BJYPlayItem chapterVedioBean, int position) {


        // If no task exists for this video, the tap does nothing.
        DownloadInfo downloadInfo = downloadController.getTaskByVideoId(chapterVedioBean.getVideoId());
        if (downloadInfo != null) {
            // Only states 2 and 3 are handled; any other state leaves the task untouched.
            switch (downloadInfo.getState()) {
                // downloading: pause it
                case 2:
                    Toast.makeText(mContext, "文件[" + chapterVedioBean.ctitle + "]已经暂停下载！", Toast.LENGTH_SHORT).show();
                    downloadController.pauseTask(downloadInfo);
                    chapterVedioAdapter.setDownloadInfos(downloadController.getAllTask());
                    break;
                // paused: resume it
                case 3:
                    Toast.makeText(mContext, "文件[" + chapterVedioBean.ctitle + "]已经恢复下载！", Toast.LENGTH_SHORT).show();
                    // The adapter is refreshed only in the success callback; on failure the rows
                    // keep their old state.
                    downloadController.continueDownload(chapterVedioBean, new VideoDownloadManager.OnVideoInfoGetListener() {
                        @Override
                        public void onVideoInfoGetSuccess() {
                            chapterVedioAdapter.setDownloadInfos(downloadController.getAllTask());
                        }

                        @Override
                        public void onVideoInfoGetFailed(VideoNetExceptionBean e) {
                        }
                    });
                    break;
            }
        }
    }

    private void prepareDownload(BJYPlayItem chapterVedioBean, int position) {
        // If any permission is missing, an explanation dialog leads to the system request, and
        // this path does not call startDownload.
        this.notPassedPermissions = PermissionUtils.getNotPassedPermissions(mContext, planToRequestPermissions);
        if (notPassedPermissions != null && notPassedPermissions.size() > 0) {
            PermissionUtils.showAgreePermissonDialog(getActivity(),

                    new IDoNextListener() {
                        @Override
                        public void doNext() {
                            ActivityCompat.requestPermissions(

                                    getActivity(), BJY_VideoContentFragment.this.notPassedPermissions.toArray(new String[]{}),
                                    REQUEST_PERMISSION_ALL_NEEDED
                            );
                        }
                    }

            );
        } else {
            startDownload(chapterVedioBean, position);
        }

    }

    /**
     * The tapped list position is passed as the quality argument: 0, 1 or 2 for the three labels
     * in order, so the second label sends 1.
     */
    private void startDownload(BJYPlayItem chapterVedioBean, final int position) {
        dialog = new DialogFactory.ListDialogBuilder(mContext)
                .title("请选择清晰度")
                .adapter(new ArrayAdapter<String>(
                        mContext, android.R.layout.simple_list_item_1, android.R.id.text1, Arrays.asList("普清", "高清", "超清")))
                .onItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        dialog.dismiss();
                        // The dialog closes before the download starts, and rows refresh once the
                        // video info is fetched.
                        downloadController.download(chapterVedioBean, pos, new VideoDownloadManager.OnVideoInfoGetListener() {
                            @Override
                            public void onVideoInfoGetSuccess() {
                                chapterVedioAdapter.setDownloadInfos(downloadController.getAllTask());
                            }

                            @Override
                            public void onVideoInfoGetFailed(VideoNetExceptionBean e) {

                            }
                        });
                    }
                })
                .build()
                .create();
    }

    /**
     * BJYPlayItem is returned as a ChapterVedioBean; this is null before any playVedio call.
     */
    @Override
    public ChapterVedioBean getCurrentPlayChapterVedioBean() {
        return chapterVedioBean;
    }


}
