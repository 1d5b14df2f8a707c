/*
 * Keeps at most one active Downloader in its fields, while other downloads stay parked in the
 * shared map so a paused one resumes from the same object. onStartCommand picks or builds a
 * Downloader and hands it to startDownloader. The SDK listener then feeds progress into the fields
 * and status changes into changeStatus, the single place that writes DataSet, broadcasts and
 * updates the notification. DownloadBinder reads and drives the same fields, so its answers follow
 * whichever title onStartCommand last chose.
 */
package com.torbetro.hushi.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.bokecc.sdk.mobile.download.DownloadListener;
import com.bokecc.sdk.mobile.download.Downloader;
import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.socks.library.KLog;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MApplication;
import com.torbetro.hushi.bean.DownloadInfo;
import com.torbetro.hushi.receiver.OpenDownloadListActivityReceiver;
import com.torbetro.hushi.util.DataSet;
import com.torbetro.hushi.util.MediaUtil;
import com.torbetro.hushi.util.cz_refactor.CCFileSecuriter;

import java.io.File;

/**
 * Downloads one CC video at a time with the Bokecc Downloader kept in MApplication.downloaderHashMap
 * under the download's title (extras "title" and "whereDownloaded", 1 = encrypt the file when done).
 * Every status change is stored in DataSet and sent as the broadcast "demo.service.downloading"
 * (extras title, status 200/300/400 and, on failure, errorCode); a finished file is also announced
 * with "demo.service.downloaded". A notification shows the progress and opens the download list.
 */
public class DownloadService extends Service {
    private static final String TAG = "DownloadService";
    private static final String CHANNEL_ID = "download";
    private static final int NOTIFICATION_ID = 10;

    /**
     * Every bound client gets this one binder, so all of them see the same current download.
     */
    private final DownloadBinder binder = new DownloadBinder();
    /**
     * The active Downloader, or null when none is held; set by onStartCommand and cleared by
     * cancel and by a FINISH status.
     */
    private Downloader downloader;
    private String title;
    /**
     * Copied from the start intent; only the value 1 makes changeStatus encrypt the finished file.
     */
    private int whereDownloaded;
    /**
     * The last status passed to changeStatus; handleStatus compares against it to drop repeated
     * reports.
     */
    private int status = Downloader.WAIT;
    /**
     * Percent from 0 to 100, computed by handleProcess or read from DataSet on start; it also
     * drives the notification's progress bar.
     */
    private int progress;
    private String progressText;
    /**
     * Starts true, so a client that binds before any start sees no current download.
     */
    private boolean stop = true;

    public class DownloadBinder extends Binder {

        /** True when no download is held (none started, or it was cancelled or finished). */
        public boolean isStop() {
            return stop;
        }

        public String getTitle() {
            return title;
        }

        public int getDownloadStatus() {
            return status;
        }

        public int getProgress() {
            return progress;
        }

        public String getProgressText() {
            return progressText;
        }

        /** Resumes the held download. */
        public void download() {
            // With no held Downloader there is nothing to resume; a new download goes through
            // startService instead.
            if (downloader != null) {
                startDownloader();
            }
        }

        public void pause() {
            if (downloader != null) {
                downloader.pause();
                // Error code -1 marks a user pause, which picks the plain notification text rather
                // than the network one.
                changeStatus(Downloader.PAUSE, -1);
            }
        }

        /** Drops the held download; its record stays in DataSet. */
        public void cancel() {
            if (downloader != null) {
                downloader.cancel();
            }
            // Cleared even when downloader was already null, so the binder reports stopped
            // afterwards; the Downloader's entry in MApplication.downloaderHashMap is left in
            // place.
            downloader = null;
            stop = true;
            cancelNotification();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a title with no DataSet record starts nothing.
        String newTitle = intent == null ? null : intent.getStringExtra("title");
        DownloadInfo downloadInfo = newTitle == null ? null : DataSet.getDownloadInfo(newTitle);
        if (downloadInfo == null) {
            return START_NOT_STICKY;
        }
        // Switching titles pauses the old download first, and because title still holds the old
        // name, changeStatus records PAUSE on the old record.
        if (downloader != null && !newTitle.equals(title)) {
            downloader.pause();
            changeStatus(Downloader.PAUSE, -1);
        }
        // Reusing the parked Downloader lets a paused download continue instead of building a new
        // one.
        Downloader newDownloader = MApplication.downloaderHashMap.get(newTitle);
        if (newDownloader == null) {
            File file = MediaUtil.createFile(newTitle);
            // With no target file nothing starts, and the fields keep the previous title, which
            // was already paused above.
            if (file == null) {
                return START_NOT_STICKY;
            }
            newDownloader = new Downloader(file, downloadInfo.getVideoId(), "YOUR_CC_USER_ID", "YOUR_CC_API_KEY");
            // A definition of -1 in the record means none was chosen, so the SDK's default is
            // used.
            if (downloadInfo.getDefinition() != -1) {
                newDownloader.setDownloadDefinition(downloadInfo.getDefinition());
            }
            MApplication.downloaderHashMap.put(newTitle, newDownloader);
        }
        // The fields switch only after a Downloader exists, so the early returns above leave the
        // previous title in place.
        title = newTitle;
        whereDownloaded = intent.getIntExtra("whereDownloaded", 0);
        progress = downloadInfo.getProgress();
        progressText = downloadInfo.getProgressText();
        downloader = newDownloader;
        // The listener is set again each time, so a reused Downloader reports to this service
        // instance.
        downloader.setDownloadListener(downloadListener);
        startDownloader();
        return START_NOT_STICKY;
    }

    private void startDownloader() {
        // Set before the broadcast, so the DOWNLOAD status and isStop agree for any client that
        // reads the binder afterwards.
        stop = false;
        changeStatus(Downloader.DOWNLOAD, -1);
        downloader.start();
    }

    private final DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void handleProcess(long downloaded, long total, String videoId) {
            // Guards the division below; an unknown or zero total leaves progress unchanged.
            if (total <= 0) {
                return;
            }
            // Multiplying before dividing keeps the whole percent, e.g. 5242880*100/20971520 = 25.
            progress = (int) (downloaded * 100 / total);
            // Sizes in MiB with one decimal, e.g. 5242880 of 20971520 bytes gives 5.0M/20.0M; this
            // only updates the fields and notification, and DataSet gets it on the next
            // changeStatus.
            progressText = String.format("%.1fM/%.1fM", downloaded / 1048576f, total / 1048576f);
            showNotification("正在下载：" + title, progressText);
        }

        @Override
        public void handleException(DreamwinException exception, int newStatus) {
            KLog.e(TAG, "download of " + title + " failed: " + exception.getMessage());
            // The SDK supplies the resulting status; its error code goes into the broadcast and,
            // for PAUSE, selects the network text.
            changeStatus(newStatus, exception.getErrorCode().Value());
        }

        @Override
        public void handleStatus(String videoId, int newStatus) {
            // Without this check a repeated status would resend the broadcast and rewrite DataSet.
            if (newStatus == status) {
                return;
            }
            changeStatus(newStatus, -1);
        }

        @Override
        public void handleCancel(String videoId) {
            // Only the flag changes; downloader and the map entry stay as they are.
            stop = true;
        }
    };

    /** Stores and broadcasts a new status; errorCode -1 = none. */
    private void changeStatus(int newStatus, int errorCode) {
        status = newStatus;
        // Uses the current title, so a call made during a title switch updates the old record.
        DownloadInfo downloadInfo = DataSet.getDownloadInfo(title);
        if (downloadInfo != null) {
            downloadInfo.setStatus(newStatus);
            // FINISH always stores 100, even when the last progress callback reported less.
            downloadInfo.setProgress(newStatus == Downloader.FINISH ? 100 : progress);
            downloadInfo.setProgressText(progressText);
            DataSet.updateDownloadInfo(downloadInfo);
        }
        Intent intent = new Intent("demo.service.downloading");
        intent.putExtra("title", title);
        intent.putExtra("status", newStatus);
        if (errorCode != -1) {
            intent.putExtra("errorCode", errorCode);
        }
        sendBroadcast(intent);

        // Finishing releases the Downloader from both the field and the shared map, so a later
        // start of the same title builds a new one.
        if (newStatus == Downloader.FINISH) {
            stop = true;
            downloader = null;
            MApplication.downloaderHashMap.remove(title);
            // The same MediaUtil.createFile call used when building the Downloader gives the file
            // to encrypt; a null result skips encryption.
            File file = MediaUtil.createFile(title);
            if (whereDownloaded == 1 && file != null) {
                CCFileSecuriter.getInstance().encrypt(file);
            }
            sendBroadcast(new Intent("demo.service.downloaded"));
            showNotification("下载完成：" + title, "点击查看下载列表");
        } else if (newStatus == Downloader.PAUSE) {
            showNotification("已暂停：" + title, errorCode == -1 ? "点击查看下载列表" : "网络异常，下载已暂停");
        } else if (newStatus == Downloader.DOWNLOAD) {
            showNotification("正在下载：" + title, progressText == null ? "" : progressText);
        }
    }

    private void showNotification(String contentTitle, String contentText) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not fail, so this runs on every
            // update.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "视频下载", NotificationManager.IMPORTANCE_LOW));
        }
        Intent intent = new Intent(this, OpenDownloadListActivityReceiver.class);
        // FLAG_IMMUTABLE is added only from API 23 on, while FLAG_UPDATE_CURRENT applies on every
        // level.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        // A tap broadcasts to OpenDownloadListActivityReceiver rather than opening an activity
        // directly.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, flags | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setProgress(100, progress, false)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // The fixed id makes each call replace the single notification rather than add another.
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    private void cancelNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);
    }
}
