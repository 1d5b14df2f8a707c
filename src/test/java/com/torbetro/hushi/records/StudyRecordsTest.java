/*
 * Robolectric tests for the study-record screens. The tests drive the tabbed records activity, the
 * older video-history and answer-record screens, and the task and leave pages. Each test logs in,
 * opens a screen, and waits for rows loaded from the server. It then acts through views and
 * dialogs, and asks the server again with post to prove a deletion or submission really reached
 * it. The helpers at the end reach the records activity from the main screen's menu and find a
 * tab's RecyclerView by walking the fragment tree.
 */
package com.torbetro.hushi.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.LeaveActivity;
import com.torbetro.hushi.activity.MainActivity;
import com.torbetro.hushi.activity.PaperActivity;
import com.torbetro.hushi.activity.PaperRecordActivityS;
import com.torbetro.hushi.activity.QuestionActivityNew;
import com.torbetro.hushi.activity.TaskActivity;
import com.torbetro.hushi.activity.person.BrowsedVideosRecordActivity;
import com.torbetro.hushi.activity.person.PaperRecordDetailActivity;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.practice.PracticeTestBase;
import com.torbetro.hushi.tab3_study.QuestionShowAnswerActivityByCZ;
import com.torbetro.hushi.tab5_my.activity.MyStudyRecordActivityNewByCZ;
import com.torbetro.hushi.tab5_my.fragment.MyPaperRecordFragmentByCZ;
import com.torbetro.hushi.tab5_my.fragment.my_study_record.Tab2_RecordedVideo_Record_Fragment;
import com.torbetro.hushi.tab5_my.fragment.my_study_record.Tab3_Paper_Record_Fragment;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Study records (jobs.md 2.H, jobs 61-65): one test a job, then the rules of deleting. */
public class StudyRecordsTest extends PracticeTestBase {

    @Test
    public void myStudyRecordsOpenFromTheMyTab() {
        // Opening the records screen needs a logged-in account, so every test logs in before
        // anything else.
        logIn("13800000001", "123456");
        MyStudyRecordActivityNewByCZ records = openRecords();
        TabLayout tabs = records.findViewById(R.id.tab);
        // Exactly three tabs are expected, in this order; selectTab indexes and the tab position
        // asserted later depend on it.
        assertEquals(3, tabs.getTabCount());
        assertEquals("视频记录", tabs.getTabAt(0).getText().toString());
        assertEquals("背题记录", tabs.getTabAt(1).getText().toString());
        assertEquals("答题记录", tabs.getTabAt(2).getText().toString());
        assertEquals("删除", ((TextView) records.findViewById(R.id.tv_top_save)).getText().toString());
    }

    @Test
    public void aWatchedVideoShowsAndADeletedOneIsGone() {
        // This account has two video rows before anything is posted, as
        // selectAllThenDeleteEmptiesTheList expects, so the chapter posted below makes three.
        logIn("13800000001", "123456");
        // job 17 marks a chapter watched as the player does
        post(HttpConfig.RECORD_BROWSED_VIDEO_URL, "uid=1&vid=12&chid=120");
        MyStudyRecordActivityNewByCZ records = openRecords();
        RecyclerView videos = list(records, Tab2_RecordedVideo_Record_Fragment.class);
        // The adapter fills asynchronously, so the count is polled rather than read once after
        // opening.
        waitFor("the video history", () -> videos.getAdapter().getItemCount() == 3);
        assertEquals("护理管理学", rowText(videos, 0, R.id.tv_title));
        // The progress text counts watched chapters against the chapter total, so one watched
        // chapter of two reads 1/2.
        assertEquals("学习进度:1/2", rowText(videos, 0, R.id.tv_learned_prog));

        // The tests always press lin_save1 before choosing rows, and only then use btn_delete;
        // choosing a row without it is not exercised.
        records.findViewById(R.id.lin_save1).performClick();
        clickRow(videos, 0);
        records.findViewById(R.id.btn_delete).performClick();
        assertEquals("您确认要清除选中的视频记录吗?", dialogMessage());
        // Confirming runs the deletion; the row count then drops from 3 to 2, once the request has
        // finished.
        dialogButton(R.id.btn_positive);
        waitFor("the row to go", () -> videos.getAdapter().getItemCount() == 2);
        // Asking the server directly proves the record was deleted remotely and not just hidden in
        // the adapter.
        String next = post(HttpConfig.GET_BROWSED_VIDEO_RECORD_NO_GROUP_URL, "uid=1&p=1");
        assertFalse(next, next.contains("护理管理学"));
    }

    @Test
    public void videoHistoryOfTheOlderScreenDeletesAChapterAndClearsAll() {
        logIn("13800000001", "123456");
        // The older screen is built directly and not reached through the menu; it groups chapters
        // under a course header row.
        BrowsedVideosRecordActivity videos = Robolectric.buildActivity(BrowsedVideosRecordActivity.class).setup().get();
        RecyclerView list = videos.findViewById(R.id.easy_recyclerview);
        waitFor("the video history", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("内科护理重点串讲", rowText(list, 0, R.id.header_title));
        ((View) row(list, 1).findViewById(R.id.header_title).getParent()).performLongClick();
        settle();
        // shownText finds the chapter's view by its visible text inside group row 1.
        View chapter = shownText(row(list, 1), "第2讲 生命体征的观察");
        ((CheckBox) ((View) chapter.getParent()).findViewById(R.id.chapter_checkbox)).setChecked(true);
        videos.findViewById(R.id.operate_delete).performClick();
        materialButton(DialogAction.POSITIVE);
        // Both conditions are needed: the first chapter must still be listed and the second must
        // be gone, so only the checked chapter is removed, not its whole group.
        waitFor("the list again", () -> withText(row(list, 1), "第1讲 护理学基础概述") != null
                && withText(row(list, 1), "第2讲 生命体征的观察") == null);
        String next = post(HttpConfig.GET_LIST_OF_BROWSED_VIDEOS_URL, "uid=1");
        assertFalse(next, next.contains("生命体征的观察"));

        // operate_select with a confirmation clears every entry; success shows tv_empty and leaves
        // an empty data array on the server.
        videos.findViewById(R.id.operate_select).performClick();
        materialButton(DialogAction.POSITIVE);
        waitFor("an empty history", () -> videos.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertTrue(post(HttpConfig.GET_LIST_OF_BROWSED_VIDEOS_URL, "uid=1").contains("\"data\":[]"));
    }

    @Test
    public void practiceHistoryReopensAPaperAndADeletedOneIsGone() {
        logIn("13800000001", "123456");
        MyStudyRecordActivityNewByCZ records = openRecords();
        // Index 1 is the second tab, the practice history; its fragment is looked up by class, not
        // by tab index.
        selectTab(records, 1);
        RecyclerView history = list(records, Tab3_Paper_Record_Fragment.class);
        waitFor("the practice history", () -> history.getAdapter().getItemCount() == 2);
        assertEquals("基础护理 病室环境练习", rowText(history, 0, R.id.tv_title));
        assertEquals("2题", rowText(history, 0, R.id.tv_answer_state));
        clickRow(history, 0);
        // Robolectric records started intents without launching them, so the intent's target and
        // extras are checked here.
        Intent practice = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QuestionActivityNew.class.getName(), practice.getComponent().getClassName());
        assertEquals("21", practice.getStringExtra("paperid"));
        // getIntExtra falls back to 0, so this fails if the answer_mode extra is missing and not
        // only if it differs.
        assertEquals(100, practice.getIntExtra("answer_mode", 0));

        records.findViewById(R.id.lin_save1).performClick();
        // Row 1 is the second paper; after deletion one row remains, and the server must no longer
        // list that title.
        clickRow(history, 1);
        records.findViewById(R.id.btn_delete).performClick();
        dialogButton(R.id.btn_positive);
        waitFor("the row to go", () -> history.getAdapter().getItemCount() == 1);
        String next = post(HttpConfig.GET_PAPER_HISTORY_URL, "uid=1&p=1");
        assertFalse(next, next.contains("2016年护士资格考试真题"));
    }

    @Test
    public void answerRecordsFromTheQuestionBankRedoShowWrongAnswersAndDelete() {
        logIn("13800000001", "123456");
        // job 53 hands in a paper as QuestionActivityNew does
        post(HttpConfig.SUBMIT_PAPER_NEW, "uid=1&pid=14&use_time=300&condition=" + enc("{\"1401\":\"A\",\"1402\":\"C\"}"));
        PaperActivity bank = Robolectric.buildActivity(PaperActivity.class).setup().get();
        // tv_save_wrapper on the question bank starts the records activity directly on its answer
        // tab.
        bank.findViewById(R.id.tv_save_wrapper).performClick();
        MyStudyRecordActivityNewByCZ records = next(MyStudyRecordActivityNewByCZ.class);
        // idleFor advances the main looper's clock by 400 ms and runs tasks due in that time; the
        // tab switch is not in place right after the activity starts, so without this the selected
        // position may still be 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(2, ((TabLayout) records.findViewById(R.id.tab)).getSelectedTabPosition());
        RecyclerView answers = list(records, MyPaperRecordFragmentByCZ.class);
        // Four answer records are expected once the submitted paper has been added.
        waitFor("the answer records", () -> answers.getAdapter().getItemCount() == 4);
        assertEquals("2017年初级护师真题", rowText(answers, 0, R.id.tv_title));
        assertEquals("2分", rowText(answers, 0, R.id.tv_score));
        assertEquals("2017年护士资格考试真题", rowText(answers, 2, R.id.tv_title));

        // Redo starts a new activity for the row's paper; row 2 belongs to paper 12.
        row(answers, 2).findViewById(R.id.btn_re_answer).performClick();
        Intent redo = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("12", redo.getStringExtra("paperid"));
        // The wrong-answers button opens the answer screen, which must show a question of that
        // paper.
        row(answers, 2).findViewById(R.id.btn_see_error_answers).performClick();
        QuestionShowAnswerActivityByCZ wrong = launched(QuestionShowAnswerActivityByCZ.class);
        assertTrue(text(wrong).contains("鼻饲时胃管插入的长度约为"));

        records.findViewById(R.id.lin_save1).performClick();
        // Row 1 is deleted, and the server list must then drop that paper's title; three rows
        // remain.
        clickRow(answers, 1);
        records.findViewById(R.id.btn_delete).performClick();
        assertEquals("您确认要清除选中的答题记录吗?", dialogMessage());
        dialogButton(R.id.btn_positive);
        waitFor("the row to go", () -> answers.getAdapter().getItemCount() == 3);
        String next = post(HttpConfig.WRONG_TOPIC_RECORD, "uid=1&p=1");
        assertFalse(next, next.contains("护士执业资格第二阶段测试"));
    }

    @Test
    public void olderAnswerRecordScreenShowsADetailAndDeletes() {
        logIn("13800000001", "123456");
        PaperRecordActivityS records = Robolectric.buildActivity(PaperRecordActivityS.class).setup().get();
        waitFor("the answer records", () -> text(records).contains("2017年护士资格考试真题"));
        ListView list = records.findViewById(R.id.listView);
        // The list is clicked at position 1 with a null view; the click listener has to work from
        // position and id alone.
        list.performItemClick(null, 1, 1);
        PaperRecordDetailActivity detail = launched(PaperRecordDetailActivity.class);
        waitFor("the detail", () -> text(detail).contains("2017年护士资格考试真题"));
        clickText(detail, "查看错题");
        QuestionShowAnswerActivityByCZ wrong = launched(QuestionShowAnswerActivityByCZ.class);
        assertTrue(text(wrong).contains("鼻饲时胃管插入的长度约为"));

        // The long-click listener is called directly with position 0, which puts the list into
        // selection mode before the item click below picks that row.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        list.performItemClick(null, 0, 0);
        text(records);
        records.findViewById(R.id.operate_delete).performClick();
        materialButton(DialogAction.POSITIVE);
        // Waiting on the server list, not the UI, makes sure the delete request has finished
        // before the screen is checked.
        waitFor("the record to go", () -> !post(HttpConfig.WRONG_TOPIC_RECORD, "uid=1&p=1").contains("护士执业资格第二阶段测试"));
        // settle lets the list refresh after the delete before its text is read.
        settle();
        assertFalse(text(records).contains("护士执业资格第二阶段测试"));
    }

    @Test
    public void tasksShowAndALeaveRequestIsListed() {
        logIn("13800000001", "123456");
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
        // Tasks load asynchronously; once one task text shows, the second must already be there.
        waitFor("the tasks", () -> text(tasks).contains("完成基础护理章节练习"));
        assertTrue(text(tasks).contains("观看生命体征录播课"));

        LeaveActivity leave = Robolectric.buildActivity(LeaveActivity.class).setup().get();
        waitFor("the leave requests", () -> text(leave).contains("家中有事"));
        ((EditText) leave.findViewById(R.id.etSuggestion)).setText("参加护理技能比赛");
        // tv_top_save sends the leave request typed into etSuggestion.
        leave.findViewById(R.id.tv_top_save).performClick();
        // Finishing the activity is the only sign the test has that the request was accepted.
        waitFor("the request to be sent", leave::isFinishing);
        // A fresh activity loads the list again, so the new reason must come from the server and
        // not from the old page.
        LeaveActivity again = Robolectric.buildActivity(LeaveActivity.class).setup().get();
        waitFor("the new request", () -> text(again).contains("参加护理技能比赛"));
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void selectAllThenDeleteEmptiesTheList() {
        logIn("13800000001", "123456");
        MyStudyRecordActivityNewByCZ records = openRecords();
        RecyclerView videos = list(records, Tab2_RecordedVideo_Record_Fragment.class);
        waitFor("the video history", () -> videos.getAdapter().getItemCount() == 2);
        records.findViewById(R.id.lin_save1).performClick();
        // Selecting all turns the button into an invert-selection toggle, which the label check
        // below proves.
        records.findViewById(R.id.btn_select_all).performClick();
        assertEquals("反选", ((TextView) records.findViewById(R.id.btn_select_all)).getText().toString());
        records.findViewById(R.id.btn_delete).performClick();
        dialogButton(R.id.btn_positive);
        // After deleting every row, the list is empty, the lin_save1 bar is hidden, and the server
        // returns an empty data array.
        waitFor("an empty list", () -> videos.getAdapter().getItemCount() == 0);
        assertEquals(View.GONE, records.findViewById(R.id.lin_save1).getVisibility());
        assertTrue(post(HttpConfig.GET_BROWSED_VIDEO_RECORD_NO_GROUP_URL, "uid=1&p=1").contains("\"data\":[]"));
    }

    @Test
    public void deletingNoneAsksForOneAndSendsNothing() {
        logIn("13800000001", "123456");
        MyStudyRecordActivityNewByCZ records = openRecords();
        RecyclerView videos = list(records, Tab2_RecordedVideo_Record_Fragment.class);
        waitFor("the video history", () -> videos.getAdapter().getItemCount() == 2);
        records.findViewById(R.id.lin_save1).performClick();
        // Pressing delete with nothing chosen only shows a prompt; the count stays 2 and the
        // server keeps every record.
        records.findViewById(R.id.btn_delete).performClick();
        assertEquals("请您至少删除一个要删除的条目!", dialogMessage());
        assertEquals(2, videos.getAdapter().getItemCount());
        assertTrue(post(HttpConfig.GET_BROWSED_VIDEO_RECORD_NO_GROUP_URL, "uid=1&p=1").contains("基础护理学精讲"));
    }

    @Test
    public void anEmptyHistoryShowsNoRowsAndNoDelete() {
        // The second account has no video history, so the empty view must show and no delete
        // action is offered.
        logIn("13800000002", "123456");
        MyStudyRecordActivityNewByCZ records = openRecords();
        RecyclerView videos = list(records, Tab2_RecordedVideo_Record_Fragment.class);
        // tv_empty sits two levels above the RecyclerView, next to its container, so it is
        // searched from the list's grandparent.
        View empty = ((View) videos.getParent().getParent()).findViewById(R.id.tv_empty);
        waitFor("the empty view", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, videos.getAdapter().getItemCount());
        assertEquals(View.GONE, records.findViewById(R.id.lin_save1).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    private MyStudyRecordActivityNewByCZ openRecords() {
        MainActivity main = startToMain();
        // linear4 switches the main screen to its tab holding the menu list; settle lets that tab
        // lay out before the menu is used.
        main.findViewById(R.id.linear4).performClick();
        settle();
        ListView menu = main.findViewById(R.id.listview);
        // Menu position 4 opens the study records; the test depends on that menu order.
        menu.performItemClick(null, 4, 4);
        // next returns the activity the menu click started.
        MyStudyRecordActivityNewByCZ records = next(MyStudyRecordActivityNewByCZ.class);
        // The same 400 ms wait as after opening from the question bank, so the first tab's content
        // can load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return records;
    }

    /** The list of a tab of the records screen. */
    private static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> tab) {
        // The tab fragments can be nested, so the search starts from the activity's top-level
        // fragments and goes down.
        Fragment found = findFragment(activity.getSupportFragmentManager().getFragments(), tab);
        // A missing fragment fails with its class name, instead of a NullPointerException on
        // getView.
        assertNotNull("no " + tab.getSimpleName(), found);
        // The fragment must already have a view; every tab lays out its list under the same id,
        // easy_recyclerview.
        return found.getView().findViewById(R.id.easy_recyclerview);
    }

    /**
     * Depth-first search: each fragment is tested first, then its child fragments, so the first
     * match in manager order wins and null comes back when no fragment at any depth matches.
     */
    private static Fragment findFragment(List<Fragment> fragments, Class<? extends Fragment> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return f;
            Fragment inner = findFragment(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    private static void selectTab(MyStudyRecordActivityNewByCZ records, int index) {
        ((TabLayout) records.findViewById(R.id.tab)).getTabAt(index).select();
        // Selecting a tab is followed by settle and a 400 ms idle, so the chosen tab's fragment
        // can create its view and begin loading.
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }
}
