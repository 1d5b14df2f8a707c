/*
 * Drives the account flows end to end through real screens under Robolectric: password and SMS
 * login, registration, password reset, password change, logout, and choosing a profession or a
 * major. Each test starts from the screen a user would use, types into fields by id, clicks
 * buttons, and picks up each newly started activity with next. It waits with waitFor and settle
 * for asynchronous server work. Results are checked both in the UI and, through result and post,
 * against the server's answers. The private helpers at the end navigate the main screen's tabs and
 * settings.
 */
package com.torbetro.hushi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.ChangePwdActivity;
import com.torbetro.hushi.activity.CheckMajorActivity;
import com.torbetro.hushi.activity.FindPasswordStepOneActivity;
import com.torbetro.hushi.activity.FindPasswordStepTwoActivity;
import com.torbetro.hushi.activity.LoginActivity;
import com.torbetro.hushi.activity.MainActivity;
import com.torbetro.hushi.activity.MySettingsActivity;
import com.torbetro.hushi.activity.RegisterActivityNew;
import com.torbetro.hushi.activity.homeProfessional.HomeProfessionalChooseActivity;
import com.torbetro.hushi.bean.HomePageChoosedClassBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.databinding.ActivityFindPasswordSteponeBinding;
import com.torbetro.hushi.professional_classification.cz_refactor.ProfessionChooseHandlerOnHomePage;
import com.torbetro.hushi.tab5_my.MyFragment;
import com.torbetro.hushi.tab5_my.activity.RealNameAuthenticationActivity;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.SPUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1-7 of jobs.md 2.A, each from the screen the user reaches it from. */
public class AccountJobsTest extends AccountTestBase {

    /**
     * Password login starts from the login area in the home title. Afterwards that area must be
     * hidden and the user, the login flag and the stored token must reflect the account.
     */
    @Test
    public void logInWithPasswordFromTheHomeTitle() {
        MainActivity main = startToMain();
        main.findViewById(R.id.lin_save1).performClick();
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.et_user_name, "13800000001");
        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor("the login screen to close", login::isFinishing);
        // the home fragment gets the screen's result as Android hands it back
        shadowOf(main).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // Lets the work queued by the delivered result run before the assertions read the home
        // screen.
        settle();

        assertEquals(View.GONE, main.findViewById(R.id.lin_save1).getVisibility());
        assertEquals("13800000001", User.getInstance().getUser_login());
        assertTrue(SPUtil.getBoolean(main, "isLogin", false));
        // The token stored in preferences must be the one expected for this test user.
        assertEquals("rong-1", SPUtil.getString(main, "rYToken", ""));
    }

    /**
     * SMS login starts from the 我的 header. The code-login tab is switched on first, and the code
     * that was sent is read back with smsCode for the same phone.
     */
    @Test
    public void logInWithSmsCodeFromTheMyTab() {
        MainActivity main = startToMain();
        MyFragment my = myTab(main);
        my.getView().findViewById(R.id.lin_header_view).performClick();
        LoginActivity login = next(LoginActivity.class);
        login.findViewById(R.id.tv_code_login).performClick();
        type(login, R.id.et_verification_phone, "13800000002");
        getCode(login);
        type(login, R.id.et_verification, smsCode("13800000002"));
        login.findViewById(R.id.btn_login_verification).performClick();
        waitFor("the login screen to close", login::isFinishing);

        // user 2 has not filled in the real-name form yet (is_alert 0); back on "我的" the header names the user
        waitFor("the real-name form", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        next(RealNameAuthenticationActivity.class);
        // Switches to another tab and back to 我的 before reading the header. The assertion reads
        // the fragment found earlier, not the one myTab returns, so it relies on the tab keeping
        // the same fragment instance.
        main.findViewById(R.id.linear0).performClick();
        myTab(main);
        assertEquals("新学员", ((TextView) my.getView().findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void registerWithSmsCodeThenLogInWithThatPassword() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.btn_register).performClick();
        RegisterActivityNew register = next(RegisterActivityNew.class);
        type(register, R.id.et_telephone, "13900000009");
        getCode(register);
        type(register, R.id.et_verification, smsCode("13900000009"));
        type(register, R.id.et_pwd, "secret99");
        register.findViewById(R.id.btn_register_submit).performClick();
        waitFor("the register screen to close", register::isFinishing);

        // the auto-login closes the login screen too, and the new user (is_alert 0) gets the real-name form
        assertTrue(login.isFinishing());
        next(RealNameAuthenticationActivity.class);
        assertEquals("13900000009", User.getInstance().getUser_login());
        // The login endpoint answers 0 for the password just registered and 2 for a password this
        // account never had.
        assertEquals(0, result(HttpConfig.LOGIN, "username=13900000009&password=secret99"));
        assertEquals(2, result(HttpConfig.LOGIN, "username=13900000009&password=123456"));
    }

    @Test
    public void resetAForgottenPasswordFromTheLoginScreen() {
        openLogin().findViewById(R.id.tv_forget_password).performClick();
        FindPasswordStepOneActivity one = next(FindPasswordStepOneActivity.class);
        // Finding a binding from a view of step one checks that the screen is data-bound and that
        // its title layout carries the layout_title id.
        ActivityFindPasswordSteponeBinding binding = DataBindingUtil.findBinding(one.findViewById(R.id.phone));
        assertEquals(R.id.layout_title, binding.layoutTitle.getId());
        type(one, R.id.phone, "13800000001");
        getCode(one);
        type(one, R.id.et_verification, smsCode("13800000001"));
        one.findViewById(R.id.btn_next).performClick();
        FindPasswordStepTwoActivity two = next(FindPasswordStepTwoActivity.class);
        assertEquals("13800000001", ((TextView) two.findViewById(R.id.user_name)).getText().toString());
        type(two, R.id.password, "newpass1");
        // On step two the confirmation box has the id phone, so the same new password goes into
        // both boxes.
        type(two, R.id.phone, "newpass1");
        two.findViewById(R.id.btn_reset_password).performClick();
        waitFor("the reset screen to close", two::isFinishing);

        // After the reset, the new password logs in and the old one no longer does.
        assertEquals(0, result(HttpConfig.LOGIN, "username=13800000001&password=newpass1"));
        assertEquals(2, result(HttpConfig.LOGIN, "username=13800000001&password=123456"));
    }

    @Test
    public void changeThePasswordFromTheSettings() {
        // Logs in through the helper first, so the settings screen is reached as a logged-in user.
        logIn("13800000001", "123456");
        // The row with id rl_course_form is the one that opens the password change screen.
        openSettings(startToMain()).findViewById(R.id.rl_course_form).performClick();
        ChangePwdActivity change = next(ChangePwdActivity.class);
        type(change, R.id.et_oldpwd, "123456");
        type(change, R.id.et_newpwd, "changed1");
        type(change, R.id.et_newpwd_repeat, "changed1");
        change.findViewById(R.id.btn_changePwd_submit).performClick();
        waitFor("the change screen to close", change::isFinishing);

        // The change screen finishes with RESULT_OK, and only the new password logs in afterwards.
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertEquals(0, result(HttpConfig.LOGIN, "username=13800000001&password=changed1"));
        assertEquals(2, result(HttpConfig.LOGIN, "username=13800000001&password=123456"));
    }

    @Test
    public void logOutFromTheSettings() {
        logIn("13800000001", "123456");
        MainActivity main = startToMain();
        MySettingsActivity settings = openSettings(main);
        settings.findViewById(R.id.rl_exit).performClick();
        assertEquals("确认退出吗？", tip());
        // Confirms the logout prompt with the dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        settle();

        // Logout closes settings, opens the login screen, clears the login state and restores the
        // 登录 label in the home title.
        assertTrue(settings.isFinishing());
        next(LoginActivity.class);
        assertFalse(User.hasLogin(main));
        assertEquals("登录", ((TextView) main.findViewById(R.id.tv_top_save)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lin_save1).getVisibility());
    }

    @Test
    public void chooseAProfession() {
        User user = logIn("13800000002", "123456");
        startToMain();
        // nothing in the tree opens this screen: it is started with the tag its adapter reads (home tab)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeProfessionalChooseActivity.class)
                .putExtra("tag", "TAB_HOMEPAGE");
        HomeProfessionalChooseActivity choose = Robolectric.buildActivity(HomeProfessionalChooseActivity.class, intent).setup().get();
        settle();
        ExpandableListView list = choose.findViewById(R.id.expandableListView);
        // Group 0 of the profession tree must be 护士.
        assertEquals("护士", list.getExpandableListAdapter().getGroup(0));
        GridView classes = list.findViewById(R.id.channel_item_child_gridView);
        // populateItems has the shadow create the grid's child views, so getChildAt(1) has a view
        // to click.
        shadowOf(classes).populateItems();
        classes.performItemClick(classes.getChildAt(1), 1, 1);
        // Advances the main looper clock by 600 ms, so work the click posted with a delay of up to
        // that runs before settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        settle();

        assertTrue(choose.isFinishing());
        // A one-element array lets the anonymous observer hand its result out, since captured
        // locals must be effectively final.
        HomePageChoosedClassBean[] saved = new HomePageChoosedClassBean[1];
        // Reads the saved choice back through the handler's get, which delivers it to an observer,
        // hence the waitFor that follows.
        new ProfessionChooseHandlerOnHomePage(choose).get(new CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean>() {
            @Override
            public void result(HomePageChoosedClassBean data) {
                saved[0] = data;
            }
        });
        waitFor("the saved choice", () -> saved[0] != null);
        // The choice must hold both in the locally saved bean and in the major the server keeps
        // for the user.
        assertEquals("初级护师", saved[0].getClassBean().getCname());
        assertEquals("初级护师", major(user));
    }

    @Test
    public void chooseAMajorOnTheCheckMajorScreen() {
        User user = logIn("13800000002", "123456");
        // nothing in the tree opens this screen either
        CheckMajorActivity check = open(CheckMajorActivity.class, null);
        ((Spinner) check.findViewById(R.id.spin_province)).setSelection(4);
        settle();
        ((Spinner) check.findViewById(R.id.spin_city)).setSelection(1);
        settle();
        // On this screen the confirm button carries the id btn_changePwd_submit.
        check.findViewById(R.id.btn_changePwd_submit).performClick();
        settle();

        assertTrue(check.isFinishing());
        next(MainActivity.class);
        assertEquals("护士资格", major(user));
    }

    /**
     * Posts the user's id to the user-data endpoint and reads the major field of the reply's data
     * object.
     */
    private static String major(User user) {
        String info = post(HttpConfig.USER_DATA, "uid=" + user.getId());
        return JSON.parseObject(info).getJSONObject("data").getString("major");
    }

    private static LoginActivity openLogin() {
        startToMain().findViewById(R.id.lin_save1).performClick();
        return next(LoginActivity.class);
    }

    /**
     * The arrow row on the 我的 tab opens the settings screen.
     */
    private static MySettingsActivity openSettings(MainActivity main) {
        myTab(main).getView().findViewById(R.id.lin_ivArrowss).performClick();
        return next(MySettingsActivity.class);
    }

    /**
     * Clicks the 我的 tab and settles so its fragment is added, then returns the first MyFragment
     * the manager holds. It fails the test with an AssertionError if there is none.
     */
    private static MyFragment myTab(MainActivity main) {
        main.findViewById(R.id.linear4).performClick();
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) return (MyFragment) f;
        }
        throw new AssertionError("no 我的 tab");
    }
}
