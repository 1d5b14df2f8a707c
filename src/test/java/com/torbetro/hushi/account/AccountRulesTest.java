/*
 * Covers the refusals and side paths behind the account flows, each driven through the screen that
 * shows it. Login refuses unknown users, wrong passwords and blank passwords. The SMS code goes
 * only to suitable phones and must match. Registration checks password length and spaces, reset
 * checks matching passwords and existing accounts, and change checks the old password. An SMS
 * login without a stored home choice lands on the home tab. Every test asserts both the message
 * shown and that nothing changed: no login, no finished screen, and an unchanged password or
 * registration on the server.
 */
package com.torbetro.hushi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.example.btsj.dpmodule_yuntx.SmsSender;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.ChangePwdActivity;
import com.torbetro.hushi.activity.FindPasswordStepTwoActivity;
import com.torbetro.hushi.activity.LoginActivity;
import com.torbetro.hushi.activity.MainActivity;
import com.torbetro.hushi.activity.RegisterActivityNew;
import com.torbetro.hushi.bean.HomePageChoosedClassBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.fragment.HomePageFragmentNewByLXB;
import com.torbetro.hushi.view.TimerButton;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rules and error paths the account jobs rest on. */
public class AccountRulesTest extends AccountTestBase {

    /**
     * All three refusals appear in the warning text under the form, one after another on the same
     * screen, and none of them logs in or closes it.
     */
    @Test
    public void passwordLoginRefusesUnknownUserWrongPasswordAndBlankPassword() {
        LoginActivity login = open(LoginActivity.class, null);
        TextView warning = login.findViewById(R.id.tv_warning_tip);
        tryLogin(login, "13800000009", "123456");
        assertEquals("用户名不存在", warning.getText().toString());
        tryLogin(login, "13800000001", "654321");
        assertEquals("密码错误", warning.getText().toString());
        // Three spaces count as blank, so the password is trimmed or checked for blankness before
        // any server call.
        tryLogin(login, "13800000001", "   ");
        assertEquals("用户名或密码不能为空", warning.getText().toString());
        assertFalse(login.isFinishing());
        assertFalse(User.hasLogin(login));
    }

    @Test
    public void smsCodeGoesOnlyToTheRightPhonesAndMustMatch() {
        // an unregistered phone is offered registration instead of a code
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.et_verification_phone, "13900000008");
        getCode(login);
        assertEquals("该手机号尚未注册，请先注册!", tip());
        // The positive button of the not-registered prompt leads to the registration screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        next(RegisterActivityNew.class);

        // a registered phone cannot register again
        RegisterActivityNew register = open(RegisterActivityNew.class, null);
        // The last message is taken before asking for a code. An equal value after the refused
        // request shows that no SMS was sent.
        String before = SmsSender.lastMessage();
        type(register, R.id.et_telephone, "13800000002");
        getCode(register);
        assertEquals("用户名已经注册", tip());
        assertEquals(before, SmsSender.lastMessage());

        // a wrong code logs nobody in
        login = open(LoginActivity.class, null);
        type(login, R.id.et_verification_phone, "13800000002");
        getCode(login);
        String code = smsCode("13800000002");
        // Picks a code sure to differ from the real one: 222222 when the real code is 111111,
        // otherwise 111111.
        type(login, R.id.et_verification, code.equals("111111") ? "222222" : "111111");
        login.findViewById(R.id.btn_login_verification).performClick();
        settle();
        assertEquals("验证码不正确!", tip());
        assertFalse(User.hasLogin(login));

        // a countdown button laid out without a background resource is reset all the same
        TimerButton plain = new TimerButton(login, Robolectric.buildAttributeSet().build());
        // The countdown is started and unlocked straight away. After settle the button must be
        // enabled again even without a background.
        plain.run();
        plain.unLock();
        settle();
        assertTrue(plain.isEnabled());
    }

    @Test
    public void registerNeedsSixToTwelveCharactersWithoutSpaces() {
        RegisterActivityNew register = open(RegisterActivityNew.class, null);
        type(register, R.id.et_telephone, "13900000007");
        getCode(register);
        type(register, R.id.et_verification, smsCode("13900000007"));
        // Five characters are below the minimum of six.
        type(register, R.id.et_pwd, "12345");
        register.findViewById(R.id.btn_register_submit).performClick();
        assertEquals("密码为6到12位", tip());
        // Nine characters are within the allowed length, so only the space rule can refuse this.
        type(register, R.id.et_pwd, "abc 12345");
        register.findViewById(R.id.btn_register_submit).performClick();
        assertEquals("密码中不能包含空格", tip());
        settle();
        // The phone check still answers 1 for this number, showing that neither refused submit
        // registered it.
        assertEquals(1, result(HttpConfig.CHECK_IF_PHONE_REGISTED_URL, "phone=13900000007"));
    }

    @Test
    public void resetRefusesMismatchedOrEmptyPasswordsAndUnknownAccounts() {
        // Step two is opened directly with the account's phone as its argument, skipping the code
        // step.
        FindPasswordStepTwoActivity two = open(FindPasswordStepTwoActivity.class, "13800000001");
        type(two, R.id.password, "newpass1");
        type(two, R.id.phone, "newpass2");
        two.findViewById(R.id.btn_reset_password).performClick();
        assertEquals("两次密码不一致!", snack(two));
        // An empty first box with a filled second box is reported as a format error, not as a
        // mismatch.
        type(two, R.id.password, "");
        two.findViewById(R.id.btn_reset_password).performClick();
        assertEquals("输入密码格式不正确!", snack(two));

        // A well-formed reset for a phone with no account must be refused by the server, and the
        // screen must stay open.
        two = open(FindPasswordStepTwoActivity.class, "13900000006");
        type(two, R.id.password, "newpass1");
        type(two, R.id.phone, "newpass1");
        two.findViewById(R.id.btn_reset_password).performClick();
        settle();
        assertEquals("没有该账号", snack(two));
        assertFalse(two.isFinishing());
        // The original password still logs in, so none of the refused resets reached the account.
        assertEquals(0, result(HttpConfig.LOGIN, "username=13800000001&password=123456"));
    }

    @Test
    public void changeRefusesEmptyFieldsMismatchAndAWrongOldPassword() {
        // The checks run in order: missing old password, then mismatched new passwords, then a
        // wrong old password. Only the last one needs the server, hence the settle.
        logIn("13800000001", "123456");
        ChangePwdActivity change = open(ChangePwdActivity.class, null);
        type(change, R.id.et_newpwd, "changed1");
        type(change, R.id.et_newpwd_repeat, "changed1");
        change.findViewById(R.id.btn_changePwd_submit).performClick();
        assertEquals("请输入原密码", tip());
        type(change, R.id.et_oldpwd, "123456");
        type(change, R.id.et_newpwd_repeat, "changed2");
        change.findViewById(R.id.btn_changePwd_submit).performClick();
        assertEquals("两次输入新密码不一致", tip());
        type(change, R.id.et_oldpwd, "000000");
        type(change, R.id.et_newpwd_repeat, "changed1");
        change.findViewById(R.id.btn_changePwd_submit).performClick();
        settle();
        assertEquals("原密码输入错误", tip());
        assertFalse(change.isFinishing());
        assertEquals(0, result(HttpConfig.LOGIN, "username=13800000001&password=123456"));
    }

    @Test
    public void smsLoginWithoutAHomeChoiceSendsTheUserToTheHomeTab() throws Exception {
        MainActivity main = startToMain();
        // on the "我的" tab, on a device with no home choice stored
        main.findViewById(R.id.linear4).performClick();
        // The stored home choice is removed after switching to the 我的 tab and before the login, so
        // the login finds none.
        forgetHomeChoice();
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.et_verification_phone, "13800000002");
        getCode(login);
        type(login, R.id.et_verification, smsCode("13800000002"));
        login.findViewById(R.id.btn_login_verification).performClick();
        waitFor("the login screen to close", login::isFinishing);
        settle();

        // Scans every fragment, because the home fragment may not be the first one the manager
        // holds.
        boolean homeShown = false;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            homeShown |= f instanceof HomePageFragmentNewByLXB && f.isVisible();
        }
        assertTrue(homeShown);
    }

    /** Removes the stored home choice, as on a device that never reached the profession tree. */
    private static void forgetHomeChoice() throws Exception {
        // The choice is stored in a file under obj_cache named after the bean's class and the
        // TAB_HOMEPAGE tag. The delete is asserted, so the test fails if no choice had been stored
        // by this point.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "obj_cache");
        assertTrue(new File(dir, HomePageChoosedClassBean.class.getName() + "TAB_HOMEPAGE").delete());
    }

    /**
     * Fills both boxes, submits and settles, so the server's answer has reached the warning text
     * before the caller reads it.
     */
    private static void tryLogin(LoginActivity login, String phone, String password) {
        type(login, R.id.et_user_name, phone);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        settle();
    }
}
