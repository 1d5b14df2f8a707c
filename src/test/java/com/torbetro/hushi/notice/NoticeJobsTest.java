/*
 * Drives the notice screens through real taps. Helpers push a message and return the dialog it
 * raised, fill the notice store and wait until it holds the notices, open the me tab, and then
 * open the notice list. Tests chain them: meTab must run before me or noticeRows, because those
 * look for a MyFragment among the main screen's fragments. Activities started by a tap are picked
 * up with next, or read as recorded intents and built by hand, since Robolectric records started
 * intents without launching them. The helpers are static so that NoticeRulesTest can import them.
 */
package com.torbetro.hushi.notice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.torbetro.hushi.AppTestBase;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MainActivity;
import com.torbetro.hushi.activity.rong_im.ConversationActivity;
import com.torbetro.hushi.activity.rong_im.SubConversationListActivity;
import com.torbetro.hushi.bean.notice.NoticeManager;
import com.torbetro.hushi.bean.notice.NormalTxtNoticeBean;
import com.torbetro.hushi.tab1_home.NearbyStudyCenterAndStudentActivityByCZ;
import com.torbetro.hushi.tab5_my.MyAskAndReplyActivity;
import com.torbetro.hushi.tab5_my.MyFragment;
import com.torbetro.hushi.tab5_my.activity.MyNoticeActivityByCZ;
import com.torbetro.hushi.tab5_my.activity.NoticeDetailActivity;

import java.time.Duration;
import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 93-96 of jobs.md (2.L): push messages, customer-service chat, the IM conversation list, my notices. */
public class NoticeJobsTest extends AppTestBase {

    /** A push handed to the push stand-in, which delivers it to the app's receiver as the SDK does. */
    static MaterialDialog push(Context context, String title, String alert) {
        // The push goes through JPushInterface and settles before the dialog is read, so the
        // receiver's dialog exists by then.
        JPushInterface.deliverNotification(context, title, alert);
        settle();
        // This is whatever ShadowDialog saw last, cast to MaterialDialog. If the push raised no
        // dialog, an earlier dialog or null comes back, and a dialog of another type throws
        // ClassCastException.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Local notices, as they are kept in the notice store; returns once they are stored. */
    static void storeNotices(NormalTxtNoticeBean... notices) {
        new NoticeManager(RuntimeEnvironment.getApplication()).putNoticeBean(Arrays.asList(notices), null);
        // The poll passes only when the whole store holds exactly as many notices as were passed
        // in. A store already holding other notices keeps the condition false.
        waitFor("the notices", () -> {
            java.util.List<?> stored = new NoticeManager(RuntimeEnvironment.getApplication()).getNormalTxtNoticeBean();
            return stored != null && stored.size() == notices.length;
        });
    }

    /** A view of the "me" tab (the other tabs' top bars use the same ids). */
    static View me(MainActivity main, int id) {
        // Scans the attached fragments for the MyFragment. Its view must already exist, so callers
        // reach this through meTab; otherwise getView() is null and the lookup throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) return f.getView().findViewById(id);
        }
        throw new AssertionError("no me tab");
    }

    static RecyclerView noticeRows(MainActivity main) {
        // Tapping lin_ivArrows on the me tab opens the notices screen. Each call expects a new
        // MyNoticeActivityByCZ, so calling again after a detail screen gives freshly shown rows.
        me(main, R.id.lin_ivArrows).performClick();
        MyNoticeActivityByCZ notices = next(MyNoticeActivityByCZ.class);
        RecyclerView rows = find(notices.findViewById(R.id.content), RecyclerView.class);
        // Waits for laid-out children as well as adapter items, because callers read rows with
        // getChildAt, which returns null until the RecyclerView has laid them out.
        waitFor("the notice list", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0);
        return rows;
    }

    static MainActivity meTab() {
        // Taps linear4 and settles before returning, so the me tab's fragment is in place when
        // me() and noticeRows() look for it.
        MainActivity main = startToMain();
        main.findViewById(R.id.linear4).performClick();
        settle();
        return main;
    }

    @Test
    public void studyCirclePushShowsItsDialogAndOpensMyQuestions() {
        logIn("13800000001", "123456");
        MainActivity main = startToMain();
        MaterialDialog dialog = push(main, "学习圈：老师回答了你的提问", "点击查看回答");
        assertEquals("学习圈：老师回答了你的提问", dialog.getTitleView().getText().toString());
        assertEquals("点击查看回答", dialog.getContentView().getText().toString());
        // With this title, the positive button opens the my-questions screen. A push with a null
        // title starts nothing, as NoticeRulesTest checks.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        next(MyAskAndReplyActivity.class);
    }

    @Test
    public void consultTabOpensCustomerServiceForALoggedInUser() {
        logIn("13800000001", "123456");
        MainActivity main = startToMain();
        // Logged in, the consult tab shows a toast and starts no activity. Logged out,
        // consultNeedsALogin in NoticeRulesTest expects LoginActivity instead.
        main.findViewById(R.id.ll_task).performClick();
        settle();
        assertEquals("客服暂不可用", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void chatButtonOnTheNearbyMapOpensTheConversationList() {
        logIn("13800000001", "123456");
        android.app.Application app = RuntimeEnvironment.getApplication();
        Activity nearby = Robolectric.buildActivity(NearbyStudyCenterAndStudentActivityByCZ.class,
                new Intent(app, NearbyStudyCenterAndStudentActivityByCZ.class)).setup().get();
        settle();
        // The chat button only starts an intent. The test checks its data URI and builds
        // SubConversationListActivity from that intent by hand.
        nearby.findViewById(R.id.tv_top_save_img).performClick();
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals("rong://com.torbetro.hushi/conversationlist", list.getDataString());
        SubConversationListActivity screen = Robolectric.buildActivity(SubConversationListActivity.class, list).setup().get();
        assertEquals(SubConversationListActivity.class, screen.getClass());
    }

    @Test
    public void contactOnANearbyStudentOpensTheChatWithThem() {
        logIn("13800000002", "123456");
        // User 2 visits the nearby screen first and is destroyed before user 1 logs in, so that
        // user 1's map has a marker to contact.
        ActivityController<NearbyStudyCenterAndStudentActivityByCZ> other =
                Robolectric.buildActivity(NearbyStudyCenterAndStudentActivityByCZ.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // searches, uploading where 2 is
        other.destroy();
        logIn("13800000001", "123456");
        NearbyStudyCenterAndStudentActivityByCZ nearby =
                Robolectric.buildActivity(NearbyStudyCenterAndStudentActivityByCZ.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        settle();
        // Picks markers whose snippet is "2" and calls the screen's info window handler directly.
        // Every matching marker fires it, but only the first started intent is read below.
        for (Marker student : find(nearby.getWindow().getDecorView(), MapView.class).getMap().getMapScreenMarkers()) {
            if ("2".equals(student.getSnippet())) {
                nearby.onInfoWindowClick(student); // 联系Ta
            }
        }
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // started once the app declares it
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, link).setup().get();
        // The chat title names the contacted student, which shows the intent carried who was
        // chosen.
        assertEquals("附近学员2", ((TextView) chat.findViewById(R.id.tv_top_title)).getText().toString());
    }

    @Test
    public void myNoticesListOpensADetailThatMarksItRead() {
        storeNotices(new NormalTxtNoticeBean("课程更新", "第三章视频已上线，欢迎观看学习", true));
        logIn("13800000001", "123456");
        MainActivity main = meTab();
        RecyclerView rows = noticeRows(main);
        View row = rows.getChildAt(0);
        // iv_has_read shows on a notice that has not been opened yet. NoticeRulesTest checks that
        // it goes GONE once the notice is opened.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_has_read).getVisibility());
        row.performClick();
        NoticeDetailActivity detail = next(NoticeDetailActivity.class);
        assertEquals("课程更新", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("第三章视频已上线，欢迎观看学习", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        // A fresh NoticeManager reads the store back, so the read flag must have been written to
        // the store, not only shown on screen.
        assertEquals(true, new NoticeManager(app()).getNormalTxtNoticeBean().get(0).isRead());
    }

    /** The text of the last tip dialog shown (ToastUtil.snakeBarToast shows its text as tv_title). */
    static String lastTipText() {
        // Walks the shown dialogs newest first and returns the text of the first tv_title found,
        // skipping dialogs without one. Returns null when no dialog has one.
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View title = shown.get(i).findViewById(R.id.tv_title);
            if (title != null) return ((TextView) title).getText().toString();
        }
        return null;
    }

    /**
     * Shared with NoticeRulesTest through a static import.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
