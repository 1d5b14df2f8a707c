/*
 * Checks the wallet and credits screens reached from the My tab: balance and account flow, a
 * recharge left unpaid, recharge and withdrawal records, the credits help and setting a payment
 * password. Most tests open the account screen through My tab item 5, read texts and rows from its
 * pager fragments, and confirm the server's state by posting to its endpoints.
 */
package com.torbetro.hushi.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MainActivity;
import com.torbetro.hushi.activity.MySettingsActivity;
import com.torbetro.hushi.activity.wallet.RechargeActivity;
import com.torbetro.hushi.activity.wallet.RechargeRecordActivity;
import com.torbetro.hushi.activity.wallet.WithDrawRecordActivity;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.shop.ShopTestBase;
import com.torbetro.hushi.tab5_my.AddPayPassActivity;
import com.torbetro.hushi.tab5_my.MyFragment;
import com.torbetro.hushi.tab5_my.MyWalletFragment;
import com.torbetro.hushi.tab5_my.SettingPaymentPasswordActivity;
import com.torbetro.hushi.tab5_my.activity.CreditDetailActivity;
import com.torbetro.hushi.tab5_my.activity.MyAcccountActivityNewByCZ;
import com.torbetro.hushi.tab5_my.activity.MyCreditUseHelpActivityNewByCZ;
import com.torbetro.hushi.tab5_my.activity.WalletDetailActivity;
import com.torbetro.hushi.tab5_my.credits.CreditDetailFragment;
import com.torbetro.hushi.tab5_my.credits.MyCreditFragment;
import com.torbetro.hushi.tab5_my.fragment.AccountDetailFragment;
import com.torbetro.hushi.util.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Jobs 76-82: balance and account flow, recharge and its records, withdrawals, credits, the payment password.
 * On a phone-sized screen, so that the four latest records of the wallet and credits pages are all in view.
 */
@Config(qualifiers = "w360dp-h720dp")
public class WalletJobsTest extends ShopTestBase {

    @Test
    public void walletShowsTheBalanceTheLatestFlowAndTheWholeFlow() {
        logIn("13800000001", "123456");
        // Item 5 of the My tab opens the account screen, whose pager holds the wallet page first
        // and the credits page second.
        MyAcccountActivityNewByCZ account = myItem(5, MyAcccountActivityNewByCZ.class);
        ViewGroup wallet = (ViewGroup) fragment(account, MyWalletFragment.class).getView();
        // The first five texts are the balance label, the balance of 100.00, recharge, account
        // detail and view all.
        assertEquals(list("可用余额", "100.00元", "充值", "账户明细", "查看全部"), texts(wallet).subList(0, 5));
        // The short list holds four records, each read as a type and an amount.
        assertEquals(list("提现", "-￥10.00", "提现", "-￥5.00", "红包", "+￥5.00", "红包", "-￥20.00"),
                rows(wallet.findViewById(R.id.listv_some_charge_list)));
        wallet.findViewById(R.id.rl_account_detail).performClick();
        WalletDetailActivity detail = next(WalletDetailActivity.class);
        // The full flow holds six records; red packets are named as received or sent, and the two
        // recharges follow.
        assertEquals(list("提现", "-￥10.00", "提现", "-￥5.00", "收红包", "+￥5.00", "发红包", "-￥20.00",
                "充值", "+￥30.00", "充值", "+￥100.00"), rows(page(detail, AccountDetailFragment.class)));
    }

    @Test
    public void rechargeIsLeftUnpaidSoTheBalanceStays() {
        logIn("13800000001", "123456");
        MyAcccountActivityNewByCZ account = myItem(5, MyAcccountActivityNewByCZ.class);
        fragment(account, MyWalletFragment.class).getView().findViewById(R.id.tv_recharge).performClick();
        RechargeActivity recharge = forResult(account, RechargeActivity.class);
        ((EditText) recharge.findViewById(R.id.et_recharge_count)).setText("66.6"); // 66.6 * 100 is 6659.999... as a double
        ((ToggleButton) recharge.findViewById(R.id.tb_pay)).setChecked(true);
        recharge.findViewById(R.id.btn_register_submit).performClick();
        Intent payment = paymentScreen(recharge);
        // The charge amount is in cents and must be rounded: 66.6 gives 6660, not the 6659 a plain
        // cut of the double would give.
        assertEquals(6660, JSON.parseObject(payment.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE")).getIntValue("amount"));
        pay(recharge);
        assertEquals("已取消支付", tip());
        // Leaving the unpaid recharge must change neither the balance shown nor the 100.0 the
        // server holds.
        recharge.onBackPressed();
        back(recharge, account);
        assertEquals("100.00元", texts(fragment(account, MyWalletFragment.class).getView()).get(1));
        assertEquals(100.0, JSON.parseObject(post(HttpConfig.GET_ACCOUNT_LIST_URL, "uid=1&p=1")).getJSONObject("data").getDoubleValue("balance"), 0);
    }

    @Test
    public void rechargeRecordsListThePaidRecharges() {
        logIn("13800000001", "123456");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // The top button of the recharge screen opens its records.
        recharge.findViewById(R.id.tv_top_save).performClick();
        RechargeRecordActivity records = next(RechargeRecordActivity.class);
        // Only paid recharges are listed, each as a channel and an amount.
        assertEquals(list("微信支付", "+￥30.00", "支付宝支付", "+￥100.00"), rows(records.findViewById(R.id.rcv)));
    }

    @Test
    public void withdrawalRecordsShowTheirState() {
        logIn("13800000001", "123456");
        WithDrawRecordActivity records = Robolectric.buildActivity(WithDrawRecordActivity.class).setup().get();
        // Settles because the records load after setup.
        settle();
        // Each withdrawal shows its state and the amount taken.
        assertEquals(list("待处理", "-10.00", "已处理", "-5.00"), rows(records.findViewById(R.id.rcv)));
    }

    @Test
    public void creditsShowTheScoreTheLatestRecordsAndTheWholeHistory() {
        logIn("13800000001", "123456");
        MyAcccountActivityNewByCZ account = myItem(5, MyAcccountActivityNewByCZ.class);
        ((ViewPager) account.findViewById(R.id.viewpager)).setCurrentItem(1);
        settle();
        ViewGroup credits = (ViewGroup) fragment(account, MyCreditFragment.class).getView();
        // The score of 50 matches the full history below: -10 + 20 + 5 + 5 + 30.
        assertTrue(texts(credits).contains("50"));
        assertEquals(list("发布帖子扣除积分", "-10", "采纳奖励积分", "+20", "签到奖励积分", "+5", "签到奖励积分", "+5"),
                rows(credits.findViewById(R.id.listv_some_credits_list)));
        credits.findViewById(R.id.rl_credit_detail).performClick();
        CreditDetailActivity detail = next(CreditDetailActivity.class);
        assertEquals(list("发布帖子扣除积分", "-10", "采纳奖励积分", "+20", "签到奖励积分", "+5", "签到奖励积分", "+5",
                "充值增加积分", "+30"), rows(page(detail, CreditDetailFragment.class)));
    }

    @Test
    public void creditsHelpTellsHowToUseAndGetThem() {
        logIn("13800000001", "123456");
        MyAcccountActivityNewByCZ account = myItem(5, MyAcccountActivityNewByCZ.class);
        fragment(account, MyCreditFragment.class).getView().findViewById(R.id.tv_help).performClick();
        MyCreditUseHelpActivityNewByCZ help = next(MyCreditUseHelpActivityNewByCZ.class);
        assertEquals(list("如何使用", "如何获取"), texts(help.findViewById(R.id.tab)));
        // All page texts are joined, so both help pages are searched at once.
        String pages = String.join("", texts(help.findViewById(R.id.viewpager)));
        assertTrue(pages.contains("发布积分悬赏提问时") && pages.contains("每日签到"));
    }

    @Test
    public void aPaymentPasswordSetIsTheOneLaterChecked() {
        // User 2, on a fresh My tab, sets up a payment password through the settings screen.
        logIn("13800000002", "123456");
        MyFragment my = fragment(startToMyTab(), MyFragment.class);
        my.getView().findViewById(R.id.lin_ivArrowss).performClick();
        next(MySettingsActivity.class).findViewById(R.id.rl_pay_password).performClick();
        SettingPaymentPasswordActivity settings = next(SettingPaymentPasswordActivity.class);
        settings.findViewById(R.id.rl_add_pay_pass).performClick();
        AddPayPassActivity add = next(AddPayPassActivity.class);
        // The password is typed twice: once to enter it and once to confirm it.
        type(add, "246810");
        type(add, "246810");
        add.findViewById(R.id.tv_next_step).performClick();
        settle();
        assertTrue(add.isFinishing());
        next(MySettingsActivity.class);
        // the device keeps that a password is set, not the password itself
        String kept = SPUtil.getString(RuntimeEnvironment.getApplication(), "payPassword", "");
        // What is kept must be non-empty and must not be the plain digits.
        assertTrue(!kept.isEmpty() && !kept.equals("246810"));
        // The server's check of the plain password answers result 0.
        assertEquals(0, JSON.parseObject(post(HttpConfig.CHECK_PAY_PASSWORD_URL, "uid=2&pwd=246810")).getIntValue("result"));
    }

    /** Types a password into the screen's six-digit box. */
    static void type(Activity screen, String password) {
        ((EditText) ((ViewGroup) screen.findViewById(R.id.gpv_normail_twice)).getChildAt(0)).setText(password);
        // Settles so the screen has taken the input before the next step.
        settle();
    }

    /**
     * Starts the main screen and switches to the My tab through the bottom-bar item, then settles
     * so the tab's fragment view exists.
     */
    private static MainActivity startToMyTab() {
        MainActivity main = startToMain();
        main.findViewById(R.id.linear4).performClick();
        settle();
        return main;
    }
}
