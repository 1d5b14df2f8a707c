/*
 * Opens a CC course from the free video list and checks the player screen: its title, the error
 * shown when no video server answers, the info and comment tabs, and switching chapters. It also
 * checks that each chapter played is recorded in the server's browsing list. A second test taps a
 * chapter's download button and checks that the failure is reported and no download record is
 * added.
 */
package com.torbetro.hushi.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.cc_ad.AdMediaPlayActivity;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.util.DataSet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 18 and 23: a CC (Bokecc) course played from the video list, and a CC chapter asked for download. */
public class CcVideoTest extends CourseTestBase {

    /**
     * Opens the second row of the video list, which must be a CC course. It returns the player
     * once the chapter list in fragment 0 shows both chapters. Callers log in first.
     */
    private static AdMediaPlayActivity openCcCourse() {
        RecyclerView rows = openList();
        rows.getChildAt(1).performClick(); // 内科护理重点串讲, sid 10, is_cc "cc"
        AdMediaPlayActivity player = next(AdMediaPlayActivity.class);
        ListView chapters = chapters(player);
        waitFor("the chapters", () -> chapters.getAdapter().getCount() == 2);
        settle();
        return player;
    }

    private static ListView chapters(AdMediaPlayActivity player) {
        // The chapter list lives in fragment 0's view, so this works only once that fragment has
        // created its view.
        return player.getFragment(0).getView().findViewById(R.id.listv);
    }

    @Test
    public void playsACcCourse() {
        logIn("13800000001", "123456");
        AdMediaPlayActivity player = openCcCourse();
        assertEquals("第1讲 呼吸系统疾病护理", text(player.getWindow().getDecorView(), R.id.tv_top_title));
        assertEquals("视频加载失败，请检查网络后重试", text(player.getWindow().getDecorView(), R.id.tv_play_state)); // no CC server here
        assertEquals("慢阻肺、肺炎等常见病的护理要点。", text(player.getFragment(1).getView(), R.id.tv_info));
        // Playing a chapter must record it on the server, read back here through the
        // browsed-videos API for user 1.
        assertTrue(post(HttpConfig.GET_LIST_OF_BROWSED_VIDEOS_URL, "uid=1").contains("第1讲 呼吸系统疾病护理"));
        TabLayout tabs = player.findViewById(R.id.tab);
        // The comment count arrives through a delayed post, so later runs that post before the tab
        // label is read.
        later();
        assertEquals("评论(1)", tabs.getTabAt(2).getText().toString());

        ListView chapters = chapters(player);
        // Clicking row 1 of the chapters must switch the same player to the second lecture and
        // record it as browsed.
        chapters.performItemClick(chapters.getChildAt(1), 1, 1);
        settle();
        assertEquals("第2讲 循环系统疾病护理", text(player.getWindow().getDecorView(), R.id.tv_top_title));
        assertTrue(post(HttpConfig.GET_LIST_OF_BROWSED_VIDEOS_URL, "uid=1").contains("第2讲 循环系统疾病护理"));
    }

    @Test
    public void aCcDownloadReportsThatNoServerAnswers() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        logIn("13800000001", "123456");
        AdMediaPlayActivity player = openCcCourse();
        // The count taken before the click lets the check below show that the failed request added
        // no record.
        int before = DataSet.getDownloadInfos().size();
        chapters(player).getChildAt(0).findViewById(R.id.iv_start_download).performClick();
        settle();
        assertNotNull(withText(player.getWindow().getDecorView(), "网络异常，请重试"));
        assertEquals(before, DataSet.getDownloadInfos().size());
        // No record may exist under the chapter title with its -清晰 suffix, the title DownloadTest
        // uses for this chapter's download.
        assertFalse(DataSet.hasDownloadInfo("第1讲 呼吸系统疾病护理-清晰"));
    }
}
