/*
 * Checks the rules behind the misc screens: only the share page shares and a cancelled share keeps
 * it open, how the web view handles URLs, editing and deleting study records, downloads grouped
 * and cleared through DataSet, the multiple-answer tip shown once through SPUtil, and the old
 * banner guide. Helpers at the end build the web page and the question paper with the extras their
 * callers send, pick one started intent out of many, and lay a view out by hand so RecyclerView
 * children exist. The download test removes its DataSet rows in finally even when an assertion
 * fails.
 */
package com.torbetro.hushi.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.torbetro.hushi.AppTestBase;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.BannerGuideActivity;
import com.torbetro.hushi.activity.MainActivity;
import com.torbetro.hushi.activity.MultiAnswerTipActivity;
import com.torbetro.hushi.activity.QuestionActivityNew;
import com.torbetro.hushi.activity.SendBookActivity;
import com.torbetro.hushi.activity.download_play.MediaPlayActivity;
import com.torbetro.hushi.bean.DownloadInfo;
import com.torbetro.hushi.download.HomeVideoPacketActivity;
import com.torbetro.hushi.tab3_study.activity.StudyRecordActivity;
import com.torbetro.hushi.util.DataSet;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.view.LazyViewPager;

import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules under jobs 98-100: which page may share, a cancelled share, editing local records, stored downloads, one-time tips. */
public class MiscRulesTest extends AppTestBase {

    @Test
    public void onlyTheSharePageSharesACancelKeepsItAndOtherSchemesAreNotLoaded() {
        // On any page but the share page the share picture is hidden and the button does nothing,
        // so no toast appears.
        SendBookActivity other = page("http://www.vendor.example/ztyd/yiyuanqianggou/");
        assertEquals(View.GONE, other.findViewById(R.id.tv_top_save_img).getVisibility());
        other.findViewById(R.id.tv_save_wrapper).performClick();
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());

        SendBookActivity share = page("http://www.vendor.example/ztyd/appqgfx/");
        share.findViewById(R.id.tv_save_wrapper).performClick();
        settle();
        // With no result set the share cancels: a toast asks the user to share again and the page
        // stays open.
        assertEquals("您已经取消了分享，请重新分享！", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isFinishing());
        Dialog follow = ShadowDialog.getLatestDialog(); // a fresh install has no kept follow picture
        assertTrue(follow.isShowing());
        ImageView picture = follow.findViewById(R.id.iv_content);
        // The follow picture is fetched from the server, so the image view is polled until it has
        // a drawable.
        waitFor("the server's follow picture", () -> picture.getDrawable() != null);

        WebView web = share.findViewById(R.id.web_view);
        // shouldOverrideUrlLoading returns true for a non-http scheme and loads nothing, so the
        // last URL stays the share page; an https address is loaded in the same view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/chat"));
        assertEquals("http://www.vendor.example/ztyd/appqgfx/", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.vendor.example/ztyd/form/");
        assertEquals("https://www.vendor.example/ztyd/form/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void studyRecordsAreEditedSelectedAndDeleted() {
        StudyRecordActivity records = Robolectric.buildActivity(StudyRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.easy_recyclerview);
        // The top button toggles edit mode: its text becomes the cancel label and the edit bar
        // shows.
        records.findViewById(R.id.tv_top_save).performClick();
        assertEquals("取消", MiscSteps.text(records, R.id.tv_top_save));
        assertTrue(records.findViewById(R.id.ll_edit_operater).isShown());
        records.findViewById(R.id.llBack).performClick(); // back first leaves editing
        assertFalse(records.isFinishing());
        // Leaving edit mode puts the delete label back.
        assertEquals("删除", MiscSteps.text(records, R.id.tv_top_save));

        records.findViewById(R.id.tv_top_save).performClick();
        // The RecyclerView has no children until it is laid out, so layOut runs before child 0 is
        // read.
        layOut(list);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.cb)).setChecked(true);
        records.findViewById(R.id.btn_delete).performClick();
        // Deleting the one checked row leaves 14 of the 15.
        assertEquals(14, list.getAdapter().getItemCount());
        records.findViewById(R.id.btn_select_all).performClick();
        // After select all, the button offers to invert the selection; deleting then removes every
        // row, shows the empty text and hides the top button.
        assertEquals("反选", MiscSteps.text(records, R.id.btn_select_all));
        records.findViewById(R.id.btn_delete).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(records.findViewById(R.id.tv_empty).isShown());
        assertEquals(View.GONE, records.findViewById(R.id.tv_top_save).getVisibility());
    }

    @Test
    public void finishedDownloadsAreGroupedPlayedLocallyAndCleared() {
        // Two rows at 100% belong to one group and one row at 40% to another; only finished rows
        // are listed, so the list shows one group of two.
        DataSet.addDownloadInfo(new DownloadInfo("10", "100", "内科护理重点串讲", "cc01", "第1讲 呼吸系统疾病护理", 100, "100%", 400, new Date(), 1, 0));
        DataSet.addDownloadInfo(new DownloadInfo("10", "100", "内科护理重点串讲", "cc02", "第2讲 循环系统疾病护理", 100, "100%", 400, new Date(), 1, 0));
        DataSet.addDownloadInfo(new DownloadInfo("10", "101", "内科护理重点串讲", "cc03", "第3讲 消化系统疾病护理", 40, "40%", 200, new Date(), 1, 0));
        try {
            HomeVideoPacketActivity videos = Robolectric.buildActivity(HomeVideoPacketActivity.class).setup().get();
            ExpandableListView list = videos.findViewById(R.id.expandlist);
            assertEquals(1, list.getExpandableListAdapter().getGroupCount());
            assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0)); // the unfinished one is not shown
            list.expandGroup(0);
            // With group 0 expanded, flat position 0 is the group header and 2 is its second
            // child.
            list.performItemClick(null, 2, 0); // the second lesson
            Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MediaPlayActivity.class.getName(), play.getComponent().getClassName());
            // The videoId extra carries the lesson title, the same key DataSet is queried by
            // below.
            assertEquals("第2讲 循环系统疾病护理", play.getStringExtra("videoId"));
            assertTrue(play.getBooleanExtra("isLocalPlay", false));
            assertEquals(4, play.getIntExtra("whereOpenMeTag", 0));

            // The menu info is packed for group 0, child 1, which is the second lesson; menu item
            // 3 is its delete.
            ExpandableListView.ExpandableListContextMenuInfo second = new ExpandableListView.ExpandableListContextMenuInfo(
                    null, ExpandableListView.getPackedPositionForChild(0, 1), 0);
            videos.onContextItemSelected(new RoboMenuItem(3) { // the lesson's "删除"
                @Override
                public ContextMenu.ContextMenuInfo getMenuInfo() {
                    return second;
                }
            });
            assertFalse(DataSet.hasDownloadInfo("第2讲 循环系统疾病护理"));
            assertTrue(DataSet.hasDownloadInfo("第1讲 呼吸系统疾病护理"));

            // The clear-all button asks for confirmation; its positive button removes every stored
            // download, including the unfinished one that was never shown.
            videos.findViewById(R.id.tv_save_wrapper).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
            settle();
            assertEquals("亲，你还没有下载任何视频课程！", MiscSteps.text(videos, R.id.tv_empty));
            assertFalse(DataSet.hasDownloadInfo("第1讲 呼吸系统疾病护理"));
            assertFalse(DataSet.hasDownloadInfo("第3讲 消化系统疾病护理"));
        } finally {
            // Removed again in finally so that the rows do not stay behind when an assertion
            // fails.
            DataSet.removeDownloadInfo("第1讲 呼吸系统疾病护理");
            DataSet.removeDownloadInfo("第2讲 循环系统疾病护理");
            DataSet.removeDownloadInfo("第3讲 消化系统疾病护理");
        }
    }

    @Test
    public void theMultipleAnswerTipShowsOnce() {
        QuestionActivityNew paper = paper(QuestionActivityNew.MODE_WITH_ANSWER);
        ((LazyViewPager) paper.findViewById(R.id.pager_questions)).setCurrentItem(3); // the multiple-answer question
        settle();
        // Starting is only recorded, so the tip's intent is found among the started intents and
        // the tip is built by hand.
        Intent tipIntent = started(MultiAnswerTipActivity.class);
        MultiAnswerTipActivity tip = Robolectric.buildActivity(MultiAnswerTipActivity.class, tipIntent).setup().get();
        assertTrue(tip.findViewById(R.id.ll_show_answer).isShown()); // practice mode tells how to see the answer
        tip.findViewById(R.id.root).performClick();
        assertTrue(tip.isFinishing());
        // Tapping the root closes the tip and stores 1 under its flag, which keeps the tip from
        // opening again, even in the no-answer mode below.
        assertEquals(1, SPUtil.getInt(RuntimeEnvironment.getApplication(), "is_multianswer_tiped", 0));

        QuestionActivityNew again = paper(QuestionActivityNew.MODE_NO_ANSWER);
        ((LazyViewPager) again.findViewById(R.id.pager_questions)).setCurrentItem(3);
        settle();
        assertNull(started(MultiAnswerTipActivity.class));
    }

    @Test
    public void theOldBannerGuideOpensTheMainScreenOnATap() {
        BannerGuideActivity guide = Robolectric.buildActivity(BannerGuideActivity.class).setup().get();
        settle();
        // With no ad banner the guide shows its default picture as the background.
        assertNotNull(guide.findViewById(R.id.banner).getBackground()); // no ad banner: the default picture
        guide.findViewById(R.id.guide_button).performClick();
        assertTrue(guide.isFinishing());
        // The tap clears is_app_open, finishes the guide and starts the main screen.
        assertFalse(SPUtil.getBoolean(guide, "is_app_open", true));
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** A web page as the home banner opens it. */
    private static SendBookActivity page(String url) {
        // The url extra decides which page loads and whether it may share.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendBookActivity.class).putExtra("url", url);
        SendBookActivity page = Robolectric.buildActivity(SendBookActivity.class, intent).setup().get();
        settle();
        return page;
    }

    /** Paper 11 (its fourth question has several answers) with the extras the paper list sends. */
    private static QuestionActivityNew paper(int mode) {
        // The extras copy what the paper list sends; the wait below requires more than 3 pages
        // because callers turn to index 3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionActivityNew.class)
                .putExtra("paperid", "11").putExtra("p_title", "2016年护士资格考试真题").putExtra("p_time", "90")
                .putExtra("show_analysis", 1).putExtra("answer_mode", mode).putExtra("is_remind", 0);
        QuestionActivityNew paper = Robolectric.buildActivity(QuestionActivityNew.class, intent).setup().get();
        waitFor("the questions", () -> paper.findViewById(R.id.pager_questions) != null
                && ((LazyViewPager) paper.findViewById(R.id.pager_questions)).getAdapter() != null
                && ((LazyViewPager) paper.findViewById(R.id.pager_questions)).getAdapter().getCount() > 3);
        return paper;
    }

    /** The last started activity of this class, passing over others; null when none. */
    private static Intent started(Class<?> type) {
        // Drains the queue of started intents and keeps the last match; each call empties the
        // queue, so a later call sees only newer starts.
        Intent found = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found = i;
        }
        return found;
    }

    private static void layOut(View view) {
        // Measures at exactly 480 by 1600 pixels and lays out at that size, so the RecyclerView
        // creates its visible children.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }
}
