/*
 * Wraps the downloader's VideoDownloadManager in one process-wide instance that adds, resumes,
 * pauses, removes and lists video download tasks. The constructor configures the manager once with
 * partner registration, a target folder on external storage and a core pool of three threads. When
 * an added task's video info arrives, the item's chapter and section data are saved through
 * BJYHelper as a GroupInfo keyed by video id. transfer later reads that record back to rebuild a
 * playable BJYPlayItem from a finished DownloadInfo. Results of adding a task are reported on the
 * UI thread via MApplication.runOnUiThread.
 */
package com.torbetro.hushi.video_baijiayun;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.baijiahulian.downloader.download.DownloadInfo;
import com.baijiahulian.downloader.download.VideoDownloadManager;
import com.baijiahulian.downloader.download.VideoDownloadService;
import com.baijiahulian.downloader.download.VideoNetExceptionBean;
import com.torbetro.hushi.activity.MApplication;
import com.torbetro.hushi.video_baijiayun.group.BJYHelper;
import com.torbetro.hushi.video_baijiayun.group.GroupInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 用于管理下载的帮助类
 */
public class BJYDownloadController {
    private static BJYDownloadController downloadController;
    /**
     * 视频下载管理主类
     */
    private VideoDownloadManager downloadManager;
    private final BJYHelper groupHelper;
    /**
     * Context from the first getInstance call, used for every toast.
     */
    private Context mContext;

    /**
     * Swaps the manager for all later calls. The folder, partner and pool settings made in the
     * constructor are not reapplied to the new manager.
     */
    public void setDownloadManager(VideoDownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    /**
     * 获取视频文件下载控制单例
     */
    public static BJYDownloadController getInstance(Context mContext) {
        // Both the null check and the creation run under the class lock, so only one instance is
        // built. Contexts passed on later calls are ignored.
        synchronized (BJYDownloadController.class) {
            if (downloadController == null) {
                synchronized (BJYDownloadController.class) {
                    downloadController = new BJYDownloadController(mContext);
                }
            }
        }
        return downloadController;
    }

    private BJYDownloadController(Context mContext) {
        this.mContext = mContext;
        downloadManager = VideoDownloadService.getDownloadManager(mContext); //实例化
        downloadManager.initDownloadPartner(37096089L, 2);  //设置用户ID
        downloadManager.setTargetFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + "/aa_video_downloaded/"); //设置存放路径
        downloadManager.getThreadPool().setCorePoolSize(3); //设置同时下载数
        groupHelper = BJYHelper.getInstance(mContext);
    }

    /**
     * 添加下载任务
     */
    public void download(final BJYPlayItem playItem, int videoType, final VideoDownloadManager.OnVideoInfoGetListener onVideoInfoGetListener, final boolean... showToast) {
        // The long video id is narrowed to int for the downloader. Nothing is saved until video
        // info is reported, so a failed lookup stores no GroupInfo.
        downloadManager.addDownloadVideoTask(playItem.ctitle, (int) playItem.getVideoId(), playItem.getToken(), videoType, 1, new VideoDownloadManager.OnVideoInfoGetListener() {
            @Override
            public void onVideoInfoGetSuccess() {
                // Saved before the caller is notified, so transfer can later find the chid for
                // this video id.
                groupHelper.save(new GroupInfo(playItem.chid, playItem.getVideoId(), playItem.sid, playItem.stitle));
                MApplication.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With varargs, an omitted or empty flag shows the toast, and only an
                        // explicit false suppresses it. download(item, type, l) shows the toast;
                        // download(item, type, l, false) does not.
                        if (showToast == null || showToast.length == 0 || showToast[0]) {
                            Toast.makeText(mContext, "任务已添加，请到下载管理查看", Toast.LENGTH_SHORT).show();
                        }
                        if (onVideoInfoGetListener != null) {
                            onVideoInfoGetListener.onVideoInfoGetSuccess();
                        }
                    }
                });
            }

            @Override
            public void onVideoInfoGetFailed(final VideoNetExceptionBean videoNetExceptionBean) {
                MApplication.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The failure message is shown whether or not a listener was given.
                        Toast.makeText(mContext, videoNetExceptionBean.msg, Toast.LENGTH_SHORT).show();
                        if (onVideoInfoGetListener != null) {
                            onVideoInfoGetListener.onVideoInfoGetFailed(videoNetExceptionBean);
                        }
                    }
                });
            }
        });
    }

    /**
     * Re-adds an existing task with its original video type and no toast. A task for this video id
     * must already exist, because a null lookup makes getVideoType throw.
     */
    public void continueDownload(final BJYPlayItem playItem, final VideoDownloadManager.OnVideoInfoGetListener onVideoInfoGetListener) {
        DownloadInfo downloadInfo = getTaskByVideoId(playItem.getVideoId());
        /**
         * 开始下载
         */
        download(playItem, downloadInfo.getVideoType(), onVideoInfoGetListener, false);
    }

    public List<DownloadInfo> getAllTask() {
        List<DownloadInfo> tasks = downloadManager.getAllTask();
        return tasks;

    }

    /**
     * 获取所有正在下载的任务
     */
    public List<DownloadInfo> getDownloadingTask() {
        // Works on a copy, so removing finished tasks leaves the manager's list untouched. Every
        // state other than 4, paused included, counts as downloading.
        List<DownloadInfo> tasks = new ArrayList<>(downloadManager.getAllTask());
        Iterator<DownloadInfo> iterator = tasks.iterator();
        while (iterator.hasNext()) {
            DownloadInfo downloadInfo = iterator.next();
            // 状态 4 表示已下载完成
            if (downloadInfo.getState() == 4) {
                iterator.remove();
            }
        }
        return tasks;
    }

    /**
     * 获取所有下载完成的视频
     */
    public List<DownloadInfo> getDownloadedTask() {
        // Mirror of getDownloadingTask that keeps only state 4, again on a copy.
        List<DownloadInfo> tasks = new ArrayList<>(downloadManager.getAllTask());
        Iterator<DownloadInfo> iterator = tasks.iterator();
        while (iterator.hasNext()) {
            DownloadInfo downloadInfo = iterator.next();
            if (downloadInfo.getState() != 4) {
                iterator.remove();
            }
        }
        return tasks;
    }

    /**
     * 根据视频ID查询任务
     */
    public DownloadInfo getTaskByVideoId(long videoId) {
        // Returns the first task with this id, or null when none matches.
        List<DownloadInfo> tasks = downloadManager.getAllTask();
        for (DownloadInfo info : tasks) {
            if (info.getVideoId() == videoId) {
                return info;
            }
        }
        return null;
    }


    public void remove(DownloadInfo downloadInfo) {
        // Null is ignored, and removal goes by task key rather than video id.
        if (downloadInfo != null) {
            downloadManager.removeTask(downloadInfo.getTaskKey(), true);
        }
    }

    public void removeByVideoId(long videoId) {
        List<DownloadInfo> tasks = downloadManager.getAllTask();
        for (DownloadInfo info : tasks) {
            // Stops after the first match, so only one task per video id is removed.
            if (info.getVideoId() == videoId) {
                remove(info);
                break;
            }
        }
    }


    /**
     * 转换成播放项目，以播放视频
     */
    public List<BJYPlayItem> transfer(List<DownloadInfo> downloadInfos) {
        List<BJYPlayItem> playItems = new ArrayList<>();
        for (int i = 0; i < downloadInfos.size(); i++) {
            BJYPlayItem playItem = transfer(downloadInfos.get(i));
            playItems.add(playItem);
        }
        // An empty input yields null instead of an empty list, so callers must null-check.
        if (playItems == null || playItems.size() == 0)
            playItems = null;
        return playItems;
    }

    public BJYPlayItem transfer(DownloadInfo downloadInfo) {
        // Built from the local file path, so the item plays the downloaded copy. chid comes from
        // the GroupInfo saved when the download was added, and the title comes from the task's
        // file name.
        BJYPlayItem playItem = new BJYPlayItem(downloadInfo.getTargetPath());
        GroupInfo groupInfo = groupHelper.findGroupInfoByVideoId(downloadInfo.getVideoId());
        playItem.chid = groupInfo.getChid();
        playItem.setVideoId(downloadInfo.getVideoId());
        playItem.ctitle = downloadInfo.getFileName();
        playItem.setToken(downloadInfo.getVideoToken());
        return playItem;
    }

    /**
     * The online variant carries no path or chid, only id, title and token.
     */
    public BJYPlayItem transfer(IBJYOnlinePlayInfo onlinePlayInfo) {
        BJYPlayItem playItem = new BJYPlayItem();
        playItem.setVideoId(onlinePlayInfo.getVideoId());
        playItem.ctitle = onlinePlayInfo.getFileName();
        playItem.setToken(onlinePlayInfo.getToken());
        return playItem;
    }

    public void pauseTask(DownloadInfo downloadInfo) {
        downloadManager.pauseTask(downloadInfo.getTaskKey());
    }
}
