/*
 * End-to-end Robolectric tests of the "me" tab and the profile screens, run against the server
 * that logIn and post reach. Each test logs in or stays logged out, drives screens by clicking
 * views, and follows each started screen with next or start. When a screen finishes with a result,
 * returnResult hands that result to its parent by hand. Afterwards the test reads the server's
 * stored record through data() to check what the app sent. The static helpers are shared with
 * ProfileRulesTest. The class-level hooks set, and later clear, a JVM-wide Robolectric property
 * that governs spinner selection, and they must run in that order around the tests.
 */
package com.torbetro.hushi.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torbetro.hushi.AppTestBase;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.AboutUsActivity;
import com.torbetro.hushi.activity.FeedbackActivity;
import com.torbetro.hushi.activity.LoginActivity;
import com.torbetro.hushi.activity.MainActivity;
import com.torbetro.hushi.activity.MySettingsActivity;
import com.torbetro.hushi.activity.learn_circle.PhotoFileUtils;
import com.torbetro.hushi.amap.route.RouteActivity;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.tab5_my.CoUsActivity;
import com.torbetro.hushi.tab5_my.CompanyProfileAcitivity;
import com.torbetro.hushi.tab5_my.MyFragment;
import com.torbetro.hushi.tab5_my.activity.AccountManagementActivity;
import com.torbetro.hushi.tab5_my.activity.AppUseHelpActivity;
import com.torbetro.hushi.tab5_my.activity.CertificateDetailsActivity;
import com.torbetro.hushi.tab5_my.activity.CertificateListActivity;
import com.torbetro.hushi.tab5_my.activity.EditNickNameActivity;
import com.torbetro.hushi.tab5_my.activity.EditPhoneActivity;
import com.torbetro.hushi.tab5_my.activity.EducationBackgroundActivity;
import com.torbetro.hushi.tab5_my.activity.InformationPreviewActivity;
import com.torbetro.hushi.tab5_my.activity.MyNoticeActivityByCZ;
import com.torbetro.hushi.tab5_my.activity.RealNameAuthenticationActivity;
import com.torbetro.hushi.tab5_my.activity.RealNameInfoActivity;
import com.torbetro.hushi.tab5_my.activity.WorkBackgroundActivity;
import com.torbetro.hushi.tab5_my.bean.EducationBackgroundBean;
import com.torbetro.hushi.util.SPUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 83-92 of jobs.md (2.K): the "me" tab, the profile forms and their review, settings, help, feedback, updates. */
public class ProfileJobsTest extends AppTestBase {

    /** Spinners select as on a device (in layout, with their row view), not at once with no view. */
    @BeforeClass
    public static void realSpinners() {
        // The property is set before any test builds an activity, so every spinner in this class
        // selects the device way.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void defaultSpinners() {
        // Clearing the property returns later test classes in the same JVM to Robolectric's
        // default behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    static MainActivity meTab() {
        MainActivity main = startToMain();
        // The tab is clicked and settled so that MyFragment is attached before me() searches the
        // fragments for it.
        main.findViewById(R.id.linear4).performClick();
        settle();
        return main;
    }

    static String text(Activity a, int id) {
        // EditText extends TextView, so this also reads what an input field holds.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * setText bypasses focus and key events, but the field's text watchers still run; the feedback
     * counter check depends on that.
     */
    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * With real selection, the selection listener runs after layout, so settle must come before
     * the form reads the chosen value.
     */
    static void select(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        settle();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    /** Hands a finished activity's result to the activity that started it for a result. */
    static void returnResult(Activity parent, Activity child) {
        // Robolectric does not deliver results on its own. Once the child is finishing, its own
        // intent is passed so that the parent's request for it is matched, along with the child's
        // result code and data.
        waitFor("the screen to close", child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    static <T extends Activity> T start(Class<T> type) {
        Context app = RuntimeEnvironment.getApplication();
        // A plain intent with no extras starts the screen as if it were opened with no arguments.
        T activity = Robolectric.buildActivity(type, new Intent(app, type)).setup().get();
        settle();
        return activity;
    }

    /** The last tip dialog shown (ToastUtil.snakeBarToast and DialogFactory show their text as tv_title). */
    static Dialog lastTip() {
        // The search goes from the newest dialog down and skips dialogs without tv_title, such as
        // list pickers; it returns null when none qualifies.
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(R.id.tv_title) != null) return shown.get(i);
        }
        return null;
    }

    static String lastTipText() {
        Dialog tip = lastTip();
        // Unlike dialogMessage in the practice steps, this gives null rather than "" when no tip
        // was shown.
        return tip == null ? null : ((TextView) tip.findViewById(R.id.tv_title)).getText().toString();
    }

    static JSONObject data(String url, String form) {
        // Only the "data" object of the server's reply is returned; a reply without it gives null.
        return JSON.parseObject(post(url, form)).getJSONObject("data");
    }

    /** A view of the "me" tab (the other tabs' top bars use the same ids). */
    static android.view.View me(MainActivity main, int id) {
        // Searching inside MyFragment keeps a view with the same id from another tab from being
        // found first; the fragment must already have its view.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) return f.getView().findViewById(id);
        }
        throw new AssertionError("no me tab");
    }

    @Test
    public void meTabShowsTheProfileAndOpensSettingsNoticesAndAccount() {
        logIn("13800000001", "123456");
        // The nickname is changed on the server first, so the tab can show it only by fetching it
        // rather than using what was stored at login.
        post(HttpConfig.URL_MODIFY_NICK_NAME, "uid=1&nicename=" + enc("护士长"));
        MainActivity main = meTab();
        // The tab fills in asynchronously, so the test waits for the name; the stored preference
        // is checked after it, once the fetch has written it.
        waitFor("the server's nickname", () -> text(main, R.id.tv_user_name).equals("护士长"));
        assertEquals("百通学员(正常)", text(main, R.id.tv_student_type));
        assertEquals("护士长", SPUtil.getString(main, "user_nickname", ""));
        me(main, R.id.lin_ivArrowss).performClick();
        next(MySettingsActivity.class);
        me(main, R.id.lin_ivArrows).performClick();
        next(MyNoticeActivityByCZ.class);
        me(main, R.id.lin_header_view).performClick();
        AccountManagementActivity account = next(AccountManagementActivity.class);
        assertEquals("护士长", text(account, R.id.tv_nick_name));
        assertEquals("已填写", text(account, R.id.tv_real_name_info_state));
    }

    @Test
    public void realNameFormAfterLoginSavesAndLeadsToEducation() {
        MainActivity main = meTab();
        // While logged out, the header opens login, and after a successful login the app goes on
        // to the real-name form.
        me(main, R.id.lin_header_view).performClick();
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.et_user_name, "13800000002");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        RealNameAuthenticationActivity form = next(RealNameAuthenticationActivity.class);
        type(form, R.id.et_name, "王小明");
        type(form, R.id.et_ID_number, "11010519491231002X");
        type(form, R.id.et_phone, "13912345678");
        click(form, R.id.et_live_city);
        // The area picker shows three list dialogs one after another, and each pick opens the
        // next; the three positions give the combined string checked below.
        pick(2);
        pick(0);
        pick(2);
        assertEquals("河南省郑州市金水区", text(form, R.id.et_live_city));
        click(form, R.id.tv_next_step);
        next(EducationBackgroundActivity.class);
        // Comparing the whole object means any extra, missing or renamed field fails the test, not
        // only a wrong value.
        assertEquals(JSON.parseObject("{\"true_name\":\"王小明\",\"id_card\":\"11010519491231002X\",\"phones\":\"13912345678\",\"livecity\":\"河南省郑州市金水区\"}"),
                data(HttpConfig.URL_OBTAIN_REAL_NAME_CERTIFICATE, "uid=2"));
    }

    @Test
    public void educationStepSavesAndLeadsToWork() {
        logIn("13800000002", "123456");
        EducationBackgroundActivity edu = start(EducationBackgroundActivity.class);
        // Spinner positions 3 and 4 are the entries that the server record checked below must
        // hold.
        select(edu, R.id.nice_spinner_education, 3);
        type(edu, R.id.et_graduate_school, "郑州护理学校");
        select(edu, R.id.nice_spinner_time, 4);
        click(edu, R.id.tv_next_step);
        WorkBackgroundActivity work = next(WorkBackgroundActivity.class);
        // The graduation year also travels to the work step inside the serialized bean extra.
        assertEquals("2017", ((EducationBackgroundBean) work.getIntent().getSerializableExtra("obtaineducationdata")).getGrad_time());
        assertEquals(JSON.parseObject("{\"education\":\"本科\",\"graduation\":\"郑州护理学校\",\"grad_time\":\"2017\"}"),
                data(HttpConfig.URL_OBTAIN_EDUCATIONAL_BACKGROUND, "uid=2"));
    }

    @Test
    public void workStepSavesAndLeadsToCertificates() {
        logIn("13800000002", "123456");
        WorkBackgroundActivity work = start(WorkBackgroundActivity.class);
        type(work, R.id.et_unit_name, "市人民医院");
        select(work, R.id.nice_spinner_nature, 2);
        select(work, R.id.nice_spinner_type, 1);
        type(work, R.id.et_post_name, "护士");
        click(work, R.id.tv_next_step);
        next(CertificateDetailsActivity.class);
        assertEquals(JSON.parseObject("{\"company\":\"市人民医院\",\"category\":\"护士\",\"property\":\"国企\",\"position_name\":\"护士\"}"),
                data(HttpConfig.URL_OBTAIN_WORK_BACKGROUND, "uid=2"));
    }

    @Test
    public void certificateAddedFromTheInformationPageShowsInItsList() {
        logIn("13800000002", "123456");
        // The preference is stored before the screen starts, so the screen sees it from its first
        // read.
        SPUtil.saveBoolean(RuntimeEnvironment.getApplication(), "isClosePage", true);
        RealNameInfoActivity info = start(RealNameInfoActivity.class);
        assertEquals("未完善", text(info, R.id.tv_cerfi_state));
        click(info, R.id.rl_certificate);
        CertificateDetailsActivity cert = next(CertificateDetailsActivity.class);
        type(cert, R.id.et_auth_type, "护士执业证书");
        type(cert, R.id.et_auth_level, "初级");
        type(cert, R.id.et_auth_time, "2018");
        type(cert, R.id.et_auth_num, "HS001");
        click(cert, R.id.tv_next_step);
        // The certificate screen finishes with a result, and the information page updates its
        // state only after that result arrives.
        returnResult(info, cert);
        waitFor("the certificate state", () -> text(info, R.id.tv_cerfi_state).equals("已完善"));
        click(info, R.id.rl_certificate);
        CertificateListActivity list = next(CertificateListActivity.class);
        RecyclerView rows = list.findViewById(R.id.easy_recyclerview);
        assertEquals(1, rows.getAdapter().getItemCount());
        // The row text joins type, level and year with no separator after the level.
        assertEquals("护士执业证书-初级2018", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_certificate)).getText().toString());
        assertEquals("编号：HS001", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_number)).getText().toString());
    }

    @Test
    public void reviewShowsWhatTheFormsSavedAndSubmitsIt() {
        logIn("13800000001", "123456");
        MainActivity main = meTab();
        me(main, R.id.lin_header_view).performClick();
        AccountManagementActivity account = next(AccountManagementActivity.class);
        click(account, R.id.rl_real_name_info);
        RealNameInfoActivity info = next(RealNameInfoActivity.class);
        // User 1 has all four steps stored on the server already, so every state shows complete.
        for (int id : new int[]{R.id.tv_real_name_state, R.id.tv_education_state, R.id.tv_work_state, R.id.tv_cerfi_state}) {
            assertEquals("已完善", text(info, id));
        }
        click(info, R.id.tv_next_step);
        InformationPreviewActivity preview = next(InformationPreviewActivity.class);
        waitFor("the review", () -> text(preview, R.id.tv_content_0).equals("张护士"));
        assertEquals("北京护理学院", text(preview, R.id.tv_content_5));
        assertEquals("北京市第一医院", text(preview, R.id.tv_content_7));
        assertEquals("已填写", text(preview, R.id.tv_content_11));
        click(preview, R.id.tv_next_step);
        // The confirmation arrives as a tip dialog after the server replies, and the account page
        // is then started again.
        waitFor("the confirmation", () -> "工作人员正在审核，请耐心等待！".equals(lastTipText()));
        next(AccountManagementActivity.class);
        // Submitting the review sets is_check to "1" in the server's auth record for the user.
        assertEquals("1", data(HttpConfig.USER_DATA, "uid=1").getJSONObject("authinfo").getString("is_check"));
    }

    @Test
    public void nicknameAndPhoneEditedFromTheAccountPage() {
        logIn("13800000001", "123456");
        AccountManagementActivity account = start(AccountManagementActivity.class);
        click(account, R.id.rl_nick_name);
        EditNickNameActivity nick = next(EditNickNameActivity.class);
        // The field starts out holding the user's current nickname.
        assertEquals("小护士", text(nick, R.id.et_nick_name));
        type(nick, R.id.et_nick_name, "白衣天使");
        click(nick, R.id.btn_save_nick_name);
        returnResult(account, nick);
        waitFor("the new nickname", () -> text(account, R.id.tv_nick_name).equals("白衣天使"));
        click(account, R.id.rl_phone);
        EditPhoneActivity phone = next(EditPhoneActivity.class);
        // The phone screen reuses the nickname screen's field and button ids.
        type(phone, R.id.et_nick_name, "13912345678");
        click(phone, R.id.btn_save_nick_name);
        returnResult(account, phone);
        waitFor("the new phone", () -> text(account, R.id.tv_phone).equals("13912345678"));
        // After the edits, the account page sets its own result to RESULT_OK for whoever started
        // it.
        assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
        assertEquals("白衣天使", data(HttpConfig.USER_DATA, "uid=1").getString("user_nicename"));
    }

    @Test
    public void avatarPickedFromTheGalleryIsUploaded() throws Exception {
        logIn("13800000001", "123456");
        AccountManagementActivity account = start(AccountManagementActivity.class);
        click(account, R.id.rl_avatar);
        // Tapping the avatar shows a popup, and layout_choose in it starts an ACTION_PICK gallery
        // request.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.layout_choose).performClick();
        Intent gallery = shadowOf(account).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        writePicture(picture);
        // The gallery is simulated by returning a file URI to a real 40x40 PNG.
        shadowOf(account).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Accepting the picture makes the app start a crop request that names its output file in
        // EXTRA_OUTPUT.
        Intent crop = shadowOf(account).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // the crop app writes its picture where it was asked to
        writePicture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(account).receiveResult(crop, Activity.RESULT_OK, null);
        // The upload counts as finished once the person_avatar preference is no longer empty.
        waitFor("the upload", () -> !SPUtil.getString(account, "person_avatar", "").isEmpty());
        String avatar = SPUtil.getString(account, "person_avatar", "");
        assertTrue(avatar.endsWith(".JPEG"));
        // The served file is compared byte for byte with the file of the same name under
        // PhotoFileUtils.SDPATH.
        try (InputStream served = new URL(HttpConfig.USER_AVATAR_BASE_URL + avatar).openStream()) {
            // the picture the app made from the crop, under the name it sent
            assertArrayEquals(Files.readAllBytes(new File(PhotoFileUtils.SDPATH + avatar).toPath()), served.readAllBytes());
        }
        // The login reply carries data as a JSON array in string form, and its first entry holds
        // the avatar name.
        String login = post(HttpConfig.LOGIN, "username=13800000001&password=123456");
        assertEquals(avatar, JSON.parseArray(JSON.parseObject(login).getString("data")).getJSONObject(0).getString("avatar"));
    }

    @Test
    public void helpAboutContactAndCompanyPages() {
        MainActivity main = meTab();
        ListView options = main.findViewById(R.id.listview);
        // Position 8 of the options list opens help; a null view is enough for performItemClick,
        // and no login is needed.
        options.performItemClick(null, 8, 8);
        assertEquals("APP使用帮助", text(next(AppUseHelpActivity.class), R.id.tv_top_title));
        me(main, R.id.lin_ivArrowss).performClick();
        MySettingsActivity settings = next(MySettingsActivity.class);
        click(settings, R.id.rl_leave);
        AboutUsActivity about = next(AboutUsActivity.class);
        // The WebView shadow records the last URL loaded, so the local asset page can be checked
        // without rendering.
        assertEquals("file:///android_asset/aboutUs.html", shadowOf((android.webkit.WebView) about.findViewById(R.id.web_view)).getLastLoadedUrl());
        click(about, R.id.rl_course_form);
        assertEquals("云帆介绍", text(next(CompanyProfileAcitivity.class), R.id.tv_top_title));
        click(about, R.id.rl_co_us);
        CoUsActivity contact = next(CoUsActivity.class);
        // The contact screen's second row opens the route screen with a fixed destination.
        click(contact, R.id.rl_2);
        RouteActivity route = next(RouteActivity.class);
        assertEquals("目的地：40.030804,116.346158", text(route, R.id.tv_end_point));
    }

    @Test
    public void feedbackFromSettingsIsSent() {
        logIn("13800000001", "123456");
        MainActivity main = meTab();
        me(main, R.id.lin_ivArrowss).performClick();
        MySettingsActivity settings = next(MySettingsActivity.class);
        click(settings, R.id.rl_feedback);
        FeedbackActivity feedback = next(FeedbackActivity.class);
        type(feedback, R.id.etSuggestion, "希望增加夜间模式");
        // The counter is reduced by the 8 characters typed, 200 - 8 = 192, and it updates because
        // setText still triggers the field's watcher.
        assertEquals("还可以输入192个字", text(feedback, R.id.tvCount));
        click(feedback, R.id.lin_submit_button);
        waitFor("the reply", feedback::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(feedback).getResultCode());
    }

    @Test
    public void newerVersionOnTheServerIsOfferedOnceUntilPostponed() {
        // Lowering the installed version code below the server's latest version makes startup
        // offer an update.
        installedVersion(9);
        startToMain();
        Dialog tip = lastTip();
        assertTrue(tip.isShowing());
        assertEquals("更新提示", lastTipText());
        assertTrue(((TextView) tip.findViewById(R.id.tv_message2)).getText().toString().startsWith("最新版本:2.3.0"));
        // btn_positive here postpones the update. ShadowDialog.reset then empties the list of
        // shown dialogs, so lastTip sees only what the second start shows.
        tip.findViewById(R.id.btn_positive).performClick();
        ShadowDialog.reset();
        startToMain();
        assertEquals(null, lastTip());
    }

    static void installedVersion(int code) {
        // The mutable package info is the object the shadow package manager returns, so the app
        // reads the changed code.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.versionCode = code;
    }

    /** Picks an entry of the area picker's list dialog. */
    static void pick(int which) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The child at the same index as the position is used, which matches only while the list
        // is laid out and not scrolled.
        list.performItemClick(list.getChildAt(which), which, which);
        settle();
    }

    private static void writePicture(File file) throws Exception {
        // The parent directories are created because the crop output path may not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40x40 ARGB bitmap is written as PNG, a lossless format for which the quality
            // argument has no effect.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
