/*
 * Walks the practice flows a user can take, one test per flow. These are the question bank with
 * the last result, chapter practice, past papers, mock exams, submitting and scoring, the answer
 * card, wrong-answer analysis, question feedback, asking in the study circle, sharing, rankings
 * and favourites. Screens are reached by real taps from the main screen or built directly with
 * Robolectric. PracticeTestBase helpers wait on shown text, find launched activities and query the
 * server by posting form parameters. Where a flow writes data, the result is checked both on
 * screen and in what the server returns afterwards.
 */
package com.torbetro.hushi.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.ChapterPracticeActivityNewByCZ;
import com.torbetro.hushi.activity.MainActivity;
import com.torbetro.hushi.activity.MyCollectTopicActivity;
import com.torbetro.hushi.activity.PaperActivity;
import com.torbetro.hushi.activity.PaperQuestionAskInCircleActivity;
import com.torbetro.hushi.activity.QuestionActivityNew;
import com.torbetro.hushi.activity.QuestionTopActivity;
import com.torbetro.hushi.activity.TestPaperActivityByCZ;
import com.torbetro.hushi.activity.questionTopDetailActivity;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.tab3_study.PaperItemQuestionFeedbackActivity;
import com.torbetro.hushi.tab3_study.QuestionShowAnswerActivityByCZ;
import com.torbetro.hushi.tab3_study.activity.ExamPrepareActivity;
import com.torbetro.hushi.tab3_study.activity.ScoreActivityByCZ;
import com.torbetro.hushi.view.LazyViewPager;
import com.torbetro.hushi.view.NoScrollListView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import sharesdk.onekeyshare.OnekeyShare;

/** Practice and papers (jobs.md 2.G, jobs 49-60), one test a job. */
public class PracticeTest extends PracticeTestBase {

    @Test
    public void questionBankShowsMyLastResult() {
        logIn("13800000001", "123456");
        MainActivity main = startToMain();
        // Home tile 2 opens the question bank, where user 1's last result shows as 67 percent
        // right with 1/1.
        PaperActivity bank = tapHomeTile(main, 2, PaperActivity.class);
        waitFor("the last result", () -> text(bank).contains("护士执业资格第二阶段测试"));
        String shown = text(bank);
        assertTrue(shown, shown.contains("正确率67%"));
        assertTrue(shown, shown.contains("1/1"));
        assertTrue(shown, shown.contains("章节练习") && shown.contains("模拟考试") && shown.contains("历年真题"));
    }

    @Test
    public void chapterPracticeOpensAPaperInPracticeMode() {
        logIn("13800000001", "123456");
        // The grid's adapter may not be set when the screen opens, so the test waits for it before
        // tapping item 0.
        PaperActivity bank = tapHomeTile(startToMain(), 2, PaperActivity.class);
        GridView grid = bank.findViewById(R.id.gridview);
        waitFor("the grid", () -> grid.getAdapter() != null);
        clickItem(grid, 0);
        ChapterPracticeActivityNewByCZ chapters = next(ChapterPracticeActivityNewByCZ.class);
        waitFor("the first chapter's papers", () -> text(chapters).contains("基础护理 病室环境练习"));
        assertTrue(text(chapters).contains("第二章 内科护理"));
        ((ToggleButton) chapters.findViewById(R.id.swi_answer_mode)).setChecked(true);
        // With swi_answer_mode switched on just above, row 1 opens paper 22 in practice mode.
        // There, answering A at once reveals the right answer C.
        clickItem(find(chapters.getWindow().getDecorView(), NoScrollListView.class), 1);
        QuestionActivityNew paper = launched(QuestionActivityNew.class);
        assertEquals("22", paper.getIntent().getStringExtra("paperid"));
        waitFor("the questions", () -> text(paper).contains("1 / 共2道题"));
        assertEquals("练习模式", ((TextView) paper.findViewById(R.id.tv_top_title)).getText().toString());
        answer(paper, 0, "A");
        assertTrue(text(paper).contains("正确答案:C"));
        String history = post(HttpConfig.GET_PAPER_HISTORY_URL, "uid=1&p=1");
        // History lists paper 22, opened just now, ahead of paper 21, so the newest entry comes
        // first.
        assertTrue(history, history.indexOf("\"pid\":\"22\"") < history.indexOf("\"pid\":\"21\""));
    }

    @Test
    public void pastPapersListAndOneOpens() {
        // No login here: past papers open for a guest, up to the quota that PracticeRulesTest
        // covers.
        MainActivity main = startToMain();
        main.findViewById(R.id.tv_more4).performClick();
        TestPaperActivityByCZ list = next(TestPaperActivityByCZ.class);
        RecyclerView papers = list.findViewById(R.id.easy_recyclerview);
        waitFor("the past papers", () -> papers.getAdapter().getItemCount() == 2);
        String shown = text(list);
        assertTrue(shown, shown.contains("历年真题") && shown.contains("2016年护士资格考试真题") && shown.contains("86人学过"));
        clickRow(papers, 0);
        QuestionActivityNew paper = launched(QuestionActivityNew.class);
        // The first past paper has four questions; the counter and the first single-choice stem
        // show that the questions loaded.
        waitFor("the questions", () -> text(paper).contains("1 / 共4道题"));
        assertTrue(text(paper).contains("1. 患者体温39.5℃，首选的降温措施是  (单选)"));
    }

    @Test
    public void mockExamShowsItsInstructionsFirst() {
        logIn("13800000001", "123456");
        // Row 0 of the mock exams shows an instructions screen first, and only its begin button
        // opens paper 13.
        RecyclerView papers = mockExams();
        clickRow(papers, 0);
        ExamPrepareActivity prepare = launched(ExamPrepareActivity.class);
        String shown = text(prepare);
        assertTrue(shown, shown.contains("护士资格模拟试卷(一)") && shown.contains("60") && shown.contains("护士"));
        prepare.findViewById(R.id.btn_begin_answer).performClick();
        QuestionActivityNew paper = launched(QuestionActivityNew.class);
        assertEquals("13", paper.getIntent().getStringExtra("paperid"));
    }

    @Test
    public void answeredPaperIsSubmittedAndScored() {
        logIn("13800000001", "123456");
        QuestionActivityNew paper = openPaper("11", "2016年护士资格考试真题", "90", 101);
        // Answers B, A, C and AB to the four questions. Two of four are right, so the score reads
        // 50 percent with 2 wrong and none left, and the server's last paper is 11 with true_count
        // 2.
        answer(paper, 0, "B");
        answer(paper, 1, "A");
        answer(paper, 2, "C");
        answer(paper, 3, "AB");
        paper.findViewById(R.id.btn_submit_my_answer).performClick();
        ScoreActivityByCZ score = launched(ScoreActivityByCZ.class);
        String shown = text(score);
        assertTrue(shown, shown.contains("2016年护士资格考试真题") && shown.contains("2/2") && shown.contains("正确率50%"));
        assertTrue(shown, shown.contains("总答题数4题,做错2题,未做0题"));
        String last = post(HttpConfig.GET_LAST_ANSWER_PAPER_URL, "uid=1");
        assertTrue(last, last.contains("\"paperid\":\"11\"") && last.contains("\"true_count\":2"));
    }

    @Test
    public void answerCardShowsWhatIsAnsweredAndJumps() {
        QuestionActivityNew paper = openPaper("11", "2016年护士资格考试真题", "90", 101);
        answer(paper, 0, "B");
        // The answer card replaces the page title. One of four answered gives 已答1 and 未答3.
        paper.findViewById(R.id.tv_answer_card).performClick();
        settle();
        assertEquals("答题卡", ((TextView) paper.findViewById(R.id.tv_top_title)).getText().toString());
        assertTrue(text(paper).contains("已答1") && text(paper).contains("未答3"));
        RecyclerView card = paper.findViewById(R.id.easy_recyclerview);
        assertEquals(4, card.getAdapter().getItemCount());
        // Tapping card row 2 moves the pager to index 2, which the counter shows as question 3 of
        // 4 because it counts from 1.
        clickRow(card, 2);
        settle();
        assertEquals(2, ((LazyViewPager) paper.findViewById(R.id.pager_questions)).getCurrentItem());
        assertTrue(text(paper).contains("3 / 共4道题"));
    }

    @Test
    public void wrongAnswersOfMyLastResultShowWithTheirAnalysis() {
        logIn("13800000001", "123456");
        PaperActivity bank = tapHomeTile(startToMain(), 2, PaperActivity.class);
        waitFor("the last result", () -> text(bank).contains("护士执业资格第二阶段测试"));
        // The wrong-answer view of the last result holds one question, shown with its text and
        // right answer B.
        clickText(bank, "查看错题");
        QuestionShowAnswerActivityByCZ analysis = launched(QuestionShowAnswerActivityByCZ.class);
        String shown = text(analysis);
        assertTrue(shown, shown.contains("氧气筒内氧气不可用尽") && shown.contains("正确答案:B"));
        assertTrue(shown, shown.contains("1/1"));
    }

    @Test
    public void aProblemWithAQuestionIsReported() {
        logIn("13800000001", "123456");
        QuestionActivityNew paper = openPaper("21", "基础护理 病室环境练习", "10", 100);
        answer(paper, 0, "C");
        // Feedback on the first question of paper 21 carries eid 2101 in its intent.
        clickIn(paper, R.id.rl_feedback);
        PaperItemQuestionFeedbackActivity feedback = launched(PaperItemQuestionFeedbackActivity.class);
        assertEquals("2101", feedback.getIntent().getStringExtra("eid"));
        find(feedback.getWindow().getDecorView(), CheckBox.class).setChecked(true);
        ((EditText) feedback.findViewById(R.id.etSuggestion)).setText("选项有误");
        ((View) feedback.findViewById(R.id.btn_updata).getParent()).performClick();
        waitFor("the reply", () -> dialogMessage().equals("提交成功"));
        // After the success dialog, 1.1 seconds of looper time lets any delayed close run before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aQuestionIsAskedInTheStudyCircle() {
        logIn("13800000001", "123456");
        QuestionActivityNew paper = openPaper("21", "基础护理 病室环境练习", "10", 100);
        answer(paper, 0, "C");
        // Asking from a question carries its text to the ask screen. After publishing, the post
        // must appear in user 1's own asks list from the server.
        clickIn(paper, R.id.tv_to_ask_question);
        PaperQuestionAskInCircleActivity ask = launched(PaperQuestionAskInCircleActivity.class);
        assertTrue(text(ask).contains("病室适宜的温度是"));
        ((EditText) ask.findViewById(R.id.et_content)).setText("为什么不是22度以上？");
        ask.findViewById(R.id.tv_publish).performClick();
        // Publishing closes the ask screen once it is done, and that is what this wait watches
        // for.
        waitFor("the post", () -> ask.isFinishing());
        String mine = post(HttpConfig.STUDY_CIRCLE_MY_ASK_URL, "uid=1&p=1");
        assertTrue(mine, mine.contains("为什么不是22度以上？"));
    }

    @Test
    public void myResultIsSharedOnlyWhenTheShareGoesThrough() {
        logIn("13800000001", "123456");
        PaperActivity bank = tapHomeTile(startToMain(), 2, PaperActivity.class);
        waitFor("the last result", () -> text(bank).contains("护士执业资格第二阶段测试"));
        // The first share reports cancelled by default. setNextResultForTest(true) sets the result
        // for the next share, which then succeeds.
        clickText(bank, "炫耀");
        waitFor("the share", () -> "您已经取消了分享，请重新分享！".equals(ShadowToast.getTextOfLatestToast()));
        OnekeyShare.setNextResultForTest(true);
        clickText(bank, "炫耀");
        waitFor("the share", () -> "恭喜您，分享成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rankingsListMyPapersAndEachPapersRanking() {
        logIn("13800000001", "123456");
        // Built directly rather than reached by taps. User 1 ranks 2 on a paper, and the list also
        // includes the 2017 past paper.
        QuestionTopActivity top = Robolectric.buildActivity(QuestionTopActivity.class).setup().get();
        waitFor("my papers", () -> text(top).contains("护士资格模拟试卷(一)"));
        String shown = text(top);
        assertTrue(shown, shown.contains("排名: 2") && shown.contains("2017年护士资格考试真题"));
        clickItem(top.findViewById(R.id.listView), 0);
        questionTopDetailActivity detail = launched(questionTopDetailActivity.class);
        waitFor("the ranking", () -> text(detail).contains("新学员"));
        String ranking = text(detail);
        // In the ranking of the first paper, 新学员 is listed above 小护士.
        assertTrue(ranking, ranking.indexOf("新学员") < ranking.indexOf("小护士"));
    }

    @Test
    public void favouriteQuestionsListByPaperAndOpenThePaper() {
        logIn("13800000002", "123456");
        // User 2 has no favourites and sees the empty tip under the 我的收藏 title. User 1's
        // favourites are listed by paper, and opening one passes its paperid and p_time 90 on to
        // the paper screen.
        MyCollectTopicActivity none = Robolectric.buildActivity(MyCollectTopicActivity.class).setup().get();
        waitFor("the empty tip", () -> text(none).contains("亲，暂无收藏记录！"));
        assertTrue(text(none).contains("我的收藏"));

        logIn("13800000001", "123456");
        MyCollectTopicActivity favourites = Robolectric.buildActivity(MyCollectTopicActivity.class).setup().get();
        waitFor("the favourites", () -> text(favourites).contains("2016年护士资格考试真题"));
        assertTrue(text(favourites).contains("2017年护士资格考试真题"));
        clickItem(favourites.findViewById(R.id.listView), 0);
        QuestionActivityNew paper = launched(QuestionActivityNew.class);
        assertEquals("11", paper.getIntent().getStringExtra("paperid"));
        assertEquals("90", paper.getIntent().getStringExtra("p_time"));
    }
}
