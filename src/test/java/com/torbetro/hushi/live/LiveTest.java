/*
 * Drives the live-lesson screens end to end against the test server from ClassroomTestBase. It
 * covers booking public lessons from the lists and from the detail page, entering a live room and
 * its password login, listening records, blocked chat words, the teacher's course page, past
 * lessons, my bookings and reminders. Helpers post straight to server endpoints to set up bookings
 * or read back state, so each test can check both what the screen shows and what the server
 * stored. Loads finish off the main thread, so checks on shown text go through waitFor, which
 * polls until its condition holds.
 */
package com.torbetro.hushi.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.CourseDetailActivity;
import com.torbetro.hushi.activity.DirectFilterActivityByCZ;
import com.torbetro.hushi.activity.MainActivity;
import com.torbetro.hushi.activity.homeProfessional.MyClassRoomActivity;
import com.torbetro.hushi.activity.homeProfessional.ToLiveLessonActivity;
import com.torbetro.hushi.classroom.ClassroomTestBase;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.fragment.video.bean.LiveOpenBean;
import com.torbetro.hushi.gensee.GeeseeLiveActivity;
import com.torbetro.hushi.gensee.LoginGenseeActivity;
import com.torbetro.hushi.tab1_home.PublicLiveOrderDetailActivity;
import com.torbetro.hushi.tab3_study.activity.LiveCourseRemindActivity;
import com.torbetro.hushi.tab5_my.activity.PublicLiveCourseActivityByCZ;
import com.torbetro.hushi.tab5_my.fragment.Tab3_My_public_Course_Fragment;
import com.example.btsj.dpmodule_yuntx.SmsSender;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Live lessons (jobs 35-43): open lessons and booking, watching live, class live rooms, past lessons, bookings and reminders. */
public class LiveTest extends ClassroomTestBase {

    /**
     * Title of the public lesson the server lists for the home class; tests find its row by this
     * text and count how often it occurs in my bookings.
     */
    private static final String LESSON = "护士资格考试备考公开课";

    /**
     * Returns the raw response for user 1's first page of booked public lessons, which callers
     * search as plain text.
     */
    private static String myBookedLessons() {
        return post(HttpConfig.MY_ORDERED_OPEN_LIVE_URL, "uid=1&p=1");
    }

    /**
     * Books lesson bid for the phone directly on the server without the screens, so a test can
     * start with the lesson already booked.
     */
    private static void book(String bid, String phone) {
        post(HttpConfig.LVIE_ORDER_ACTION_URL_NEW, "bid=" + bid + "&phone=" + phone);
    }

    /** A public lesson of the home class going on all of today. */
    private static void addLessonOnToday() {
        // Clones the first listed lesson so its other fields stay valid, then gives it a new id,
        // today's date and a time from 00:00 to 23:59, so the lesson counts as going on whenever
        // the test runs.
        JSONObject live = serverList("lives").getJSONObject(0).clone();
        live.put("id", "90");
        live.put("livename", "今日直播公开课");
        live.put("livetime", LocalDate.now().toString());
        live.put("start_time", "00:00");
        live.put("stop_time", "23:59");
        // The server's list is read only by later requests, so this must run before the main
        // screen loads its lessons.
        serverList("lives").add(live);
    }

    /** The classroom hub's 我的课程: the live rooms of user 1's classes. */
    private static MyClassRoomActivity openClassLiveRooms() {
        // Hub item 1 leads to the class rooms; the wait makes sure the room list has come from the
        // server before callers look up rows.
        openHubItem(1);
        MyClassRoomActivity rooms = next(MyClassRoomActivity.class);
        waitFor("the live rooms", () -> shownText(content(rooms), "护士执业资格精讲班直播间") != null);
        return rooms;
    }

    /** 进入直播 on the first class live room, which asks the room's password. */
    private static LoginGenseeActivity openRoomLogin() {
        MyClassRoomActivity rooms = openClassLiveRooms();
        // Clicks the enter button inside the room's row, not the row itself.
        rowOf(rooms.findViewById(R.id.expandableListView), "护士执业资格精讲班直播间").findViewById(R.id.tv_into_live_room).performClick();
        return next(LoginGenseeActivity.class);
    }

    private static EditText field(LoginGenseeActivity login, int wrapperId) {
        // The login fields sit inside TextInputLayout wrappers, so the wrapper is looked up by id
        // and its inner EditText is returned.
        return ((TextInputLayout) login.findViewById(wrapperId)).getEditText();
    }

    /** The live courses page (名师好课 / 公开课), which nothing in the app starts, opened after the app's start. */
    private static DirectFilterActivityByCZ openLiveCourses() {
        // Starting the main screen first puts the app's start-up state in place before this page
        // is built by hand.
        startToMain();
        DirectFilterActivityByCZ page = Robolectric.buildActivity(DirectFilterActivityByCZ.class,
                new Intent(RuntimeEnvironment.getApplication(), DirectFilterActivityByCZ.class)).setup().get();
        settle();
        return page;
    }

    @Test
    public void bookingAnOpenLessonMarksItBookedAndAmongMyLessons() {
        logIn("13800000001", "123456");
        MainActivity main = startToMain();
        // The open lessons' more link opens the full list of public lessons.
        main.findViewById(R.id.tv_more1).performClick();
        PublicLiveCourseActivityByCZ page = next(PublicLiveCourseActivityByCZ.class);
        ListView list = page.findViewById(R.id.listView);
        TextView button = rowOf(list, LESSON).findViewById(R.id.btn_next);
        assertEquals("预约", button.getText().toString());
        button.performClick();
        // The tip dialog appears only after the booking request answers, so the test waits for it.
        waitFor("the booking tip", () -> dialogText().contains("恭喜你预约成功"));
        clickInDialog("分享"); // a fresh install: the share stand-in cancels, then the follow dialog opens
        waitFor("the cancelled share", () -> "您已经取消了分享，请重新分享！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialogText(), dialogText().contains("下次关注"));
        // The row text changes only after the list reloads, so the row is looked up again on each
        // poll instead of keeping the old button.
        waitFor("the booked mark", () -> "已预约".contentEquals(((TextView) rowOf(list, LESSON).findViewById(R.id.btn_next)).getText()));
        // The booking is stored on the server as well as marked on the screen.
        assertTrue(myBookedLessons().contains(LESSON));
    }

    @Test
    public void aLessonGoingOnOpensTheLiveRoomWhichReportsTheServerItCannotReach() {
        // The added lesson must exist before the main screen loads its lesson list.
        addLessonOnToday();
        logIn("13800000001", "123456");
        MainActivity main = startToMain();
        TextView button = rowOf(main.findViewById(R.id.listview_open_class), "今日直播公开课").findViewById(R.id.btn_next);
        assertEquals("直播中", button.getText().toString());
        button.performClick();
        settle();
        // The dialog text joins its parts with '|', so one check covers the enter button and the
        // user's nickname together.
        assertTrue(dialogText(), dialogText().contains("进入直播|小护士|"));
        clickInDialog("进入直播");
        GeeseeLiveActivity room = next(GeeseeLiveActivity.class);
        // Entering from a public lesson passes which_enter 0; the class room path passes 1.
        assertEquals("0", room.getIntent().getStringExtra("which_enter"));
        assertEquals("小护士", room.getIntent().getStringExtra("nickname"));
        // No live server answers, so the room ends on its connection failure message while still
        // showing the lesson name.
        waitFor("the join failure", () -> shownText(content(room), "连接服务器失败") != null);
        assertTrue(text(content(room)).contains("今日直播公开课"));
    }

    @Test
    public void classLiveRoomOpensWithItsPassword() {
        LoginGenseeActivity login = openRoomLogin();
        // The nickname field is filled in advance from the logged-in user's name.
        assertEquals("张护士", field(login, R.id.til_nickname_wrapper).getText().toString());
        // 888888 is the password this room accepts; the wrong-password test uses 666666.
        field(login, R.id.til_password_wrapper).setText("888888");
        login.findViewById(R.id.btn_login).performClick();
        GeeseeLiveActivity room = next(GeeseeLiveActivity.class);
        // The room id comes from the room's data, and which_enter 1 marks entry from a class room.
        assertEquals("22345678", room.getIntent().getStringExtra("roomid"));
        assertEquals("1", room.getIntent().getStringExtra("which_enter"));
        waitFor("the join failure", () -> shownText(content(room), "连接服务器失败") != null);
    }

    @Test
    public void aWrongRoomPasswordIsRefused() {
        LoginGenseeActivity login = openRoomLogin();
        // An empty password is refused first and a wrong one second, and neither starts the room.
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(dialogText(), dialogText().contains("请输入密码!"));
        field(login, R.id.til_password_wrapper).setText("666666");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(dialogText(), dialogText().contains("请输入正确密码!"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void listeningRecordsOfARoomShowTheirStays() {
        MyClassRoomActivity rooms = openClassLiveRooms();
        View list = rooms.findViewById(R.id.expandableListView);
        // The records load after the rooms, so a second wait is needed before the record's row is
        // tapped.
        waitFor("the listening records", () -> shownText(list, "2026-11-27 19:02:00") != null);
        tapRow(list, "2026-11-27 19:02:00");
        waitFor("the stays", () -> dialogText().contains("确定"));
        // The dialog lists each stay as a pair of entry time and leave time.
        assertTrue(dialogList(), dialogList().contains("进入时间：2026-11-27 19:02:00——离开时间：2026-11-27 21:00:30"));
    }

    @Test
    public void chatMessagesWithAListedWordAreNotSent() {
        logIn("13800000001", "123456");
        // Builds the room with the extras the room login passes, so the chat opens without the
        // password page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeeseeLiveActivity.class)
                .putExtra("livename", "护士执业资格精讲班直播间").putExtra("nickname", "张护士").putExtra("password", "888888")
                .putExtra("roomid", "22345678").putExtra("beanid", "1").putExtra("which_enter", "1").putExtra("whereOpenMeTag", 3);
        GeeseeLiveActivity room = Robolectric.buildActivity(GeeseeLiveActivity.class, intent).setup().get();
        settle();
        EditText input = room.findViewById(R.id.et_chat);
        ListView messages = room.findViewById(R.id.lv_chat);
        input.setText("有人代考吗");
        // Sends through the keyboard's send action, as the send key does.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle();
        // A message containing a listed word is held back: the dialog names each word found
        // followed by '|', the chat list stays empty, and the text stays in the input for editing.
        assertTrue(dialogText(), dialogText().contains("发送消息不能包括以下敏感词汇："));
        assertEquals("代考|", dialogList());
        assertEquals(0, messages.getAdapter().getCount());
        assertEquals("有人代考吗", input.getText().toString());
        // A message with no listed word goes into the chat list as the adapter's first item.
        input.setText("老师好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle();
        assertEquals("老师好", messages.getAdapter().getItem(0));
    }

    @Test
    public void teacherCustomisedCoursesListRoomsAndCourses() {
        logIn("13800000001", "123456");
        DirectFilterActivityByCZ page = openLiveCourses();
        waitFor("the live rooms", () -> shownText(content(page), "护士执业资格精讲班直播间") != null);
        // Rooms and courses share one ListView, the parent of the room's row, which holds 5 rows.
        ListView list = (ListView) rowOf(content(page), "护士执业资格精讲班直播间").getParent();
        assertEquals(5, list.getCount());
        // Selecting the last row scrolls it into the laid-out rows, so rowOf can find the course
        // row further down.
        list.setSelection(4);
        settle();
        rowOf(list, "护士资格考试全程定制班").findViewById(R.id.btn_next).performClick();
        CourseDetailActivity course = next(CourseDetailActivity.class);
        // The course detail receives the course's id in d_id.
        assertEquals("3", course.getIntent().getStringExtra("d_id"));
    }

    @Test
    public void pastLiveLessonsOfTheClassAreListed() {
        DirectFilterActivityByCZ page = openLiveCourses();
        // On this page the save-wrapper button opens the past lessons of the current class, which
        // is passed as cid 1.
        page.findViewById(R.id.tv_save_wrapper).performClick();
        ToLiveLessonActivity past = next(ToLiveLessonActivity.class);
        assertEquals("1", past.getIntent().getStringExtra("cid"));
        ListView list = past.findViewById(R.id.listview);
        // The list fills from the server, so the test waits until both past lessons are there.
        waitFor("the past lessons", () -> list.getAdapter().getCount() == 2);
        assertTrue(text(list), text(list).contains("护士资格考试开班公开课"));
    }

    @Test
    public void myBookedPublicLessonsAreListed() {
        logIn("13800000001", "123456");
        // Lesson 8 is booked before the fragment loads; the lesson named by LESSON is not booked
        // here, so it must not show.
        book("8", "13800000001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment sits in a bare host and is committed at once, so its view exists before the
        // wait.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, Tab3_My_public_Course_Fragment.create(null)).commitNow();
        waitFor("my booked lessons", () -> shownText(content(host), "考前押题直播") != null);
        assertTrue(shownText(content(host), LESSON) == null);
    }

    @Test
    public void aCancelledReminderIsGone() {
        logIn("13800000001", "123456");
        book("7", "13800000001");
        LiveCourseRemindActivity page = Robolectric.buildActivity(LiveCourseRemindActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveCourseRemindActivity.class)).setup().get();
        waitFor("the reminder", () -> shownText(content(page), LESSON) != null);
        rowOf(content(page), LESSON).findViewById(R.id.btn_next).performClick();
        // Cancelling first asks for confirmation and warns that SMS reminders will stop.
        assertTrue(dialogText(), dialogText().contains("取消后将不能收到短信提醒"));
        clickInDialog("仍然取消");
        waitFor("the cancelled tip", () -> dialogText().contains("取消提醒成功"));
        waitFor("the row removed", () -> shownText(content(page), LESSON) == null);
        // The server's reminder list for user 1 is empty afterwards, so the cancel reached the
        // server and not only the screen.
        assertEquals(0, JSON.parseObject(post(HttpConfig.GET_REMIND_URL, "uid=1&p=1")).getJSONArray("data").size());
    }

    @Test
    public void aGuestBooksOnTheDetailPageWithTheSmsCode() {
        // A guest (uid 0) reads the class's open lessons to get a lesson bean in the form the list
        // passes it.
        LiveOpenBean lesson = JSON.parseArray(JSON.parseObject(post(HttpConfig.LIVE_OPEN_URL_NEW, "uid=0&tid=11&cid=1&phone="))
                .getString("data"), LiveOpenBean.class).get(0);
        // showOrderButton is set by hand so that the detail page shows its book button.
        lesson.showOrderButton = true;
        // READ_SMS is granted so the code step does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_SMS);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicLiveOrderDetailActivity.class).putExtra("data", lesson);
        PublicLiveOrderDetailActivity page = Robolectric.buildActivity(PublicLiveOrderDetailActivity.class, intent).setup().get();
        page.findViewById(R.id.tv_order_now).performClick();
        settle();
        View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_phone)).setText("13900000009");
        dialog.findViewById(R.id.btn_get_code).performClick();
        settle();
        // The code is the last word of the sent SMS; everything up to the last space is dropped.
        String code = SmsSender.lastMessage().replaceAll(".* ", "");
        ((EditText) dialog.findViewById(R.id.et_code_input)).setText("000000".equals(code) ? "111111" : "000000");
        dialog.findViewById(R.id.btn_submit).performClick();
        assertTrue(dialogText(), dialogText().contains("验证码不正确!"));
        ((EditText) dialog.findViewById(R.id.et_code_input)).setText(code);
        dialog.findViewById(R.id.btn_submit).performClick();
        waitFor("the new account notice", () -> dialogText().contains("已经为您自动注册，密码为您的手机号。"));
        clickInDialog("确定");
        // Advances the main looper by three seconds so the delayed work after the notice,
        // including the button update, has run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("已预约", ((TextView) page.findViewById(R.id.tv_order_now)).getText().toString());
        assertFalse(page.findViewById(R.id.tv_order_now).isEnabled());
        // Queried with the new phone, the lesson now reads as booked on the server.
        assertTrue(post(HttpConfig.LIVE_OPEN_URL_NEW, "uid=0&tid=11&cid=1&phone=13900000009").contains("\"isbespoke\":\"已预约\""));
    }

    @Test
    public void aBookedLessonCannotBeBookedTwice() {
        logIn("13800000001", "123456");
        book("7", "13800000001");
        MainActivity main = startToMain();
        main.findViewById(R.id.tv_more1).performClick();
        PublicLiveCourseActivityByCZ page = next(PublicLiveCourseActivityByCZ.class);
        TextView button = rowOf(page.findViewById(R.id.listView), LESSON).findViewById(R.id.btn_next);
        assertEquals("已预约", button.getText().toString());
        button.performClick();
        settle();
        // Clicking an already booked lesson's button opens no dialog.
        assertEquals("", dialogText());
        // A second booking on the server must not add another entry; equal first and last index of
        // the title means it appears at most once.
        book("7", "13800000001");
        String mine = myBookedLessons();
        assertEquals(mine.indexOf(LESSON), mine.lastIndexOf(LESSON));
    }
}
