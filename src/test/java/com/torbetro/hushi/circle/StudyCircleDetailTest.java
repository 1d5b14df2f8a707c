/*
 * Opens a seeded post by tapping its row in the circle list, waits until every item of the detail
 * ListView is laid out, and then replies, adopts, likes, follows or deletes. Each action is
 * checked on screen through the texts of the header and reply rows. It is checked again on the
 * server through detail(...) or listed(...). All tests run as user 1, who wrote posts 1, 3, 5 and
 * 7.
 */
package com.torbetro.hushi.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MainActivity;
import com.torbetro.hushi.activity.StudyCircleDetailActivity2;
import com.torbetro.hushi.activity.picture_viewer.ImagePagerActivity;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.util.SPUtil;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A post and its replies: reading, replying, liking, adopting, following, deleting (jobs 68-74). */
public class StudyCircleDetailTest extends CircleTestBase {

    /** List rows of the seed posts, newest first, after the pinned header. */
    private static final int POST_4 = 2, POST_3 = 4, POST_1 = 7;

    /**
     * Set by the first open call of a test and reused, so a second open taps the same circle list
     * again without restarting the app.
     */
    private MainActivity main;

    /** The detail of the post at this list row, opened by a tap, once its replies are shown. */
    private StudyCircleDetailActivity2 open(int row) {
        if (main == null) main = openCircle();
        tapRow(row(circleList(main), row));
        StudyCircleDetailActivity2 detail = next(StudyCircleDetailActivity2.class);
        ListView replies = detail.findViewById(R.id.listview);
        // Waits until the adapter exists and there is a child view for every item, so reply(...)
        // can reach each row; the tall screen is what lets all rows fit.
        waitFor("the replies", () -> replies.getAdapter() != null && replies.getChildCount() == replies.getAdapter().getCount());
        return detail;
    }

    /** The n-th reply row (0 = first reply) under the post's header. */
    private static View reply(StudyCircleDetailActivity2 detail, int n) {
        // Child 0 is the post header, so n = -1 returns the header; getChildAt gives null past the
        // last child.
        return ((ListView) detail.findViewById(R.id.listview)).getChildAt(n + 1);
    }

    @Test
    public void readAPostWithItsRepliesAndPictures() {
        StudyCircleDetailActivity2 detail = open(POST_3);
        String header = texts(reply(detail, -1));
        assertTrue(header, header.contains("成人心肺复苏时胸外按压的深度和频率分别是多少？") && header.contains("10个积分")
                && header.contains("9人浏览过") && header.contains("回复(1)"));
        assertTrue(texts(reply(detail, 0)).startsWith("新学员|"));
        assertTrue(texts(reply(detail, 0)).contains("按压深度5～6厘米，频率100～120次/分。|赞|2|"));
        GridView pictures = reply(detail, -1).findViewById(R.id.gridView);
        assertEquals(2, pictures.getAdapter().getCount());
        // Clicks the second of the two pictures (position 1), so the viewer's indicator reads
        // "2/2".
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        ImagePagerActivity viewer = next(ImagePagerActivity.class);
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tv_indicator)).getText().toString());
    }

    @Test
    public void replyToAPost() {
        StudyCircleDetailActivity2 detail = open(POST_4);
        ((EditText) detail.findViewById(R.id.et_comment)).setText("每天按章节做题，错题回头再看。");
        detail.findViewById(R.id.btn_send).performClick();
        // Index 1 is the new reply, after the single seeded reply of post 4; null is checked first
        // because the row exists only once the list is refreshed.
        waitFor("the new reply", () -> reply(detail, 1) != null && texts(reply(detail, 1)).contains("每天按章节做题，错题回头再看。"));
        waitFor("the post read again", () -> texts(reply(detail, -1)).contains("回复(2)"));
        // On the server the new reply is likewise second in rlist.
        assertEquals("每天按章节做题，错题回头再看。", detail(4).getJSONArray("rlist").getJSONObject(1).getString("replyinfo"));
    }

    @Test
    public void replyToAReply() {
        StudyCircleDetailActivity2 detail = open(POST_3);
        // tv_reply on a reply row turns the box into an answer to that reply's author, as the hint
        // shows.
        reply(detail, 0).findViewById(R.id.tv_reply).performClick();
        EditText box = detail.findViewById(R.id.et_comment);
        assertEquals("我 回复 新学员", box.getHint().toString());
        box.setText("谢谢，记住了！");
        detail.findViewById(R.id.btn_send).performClick();
        waitFor("the answer to the reply", () -> reply(detail, 1) != null
                && texts(reply(detail, 1)).contains("|回复 |新学员|：|谢谢，记住了！|"));
        // parentid 4 links the new reply to the one it answers, the same id that adoptid holds
        // after adoption below.
        assertEquals(4, detail(3).getJSONArray("rlist").getJSONObject(1).getIntValue("parentid"));
    }

    @Test
    public void adoptAReplyAsTheAnswer() {
        StudyCircleDetailActivity2 detail = open(POST_3);
        // The adopt button shows on replies to the viewer's own post, and post 3 is user 1's.
        View take = reply(detail, 0).findViewById(R.id.btn_take_it);
        assertEquals(View.VISIBLE, take.getVisibility());
        take.performClick();
        waitFor("the adopted answer", () -> reply(detail, -1).findViewById(R.id.rl_taked_content).getVisibility() == View.VISIBLE);
        assertTrue(texts(reply(detail, -1)).contains("按压深度5～6厘米，频率100～120次/分。"));
        // adoptid holds the adopted reply's id, 4.
        assertEquals(4, detail(3).getJSONObject("info").getIntValue("adoptid"));
        // the reply's author got the 10 credits of the question
        assertEquals("10", JSON.parseObject(post(HttpConfig.LOGIN, "username=13800000002&password=123456"))
                .getJSONArray("data").getJSONObject(0).getString("score"));
    }

    @Test
    public void followAndUnfollowAPost() {
        StudyCircleDetailActivity2 detail = open(POST_3);
        detail.findViewById(R.id.tv_top_save_img).performClick();
        waitFor("the follow", () -> dialogTexts().contains("关注成功！"));
        // Post 3 joins the seeded follows 4 and 2, and the server lists them in descending id
        // order.
        assertEquals(List.of(4, 3, 2), listed(HttpConfig.STUDY_CIRCLE_MY_FOCUS_URL));
        detail.findViewById(R.id.tv_top_save_img).performClick();
        waitFor("the unfollow", () -> dialogTexts().contains("取消关注！"));
        assertEquals(List.of(4, 2), listed(HttpConfig.STUDY_CIRCLE_MY_FOCUS_URL));
    }

    @Test
    public void deleteMyReplyAndMyPostAndCopyText() {
        StudyCircleDetailActivity2 detail = open(POST_1);
        ListView replies = detail.findViewById(R.id.listview);
        // someone else's reply: copy only
        longPress(replies, 1);
        // A one-item menu shows that delete is not offered on another user's reply.
        assertEquals(1, ((MaterialDialog) dialog()).getListView().getAdapter().getCount());
        chooseInList("复制");
        assertEquals("应立即置病人于左侧卧位并头低足高。", clipboard());
        // my reply: copy or delete
        longPress(replies, 2);
        // 删除 is chosen first in the long-press menu, then again in the confirmation dialog.
        chooseInList("删除");
        tapInDialog("删除");
        waitFor("the reply gone", () -> replies.getAdapter().getCount() == 2); // the post's header and one reply
        // One reply is left on the server.
        assertEquals(1, detail(1).getJSONArray("rlist").size());
        // my post
        detail.findViewById(R.id.tv_delete_my_pub).performClick();
        tapInDialog("删除");
        waitFor("the post gone", detail::isFinishing);
        waitFor("the list without it", () -> !ids(circleList(main)).contains(1));
        // The server's first list page no longer holds it either.
        assertFalse(listed(HttpConfig.STUDY_CIRCLE_STATE_LIST_WITH_PAGE).contains(1));
    }

    @Test
    public void onlyThePostsAuthorAdoptsAndOnlyOnce() {
        // someone else's post: no adopt button on its replies
        StudyCircleDetailActivity2 other = open(POST_4);
        // Post 4 is not user 1's, so its reply shows no adopt button.
        assertEquals(View.GONE, reply(other, 0).findViewById(R.id.btn_take_it).getVisibility());
        // Finished so that the next open starts from the circle list again.
        other.finish();
        // my post with an adopted answer: a second adoption is refused
        StudyCircleDetailActivity2 mine = open(POST_1);
        // The button still shows on reply 1 of post 1; the refusal comes only after the tap.
        View take = reply(mine, 1).findViewById(R.id.btn_take_it);
        assertEquals(View.VISIBLE, take.getVisibility());
        take.performClick();
        settle();
        assertTrue(dialogTexts(), dialogTexts().contains("您已采纳本贴，不可重复采纳！"));
        // adoptid keeps its old value 1 after the refused tap.
        assertEquals(1, detail(1).getJSONObject("info").getIntValue("adoptid"));
    }

    @Test
    public void likeAReplyAndLikeItAgain() {
        StudyCircleDetailActivity2 detail = open(POST_3);
        View like = reply(detail, 0).findViewById(R.id.ll_like_wrapper);
        TextView count = reply(detail, 0).findViewById(R.id.tv_like_count);
        like.performClick();
        waitFor("the like", () -> dialogTexts().contains("点赞成功！"));
        // The seeded count of 2 plus this like gives 3.
        assertEquals("3", count.getText().toString());
        assertEquals(3, detail(3).getJSONArray("rlist").getJSONObject(0).getIntValue("likes"));
        // the app keeps no check against a second like: it is sent and counted again
        like.performClick();
        waitFor("the second like", () -> "4".contentEquals(count.getText()));
        assertEquals(4, detail(3).getJSONArray("rlist").getJSONObject(0).getIntValue("likes"));
        // Each like stores the reply id 4 wrapped in "@", so two likes give "@4@@4@".
        assertEquals("@4@@4@", SPUtil.getString(detail, "likeIds", ""));
    }

    private static void longPress(ListView list, int position) {
        // Calls the listener directly, with the position as both position and id, instead of a
        // touch; settle lets the menu dialog appear.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
        settle();
    }

    private static void chooseInList(String item) {
        MaterialDialog menu = (MaterialDialog) dialog();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // The item's toString must equal the text exactly; the loop stops at the first match,
            // and when none matches the error lists the dialog's texts.
            if (item.equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(items.getChildAt(i), i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no " + item + " in " + dialogTexts());
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // getText is null when nothing was copied, and toString would then throw.
        return cm.getText().toString();
    }
}
