/*
 * Covers the rules and error paths of answering papers through the PracticeTestBase helpers. The
 * helpers open a paper, answer by question index, submit, and then read both the score screen and
 * what the server recorded, queried by post. Login state matters throughout, so each test logs in,
 * switches users or stays a guest before acting.
 */
package com.torbetro.hushi.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MainActivity;
import com.torbetro.hushi.activity.QuestionActivityNew;
import com.torbetro.hushi.activity.TestPaperActivityByCZ;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.tab3_study.activity.ExamPrepareActivity;
import com.torbetro.hushi.tab3_study.activity.ScoreActivityByCZ;
import com.torbetro.hushi.util.SPUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sharesdk.onekeyshare.OnekeyShare;

/** The rules and error paths of answering papers: scoring, the time limit, VIP papers, the guest quota. */
public class PracticeRulesTest extends PracticeTestBase {

    @Test
    public void aMultipleAnswerInAnotherOrderIsRightAndAnUnansweredQuestionIsNotDone() {
        logIn("13800000001", "123456");
        QuestionActivityNew paper = openPaper("11", "2016年护士资格考试真题", "90", 101);
        answer(paper, 0, "B");
        // Question 3 gets its letters out of order and still counts right. Questions 1 and 2 stay
        // blank, giving 2 right, 0 wrong and 2 not done out of 4, both on screen and in the stored
        // record.
        answer(paper, 3, "DBA");
        paper.findViewById(R.id.btn_submit_my_answer).performClick();
        ScoreActivityByCZ score = launched(ScoreActivityByCZ.class);
        assertTrue(text(score).contains("总答题数4题,做错0题,未做2题"));
        String last = post(HttpConfig.GET_LAST_ANSWER_PAPER_URL, "uid=1");
        assertTrue(last, last.contains("\"true_count\":2") && last.contains("\"error_count\":0")
                && last.contains("\"empty_count\":2"));
    }

    @Test
    public void whenTheTimeRunsOutThePaperIsHandedIn() {
        logIn("13800000001", "123456");
        QuestionActivityNew paper = openPaper("13", "护士资格模拟试卷(一)", "1", 101);
        answer(paper, 0, "A");
        // Advances the main looper by 61 seconds of clock time, so the countdown's scheduled work
        // runs without a real wait and the hand-in dialog appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("考试时间到", ((TextView) paper.findViewById(R.id.tv_space_time)).getText().toString());
        assertEquals("考试时间到", dialogMessage());
        // The negative button leads to the score. One answered question gives 0 wrong and 2 undone
        // out of the 3 shown.
        dialogButton(R.id.btn_negative);
        ScoreActivityByCZ score = launched(ScoreActivityByCZ.class);
        assertTrue(text(score).contains("总答题数3题,做错0题,未做2题"));
    }

    @Test
    public void aVipPaperNeedsALoginAndAStudent() {
        RecyclerView papers = mockExams();
        // The same row is tapped under three login states: nobody, user 2 and user 1. Only the
        // last passes both gates and opens the instructions for paper 18.
        clickRow(papers, 1);
        assertEquals("此为VIP课程,请您先登录!", dialogMessage());
        logIn("13800000002", "123456");
        clickRow(papers, 1);
        assertEquals("很抱歉!成为学途学员才能做本套试题点击咨询了解更多", dialogMessage());
        logIn("13800000001", "123456");
        clickRow(papers, 1);
        assertEquals("18", launched(ExamPrepareActivity.class).getIntent().getStringExtra("paperid"));
    }

    @Test
    public void afterTwoPapersAGuestMustShareOnce() {
        MainActivity main = startToMain();
        main.findViewById(R.id.tv_more4).performClick();
        TestPaperActivityByCZ list = next(TestPaperActivityByCZ.class);
        RecyclerView papers = list.findViewById(R.id.easy_recyclerview);
        waitFor("the past papers", () -> papers.getAdapter().getItemCount() == 2);
        // A guest opens two papers, each waited on until its first question shows. The third open
        // then brings up the share prompt.
        for (int i = 0; i < 2; i++) {
            clickRow(papers, i);
            QuestionActivityNew paper = launched(QuestionActivityNew.class);
            waitFor("the questions", () -> text(paper).contains("1 / 共"));
        }
        clickRow(papers, 0);
        assertEquals("分享一次，畅想做题!", dialogMessage());
        // With no result set, the share reports cancelled and nothing opens.
        // setNextResultForTest(true) makes the next share succeed, which opens paper 11 and leaves
        // answered_paper_count at -1.
        dialogButton(R.id.btn_positive);
        waitFor("the share", () -> "您已经取消了分享，请重新分享！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        OnekeyShare.setNextResultForTest(true);
        clickRow(papers, 0);
        dialogButton(R.id.btn_positive);
        waitFor("the share", () -> "恭喜您，分享成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("11", launched(QuestionActivityNew.class).getIntent().getStringExtra("paperid"));
        assertEquals(-1, SPUtil.getInt(list, "answered_paper_count", 0));
    }

    @Test
    public void aGuestsPaperIsNotStored() {
        // Not logged in. The submission's reply reports that storing the score failed, no score
        // screen opens, and the last-paper query for uid 0 answers with result 1.
        QuestionActivityNew paper = openPaper("11", "2016年护士资格考试真题", "90", 101);
        answer(paper, 0, "B");
        paper.findViewById(R.id.btn_submit_my_answer).performClick();
        waitFor("the reply", () -> dialogMessage().equals("考分入库失败"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        String last = post(HttpConfig.GET_LAST_ANSWER_PAPER_URL, "uid=0");
        assertTrue(last, last.contains("\"result\":1"));
    }
}
