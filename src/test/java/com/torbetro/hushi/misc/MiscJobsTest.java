/*
 * Checks three groups of screens with Robolectric: a banner page that is shared and then leads on
 * to a web form, the face-to-face teaching regions with their detail page and consult button, and
 * screens built from local data. Fragments are hosted in a bare AppCompatActivity and added with
 * commitNow, so their views exist at once. Each started screen is picked up with next, and its
 * texts are read through MiscSteps.text.
 */
package com.torbetro.hushi.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.torbetro.hushi.AppTestBase;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.BaseWebViewActivity;
import com.torbetro.hushi.activity.MainActivity;
import com.torbetro.hushi.activity.SendBookActivity;
import com.torbetro.hushi.activity.homeProfessional.Best_SellerActivity;
import com.torbetro.hushi.activity.homeProfessional.OpenClassActivity;
import com.torbetro.hushi.download.HomeVideoPacketActivity;
import com.torbetro.hushi.tab1_home.FaceTeachDetailAcitivity;
import com.torbetro.hushi.tab1_home.FaceTeachFragment;
import com.torbetro.hushi.tab3_study.activity.StudyRecordActivity;
import com.torbetro.hushi.test.TestActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sharesdk.onekeyshare.OnekeyShare;

/** Jobs 98-100 (jobs.md 2.M): web promotion pages, face-to-face teaching regions, the screens of local data. */
public class MiscJobsTest extends AppTestBase {

    @Test
    public void sharingTheBannerPageOpensTheForm() {
        MainActivity main = startToMain();
        // The banner wraps a ViewPager as its first child; clicking that pager's second child
        // opens the send-book page.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.convenientBanner)).getChildAt(0);
        banner.getChildAt(1).performClick();
        SendBookActivity page = next(SendBookActivity.class);
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("http://www.vendor.example/ztyd/appqgfx/", shadowOf(web).getLastLoadedUrl());
        // This page shows the top save button, which is where sharing starts.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_top_save_img).getVisibility());

        // Makes the next share report success, so the success path below runs.
        OnekeyShare.setNextResultForTest(true);
        // A successful share must show the congratulation toast, finish this page and open the web
        // form.
        page.findViewById(R.id.tv_save_wrapper).performClick();
        settle();
        assertEquals("恭喜您，分享成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        BaseWebViewActivity form = next(BaseWebViewActivity.class);
        assertEquals("http://www.mall-site.example/ztyd/yiyuanqianggou/",
                shadowOf((WebView) form.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void aRegionOpensTheFaceTeachingDetailAndConsultOpensTheChat() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FaceTeachFragment regions = new FaceTeachFragment();
        // commitNow runs the transaction at once, so getView below is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, regions).commitNow();
        GridView grid = regions.getView().findViewById(R.id.nsgv_area);
        // The region grid holds six regions; the one at position 1 is the one tapped.
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("华东地区", grid.getAdapter().getItem(1));
        // The row view is built straight from the adapter and clicked with position 1 and id 1.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        FaceTeachDetailAcitivity detail = next(FaceTeachDetailAcitivity.class);
        // The detail page receives the region name as the serializable "data" extra.
        assertEquals("华东地区", detail.getIntent().getSerializableExtra("data"));
        assertEquals("面授详情", MiscSteps.text(detail, R.id.tv_top_title));
        RecyclerView list = detail.findViewById(R.id.easy_recyclerview);
        // The detail list starts with no rows.
        assertEquals(0, list.getAdapter().getItemCount());

        regions.getView().findViewById(R.id.btn_service).performClick();
        // The consult button starts no app screen of its own; it fires an ACTION_VIEW intent at a
        // web chat address.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertTrue(chat.getDataString().startsWith("http://p.qiao.baidu.com/im/index?"));
    }

    @Test
    public void theScreensOfLocalDataShowTheirRows() {
        // The best-seller screen lists three courses from data it already holds.
        Best_SellerActivity best = Robolectric.buildActivity(Best_SellerActivity.class).setup().get();
        assertEquals("畅销好课", MiscSteps.text(best, R.id.tv_top_title));
        ListView courses = best.findViewById(R.id.listview_best_seller);
        assertEquals(3, courses.getCount());
        // Rows are built with getView(0, null, parent), so the check does not depend on layout
        // having produced child views.
        View course = courses.getAdapter().getView(0, null, courses);
        assertEquals("药师资格考试押题密卷", MiscSteps.text(course, R.id.tv_title));

        OpenClassActivity open = Robolectric.buildActivity(OpenClassActivity.class).setup().get();
        ListView lessons = open.findViewById(R.id.listview_open_class);
        View lesson = lessons.getAdapter().getView(0, null, lessons);
        assertEquals("主讲：张明", MiscSteps.text(lesson, R.id.tv_teacher));
        assertEquals("11月24日 19:20-20:30", MiscSteps.text(lesson, R.id.tv_time));

        StudyRecordActivity records = Robolectric.buildActivity(StudyRecordActivity.class).setup().get();
        // The study-record list holds fifteen items.
        assertEquals(15, ((RecyclerView) records.findViewById(R.id.easy_recyclerview)).getAdapter().getItemCount());

        HomeVideoPacketActivity videos = Robolectric.buildActivity(HomeVideoPacketActivity.class).setup().get();
        assertEquals("缓冲列表", MiscSteps.text(videos, R.id.tv_top_title));
        // With no downloaded videos, the empty-state text is shown.
        assertEquals("亲，你还没有下载任何视频课程！", MiscSteps.text(videos, R.id.tv_empty));

        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        // Opening the test screen shows a permission dialog; confirming it must request the
        // permission with request code 0.
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("权限申请", ask.getTitleView().getText().toString());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(0, shadowOf(test).getLastRequestedPermission().requestCode);
    }
}
