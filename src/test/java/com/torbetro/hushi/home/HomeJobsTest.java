/*
 * Exercises the home tab of MainActivity and the screens reached from it: banners, function tiles,
 * the ticker, the exam guide, signing in, the nearby map, voice search and scanning a paper title.
 * Each test starts the main screen, taps a view, then checks the screen opened by next or
 * nextStarted and the texts found there. The helpers handle the layout: pager unwraps the
 * ViewPager inside a banner, tapTile turns a flat tile index into a page and a slot, and row
 * builds a list row through its adapter. Location and speech come from
 * AMapLocationClient.setNextLocationForTest and RecognizerDialog.setSpokenText, which must be
 * called before the screens that use them open.
 */
package com.torbetro.hushi.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.torbetro.hushi.AppTestBase;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.Examination_GuideActivity;
import com.torbetro.hushi.activity.IndustryInformationActivity;
import com.torbetro.hushi.activity.MainActivity;
import com.torbetro.hushi.activity.PaperActivity;
import com.torbetro.hushi.activity.QuestionActivityNew;
import com.torbetro.hushi.activity.ScanTxtActivity;
import com.torbetro.hushi.activity.SendBookActivity;
import com.torbetro.hushi.activity.SignActivity;
import com.torbetro.hushi.activity.TestPaperActivityByCZ;
import com.torbetro.hushi.activity.VideoFilterActivityByCZ;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.service.LocationService;
import com.torbetro.hushi.tab1_home.NearbyStudyCenterAndStudentActivityByCZ;
import com.torbetro.hushi.tab1_home.ShoppingMallFragmentNewByCZ;
import com.torbetro.hushi.tab5_my.activity.PublicLiveCourseActivityByCZ;
import com.torbetro.hushi.util.SPUtil;

import java.time.Duration;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home tab's jobs (jobs.md 2.B, jobs 8 to 14), each from the screen the user reaches it from. */
public class HomeJobsTest extends AppTestBase {

    /**
     * The ids of the four tiles on one page of the function pager; tapTile picks the id with index
     * % 4 and the page with index / 4, so tile 6 is slot 2 on page 1.
     */
    private static final int[] TILES = {R.id.ll_wrapper1, R.id.ll_wrapper2, R.id.ll_wrapper3, R.id.ll_wrapper4};

    @Test
    public void homePageShowsBannerLessonsPapersAndTicker() {
        MainActivity main = startToMain();
        // The home banner must hold two pages, and tapping the first one opens SendBookActivity
        // with that banner's link in its url extra.
        assertEquals(2, pager(main, R.id.convenientBanner).getAdapter().getCount());
        assertEquals("基础护理学精讲", row(main, R.id.listview_free_good_lesson, 0, R.id.tv_title));
        assertEquals("内科护理重点串讲", row(main, R.id.listview_free_good_lesson, 1, R.id.tv_title));
        assertEquals("2016年护士资格考试真题", row(main, R.id.lv_year_paper, 0, R.id.tv_title));
        assertTrue(main.findViewById(R.id.ll_article_banner_wrapper).isShown());
        assertEquals("护士资格考试报名人数创新高", text(pager(main, R.id.articleBanner).getChildAt(0), R.id.tv_content));

        pager(main, R.id.convenientBanner).getChildAt(0).performClick();
        Intent page = nextStarted();
        assertEquals(SendBookActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.vendor.example/ztyd/yiyuanqianggou/", page.getStringExtra("url"));
    }

    @Test
    public void tilesAndMoreLinksOpenTheirScreens() {
        MainActivity main = startToMain();
        // Tiles 1 and 2 sit on the first page; tile 6 on the second page opens a link whose data
        // string is checked, and tile 4 only switches the main screen to the shop fragment, so a
        // visible ShoppingMallFragmentNewByCZ is checked instead of an intent.
        tapTile(main, 1);
        next(VideoFilterActivityByCZ.class);
        tapTile(main, 2);
        next(PaperActivity.class);
        main.findViewById(R.id.tv_more1).performClick();
        next(PublicLiveCourseActivityByCZ.class);
        main.findViewById(R.id.tv_more3).performClick();
        next(VideoFilterActivityByCZ.class);
        main.findViewById(R.id.tv_more4).performClick();
        next(TestPaperActivityByCZ.class);
        tapTile(main, 6);
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.torbetro.hire", nextStarted().getDataString());
        tapTile(main, 4);
        settle();
        assertTrue(main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ShoppingMallFragmentNewByCZ && f.isVisible()));
    }

    @Test
    public void tickerOpensTheNewsList() {
        MainActivity main = startToMain();
        // The ticker's first page opens the news list, which must show two items.
        pager(main, R.id.articleBanner).getChildAt(0).performClick();
        IndustryInformationActivity news = next(IndustryInformationActivity.class);
        assertEquals("行业资讯", text(news.getWindow().getDecorView(), R.id.tv_top_title));
        assertEquals(2, ((ListView) news.findViewById(R.id.listview)).getCount());
        assertEquals("护理行业人才需求持续增长", row(news, R.id.listview, 1, R.id.tv_title));
    }

    @Test
    public void examGuideTileShowsTheGuide() {
        MainActivity main = startToMain();
        // Tile 5 opens the exam guide with id 1; its list holds five rows, and tapping
        // tv_exam_time must leave the exam-time row in position 3.
        tapTile(main, 5);
        Examination_GuideActivity guide = next(Examination_GuideActivity.class);
        assertEquals("1", guide.getIntent().getStringExtra("id"));
        assertEquals("护士执业资格考试报考指南", text(guide.getWindow().getDecorView(), R.id.tv_top_title));
        assertEquals(5, ((ListView) guide.findViewById(R.id.listview)).getCount());
        guide.findViewById(R.id.tv_exam_time).performClick();
        assertEquals("考试时间", row(guide, R.id.listview, 3, R.id.tv_title));
        assertEquals("每年4月", row(guide, R.id.listview, 3, R.id.tv_content));
    }

    @Test
    public void signInFromTheHomePage() {
        // A logged-in user who hasn't signed yet sees 0 days. Signing plays the animation, shows 1
        // day and hides the button, and the server's list for userid 1 then holds three entries.
        logIn("13800000001", "123456");
        MainActivity main = startToMain();
        main.findViewById(R.id.btn_sign).performClick();
        SignActivity sign = next(SignActivity.class);
        assertTrue(shows(sign, "您已连续签到 0 天"));
        sign.findViewById(R.id.btn_sign).performClick();
        waitFor("the signed animation", () -> sign.findViewById(R.id.signed_animation_view).isShown());
        assertTrue(shows(sign, "您已连续签到 1 天"));
        assertEquals(View.GONE, sign.findViewById(R.id.btn_sign).getVisibility());
        assertEquals(3, JSON.parseArray(post(HttpConfig.REGISTER_QIAN_DAO, "userid=1")).size());
        // a later start knows today is signed and hides the button
        MainActivity later = startToMain();
        waitFor("the sign button hidden", () -> later.findViewById(R.id.btn_sign).getVisibility() == View.GONE);
    }

    @Test
    public void nearbyMapSearchesAroundTheLastPosition() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        logIn("13800000001", "123456");
        // The next location must be set before MainActivity starts, because the main screen starts
        // LocationService right away.
        AMapLocationClient.setNextLocationForTest(31.23, 121.47, "上海市", "上海市", "黄浦区", "南京东路");
        MainActivity main = startToMain();
        Intent locate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocationService.class.getName(), locate.getComponent().getClassName());
        // Robolectric only records a started service, so the test builds LocationService from that
        // intent and runs startCommand itself. The service must then have saved the latitude as
        // centerLatitude.
        Robolectric.buildService(LocationService.class, locate).create().startCommand(0, 1);
        settle();
        assertEquals(31.23f, SPUtil.getFloat(main, "centerLatitude", 0), 0.001f);

        main.findViewById(R.id.llBack).performClick();
        NearbyStudyCenterAndStudentActivityByCZ nearby = next(NearbyStudyCenterAndStudentActivityByCZ.class);
        // The map screen's ripple delay is played out before settling and checking the title.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        settle();
        assertEquals("附近", text(nearby.getWindow().getDecorView(), R.id.tv_top_title));
        // the map stand-in has no study centres around; the only student near is the user, just uploaded there
        assertTrue(dialogShown("抱歉,暂无搜索结果"));
        // Student markers carry a snippet and other markers don't, so only non-null snippets are
        // collected; the list must be exactly [1].
        List<Marker> students = find(nearby.getWindow().getDecorView(), MapView.class).getMap().getMapScreenMarkers();
        assertEquals("[1]", students.stream().map(Marker::getSnippet).filter(Objects::nonNull).collect(Collectors.toList()).toString());
        nearby.findViewById(R.id.llBack).performClick();
        assertTrue(nearby.isFinishing());
    }

    @Test
    public void voiceSearchOpensTheSpokenScreen() {
        logIn("13800000001", "123456");
        MainActivity main = startToMain();
        // The spoken text is set before the voice search opens, and its recognition must end on
        // SignActivity.
        RecognizerDialog.setSpokenText("我要签到");
        openToolsBag(main).findViewById(R.id.ll_voice_search).performClick();
        settle();
        next(SignActivity.class);
    }

    @Test
    public void scannedTitleOpensThatPaperInTestMode() {
        logIn("13800000001", "123456");
        MainActivity main = startToMain();
        // A title with no matching paper shows a dialog and starts nothing, while a known title
        // opens QuestionActivityNew with paperid 14 and answer_mode 101.
        openToolsBag(main).findViewById(R.id.ll_ocr).performClick();
        ScanTxtActivity scan = next(ScanTxtActivity.class);
        ((EditText) scan.findViewById(R.id.et_paper_title)).setText("没有这张试卷");
        scan.findViewById(R.id.btn_search).performClick();
        assertTrue(dialogShown("没有找到该试卷"));
        assertNull(nextStarted());

        ((EditText) scan.findViewById(R.id.et_paper_title)).setText("2017年初级护师");
        scan.findViewById(R.id.btn_search).performClick();
        Intent paper = nextStarted();
        assertEquals(QuestionActivityNew.class.getName(), paper.getComponent().getClassName());
        assertEquals("14", paper.getStringExtra("paperid"));
        assertEquals(101, paper.getIntExtra("answer_mode", 0));
    }

    /**
     * The arrow opens the tools popup, and its content view is read from the application's latest
     * popup window.
     */
    private static View openToolsBag(MainActivity main) {
        main.findViewById(R.id.lin_ivArrowss).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** A tap on a function tile: the tile records its slot, the row's ripple then opens the tile's screen. */
    private static void tapTile(MainActivity main, int index) {
        ViewPager funcs = pager(main, R.id.funcsBanner);
        // The page is selected first and then fetched with the same index, so the tile looked up
        // belongs to the page now on screen.
        funcs.setCurrentItem(index / 4);
        View page = funcs.getChildAt(index / 4);
        page.findViewById(TILES[index % 4]).performClick();
        // The tile click only records the slot; the ripple click opens the screen, after the 300
        // ms that the looper is advanced.
        page.findViewById(R.id.rippleview_root).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Assumes the banner's first child is its ViewPager and casts it to one.
     */
    private static ViewPager pager(Activity activity, int bannerId) {
        return (ViewPager) ((ViewGroup) activity.findViewById(bannerId)).getChildAt(0);
    }

    /**
     * The row is built through the adapter with no convertView, so rows that aren't laid out, or
     * lie off screen, can be read too.
     */
    private static String row(Activity activity, int listId, int position, int textId) {
        ListView list = activity.findViewById(listId);
        return text(list.getAdapter().getView(position, null, list), textId);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * withText searches the whole view tree under the decor view, and this returns true as soon as
     * any view there shows the text.
     */
    static boolean shows(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text) != null;
    }

    /**
     * Searches every dialog shown so far, not just the latest, so a message can be found even
     * after another dialog has opened above it.
     */
    static boolean dialogShown(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (withText(dialog.getWindow().getDecorView(), text) != null) return true;
        }
        return false;
    }
}
