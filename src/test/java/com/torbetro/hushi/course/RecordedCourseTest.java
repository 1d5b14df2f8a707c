/*
 * Drives the recorded-course player under Robolectric through the flows a user follows: comments,
 * the linked book and course tabs, sharing, a free lesson from the home page, the share gate and
 * resuming where the user left off. Each test logs in or stays a guest, then opens BJYPlayActivity
 * from the course list through openFirstCourse or from a hand-built intent. It clicks chapters,
 * tabs, dialog buttons and the bottom bar. Results are checked on views and toasts, on the
 * activities and services the app started, and by posting straight to the server to see what it
 * stored. Every action is followed by settle, and by waitFor where data loads in the background,
 * so assertions see finished work.
 */
package com.torbetro.hushi.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.LoginActivity;
import com.torbetro.hushi.activity.MainActivity;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.service.UploadInfoService;
import com.torbetro.hushi.user_info_collect.analyzer.DeviceAnalyzer;
import com.torbetro.hushi.video_baijiayun.BJYPlayActivity;
import com.torbetro.hushi.video_baijiayun.BJYPlayItem;
import com.torbetro.hushi.video_baijiayun.group.BJYHelper;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sharesdk.onekeyshare.OnekeyShare;

/**
 * Jobs 17, 19-22: a recorded (Baijiayun) course, its comments, linked books and courses, sharing it, a free
 * lesson from the home page; the share gate and the resume rules of its player.
 */
public class RecordedCourseTest extends CourseTestBase {

    /**
     * Clicks the first row of the list that openList shows and takes the next started activity as
     * the player. It waits until the chapter list holds exactly three entries, so it only fits
     * courses with three chapters; tests of other courses build the player themselves.
     */
    static BJYPlayActivity openFirstCourse() {
        RecyclerView rows = openList();
        rows.getChildAt(0).performClick(); // 基础护理学精讲, sid 9
        BJYPlayActivity player = next(BJYPlayActivity.class);
        ListView chapters = chapters(player);
        // The adapter count is polled because chapters arrive asynchronously; settle afterwards
        // lays out the rows, so the getChildAt calls that follow find views instead of null.
        waitFor("the chapters", () -> chapters.getAdapter().getCount() == 3);
        settle();
        return player;
    }

    /**
     * The chapter list sits in the view of the player's fragment 0, so this only works once the
     * player is set up and that fragment has created its view.
     */
    static ListView chapters(BJYPlayActivity player) {
        return player.getFragment(0).getView().findViewById(R.id.listv);
    }

    @Test
    public void playsARecordedCourseChapterByChapter() {
        logIn("13800000002", "123456");
        BJYPlayActivity player = openFirstCourse();
        ListView chapters = chapters(player);
        assertEquals("第1讲 护理学基础概述", text(chapters.getChildAt(0), R.id.tv_vedio_name));
        // Opening the course already records its first chapter for user 2, so the server's browsed
        // list for uid 2 must name it before any chapter is clicked.
        assertTrue(post(HttpConfig.GET_LIST_OF_BROWSED_VIDEOS_URL, "uid=2").contains("第1讲 护理学基础概述"));

        // Position and id 1 select the second chapter, which the server must then add to the
        // browsed list and which the list must show in the chapter_title colour.
        chapters.performItemClick(chapters.getChildAt(1), 1, 1);
        settle();
        assertTrue(post(HttpConfig.GET_LIST_OF_BROWSED_VIDEOS_URL, "uid=2").contains("第2讲 生命体征的观察"));
        TextView second = chapters.getChildAt(1).findViewById(R.id.tv_vedio_name);
        assertEquals(player.getResources().getColor(R.color.chapter_title), second.getCurrentTextColor());

        // Finishing the player starts the upload service; startedService picks the intent whose
        // video_id extra is 91, and its video_type must be 2.
        player.finish();
        Intent log = startedService(i -> "91".equals(i.getStringExtra("video_id"))); // the viewing log
        assertEquals(UploadInfoService.class.getName(), log.getComponent().getClassName());
        assertEquals(2, log.getIntExtra("video_type", -1));
    }

    @Test
    public void aCommentSentIsListed() {
        logIn("13800000001", "123456");
        BJYPlayActivity player = openFirstCourse();
        TabLayout tabs = player.findViewById(R.id.tab);
        // The comment count is carried in the title of tab 3, so the test waits on that text
        // rather than on the list, and then reads the newest comment from row 0.
        later();
        waitFor("the comment count", () -> "评论(2)".contentEquals(tabs.getTabAt(3).getText()));
        View comments = player.getFragment(3).getView();
        RecyclerView list = comments.findViewById(R.id.easy_recyclerview);
        assertEquals("请问有配套讲义吗？", text(list.getChildAt(0), R.id.tv_content));

        // The comment bar must be tapped first to show the input box; after sending, the count
        // must rise from 2 to 3, and the new comment must come first in the list and be stored on
        // the server for vid 9, chid 90.
        comments.findViewById(R.id.tv_show_comment_layout).performClick();
        ((EditText) comments.findViewById(R.id.et_comment)).setText("生命体征这一讲很实用");
        comments.findViewById(R.id.btn_send).performClick();
        settle();
        later();
        waitFor("the new comment", () -> "评论(3)".contentEquals(tabs.getTabAt(3).getText()));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("生命体征这一讲很实用", text(list.getChildAt(0), R.id.tv_content));
        assertTrue(post(HttpConfig.CHAPTER_VIDEO_COMMENTS_URL, "vid=9&chid=90").contains("生命体征这一讲很实用"));
    }

    @Test
    public void aGuestMustWriteSomethingAndLogInToComment() {
        // No login here, so the player runs as a guest. An empty send only raises a toast, and a
        // filled one sends the guest to the login screen.
        BJYPlayActivity player = openFirstCourse();
        View comments = player.getFragment(3).getView();
        comments.findViewById(R.id.tv_show_comment_layout).performClick();
        comments.findViewById(R.id.btn_send).performClick();
        assertEquals("评论的内容不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) comments.findViewById(R.id.et_comment)).setText("请问讲义在哪里下载？");
        comments.findViewById(R.id.btn_send).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Intents for other activities, such as the player itself, may still be queued, so the
        // queue is drained until the login screen's intent comes up.
        while (!LoginActivity.class.getName().equals(login.getComponent().getClassName())) {
            login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The guest's text must never reach the server, which shows the comment was held back
        // rather than posted before the login was asked for.
        assertFalse(post(HttpConfig.CHAPTER_VIDEO_COMMENTS_URL, "vid=9&chid=90").contains("请问讲义在哪里下载？"));
    }

    @Test
    public void showsTheBooksAndCoursesLinkedToTheCourse() {
        BJYPlayActivity player = openFirstCourse();
        RecyclerView books = player.getFragment(1).getView().findViewById(R.id.easy_recyclerview);
        RecyclerView courses = player.getFragment(2).getView().findViewById(R.id.easy_recyclerview);
        // Linked books load into fragment 1 and linked courses into fragment 2; the test waits
        // until both adapters hold two items, then settles so row 0 of each is laid out.
        waitFor("the linked lists", () -> books.getAdapter().getItemCount() == 2 && courses.getAdapter().getItemCount() == 2);
        settle();
        assertEquals("护士资格考试考点精讲", text(books.getChildAt(0), R.id.item_text));
        assertEquals("护士资格考试全程定制班", text(courses.getChildAt(0), R.id.tv_title));
    }

    @Test
    public void sharesTheCourse() {
        BJYPlayActivity player = openFirstCourse();
        ViewGroup bar = player.findViewById(R.id.ll_bottom_consult_part_new_by_cz);
        // The share button is the second child of the bottom bar.
        bar.getChildAt(1).performClick(); // 分享
        settle();
        // The result must be set before the dialog button that starts the share; without it the
        // share panel reports a cancel, as the gate tests show.
        OnekeyShare.setNextResultForTest(true);
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        settle();
        assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
        // The share log is the started service whose action is 3; its cat must be 2 and its is_ok
        // 0 after a successful share.
        Intent log = startedService(i -> "3".equals(i.getAction())); // the share log
        assertEquals("2", log.getStringExtra("cat")); // a video
        assertEquals("0", log.getStringExtra("is_ok"));
    }

    @Test
    public void watchesAFreeLessonFromTheHomePage() {
        MainActivity main = startToMain();
        ListView lessons = main.findViewById(R.id.listview_free_good_lesson);
        assertEquals("基础护理学精讲", text(lessons.getChildAt(0), R.id.tv_title));
        lessons.getChildAt(0).findViewById(R.id.rippleview_root).performClick();
        // The row's ripple delays the click, so the main looper is advanced 300 ms before the
        // player's intent is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the ripple
        BJYPlayActivity player = next(BJYPlayActivity.class);
        assertEquals("9", player.getIntent().getStringExtra("sid"));
        assertTrue(player.getIntent().getBooleanExtra("isFromHomePage", false));
        waitFor("the chapters", () -> chapters(player).getAdapter().getCount() == 3);
        settle();
        // A guest who opens a home-page lesson is warned that viewing history won't be saved; the
        // positive button dismisses the warning, and the test only checks that the dialog closes.
        AlertDialog guest = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("检测到您未登录，如果不登录则无法保存您的观看记录哦!", text(guest.getWindow().getDecorView(), R.id.tv_title));
        guest.findViewById(R.id.btn_positive).performClick(); // 试看2分钟
        settle();
        assertFalse(guest.isShowing());
    }

    @Test
    public void theHomePagePlayerAsksForAShareBeforeEachLaterChapter() {
        // The home-page flag combined with a non-student account makes the player gate every
        // chapter after the first behind a share.
        logIn("13800000002", "123456"); // is_student "0"
        Intent home = new Intent(RuntimeEnvironment.getApplication(), BJYPlayActivity.class)
                .putExtra("sid", "11").putExtra("whereOpenMeTag", 2).putExtra("isFromHomePage", true);
        BJYPlayActivity player = Robolectric.buildActivity(BJYPlayActivity.class, home).setup().get();
        waitFor("the chapters", () -> chapters(player).getAdapter().getCount() == 2);
        settle();
        assertNull(ShadowAlertDialog.getLatestDialog()); // the first chapter plays at once
        // The device id names this device in the server's share query; enc encodes it before it
        // goes into the body.
        String device = DeviceAnalyzer.getDeviceId(player);

        ListView chapters = chapters(player);
        chapters.performItemClick(chapters.getChildAt(1), 1, 1);
        settle();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("分享之后才能观看本视频哦！", text(ask.getWindow().getDecorView(), R.id.tv_title));
        // No result is set, so the share panel cancels and the server keeps answering 3006 for
        // this device and vid 11.
        ask.findViewById(R.id.btn_positive).performClick();
        settle(); // the share panel reports a cancel
        assertEquals("{\"result\":3006}", post(HttpConfig.SHARE_DONE_QUERY, "device=" + enc(device) + "&vid=11"));

        chapters.performItemClick(chapters.getChildAt(1), 1, 1);
        settle();
        // This time the share succeeds, after which the server answers 0 for the same query.
        OnekeyShare.setNextResultForTest(true);
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        settle();
        assertEquals("{\"result\":0}", post(HttpConfig.SHARE_DONE_QUERY, "device=" + enc(device) + "&vid=11"));
        // ShadowDialog.reset clears the latest dialog, so the assertNull below only catches a
        // dialog raised by the third click.
        ShadowDialog.reset();
        chapters.performItemClick(chapters.getChildAt(1), 1, 1);
        settle();
        assertNull(ShadowAlertDialog.getLatestDialog()); // shared: no more asking
    }

    @Test
    public void resumesTheChapterAndThePositionLeftLast() {
        logIn("13800000001", "123456");
        // The position is saved through BJYHelper before the player opens. The first chapter must
        // still report 0, and the second only shows the 95000 once it is clicked.
        Map<Long, Integer> left = new HashMap<>();
        left.put(10000091L, 95000); // the player keeps such positions when it is left
        BJYHelper.getInstance(RuntimeEnvironment.getApplication()).save(left);
        BJYPlayActivity first = openFirstCourse();
        ListView chapters = chapters(first);
        assertEquals(0, ((BJYPlayItem) chapters.getAdapter().getItem(0)).getLastPosition());
        chapters.performItemClick(chapters.getChildAt(1), 1, 1);
        settle();
        assertEquals(95000, ((BJYPlayItem) chapters.getAdapter().getItem(1)).getLastPosition());
        first.finish();

        // Reopening sid 9 with only the sid extra must select the chapter played last, the second,
        // instead of the first.
        Intent again = new Intent(RuntimeEnvironment.getApplication(), BJYPlayActivity.class).putExtra("sid", "9");
        BJYPlayActivity player = Robolectric.buildActivity(BJYPlayActivity.class, again).setup().get();
        waitFor("the chapters", () -> chapters(player).getAdapter().getCount() == 3);
        settle();
        assertTrue(((BJYPlayItem) chapters(player).getAdapter().getItem(1)).isPlayingNow);
        assertFalse(((BJYPlayItem) chapters(player).getAdapter().getItem(0)).isPlayingNow);
    }
}
