/*
 * Robolectric tests drive the wallet's recharge and payment-password screens against the backend
 * and check both what the screens show and what the backend then reports. Setup goes straight to
 * the backend through post, such as storing a payment password before logging in. The user then
 * acts by clicking views and typing into them, and settle lets the resulting work finish. Outcomes
 * are read back through tip, through the next screen started, or through backend queries for uid
 * 1.
 */
package com.torbetro.hushi.wallet;

import static com.torbetro.hushi.wallet.WalletJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.example.btsj.dpmodule_yuntx.SmsSender;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.wallet.RechargeActivity;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.shop.ShopTestBase;
import com.torbetro.hushi.tab5_my.AuthenticationActivity;
import com.torbetro.hushi.tab5_my.ModifyPassActivity;
import com.torbetro.hushi.tab5_my.SettingPaymentPasswordActivity;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The rules the wallet jobs rest on: the recharge amount, an unpaid recharge, checking and renewing the payment password. */
public class WalletRulesTest extends ShopTestBase {

    @Test
    public void aRechargeNeedsAnAmountAndAChannelAndAFailedPaymentAddsNothing() {
        logIn("13800000001", "123456");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        EditText amount = recharge.findViewById(R.id.et_recharge_count);
        View submit = recharge.findViewById(R.id.btn_register_submit);
        // With neither a channel nor an amount given, the first tip is about the payment method,
        // so the channel is checked before the amount.
        submit.performClick();
        assertEquals("请选择支付方式", tip());
        ((ToggleButton) recharge.findViewById(R.id.tb_weixin)).setChecked(true);
        submit.performClick();
        assertEquals("请填写正确的充值金额!", tip());
        amount.setText("0");
        submit.performClick();
        assertEquals("请填写正确的充值金额!", tip());
        amount.setText(".");
        submit.performClick();
        assertEquals("请填写正确的充值金额!", tip());
        // "0.001" is below one cent, so the tip asks for at least one cent and the field is
        // rewritten to "0.01", which the next submit uses.
        amount.setText("0.001");
        submit.performClick();
        assertEquals("一次性至少充值1分钱!", tip());
        assertEquals("0.01", amount.getText().toString());

        // The next WeChat result is set to "fail" before submitting, so pay ends with "支付失败".
        WXPayEntryActivity.setNextResultForTest("fail");
        submit.performClick();
        pay(recharge);
        assertEquals("支付失败", tip());
        // After the failed payment the user still has two recharge records and a balance of 100.0.
        assertEquals(2, JSON.parseObject(post(HttpConfig.WALLET_RECHARGE_RECORD, "uid=1")).getJSONArray("data").size());
        assertEquals(100.0, JSON.parseObject(post(HttpConfig.GET_ACCOUNT_LIST_URL, "uid=1&p=1")).getJSONObject("data").getDoubleValue("balance"), 0);
    }

    @Test
    public void changingThePaymentPasswordNeedsTheOldOneAndTheSameNewOneTwice() {
        // A payment password of 135790 is set through the backend first, so the settings screen
        // hides the row for adding one.
        post(HttpConfig.SETTING_PAY_PASSWORD_URL, "uid=1&pwd=135790");
        logIn("13800000001", "123456");
        SettingPaymentPasswordActivity settings = Robolectric.buildActivity(SettingPaymentPasswordActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.rl_add_pay_pass).getVisibility());
        settings.findViewById(R.id.rl_modify_pay_pas).performClick();
        AuthenticationActivity check = next(AuthenticationActivity.class);
        // The wrong old password "000000" keeps the check screen open with a failure tip, while
        // the right one finishes it.
        type(check, "000000");
        check.findViewById(R.id.tv_next_step1).performClick();
        settle();
        assertEquals("验证支付密码失败!", tip());
        type(check, "135790");
        check.findViewById(R.id.tv_next_step1).performClick();
        settle();
        assertTrue(check.isFinishing());

        ModifyPassActivity modify = next(ModifyPassActivity.class);
        // The first type fills the new password and the second fills its confirmation, so two
        // different values give the mismatch tip.
        type(modify, "111111");
        type(modify, "222222");
        assertEquals("两次输入密码不一致！", tip());
        type(modify, "112233");
        type(modify, "112233");
        modify.findViewById(R.id.tv_next_step).performClick();
        settle();
        next(SettingPaymentPasswordActivity.class);
        // The new password is not kept under "payPassword", so only the backend check proves the
        // change: 0 for the new password and 1 for the old one.
        assertFalse("112233".equals(SPUtil.getString(RuntimeEnvironment.getApplication(), "payPassword", "")));
        assertEquals(0, check("112233"));
        assertEquals(1, check("135790"));
    }

    @Test
    public void aForgottenPaymentPasswordIsRenewedAfterTheSmsCheck() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        post(HttpConfig.SETTING_PAY_PASSWORD_URL, "uid=1&pwd=135790");
        logIn("13800000001", "123456");
        SettingPaymentPasswordActivity settings = Robolectric.buildActivity(SettingPaymentPasswordActivity.class).setup().get();
        settings.findViewById(R.id.rl_forget_pay_passw).performClick();
        // The check screen is built from the intent the forget row started, so it opens with
        // whatever that row passed it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<AuthenticationActivity> screen = Robolectric.buildActivity(AuthenticationActivity.class, intent).setup();
        AuthenticationActivity check = screen.get();
        ((EditText) check.findViewById(R.id.tv_input_phone)).setText("13800000001");
        check.findViewById(R.id.timer_button).performClick();
        settle();
        // The greedy ".* " strips everything up to the last space, which leaves the message's
        // final word as the code.
        String code = SmsSender.lastMessage().replaceAll(".* ", "");
        EditText verification = check.findViewById(R.id.et_verification);
        // This picks a code that surely differs from the real one: "000001" when the real code is
        // "000000", otherwise "000000".
        verification.setText(code.equals("000000") ? "000001" : "000000");
        check.findViewById(R.id.tv_next_step2).performClick();
        assertEquals("验证码不正确!", tip());
        verification.setText(code);
        check.findViewById(R.id.tv_next_step2).performClick();
        settle();
        assertTrue(check.isFinishing());
        // the finished screen goes away, which stops the resend countdown it started
        screen.pause().stop().destroy();
        ModifyPassActivity modify = next(ModifyPassActivity.class);
        type(modify, "975310");
        type(modify, "975310");
        modify.findViewById(R.id.tv_next_step).performClick();
        settle();
        assertEquals(0, check("975310"));
    }

    /**
     * The backend's "result" for the given password: 0 when it matches, as the asserts above rely
     * on.
     */
    private static int check(String password) {
        return JSON.parseObject(post(HttpConfig.CHECK_PAY_PASSWORD_URL, "uid=1&pwd=" + password)).getIntValue("result");
    }
}
