/*
 * Checks the shop flows against the app's server: the shop tab and its pages, opening a course and
 * a book, the old shop front, buying a course, the order lists, paying an unpaid order, delivery
 * addresses and the old checkout page. Tests move from screen to screen through the base helpers
 * and settle after actions that load data. Every payment is cancelled, shown by the
 * cancelled-payment tip, and the order list read back through post shows the order still waiting
 * to be paid.
 */
package com.torbetro.hushi.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.BaseWebViewActivity;
import com.torbetro.hushi.activity.CourseDetailActivity;
import com.torbetro.hushi.activity.EbookWebViewActivity;
import com.torbetro.hushi.activity.MainActivity;
import com.torbetro.hushi.activity.PayActivity;
import com.torbetro.hushi.activity.homeProfessional.Best_SellerCustom_DetailsActivity;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.fragment.ShoppingMallFragment;
import com.torbetro.hushi.service.UploadInfoService;
import com.torbetro.hushi.tab1_home.CourseChooseCenterFragment;
import com.torbetro.hushi.tab1_home.ExamBooksFragment;
import com.torbetro.hushi.tab5_my.activity.AddressAddActivity;
import com.torbetro.hushi.tab5_my.activity.AddressEditActivity;
import com.torbetro.hushi.tab5_my.activity.AddressManageActivity;
import com.torbetro.hushi.tab5_my.activity.OrderActivityNewByCZ;
import com.torbetro.hushi.tab5_my.fragment.AlreadyPayedOrderFragmentNewByCZ;
import com.torbetro.hushi.tab5_my.fragment.ToPayOrderFragmentNewByCZ;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 26-34: the shop, buying a course, orders, paying an order, delivery addresses. */
public class ShopJobsTest extends ShopTestBase {

    @Test
    public void shopTabShowsTheCourseCentreAndTheBooksAndItsOrderButton() {
        // Logged in, so the order button on the tab leads to the orders screen.
        logIn("13800000001", "123456");
        MainActivity main = shopTab();
        assertEquals(list("选课中心", "考试图书", "订单"), texts(main.findViewById(R.id.rl_tab_wrapper)));
        main.findViewById(R.id.tv_top_save_onTab).performClick();
        next(OrderActivityNewByCZ.class);
    }

    @Test
    public void courseCentreListsTheChosenProfessionsCoursesAndOpensOne() {
        // No login is needed for the course centre to list courses.
        MainActivity main = shopTab();
        RecyclerView courses = page(main, CourseChooseCenterFragment.class);
        assertTrue(texts(courses).containsAll(list("护士资格考试全程定制班", "开课时间:2030-02-20", "已报36/100", "护士资格考试冲刺押题班")));
        // A course of another profession must not appear in the list.
        assertFalse(texts(courses).contains("初级护师精品定制班"));
        tapRow(courses, 1);
        CourseDetailActivity detail = next(CourseDetailActivity.class);
        // The second row (index 1) opens the detail with d_id "4".
        assertEquals("4", detail.getIntent().getStringExtra("d_id"));
    }

    @Test
    public void examBookOpensItsPageAndReportsTheVisit() {
        MainActivity main = shopTab();
        RecyclerView books = page(main, ExamBooksFragment.class);
        assertTrue(texts(books).containsAll(list("护士资格考试考点精讲", "49.00", "护士资格考试历年真题解析", "39.00")));
        tapRow(books, 0);
        // The raw intent is taken instead of using next, so the activity can be rebuilt with a
        // controller and taken through destroy.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EbookWebViewActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<EbookWebViewActivity> book = Robolectric.buildActivity(EbookWebViewActivity.class, opened).setup();
        WebView web = book.get().findViewById(R.id.web_view);
        assertEquals("http://www.mall-site.example/book/1", shadowOf(web).getLastLoadedUrl());
        book.get().findViewById(R.id.llBack).performClick();
        assertTrue(book.get().isFinishing());
        // The report service intent is looked for only after the book page has been paused,
        // stopped and destroyed.
        book.pause().stop().destroy();
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UploadInfoService.class.getName(), report.getComponent().getClassName());
        // shop_id "1" and shop_type "2" name the book tapped in row 0.
        assertEquals("1", report.getStringExtra("shop_id"));
        assertEquals("2", report.getStringExtra("shop_type"));
        // The service is started with flags 0 and start id 1; it finishes its report later, so the
        // test polls until the service stops itself.
        UploadInfoService uploader = Robolectric.buildService(UploadInfoService.class, report).create().startCommand(0, 1).get();
        waitFor("the report sent and the service stopped", () -> shadowOf(uploader).isStoppedBySelf());
    }

    @Test
    public void oldShopFrontShowsTheBannerCoursesAndBooks() {
        startToMain();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ShoppingMallFragment shop = new ShoppingMallFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shop).commitNow();
        // Settles so the fragment's loaded banner and lists are in place before they are read.
        settle();
        ViewPager banner = (ViewPager) ((ViewGroup) shop.getView().findViewById(R.id.convenientBanner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        assertTrue(texts(shop.getView()).containsAll(list("护士资格考试全程定制班", "护士资格考试冲刺押题班", "护士资格考试考点精讲")));
        // The first banner page opens a web page, and its address travels in the "url" extra.
        banner.getChildAt(0).performClick();
        assertEquals("http://www.vendor.example/ztyd/yiyuanqianggou/", next(BaseWebViewActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void buyingACourseLeavesAnUnpaidOrderToPay() {
        logIn("13800000001", "123456");
        MainActivity main = shopTab();
        tapRow(page(main, CourseChooseCenterFragment.class), 0);
        // The custom-order button on the course detail leads to the checkout screen.
        next(CourseDetailActivity.class).findViewById(R.id.tv_customized).performClick();
        settle();
        Best_SellerCustom_DetailsActivity buy = next(Best_SellerCustom_DetailsActivity.class);
        // The checkout shows the default address and the course price, 199.00.
        assertTrue(texts(buy.getWindow().getDecorView()).containsAll(list(
                "张护士", "北京市北京市东城区东长安街1号", "课程名称:护士资格考试全程定制班", "合计：￥199.00")));
        ((ToggleButton) buy.findViewById(R.id.tb_pay)).setChecked(true);
        buy.findViewById(R.id.tv_submit_order).performClick();
        // The payment is cancelled, so the order is left unpaid.
        pay(buy);
        assertEquals("已取消支付", tip());
        JSONArray toPay = JSON.parseObject(post(HttpConfig.ORDER, "uid=1&p=1")).getJSONArray("data");
        assertEquals("护士资格考试全程定制班", toPay.getJSONObject(0).getString("title"));
        // Money is kept in cents as a string: 199.00 becomes "19900".
        assertEquals("19900", toPay.getJSONObject(0).getString("money"));
        assertEquals("北京市北京市东城区东长安街1号", toPay.getJSONObject(0).getString("address"));
    }

    @Test
    public void myOrdersShowOrdersToPayAndPaid() {
        logIn("13800000001", "123456");
        // Item 6 of the My tab opens the orders screen.
        OrderActivityNewByCZ orders = myItem(6, OrderActivityNewByCZ.class);
        // Each order gives three rows: title, state text and price.
        assertEquals(list("护士资格考试冲刺押题班", "去支付", "99.0", "初级护师精品定制班", "去支付", "299.0"),
                rows(page(orders, ToPayOrderFragmentNewByCZ.class)));
        assertEquals(list("护士资格考试冲刺押题班", "已付款", "99.0", "护士资格考试全程定制班", "已付款", "199.0"),
                rows(page(orders, AlreadyPayedOrderFragmentNewByCZ.class)));
    }

    @Test
    public void payingAnUnpaidOrderAsksANewChargeAndTheOrderStaysToPay() {
        logIn("13800000001", "123456");
        OrderActivityNewByCZ orders = myItem(6, OrderActivityNewByCZ.class);
        // Tapping the first unpaid order reopens checkout for that order rather than a new one.
        page(orders, ToPayOrderFragmentNewByCZ.class).getChildAt(0).performClick();
        Best_SellerCustom_DetailsActivity buy = next(Best_SellerCustom_DetailsActivity.class);
        assertEquals("o20260004", buy.getIntent().getStringExtra("order_sn"));
        ((ToggleButton) buy.findViewById(R.id.tb_weixin)).setChecked(true);
        buy.findViewById(R.id.tv_submit_order).performClick();
        Intent payment = paymentScreen(buy);
        // The charge handed to the payment screen is JSON; it must carry the existing order number
        // and the chosen channel.
        String charge = payment.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE");
        assertEquals("o20260004", JSON.parseObject(charge).getString("order_no"));
        assertEquals("wx", JSON.parseObject(charge).getString("channel"));
        pay(buy);
        assertEquals("已取消支付", tip());
        // After the cancel, the same order number is still listed among the orders to pay.
        assertTrue(post(HttpConfig.ORDER, "uid=1&p=1").contains("o20260004"));
    }

    @Test
    public void deliveryAddressesAreAddedEditedAndDeleted() {
        logIn("13800000001", "123456");
        AddressManageActivity manage = myItem(7, AddressManageActivity.class);
        RecyclerView rows = manage.findViewById(R.id.rcv_address);
        // Two saved addresses before any change.
        assertEquals(2, rows.getChildCount());
        assertTrue(texts(rows).containsAll(list("张护士", "北京市北京市东城区东长安街1号", "上海市上海市黄浦区南京东路100号")));

        manage.findViewById(R.id.tv_new_address).performClick();
        // Opened for a result, so going back returns to the manage screen, which then shows the
        // new list.
        AddressAddActivity add = forResult(manage, AddressAddActivity.class);
        fill(add, "李护士", "13900000003", "人民路8号");
        // The chosen region goes in front of the street text, e.g. the street typed here shows as
        // the Beijing, Dongcheng region followed by that street.
        pickFirstRegion(add);
        add.findViewById(R.id.rtv_save).performClick();
        settle();
        back(add, manage);
        assertEquals(3, rows.getChildCount());
        assertTrue(texts(rows).contains("北京市北京市东城区人民路8号"));

        // The new address is the third row (index 2).
        rows.getChildAt(2).findViewById(R.id.tv_edit_address).performClick();
        AddressEditActivity edit = forResult(manage, AddressEditActivity.class);
        fill(edit, "李护士", "13900000003", "人民路9号");
        edit.findViewById(R.id.rtv_save).performClick();
        settle();
        back(edit, manage);
        assertTrue(texts(rows).contains("北京市北京市东城区人民路9号"));

        rows.getChildAt(2).findViewById(R.id.tv_del_address).performClick();
        // Deleting asks first; the dialog's positive button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        settle();
        assertEquals(2, rows.getChildCount());
        // The server list no longer holds the deleted name.
        assertFalse(post(HttpConfig.URL_ADDRESS_LIST, "uid=1").contains("李护士"));
    }

    @Test
    public void oldCheckoutPageOrdersThroughTheCharge() {
        logIn("13800000001", "123456");
        // Builds the old checkout with the extras a caller passes: title, charge address, course
        // id, title and price.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("activity_title", "支付").putExtra("pay_url", HttpConfig.CHARGE)
                .putExtra("d_id", "4").putExtra("d_title", "护士资格考试冲刺押题班").putExtra("d_price", "99.00");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        assertEquals("合计：￥99.00", ((TextView) pay.findViewById(R.id.tv_total_price)).getText().toString());
        ((ToggleButton) pay.findViewById(R.id.tb_weixin)).setChecked(true);
        pay.findViewById(R.id.tv_submit_order).performClick();
        pay(pay);
        assertEquals("已取消支付", tip());
        JSONArray toPay = JSON.parseObject(post(HttpConfig.ORDER, "uid=1&p=1")).getJSONArray("data");
        // The cancelled charge still leaves an unpaid order; there are three now, with this one
        // first at 99.00 stored as 9900 cents.
        assertEquals(3, toPay.size());
        assertEquals("9900", toPay.getJSONObject(0).getString("money"));
    }
}
