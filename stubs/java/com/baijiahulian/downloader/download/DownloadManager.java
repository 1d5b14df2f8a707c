/**
 * Stand-in for the Baijiayun downloader (com.baijiahulian.downloader.download), which no registry
 * serves: keeps the download tasks (in memory) and downloads each over HTTP with the tree's
 * Downloader2 OkHttp client into the target folder, in a thread pool. Task states change on the
 * main thread only, and each change (waiting, progress at most twice a second, pause, finish,
 * error such as no server behind the URL) goes through the tree's DownloadHandler to the task's
 * DownloadListener. The manager must be made on the main thread.
 */
package com.baijiahulian.downloader.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.baijiahulian.downloader.Downloader2;
import com.baijiahulian.downloader.listener.DownloadListener;
import com.baijiahulian.downloader.request.GetRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadManager {

    private final List<DownloadInfo> tasks = new CopyOnWriteArrayList<>();
    private final ThreadPoolExecutor threadPool =
            new ThreadPoolExecutor(1, 10, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final DownloadHandler downloadHandler = new DownloadHandler();
    private String targetFolder;

    public List<DownloadInfo> getAllTask() {
        return tasks;
    }

    public ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }

    public void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    private DownloadInfo getTask(String taskKey) {
        for (DownloadInfo info : tasks) {
            if (info.taskKey.equals(taskKey)) {
                return info;
            }
        }
        return null;
    }

    private void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /** Tells the task's listener its current state, through the DownloadHandler (main thread). */
    private void dispatch(DownloadInfo info, String message, Exception exception) {
        DownloadHandler.MessageBean bean = new DownloadHandler.MessageBean();
        bean.info = info;
        bean.message = message;
        bean.exception = exception;
        Message msg = downloadHandler.obtainMessage();
        msg.obj = bean;
        downloadHandler.dispatchMessage(msg);
    }

    /** Adds the task and starts it; a paused or failed task with the same key starts again. */
    public void addVideoTask(final String taskName, final String taskKey, final GetRequest request,
                             final DownloadListener listener, final int vid, final int quality, int encrypt,
                             final String token) {
        onMain(new Runnable() {
            @Override
            public void run() {
                DownloadInfo info = getTask(taskKey);
                if (info == null) {
                    info = new DownloadInfo();
                    info.taskKey = taskKey;
                    info.fileName = taskName;
                    info.videoId = vid;
                    info.videoType = quality;
                    info.videoToken = token;
                    String folder = targetFolder != null ? targetFolder
                            : Downloader2.getContext().getFilesDir().getAbsolutePath();
                    info.targetPath = new File(folder, taskKey + ".mp4").getAbsolutePath();
                    tasks.add(info);
                } else if (info.state == DownloadInfo.WAITING || info.state == DownloadInfo.DOWNLOADING
                        || info.state == DownloadInfo.FINISH) {
                    return;
                }
                info.url = request.getUrl();
                if (listener != null) {
                    info.setListener(listener);
                }
                final int run = ++info.run;
                info.progress = 0;
                info.state = DownloadInfo.WAITING;
                dispatch(info, null, null);
                final DownloadInfo task = info;
                threadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        download(task, run);
                    }
                });
            }
        });
    }

    public void pauseTask(final String taskKey) {
        onMain(new Runnable() {
            @Override
            public void run() {
                DownloadInfo info = getTask(taskKey);
                if (info != null && (info.state == DownloadInfo.WAITING || info.state == DownloadInfo.DOWNLOADING)) {
                    info.run++;
                    info.state = DownloadInfo.PAUSE;
                    dispatch(info, null, null);
                }
            }
        });
    }

    public void removeTask(final String taskKey, final boolean deleteFile) {
        onMain(new Runnable() {
            @Override
            public void run() {
                DownloadInfo info = getTask(taskKey);
                if (info == null) {
                    return;
                }
                info.run++;
                info.state = DownloadInfo.NONE;
                tasks.remove(info);
                if (deleteFile) {
                    Downloader2.deleteFile(info.targetPath);
                }
            }
        });
    }

    /** Sets the state on the main thread and tells the listener, unless the run was stopped since. */
    private void report(final DownloadInfo info, final int run, final int state, final float progress,
                        final String message, final Exception exception) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (info.run != run) {
                    return;
                }
                info.state = state;
                info.progress = progress;
                dispatch(info, message, exception);
            }
        });
    }

    private void download(DownloadInfo info, int run) {
        if (info.run != run) {
            return;
        }
        report(info, run, DownloadInfo.DOWNLOADING, 0, null, null);
        float progress = 0;
        try {
            Response response = Downloader2.getClient().newCall(new Request.Builder().url(info.url).build()).execute();
            try {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " " + response.message());
                }
                File file = new File(info.targetPath);
                File folder = file.getParentFile();
                if (folder != null && !folder.exists() && !folder.mkdirs()) {
                    throw new IOException("cannot create " + folder);
                }
                long total = body.contentLength();
                long done = 0;
                long lastReport = SystemClock.uptimeMillis();
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (info.run != run) {
                            return;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            progress = (float) done / total;
                        }
                        long now = SystemClock.uptimeMillis();
                        if (now - lastReport >= 500) {
                            lastReport = now;
                            report(info, run, DownloadInfo.DOWNLOADING, progress, null, null);
                        }
                    }
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
            report(info, run, DownloadInfo.FINISH, 1, null, null);
        } catch (Exception e) {
            report(info, run, DownloadInfo.ERROR, progress, "下载失败：" + e.getMessage(), e);
        }
    }
}
