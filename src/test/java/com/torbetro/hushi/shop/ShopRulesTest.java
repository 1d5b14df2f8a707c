/*
 * Robolectric tests of the checks the shop flows depend on: choosing a payment channel, the
 * payment result, the address form checks, and needing a default address at checkout. A
 * WXPayEntryActivity test hook sets the payment result before each pay, and order and address
 * counts are then read back from the server. checkout builds the course-3 checkout page the same
 * way in every test. Address tests start the add or manage screen for a result, and then cycle the
 * checkout page through stop and restart so it loads the new address.
 */
package com.torbetro.hushi.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.homeProfessional.Best_SellerCustom_DetailsActivity;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.tab5_my.activity.AddressAddActivity;
import com.torbetro.hushi.tab5_my.activity.AddressManageActivity;
import com.torbetro.hushi.tab5_my.activity.OrderActivityNewByCZ;
import com.torbetro.hushi.wxapi.WXPayEntryActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The rules the shop jobs rest on: an unpaid payment, the address form, the default address. */
public class ShopRulesTest extends ShopTestBase {

    @Test
    public void onlyAPaidAnswerLeadsToThePaidOrders() {
        logIn("13800000001", "123456");
        startToMain();
        Best_SellerCustom_DetailsActivity buy = checkout().get();
        buy.findViewById(R.id.tv_submit_order).performClick();
        // Submitting without a channel only shows a tip and creates no order, so the unpaid count
        // stays 2.
        assertEquals("请选择支付方式", tip());
        settle();
        assertEquals(2, orders(HttpConfig.ORDER).size());

        ((ToggleButton) buy.findViewById(R.id.tb_pay)).setChecked(true);
        // The next payment result is set before submitting, so the pay step ends in failure.
        WXPayEntryActivity.setNextResultForTest("fail");
        buy.findViewById(R.id.tv_submit_order).performClick();
        pay(buy);
        assertEquals("支付失败", tip());
        assertFalse(buy.isFinishing());
        // A failed payment keeps the page open and leaves one new unpaid order (2 becomes 3),
        // while the paid list stays at 2.
        assertEquals(3, orders(HttpConfig.ORDER).size());
        assertEquals(2, orders(HttpConfig.ORDER_ALREADY_PAYED).size());

        WXPayEntryActivity.setNextResultForTest("success");
        buy.findViewById(R.id.tv_submit_order).performClick();
        pay(buy);
        // Only a successful payment closes checkout, and it opens the orders screen on page 1, the
        // paid orders.
        assertTrue(buy.isFinishing());
        OrderActivityNewByCZ orders = next(OrderActivityNewByCZ.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void anAddressNeedsEveryFieldAChineseNameAndAMobileNumber() {
        logIn("13800000001", "123456");
        AddressManageActivity manage = myItem(7, AddressManageActivity.class);
        manage.findViewById(R.id.tv_new_address).performClick();
        AddressAddActivity add = forResult(manage, AddressAddActivity.class);
        fill(add, "李护士", "13900000003", "人民路8号");
        // Before any region is picked, saving keeps the form open.
        add.findViewById(R.id.rtv_save).performClick();
        settle();
        assertFalse(add.isFinishing());

        pickFirstRegion(add);
        fill(add, "Li", "13900000003", "人民路8号");
        add.findViewById(R.id.rtv_save).performClick();
        // Once a region is set, the name check runs and rejects a name in Latin letters.
        assertEquals("姓名只能输入中文", tip());
        fill(add, "李护士", "1390000", "人民路8号");
        add.findViewById(R.id.rtv_save).performClick();
        // A seven-digit number fails the mobile check.
        assertEquals("手机号格式不正确", tip());
        settle();
        assertFalse(add.isFinishing());
        // No rejected form reaches the server; the account still has two addresses.
        assertEquals(2, JSON.parseObject(post(HttpConfig.URL_ADDRESS_LIST, "uid=1")).getJSONArray("data").size());
    }

    @Test
    public void checkoutNeedsADefaultAddress() {
        // This account has no addresses, so submitting asks for one to be added.
        logIn("13800000002", "123456");
        startToMain();
        ActivityController<Best_SellerCustom_DetailsActivity> page = checkout();
        Best_SellerCustom_DetailsActivity buy = page.get();
        ((ToggleButton) buy.findViewById(R.id.tb_pay)).setChecked(true);
        buy.findViewById(R.id.tv_submit_order).performClick();
        assertEquals("请您先添加收货地址", tip());
        // the first address of a user is the default one, without asking
        buy.findViewById(R.id.rl_consignee_address_empty).performClick();
        AddressAddActivity add = forResult(buy, AddressAddActivity.class);
        // The default toggle is hidden on the first address, since that address is made the
        // default anyway.
        assertEquals(View.GONE, add.findViewById(R.id.rl_tb_default_wrapper).getVisibility());
        fill(add, "王护士", "13800000002", "人民路8号");
        pickFirstRegion(add);
        add.findViewById(R.id.rtv_save).performClick();
        settle();
        // Checkout is paused and stopped before the add screen returns, then restarted and
        // resumed, so it reloads and shows the new address.
        page.pause().stop();
        back(add, buy);
        page.restart().resume();
        settle();
        assertTrue(texts(buy.findViewById(R.id.ll_address_root)).contains("北京市北京市东城区人民路8号"));

        // with the default address deleted, another one has to be made the default
        logIn("13800000001", "123456");
        // Deleting address 1 leaves the first account with no default address, so checkout now
        // asks for a default to be set.
        post(HttpConfig.URL_ADDRESS_DELETE, "id=1");
        page = checkout();
        buy = page.get();
        ((ToggleButton) buy.findViewById(R.id.tb_pay)).setChecked(true);
        buy.findViewById(R.id.tv_submit_order).performClick();
        assertEquals("请您先设置默认收货地址", tip());
        buy.findViewById(R.id.rl_consignee_address_empty).performClick();
        AddressManageActivity manage = forResult(buy, AddressManageActivity.class);
        RecyclerView rows = manage.findViewById(R.id.rcv_address);
        // Checking cb_set_default on the remaining row makes it the default on the server, as
        // u_default 1 shows.
        rows.getChildAt(0).findViewById(R.id.cb_set_default).performClick();
        settle();
        JSONArray list = JSON.parseObject(post(HttpConfig.URL_ADDRESS_LIST, "uid=1")).getJSONArray("data");
        assertEquals(1, list.getJSONObject(0).getIntValue("u_default"));
        manage.findViewById(R.id.llBack).performClick();
        page.pause().stop();
        back(manage, buy);
        page.restart().resume();
        settle();
        // After the restart, checkout shows the address that was just made the default.
        assertTrue(texts(buy.findViewById(R.id.ll_address_root)).contains("上海市上海市黄浦区南京东路100号"));
    }

    /** The checkout page as the course detail's "下单" opens it for course 3. */
    private static ActivityController<Best_SellerCustom_DetailsActivity> checkout() {
        // The extras are the ones checkout reads for course 3, including an empty more_params and
        // professional and tag 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Best_SellerCustom_DetailsActivity.class)
                .putExtra("activity_title", "支付").putExtra("pay_url", HttpConfig.CHARGE)
                .putExtra("d_id", "3").putExtra("d_title", "护士资格考试全程定制班").putExtra("d_price", "199.00")
                .putExtra("d_thumb", "/data/upload/course.png").putExtra("more_params", "")
                .putExtra("professional", "").putExtra("tag", 1);
        ActivityController<Best_SellerCustom_DetailsActivity> buy = Robolectric.buildActivity(Best_SellerCustom_DetailsActivity.class, intent).setup();
        // settle after setup lets the address request finish before a test reads the page.
        settle();
        return buy;
    }

    private static JSONArray orders(String url) {
        // Only the first page of orders for user 1 is read, so the counts hold only while they fit
        // on one page.
        return JSON.parseObject(post(url, "uid=1&p=1")).getJSONArray("data");
    }
}
