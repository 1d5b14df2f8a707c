/*
 * Follows a video course to a linked custom course and checks the detail screen's fields, then
 * opens its stage details and trial lessons from it. It starts from
 * RecordedCourseTest.openFirstCourse and reads the linked courses from the player's third
 * fragment. On closing the detail, it checks that a page log service was started carrying the shop
 * id.
 */
package com.torbetro.hushi.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.AtageDetailsActivity;
import com.torbetro.hushi.activity.CourseDetailActivity;
import com.torbetro.hushi.activity.TryToLearnActivity;
import com.torbetro.hushi.video_baijiayun.BJYPlayActivity;

import java.time.Duration;

import org.junit.Test;

/** Job 25: a custom course's detail, opened from the courses linked to a video course. */
public class CourseDetailTest extends CourseTestBase {

    /**
     * Reads a TextView by id from the screen's whole window.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void showsACourseDetailWithItsStageAndTrialLessons() {
        BJYPlayActivity player = RecordedCourseTest.openFirstCourse();
        RecyclerView courses = player.getFragment(2).getView().findViewById(R.id.easy_recyclerview);
        waitFor("the linked courses", () -> courses.getAdapter().getItemCount() == 2);
        settle();
        courses.getChildAt(0).performClick();
        // Advancing the main looper by 300 ms runs the delayed work that starts the detail, before
        // next looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        CourseDetailActivity detail = next(CourseDetailActivity.class);
        // The detail fills in its data after opening, so the test waits for a non-empty title
        // before checking the fields.
        waitFor("the detail", () -> text(detail, R.id.tv_title_head).length() > 0);
        assertEquals("护士资格考试全程定制班", text(detail, R.id.tv_title_head));
        assertEquals("￥199.00", text(detail, R.id.tv_price_head));
        assertEquals("已报36/100", text(detail, R.id.tv_yi_bao));
        assertEquals("网络授课", text(detail, R.id.tv_Teaching_Methods));
        assertEquals("基础阶段", text(detail, R.id.tv_name));

        detail.findViewById(R.id.tv_click_detail).performClick();
        AtageDetailsActivity stage = next(AtageDetailsActivity.class);
        ListView stageRows = stage.findViewById(R.id.listview);
        // getChildAt(0) is the first laid-out row, the stage named on the detail.
        assertEquals("基础阶段：系统学习教材考点，每周三次直播。", ((TextView) stageRows.getChildAt(0).findViewById(R.id.tv_info)).getText().toString());

        detail.findViewById(R.id.tv_try_to_learn).performClick();
        TryToLearnActivity trial = next(TryToLearnActivity.class);
        // The trial list must hold ten lessons.
        assertEquals(10, ((ListView) trial.findViewById(R.id.listview)).getAdapter().getCount());

        // Finishing the detail must start a service with action "0". startedService skips any
        // other services started along the way.
        detail.finish();
        Intent log = startedService(i -> "0".equals(i.getAction())); // the shop page log
        assertEquals("3", log.getStringExtra("shop_id"));
    }
}
