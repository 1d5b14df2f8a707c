/*
 * Drives the app's classroom screens under Robolectric as an enrolled student would, starting each
 * test from the hub reached by openHubItem and picking up each started screen with next. Tests
 * check what a screen renders by joining its visible texts with text. Before asserting, settle or
 * waitFor let queued main-thread work and network replies finish. Some tests shape the server's
 * data first through serverList, or read its state back afterwards through post and
 * classChangeStatus, so the checks cover both what the user sees and what the server records.
 */
package com.torbetro.hushi.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.LiveTeacherCustomActivityByCZ;
import com.torbetro.hushi.activity.cc_ad.SingleAdMediaPlayActivity;
import com.torbetro.hushi.activity.PhaseTestActivity;
import com.torbetro.hushi.activity.PhaseTestNextActivity;
import com.torbetro.hushi.activity.PinnedHistoryClassRoomActivity;
import com.torbetro.hushi.activity.QuestionActivityNew;
import com.torbetro.hushi.activity.homeProfessional.HistoryClassRoomActivity2;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.tab5_my.activity.AttendanceRecordActivity;
import com.torbetro.hushi.tab5_my.activity.ApplyForShiftActivity;
import com.torbetro.hushi.tab5_my.activity.MyClassRoomNewActivity;
import com.torbetro.hushi.tab5_my.activity.MyCurriculumScheduleActivity;
import com.torbetro.hushi.tab5_my.activity.ShiftDetailsActivity;
import com.torbetro.hushi.video_baijiayun.BJYPlayActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** My classroom (jobs 44-48): the hub, the timetable, past class lessons, stage tests, changing class. */
public class ClassroomTest extends ClassroomTestBase {

    /**
     * Reads the server-side status of class change 1 straight from the API, with no screen
     * involved, so a test can check what its taps left on the server. If the reply has no data
     * object, getJSONObject returns null and the chained getString throws a NullPointerException
     * rather than failing an assertion.
     */
    private static String classChangeStatus() {
        String reply = post(HttpConfig.server("http://api.example") + "/api.php?m=class&a=class_change", "id=1");
        return JSON.parseObject(reply).getJSONObject("data").getString("class_status");
    }

    @Test
    public void classroomHubListsItsItemsAndOpensThem() {
        // Tapping hub item 4 starts the attendance record screen. That screen is collected further
        // down, after the hub list checks, because next reads the queue of started activities and
        // not what is on top.
        MyClassRoomNewActivity hub = openHubItem(4);
        ListView items = hub.findViewById(R.id.listview);
        // The hub has six entries. The last, at position 5, is the class change entry tapped
        // further down.
        assertEquals(6, items.getAdapter().getCount());
        // text joins every shown string with "|", so matching a label followed by the separator
        // fails when only the start of a longer label matches.
        assertTrue(text(items).contains("我的课程表|") && text(items).contains("申请转班|"));
        AttendanceRecordActivity attendance = next(AttendanceRecordActivity.class);
        // User 1 has no attendance, so the screen must show its empty-list message.
        assertTrue(text(content(attendance)).contains("亲，暂无考勤记录！"));
        // Position and id are both 5, and no row view is passed, so only the hub's item listener
        // decides what opens.
        items.performItemClick(null, 5, 5);
        settle();
        next(ApplyForShiftActivity.class);
    }

    @Test
    public void onlyEnrolledStudentsEnterTheClassroom() {
        // User 2 can log in but is not enrolled, so the hub entry must answer with a dialog
        // instead of starting a screen.
        tapMyClassroom("13800000002");
        assertTrue(dialogText(), dialogText().contains("亲，您还不是学员，报班即可成为学员！"));
        // A null here proves the tap started no activity at all, not merely a different one.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void timetableShowsEachClassWithItsLessons() {
        // Hub item 0 is the timetable.
        openHubItem(0);
        MyCurriculumScheduleActivity page = next(MyCurriculumScheduleActivity.class);
        ExpandableListView list = page.findViewById(R.id.expandableListView);
        // There are two groups, one per class of user 1. Each group header joins the class name,
        // its dates and its lesson hours.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        String shown = text(list);
        assertTrue(shown, shown.contains("护士执业资格精讲班|2026-09-01--2027-04-10(120课时)|"));
        assertTrue(shown, shown.contains("王老师|基础护理学（一）|请提前预习教材第一章|"));
    }

    @Test
    public void aClassWithNoLessonsShowsTheEmptyDayRow() {
        // The test relies on serverList handing back the server's own array, so removing entries
        // here changes what the server answers later in this test. That is why this runs before
        // the screen loads.
        JSONArray lessons = serverList("schedules");
        // Removing every schedule whose class_id is "3" leaves the class tapped below with no
        // lessons.
        lessons.removeIf(o -> "3".equals(((JSONObject) o).getString("class_id")));
        openHubItem(0);
        MyCurriculumScheduleActivity page = next(MyCurriculumScheduleActivity.class);
        ExpandableListView list = page.findViewById(R.id.expandableListView);
        // Tapping the group header expands it, so its children are laid out and can be counted.
        tapRow(list, "护士执业资格周末班");
        // An empty class still has one child, a placeholder row showing 无课程表, and not zero
        // children.
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(1));
        assertTrue(text(list), text(list).contains("无课程表"));
    }

    @Test
    public void pastClassLessonsPlayAndTheirDownloadReportsTheVideoServer() {
        // Storage permission is granted up front so the download button goes on to its network
        // request instead of stopping at a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Hub item 2 opens the past class lessons.
        openHubItem(2);
        PinnedHistoryClassRoomActivity page = next(PinnedHistoryClassRoomActivity.class);
        ExpandableListView list = page.findViewById(R.id.expandableListView);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        tapRow(list, "第1讲 基础护理学");
        // The shadow records the player intent without launching it, so its extras can be read
        // directly.
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(BJYPlayActivity.class.getName(), play.getComponent().getClassName());
        // A list with a single item means only the tapped lesson is handed to the player.
        List<?> items = (List<?>) play.getSerializableExtra("playItems");
        assertEquals(1, items.size());
        // This screen passes sid "-1", the same value DownloadTest expects when a finished
        // download is played.
        assertEquals("-1", play.getStringExtra("sid"));

        // The download icon inside the row is clicked directly, because tapping the row itself
        // starts playback, as shown above.
        rowOf(list, "第3讲 外科护理学").findViewById(R.id.tv_download_course).performClick();
        settle();
        // No video server answers here, so the download ends in the 网络异常，请重试 dialog.
        assertTrue(dialogText(), dialogText().contains("网络异常，请重试"));
    }

    @Test
    public void pastClassLessonsInOneListFromTheTeacherCoursesPage() {
        logIn("13800000001", "123456");
        startToMain();
        // The teacher page is built directly instead of being reached by navigation. Login and
        // startToMain still run first so the app has a signed-in user.
        LiveTeacherCustomActivityByCZ teacher = Robolectric.buildActivity(LiveTeacherCustomActivityByCZ.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveTeacherCustomActivityByCZ.class)).setup().get();
        teacher.findViewById(R.id.lin_save1).performClick();
        HistoryClassRoomActivity2 page = next(HistoryClassRoomActivity2.class);
        ListView list = page.findViewById(R.id.listview);
        // The lessons load asynchronously, so the test polls until the adapter exists and holds
        // all five rows.
        waitFor("the lessons", () -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        tapRow(list, "第3讲 外科护理学");
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(SingleAdMediaPlayActivity.class.getName(), play.getComponent().getClassName());
        // Unlike the hub's past-lessons page, which opens BJYPlayActivity, this page plays through
        // SingleAdMediaPlayActivity and passes the lesson's video id.
        assertEquals("A1B2C3D4E5F60001", play.getStringExtra("videoId"));
    }

    @Test
    public void stageTestsShowTheRecordOrStartTheTest() {
        openHubItem(3);
        PhaseTestActivity page = next(PhaseTestActivity.class);
        View list = content(page);
        // The list is taken as the whole window, so rows are found by their text rather than by an
        // id.
        waitFor("the stage tests", () -> shownText(list, "护士执业资格第一阶段测试") != null);
        // The second stage test already has a record, so tapping it shows the record page, which
        // must hold one row.
        tapRow(list, "护士执业资格第二阶段测试");
        PhaseTestNextActivity record = next(PhaseTestNextActivity.class);
        ListView records = record.findViewById(R.id.listv);
        waitFor("the record", () -> records.getAdapter().getCount() == 1);
        assertEquals("护士执业资格第二阶段测试", ((TextView) record.findViewById(R.id.tv_top_title)).getText().toString());

        // The first stage test goes through PhaseTestNextActivity, which must start the questions
        // for paper 16 and then finish itself.
        tapRow(list, "护士执业资格第一阶段测试");
        PhaseTestNextActivity first = next(PhaseTestNextActivity.class);
        QuestionActivityNew questions = next(QuestionActivityNew.class);
        assertEquals("16", questions.getIntent().getStringExtra("paperid"));
        assertTrue(first.isFinishing());
    }

    @Test
    public void changingToADearerClassAsksTheDifferenceAndStaysUnpaid() {
        // Hub item 5 opens the class change form.
        openHubItem(5);
        ApplyForShiftActivity apply = next(ApplyForShiftActivity.class);
        // Moving from the weekend class to the sprint class costs more, so the server must answer
        // with a 400 yuan difference to pay.
        choose(apply, R.id.nice_spinner_nature, "护士执业资格周末班");
        choose(apply, R.id.nice_spinner_type, "护士执业资格冲刺班");
        ((TextView) apply.findViewById(R.id.tv_remark_info)).setText("周末没有时间");
        // The submit button must be enabled once both spinners and the remark are set.
        assertTrue(apply.findViewById(R.id.btn_submit).isEnabled());
        apply.findViewById(R.id.btn_submit).performClick();
        waitFor("the price difference", () -> dialogText().contains("需要补交400元差价后方可调整"));
        clickInDialog("确认");
        ShiftDetailsActivity details = next(ShiftDetailsActivity.class);
        assertEquals("合计：￥400", ((TextView) details.findViewById(R.id.tv_total_price)).getText().toString());
        ((ToggleButton) details.findViewById(R.id.tb_pay)).setChecked(true);
        details.findViewById(R.id.tv_submit_order).performClick();
        // After pay, the app must show 已取消支付, and the server must keep status "4" for this change.
        pay(details);
        waitFor("the unpaid answer", () -> dialogText().contains("已取消支付"));
        // Status "4" is the unpaid outcome, compared with "3" for a change awaiting review in the
        // next test.
        assertEquals("4", classChangeStatus());
    }

    @Test
    public void aChangeWithoutFeeWaitsForTheSchool() {
        openHubItem(5);
        ApplyForShiftActivity apply = next(ApplyForShiftActivity.class);
        // Moving from the intensive class to the sprint class needs no extra fee, so the server
        // asks only for confirmation.
        choose(apply, R.id.nice_spinner_nature, "护士执业资格精讲班");
        choose(apply, R.id.nice_spinner_type, "护士执业资格冲刺班");
        ((TextView) apply.findViewById(R.id.tv_remark_info)).setText("想上冲刺班");
        apply.findViewById(R.id.btn_submit).performClick();
        waitFor("the confirmation", () -> dialogText().contains("审核通过后将按新班次进行学习"));
        clickInDialog("确认");
        // After the confirmation, a second dialog must report that the request was submitted for
        // review.
        assertTrue(dialogText(), dialogText().contains("已提交等待审核"));
        assertEquals("3", classChangeStatus());
    }

    /**
     * Selects the spinner entry equal to className once the spinner's adapter exists, so the
     * adapter items must equal the name as Strings. If nothing matches, no selection is made and
     * the spinner keeps its earlier choice. If the name occurs twice, the last occurrence ends up
     * selected.
     */
    private static void choose(ApplyForShiftActivity apply, int spinnerId, String className) {
        Spinner spinner = apply.findViewById(spinnerId);
        waitFor("the classes", () -> spinner.getAdapter() != null);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (className.equals(spinner.getAdapter().getItem(i))) spinner.setSelection(i);
        }
        // settle lets the selection listener run, since a selection change is delivered through
        // the main looper.
        settle();
    }
}
