/*
 * Tests of the circle list, the My questions screen and the unread badges, all as user 1 on the
 * seeded posts. The first test checks the order of the posts and how each is marked, then narrows
 * the list through the title popup. The second opens My questions from MyFragment and walks its
 * three tabs. The third delivers a push message and follows its counts from the bottom-tab badge
 * to the popup entry that clears them.
 */
package com.torbetro.hushi.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MainActivity;
import com.torbetro.hushi.tab5_my.MyAskAndReplyActivity;
import com.torbetro.hushi.tab5_my.MyFragment;
import com.torbetro.hushi.util.NoticeUtil;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;

/** Browsing the study circle with its filters, my questions, replies and follows, the unread counts (jobs 66, 75). */
public class StudyCircleListTest extends CircleTestBase {

    @Test
    public void browseTheCircleAndFilterMyRewardQuestions() {
        MainActivity main = openCircle();
        View circle = circleView(main);
        RecyclerView list = circleList(main);
        waitFor("the pinned posts", () -> rowTexts(list, 0).contains("护士执业资格考试报名需要准备哪些材料？")
                && rowTexts(list, 0).contains("请问静脉输液时发生空气栓塞"));
        // every post, newest first; only my own offer 删除
        assertEquals(List.of(7, 4, 5, 3, 6, 2, 1), ids(list));
        // Row 1 is data index 0, post 7, one of user 1's posts, so it offers 删除.
        String mine = texts(row(list, 1));
        assertTrue(mine, mine.contains("|大家的实践技能考试都是什么时候考的？|") && mine.contains("|删除|"));
        String other = texts(row(list, 2));
        assertTrue(other, other.startsWith("新学员|") && !other.contains("|删除|"));
        assertTrue(texts(row(list, 4)).contains("|10个积分|成人心肺复苏时胸外按压的深度和频率分别是多少？|"));

        circle.findViewById(R.id.rl_title_wrapper).performClick();
        settle();
        // rl_btn_2 is the filter whose title is checked at the end of this test.
        popup().findViewById(R.id.rl_btn_2).performClick();
        // Of user 1's posts 1, 3, 5 and 7, only 5 and 3 remain under this filter.
        waitFor("my reward questions", () -> ids(list).equals(List.of(5, 3))
                && rowTexts(list, 1).contains("|2.0元红包|压疮分期里，Ⅱ期和Ⅲ期怎么区分？|"));
        assertEquals("我发布的红包提问", ((TextView) circle.findViewById(R.id.tv_top_title)).getText().toString());
    }

    @Test
    public void myQuestionsRepliesAndFollows() {
        logIn("13800000001", "123456");
        MainActivity main = startToMain();
        // The reply flag is set first, so opening My questions must be what clears it.
        NoticeUtil.setHasReply(main, true);
        main.findViewById(R.id.linear4).performClick();
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Item 3 of MyFragment's list is clicked with a null view; the next line expects
            // MyAskAndReplyActivity to be started.
            if (f instanceof MyFragment) ((ListView) f.getView().findViewById(R.id.listview)).performItemClick(null, 3, 3);
        }
        MyAskAndReplyActivity mine = next(MyAskAndReplyActivity.class);
        assertFalse(NoticeUtil.getHasReply(main));
        RecyclerView list = mine.findViewById(R.id.easy_recyclerview);
        // User 1's own posts, highest id first.
        waitFor("my questions", () -> ids(list).equals(List.of(7, 5, 3, 1)));
        TabLayout tabs = mine.findViewById(R.id.tab);
        tabs.getTabAt(1).select();
        // The posts user 1 replied to.
        waitFor("my replies", () -> ids(list).equals(List.of(4, 6, 2, 1)));
        tabs.getTabAt(2).select();
        waitFor("my follows", () -> ids(list).equals(List.of(4, 2))
                && rowTexts(list, 0).contains("|离考试只有三个月了，怎么安排复习比较好？|"));
    }

    @Test
    public void unreadCountsShowUntilRead() {
        logIn("13800000001", "123456");
        MainActivity main = startToMain();
        // a study-circle push: two answers to my reward questions
        JPushInterface.deliverMessage(main, "{\"all\":2,\"red_bag_my_pub_count\":2}");
        settle();
        // The badge is the second child of the parent of iv_discover, the study-circle tab's icon.
        View tabBadge = ((ViewGroup) main.findViewById(R.id.iv_discover).getParent()).getChildAt(1);
        assertEquals(View.VISIBLE, tabBadge.getVisibility());
        main.findViewById(R.id.linear3).performClick();
        settle();
        assertEquals(View.GONE, tabBadge.getVisibility());

        circleView(main).findViewById(R.id.rl_title_wrapper).performClick();
        settle();
        View myRewardQuestions = popup().findViewById(R.id.rl_btn_2);
        // The entry's texts end with the count 2 from the push.
        assertTrue(texts(myRewardQuestions), texts(myRewardQuestions).endsWith("|2|"));
        myRewardQuestions.performClick();
        settle();
        // Opening the filter resets both counts to 0.
        assertEquals(0, NoticeUtil.getInstance().getRed_bag_my_pub_count());
        assertEquals(0, NoticeUtil.getInstance().getAll());
    }
}
