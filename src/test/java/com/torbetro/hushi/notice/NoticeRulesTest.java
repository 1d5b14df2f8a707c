/*
 * Checks the notice rules with the helpers NoticeJobsTest exposes. These cover read marks that
 * survive reopening the list, deleting every notice from the store, pushes handled with no title
 * or with nobody logged in, the reply badge on the me tab, and the login gate on consult. Each
 * test either logs in or deliberately stays logged out before opening screens, because the outcome
 * depends on the login state at tap time.
 */
package com.torbetro.hushi.notice;

import static com.torbetro.hushi.notice.NoticeJobsTest.app;
import static com.torbetro.hushi.notice.NoticeJobsTest.meTab;
import static com.torbetro.hushi.notice.NoticeJobsTest.noticeRows;
import static com.torbetro.hushi.notice.NoticeJobsTest.push;
import static com.torbetro.hushi.notice.NoticeJobsTest.storeNotices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.torbetro.hushi.AppTestBase;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.LoginActivity;
import com.torbetro.hushi.activity.MainActivity;
import com.torbetro.hushi.bean.notice.NoticeManager;
import com.torbetro.hushi.bean.notice.NormalTxtNoticeBean;
import com.torbetro.hushi.tab5_my.MyAskAndReplyActivity;
import com.torbetro.hushi.tab5_my.activity.MyNoticeActivityByCZ;
import com.torbetro.hushi.tab5_my.activity.NoticeDetailActivity;
import com.torbetro.hushi.util.NoticeUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Rules of notices and pushes: read marks, deletion, pushes without a screen or without a login, the consult login gate. */
public class NoticeRulesTest extends AppTestBase {

    @Test
    public void readNoticeShowsAsReadAndDeletedNoticesLeaveTheStore() {
        storeNotices(new NormalTxtNoticeBean("考试提醒", "距离护士资格考试还有三十天", true),
                new NormalTxtNoticeBean("课程更新", "第三章视频已上线，欢迎观看学习", true));
        logIn("13800000001", "123456");
        MainActivity main = meTab();
        RecyclerView rows = noticeRows(main);
        // Opening row 0 and closing its detail, then calling noticeRows again, gives a new list
        // screen: row 0 has lost its mark and row 1 still shows it.
        rows.getChildAt(0).performClick();
        next(NoticeDetailActivity.class).finish();
        rows = noticeRows(main);
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.iv_has_read).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.iv_has_read).getVisibility());

        // The RecyclerView's context is the notice activity hosting it, which is how the test
        // reaches that screen's buttons.
        MyNoticeActivityByCZ notices = (MyNoticeActivityByCZ) rows.getContext();
        notices.findViewById(R.id.tv_top_save).performClick();
        notices.findViewById(R.id.btn_select_all).performClick();
        notices.findViewById(R.id.btn_delete).performClick();
        RecyclerView list = rows;
        // Deletion is checked in the store first and then in the adapter, with settle() between
        // them so the list has updated.
        waitFor("the deletion", () -> new NoticeManager(app()).getNormalTxtNoticeBean().isEmpty());
        settle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("删除", ((TextView) notices.findViewById(R.id.tv_top_save)).getText().toString());
    }

    @Test
    public void pushWithoutTitleOpensNothingAndAStudyCirclePushOpensEvenLoggedOut() {
        MainActivity main = startToMain();
        // With a null title, the dialog title falls back to "最新消息", and its positive button starts
        // no activity.
        MaterialDialog plain = push(main, null, "本周直播课表已更新");
        assertEquals("最新消息", plain.getTitleView().getText().toString());
        plain.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        MaterialDialog circle = push(main, "学习圈：有人回答了你的提问", "点击查看");
        circle.getActionButton(DialogAction.POSITIVE).performClick();
        // no login gate on the way: the list opens, and with no user it stays empty
        MyAskAndReplyActivity mine = next(MyAskAndReplyActivity.class);
        waitFor("the empty list", () -> mine.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void replyFlagMarksTheMeTabAndMyQuestionsUntilTheyAreOpened() {
        logIn("13800000001", "123456");
        MainActivity main = meTab();
        ListView options = (ListView) NoticeJobsTest.me(main, R.id.listview);
        // Sets the reply flag directly. Both the 我的提问 row, at index 3 of the options list, and
        // main.iv_personal should then show a badge.
        NoticeUtil.setHasReply(main, true);
        settle();
        View questions = options.getChildAt(3);
        assertEquals("我的提问", ((TextView) questions.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, badge(questions.findViewById(R.id.img_icon_left)));
        assertEquals(View.VISIBLE, badge(main.iv_personal));
        // Position and id 3 both point at that row. Opening it should clear the main badge and the
        // stored flag.
        options.performItemClick(questions, 3, 3);
        next(MyAskAndReplyActivity.class);
        assertEquals(View.GONE, badge(main.iv_personal));
        assertFalse(NoticeUtil.getHasReply(main));
    }

    /** Visibility of the badge BadgeView puts beside its target. */
    private static int badge(View target) {
        // Reads the parent's second child, so it relies on BadgeView placing the badge there.
        // Without a second child, getChildAt returns null and this throws.
        ViewGroup holder = (ViewGroup) target.getParent();
        return holder.getChildAt(1).getVisibility();
    }

    @Test
    public void consultNeedsALogin() {
        // Logged out here; with a login the same tap shows a toast instead, as NoticeJobsTest
        // checks.
        MainActivity main = startToMain();
        main.findViewById(R.id.ll_task).performClick();
        settle();
        next(LoginActivity.class);
    }
}
