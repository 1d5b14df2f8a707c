/*
 * Tests the free-video list that openList shows: narrowing it by major through a popup, opening a
 * row's player, and the share gate on the course at row 2, which a guest may only watch after
 * sharing it. Results are read from the queue of started activities, from toasts and dialogs, and
 * from the server's share-done query for this device and vid 11. The share tests grant
 * READ_PHONE_STATE first, and they set OnekeyShare's next result before the dialog button whenever
 * a share has to succeed.
 */
package com.torbetro.hushi.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.cc_ad.AdMediaPlayActivity;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.user_info_collect.analyzer.DeviceAnalyzer;
import com.torbetro.hushi.video_baijiayun.BJYPlayActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sharesdk.onekeyshare.OnekeyShare;

/** Jobs 15 and 16: the free video list by major, and a video unlocked by sharing it; the share gate. */
public class VideoListTest extends CourseTestBase {

    /**
     * Reads tv_introduce from a laid-out row, so i must be the index of a visible child, not an
     * adapter position.
     */
    private static String rowTitle(RecyclerView rows, int i) {
        return text(rows.getChildAt(i), R.id.tv_introduce);
    }

    /**
     * Each call takes the oldest started-activity intent that hasn't been read yet and returns
     * null once none is left.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Asks the server whether this device has shared vid 11; the body carries the device id
     * encoded by enc.
     */
    private static String shareQuery() {
        String device = DeviceAnalyzer.getDeviceId(RuntimeEnvironment.getApplication());
        return post(HttpConfig.SHARE_DONE_QUERY, "device=" + enc(device) + "&vid=11");
    }

    @Test
    public void freeVideoListByMajor() {
        RecyclerView rows = openList();
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("基础护理学精讲", rowTitle(rows, 0));

        // The title bar opens a popup of majors, read back as the application's latest popup
        // window.
        rows.getRootView().findViewById(R.id.rl_topt_title).performClick();
        settle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView majors = pop.getContentView().findViewById(R.id.listView);
        assertEquals(4, majors.getAdapter().getCount()); // 全部 + the three majors of class 1
        // A null view is enough here, because the click handler gets its position and id as 2.
        majors.performItemClick(null, 2, 2); // 内科护理
        // Choosing a major reloads the list, so the test waits until only that major's single
        // course is left before reading it and the new title.
        waitFor("the major's courses", () -> rows.getAdapter().getItemCount() == 1);
        settle();
        assertEquals("内科护理重点串讲", rowTitle(rows, 0));
        assertEquals("内科护理", text(rows.getRootView(), R.id.tv_top_title));

        // A free row opens AdMediaPlayActivity rather than the player, with sid 10 and
        // whereOpenMeTag 2.
        rows.getChildAt(0).performClick();
        Intent play = nextStarted();
        assertEquals(AdMediaPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("10", play.getStringExtra("sid"));
        assertEquals(2, play.getIntExtra("whereOpenMeTag", -1));
    }

    @Test
    public void aSharedVideoOpensOnlyAfterTheShare() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        RecyclerView rows = openList();
        assertEquals("外科护理冲刺班", rowTitle(rows, 2)); // is_share 1, a guest

        // A guest tapping the course that requires a share gets the share dialog instead of a
        // player.
        rows.getChildAt(2).performClick();
        settle();
        Dialog ask = ShadowAlertDialog.getLatestDialog();
        assertEquals("分享之后才能观看本视频哦！", text(ask.getWindow().getDecorView(), R.id.tv_title));
        // With no result set the share is cancelled, a toast asks to share again, and no activity
        // is started.
        ask.findViewById(R.id.btn_positive).performClick();
        settle(); // the share panel reports a cancel
        assertEquals("您已经取消了分享，请重新分享！", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // A second try with a successful share opens BJYPlayActivity for sid 11 and records the
        // share on the server, which then answers 0.
        rows.getChildAt(2).performClick();
        settle();
        OnekeyShare.setNextResultForTest(true);
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        settle();
        Intent play = nextStarted();
        assertEquals(BJYPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("11", play.getStringExtra("sid"));
        assertEquals("{\"result\":0}", shareQuery());
    }

    @Test
    public void theGateLetsStudentsAndDevicesThatSharedThrough() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        String device = DeviceAnalyzer.getDeviceId(RuntimeEnvironment.getApplication());
        // Telling the server that this device already shared vid 11 before the list opens means
        // the guest's click starts the player without any dialog.
        post(HttpConfig.SHARE_ALREADY_TELL_SERVER, "device=" + enc(device) + "&vid=11");
        RecyclerView rows = openList();
        rows.getChildAt(2).performClick(); // a guest on a device that shared the course before
        settle();
        assertEquals("11", nextStarted().getStringExtra("sid"));

        logIn("13800000001", "123456"); // an enrolled student is never asked, nor the server
        server.reset(); // the device's share is forgotten
        // No settle runs before reading the intent, so for an enrolled student the click must
        // start the player at once, with no server round trip or dialog.
        rows.getChildAt(2).performClick();
        assertEquals("11", nextStarted().getStringExtra("sid"));
    }
}
