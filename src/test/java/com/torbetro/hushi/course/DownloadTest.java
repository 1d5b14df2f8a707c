/*
 * Exercises offline downloads from listing to playback and deletion for two download paths. Video
 * downloads go through BJYDownloadController with a VideoInfoLoader that points every video at a
 * file URL on the test server. Those downloads are listed across the finished and unfinished
 * pages, retried, deleted and played offline with a seek gesture. Chapter downloads kept by
 * DataSet are checked too: a file is protected by CCFileSecuriter and restored only while
 * MediaPlayActivity is open. A download left running is resumed in its recorded mode, and a queued
 * download with no server behind it is paused with a notification that leads to the download list.
 */
package com.torbetro.hushi.course;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.baijiahulian.downloader.download.VideoDownloadManager;
import com.baijiahulian.player.BJPlayerView;
import com.baijiahulian.player.bean.CDNInfo;
import com.baijiahulian.player.bean.PlayItem;
import com.baijiahulian.player.bean.VideoItem;
import com.baijiahulian.player.playerview.VideoInfoLoader;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.cc_ad.AdMediaPlayActivity;
import com.torbetro.hushi.activity.download_play.DownloadListActivity;
import com.torbetro.hushi.activity.download_play.MediaPlayActivity;
import com.torbetro.hushi.bean.DownloadInfo;
import com.torbetro.hushi.download.DownloadService;
import com.torbetro.hushi.download.DownloadedFragmentSS;
import com.torbetro.hushi.download.DownloadingFragmentS;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.tab5_my.activity.DownloadListActivityNewByCZ;
import com.torbetro.hushi.util.DataSet;
import com.torbetro.hushi.util.MediaUtil;
import com.torbetro.hushi.util.cz_refactor.CCFileSecuriter;
import com.torbetro.hushi.video_baijiayun.BJYDownloadController;
import com.torbetro.hushi.video_baijiayun.BJYDownloadedFragment;
import com.torbetro.hushi.video_baijiayun.BJYDownloadingFragment;
import com.torbetro.hushi.video_baijiayun.BJYPlayActivity;
import com.torbetro.hushi.video_baijiayun.BJYPlayItem;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** Job 24: the downloads kept for offline viewing, listed, played and deleted; a CC file protected and restored. */
public class DownloadTest extends CourseTestBase {

    /**
     * The Baijiayun video service (not reachable here) as this test answers it: every video's file lies at
     * fileUrl. The downloads themselves run over HTTP against the stand-in server.
     */
    private static class VideoService extends VideoInfoLoader {
        /**
         * The URL reported as the file of every video this loader answers for.
         */
        private final String fileUrl;

        VideoService(String fileUrl) {
            // Uses the same partner id as the initDownloadPartner calls further down.
            super(37096089L, "test");
            this.fileUrl = fileUrl;
        }

        /**
         * Answers at once, on the calling thread, with the requested video id and a low-definition
         * play item whose only CDN entry is fileUrl. The session, deploy and token arguments are
         * ignored.
         */
        @Override
        public void loadVideoInfo(int vid, long sessionId, int deploy, String token, LoadCallback callback) {
            CDNInfo cdn = new CDNInfo();
            cdn.enc_url = fileUrl;
            VideoItem item = new VideoItem();
            item.videoId = vid;
            item.playInfo = new VideoItem.PlayInfo();
            item.playInfo.low = new PlayItem();
            item.playInfo.low.cdnList = new CDNInfo[]{cdn};
            callback.onSuccess(item);
        }
    }

    /** Downloads a chapter of course 9 in the lowest definition, as the app's download buttons do. */
    private static BJYPlayItem download(int chapter, String fileUrl) {
        // Takes element chapter of the data array that the chapter-list endpoint returns for sid
        // 9.
        BJYPlayItem item = JSON.parseObject(post(HttpConfig.CHAPTER_VEDIO_ITEMS, "sid=9"))
                .getJSONArray("data").getObject(chapter, BJYPlayItem.class);
        BJYDownloadController controller = BJYDownloadController.getInstance(RuntimeEnvironment.getApplication());
        // The loader has to be in place before download, because it supplies the file URL the task
        // will fetch.
        VideoDownloadManager.getInstance().setInfoLoader(new VideoService(fileUrl));
        try {
            controller.download(item, VideoDownloadManager.VIDEO_TYPE_LOW, null);
        } finally {
            // initDownloadPartner runs in the finally block, so it runs whether download returns
            // or throws.
            VideoDownloadManager.getInstance().initDownloadPartner(37096089L, 2);
        }
        return item;
    }

    @Before
    public void storageInPlace() {
        // Runs before each test, so code that checks the external storage state finds it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void listsPlaysAndDeletesTheBaijiayunDownloads() {
        logIn("13800000001", "123456");
        BJYDownloadController controller = BJYDownloadController.getInstance(RuntimeEnvironment.getApplication());
        // course.png is served, so this download completes. The second URL names a file the server
        // lacks, so that download fails.
        BJYPlayItem done = download(0, server.baseUrl() + "/data/upload/course.png");
        BJYPlayItem failed = download(1, server.baseUrl() + "/data/upload/no-such-video.mp4");
        // Waits until the completed task reports state 4 and the failed one reports state 5.
        waitFor("both downloads to end", () -> controller.getTaskByVideoId(done.getVideoId()).getState() == 4
                && controller.getTaskByVideoId(failed.getVideoId()).getState() == 5);
        try {
            RecyclerView rows = openList();
            rows.getRootView().findViewById(R.id.tv_save_wrapper).performClick(); // 我的缓存
            DownloadListActivityNewByCZ list = next(DownloadListActivityNewByCZ.class);
            ViewPager pages = list.findViewById(R.id.viewpager);
            // The download list opens on page index 1, the unfinished page.
            assertEquals(1, pages.getCurrentItem()); // 未完成
            ListView unfinished = find(fragment(list, BJYDownloadingFragment.class), ListView.class);
            // The first unfinished row is chapter index 1, the download that failed.
            assertEquals("第2讲 生命体征的观察", text(unfinished.getChildAt(0), R.id.tv_vedio_name));
            // binding a row leaves the list's data alone, so the list is not laid out again and again
            int[] changes = {0};
            // Counts every data change notification the adapter sends from now on.
            unfinished.getAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    changes[0]++;
                }
            });
            // Rebinds row 0 into its own current view, which must not send a single notification.
            unfinished.getAdapter().getView(0, unfinished.getChildAt(0), unfinished);
            assertEquals(0, changes[0]);
            // the start icon of the failed download starts it again
            String name = controller.getTaskByVideoId(failed.getVideoId()).getFileName();
            // The retry fetches the missing file again, so it fails just like the first try.
            VideoDownloadManager.getInstance().setInfoLoader(new VideoService(server.baseUrl() + "/data/upload/no-such-video.mp4"));
            unfinished.getChildAt(0).findViewById(R.id.iv_start_download).performClick();
            assertTrue(ShadowToast.showedToast("文件[" + name + "]已经恢复下载！"));
            waitFor("the new try to fail too", () -> controller.getTaskByVideoId(failed.getVideoId()).getState() == 5);
            // Repeats what the download helper does in its finally block after the retry.
            VideoDownloadManager.getInstance().initDownloadPartner(37096089L, 2);
            settle();
            // Calls the long-click listener directly with row 0 as its target.
            unfinished.getOnItemLongClickListener().onItemLongClick(unfinished, unfinished.getChildAt(0), 0, 0);
            ShadowAlertDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick(); // 删除
            settle();
            // After the delete the controller no longer knows the task, and the empty unfinished
            // list is hidden.
            assertEquals(null, controller.getTaskByVideoId(failed.getVideoId()));
            assertEquals(View.GONE, unfinished.getVisibility());

            pages.setCurrentItem(0); // 已完成
            settle();
            ExpandableListView finished = fragment(list, BJYDownloadedFragment.class).findViewById(R.id.expandlist);
            // The finished page gets its adapter asynchronously, so the test waits for the adapter
            // before reading rows.
            waitFor("the finished downloads", () -> finished.getExpandableListAdapter() != null);
            settle();
            assertEquals("基础护理学精讲", text(finished.getChildAt(0), R.id.tv_group_name));
            finished.expandGroup(0);
            settle();
            // Once group 0 is expanded, its first child sits at position 1, right under the group
            // header.
            assertEquals("第1讲 护理学基础概述", text(finished.getChildAt(1), R.id.tv_child_title));
            // 600000 ms is 600 s. The player reads this duration for the downloaded file's path,
            // so the seek below has a full-length lesson to move through.
            ShadowMediaMetadataRetriever.addMetadata(controller.getTaskByVideoId(done.getVideoId()).getTargetPath(),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, "600000"); // a ten-minute lesson
            finished.performItemClick(finished.getChildAt(1), 1, 0);
            BJYPlayActivity player = next(BJYPlayActivity.class);
            // Offline playback is opened with sid -1.
            assertEquals("-1", player.getIntent().getStringExtra("sid"));
            // Advances the main looper by two seconds, so playback has started before isPlaying is
            // checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            BJPlayerView video = player.findViewById(R.id.videoView);
            assertTrue(video.isPlaying()); // the file, offline
            // a swipe across half the player moves on by half of at most 100 seconds
            int before = video.getCurrentPosition();
            // The swipe runs along the vertical middle of the player, from x 10 to 10 plus half
            // the width, in 400 ms.
            float y = video.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            video.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
            video.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10 + video.getWidth() / 4f, y, 0));
            video.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10 + video.getWidth() / 2f, y, 0));
            video.onTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 10 + video.getWidth() / 2f, y, 0));
            settle();
            // Half of at most 100 s is 50 000 ms. The threshold of 40 000 ms leaves room for how
            // far the gesture registers.
            assertTrue(video.getCurrentPosition() - before > 40_000);
        } finally {
            // Both tasks are removed in finally, so later tests start without them.
            controller.removeByVideoId(done.getVideoId());
            controller.removeByVideoId(failed.getVideoId());
            settle();
        }
    }

    @Test
    public void aCcDownloadIsRestoredWhilePlayedAndProtectedAgainAfter() throws Exception {
        String title = "第1讲 呼吸系统疾病护理-清晰";
        File file = MediaUtil.createFile(title);
        // Repeating the sentence three times makes the file longer than the hundred bytes the
        // protection needs to cut off.
        byte[] video = "a video file of more than a hundred bytes, whose head the protection cuts off and keeps apart"
                .repeat(3).getBytes("UTF-8");
        Files.write(file.toPath(), video);
        // a finished download of a protected chapter (encrypt 1), protected as DownloadService does
        DataSet.addDownloadInfo(new DownloadInfo("10", "100", "内科护理重点串讲", "cc1000a1b2c3d4e5f", title,
                100, null, 400, new Date(), 1, 1));
        try {
            CCFileSecuriter.getInstance().encrypt(file);
            // isBroken 1 marks the record as protected, and the bytes on disk must then differ
            // from the original.
            waitFor("the file protected", () -> DataSet.getDownloadInfo(title).getIsBroken() == 1);
            assertFalse(Arrays.equals(video, Files.readAllBytes(file.toPath())));

            // The download list is opened with openType false.
            Intent open = new Intent(RuntimeEnvironment.getApplication(), DownloadListActivity.class).putExtra("openType", false);
            DownloadListActivity list = Robolectric.buildActivity(DownloadListActivity.class, open).setup().get();
            settle();
            ExpandableListView finished = fragment(list, DownloadedFragmentSS.class).findViewById(R.id.expandlist);
            assertEquals("内科护理重点串讲", text(finished.getChildAt(0), R.id.tv_group_name));
            finished.expandGroup(0);
            settle();
            finished.performItemClick(finished.getChildAt(1), 1, 0);
            // Robolectric only records the started intent, so the player is built from that intent
            // by hand.
            Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ActivityController<MediaPlayActivity> player = Robolectric.buildActivity(MediaPlayActivity.class, play).setup();
            // While the player is open, the record goes back to isBroken 0 and the file must match
            // the original byte for byte.
            waitFor("the file restored", () -> DataSet.getDownloadInfo(title).getIsBroken() == 0);
            settle();
            assertArrayEquals(video, Files.readAllBytes(file.toPath()));

            // Running the lifecycle through destroy is what must protect the file again.
            player.pause().stop().destroy(); // the user leaves the player
            waitFor("the file protected again", () -> DataSet.getDownloadInfo(title).getIsBroken() == 1);
            assertFalse(Arrays.equals(video, Files.readAllBytes(file.toPath())));
        } finally {
            // The record and the file are removed even if an assertion failed.
            DataSet.removeDownloadInfo(title);
            file.delete();
        }
    }

    @Test
    public void aCcDownloadLeftRunningGoesOnInItsOwnMode() {
        // a protected chapter (encrypt 1) was downloading when the app last stopped
        String title = "第3讲 消化系统疾病护理-清晰";
        DataSet.addDownloadInfo(new DownloadInfo("10", "102", "内科护理重点串讲", "cc1020a1b2c3d4e5f", title,
                30, null, 200, new Date(), 1, 1));
        // Opening the course page for sid 10 is what resumes the download left running.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AdMediaPlayActivity.class).putExtra("sid", "10");
        ActivityController<AdMediaPlayActivity> course = Robolectric.buildActivity(AdMediaPlayActivity.class, open).setup();
        try {
            settle();
            // Finds the service start whose title extra matches this chapter, and expects
            // whereDownloaded 1 in it.
            Intent resume = startedService(i -> title.equals(i.getStringExtra("title")));
            assertEquals(1, resume.getIntExtra("whereDownloaded", 0));
        } finally {
            // The course page is torn down and the record removed, so nothing carries over to
            // other tests.
            course.pause().stop().destroy();
            DataSet.removeDownloadInfo(title);
        }
    }

    @Test
    public void aCcDownloadWithNoServerIsPausedAndItsNoticeOpensTheDownloads() throws Exception {
        String title = "第2讲 循环系统疾病护理-清晰";
        DataSet.addDownloadInfo(new DownloadInfo("10", "101", "内科护理重点串讲", "cc1010a1b2c3d4e5f", title,
                0, null, 100, new Date(), 1, 0)); // waiting in the queue
        try {
            Intent open = new Intent(RuntimeEnvironment.getApplication(), DownloadListActivity.class);
            DownloadListActivity list = Robolectric.buildActivity(DownloadListActivity.class, open).setup().get();
            settle();
            ListView unfinished = find(fragment(list, DownloadingFragmentS.class), ListView.class);
            // A queued record shows 等待下载 before it is clicked.
            assertEquals("等待下载", text(unfinished.getChildAt(0), R.id.tv_state));
            unfinished.performItemClick(unfinished.getChildAt(0), 0, 0);
            Intent start = startedService(i -> title.equals(i.getStringExtra("title")));
            // The click only records a service start, so the service is created from that intent
            // and handed one start command with flags 0 and start id 1.
            Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
            settle();
            assertEquals(300, DataSet.getDownloadInfo(title).getStatus()); // paused: no CC server
            assertEquals("已暂停，点击继续", text(unfinished.getChildAt(0), R.id.tv_state));

            NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            // Takes the first notification posted and checks its title and text against the paused
            // chapter.
            Notification notice = shadowOf(notices).getAllNotifications().get(0);
            assertEquals("已暂停：" + title, shadowOf(notice).getContentTitle().toString());
            assertEquals("网络异常，下载已暂停", shadowOf(notice).getContentText().toString());
            // Sending the notice's content intent must open the download list screen.
            notice.contentIntent.send();
            settle();
            Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(DownloadListActivityNewByCZ.class.getName(), shown.getComponent().getClassName());
        } finally {
            // The queued record is removed even if an assertion failed.
            DataSet.removeDownloadInfo(title);
        }
    }
}
