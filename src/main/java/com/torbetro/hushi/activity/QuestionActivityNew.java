/*
 * Runs one question paper in one of two modes. In test mode a countdown runs and the answers are
 * graded and submitted; in practice mode the user studies and then leaves. initView reads the
 * paper settings from the launching Intent and wires the pager, the answer-card drawer and a local
 * broadcast receiver. initData starts the question download, and the parsed result fills
 * qustionItems plus a matching list of answer builders in uAnswerList. Every grading routine walks
 * those two lists by the same index, so they must stay the same length. A submit recomputes score,
 * counts and error ids in calSubmitParams, then posts them through QuestionNetMaster and opens the
 * score screen on success.
 */
package com.torbetro.hushi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.adapter.QuestionPagerAdapter;
import com.torbetro.hushi.adapter.UAnswerStateAdapter;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.QuestionBean;
import com.torbetro.hushi.bean.QuestionSubmitParamsBean;
import com.torbetro.hushi.bean.QuestionSubmitResultBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.common.request.QuestionNetMaster;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.tab3_study.activity.ScoreActivityByCZ;
import com.torbetro.hushi.util.ActivityCollector;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.DateUtil;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.MyStringUtil;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.torbetro.hushi.view.DownTimer;
import com.torbetro.hushi.view.LazyViewPager;
import com.camnter.easyrecyclerview.widget.EasyRecyclerView;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 练习页和测试页
 */
public class QuestionActivityNew extends BaseActivity implements View.OnClickListener {
    /**
     * The "answer_mode" extra is compared only against these two constants. Any other value leaves
     * every title and adapter-mode branch untaken.
     */
    public static final int MODE_NO_ANSWER = 101;//不直接看答案：测试模式
    public static final int MODE_WITH_ANSWER = 100;//直接看答案：练习模式
    private static final String TAG = "QuestionActivity";
    public static int ENTER_PAGE = -1;
    public static int ENTER_PAGE_OF_PAPER_DATABASE = 0;//来自试卷库的标识
    public static int ENTER_PAGE_OF_PAPER_ANSWER_RECORD_DETAIL = 1; //来自答题记录详情
    /**
     * Action of the local broadcast handled in initView. Its "index" extra goes to
     * questionPagerAdapter.gotoIndexQuestion, and a missing extra reads as -1, which is ignored.
     */
    public static final String REFRESH_CURRENT_INDEX = "QUESTIONACTIVITY_REFRESH_CURRENT_INDEX";//由答题卡点击触发
    /*控件*/
    TextView tv_top_title;
    private LinearLayout llBack;
    private SlidingDrawer slide_question_index;
    private TextView tv_wrong_count;
    private TextView tv_right_count;
    private UAnswerStateAdapter uAnswerStateAdapter;

    private Button btn_submit_my_answer;
    Context context;
    TextView tv_guess;
    TextView tv_total_questions, tv_question_title;
    private TextView tv_space_time;
    String p_title, p_id;
    TextView tv_paper_name;
    int score = 0, true_count = 0;
    private DownTimer timer;
    /**
     * One StringBuilder per question, appended in parserData in the same order as qustionItems.
     * Grading reads uAnswerList.get(i).toString() as the answer to question i, and an empty
     * builder counts as unanswered.
     */
    List<StringBuilder> uAnswerList = null;
    long startTime;
    long endTime;
    /**
     * Set only in onPageSelected. The answered listener reads its e_exam_type to decide whether to
     * toggle the drawer.
     */
    QuestionBean questionBean;
    String jsonString;
    private List<QuestionBean> qustionItems = new ArrayList<>();
    /**
     * Rebuilt by analyzeAnswerCard with the questions whose card code is "2", then passed to the
     * score screen.
     */
    private List<QuestionBean> errorQuestionItems = new ArrayList<>();
    /**
     * Comma-separated examid values of every question not graded right, unanswered ones included.
     * Rebuilt on each calSubmitParams run.
     */
    StringBuilder errorAnswerBuilder = new StringBuilder();
    /**
     * Card codes from the last calSubmitParams run: "1" right, "0" unanswered, "2" wrong.
     */
    ArrayList<String> answerCardList = new ArrayList<>();
    private LazyViewPager vpager_questions;
    /**
     * Set to the number of questions in parserData. Score counts one per right answer, so a
     * 40-question paper has a maximum of 40.
     */
    private int totalScore;
    /**
     * BEFORE until the first timer tick, ON while ticking, PAUSE after a pause tap, FINISH once
     * the countdown ends.
     */
    enum TestState {
        BEFORE, ON, FINISH,PAUSE
    }

    private int p_time;
    private TestState myTestState=TestState.BEFORE;
    private TextView tv_paper_name_on_slide_draw;
    private TextView tv_answer_card;
    private BroadcastReceiver broadcastReceiver;
    private LocalBroadcastManager localBroadcastManager;
    private QuestionPagerAdapter questionPagerAdapter;
    private TextView tv_current_position;
    /*标识答题模式：101和100*/
    private int currentMode = MODE_NO_ANSWER;//答题模式
    private long exitTime = 0;
    private int currentPosition = 0;
    private TextView tv_current_position_navigation;
    private QuestionNetMaster questionNetMaster;

    /**
     * Backing list of getAnswerCard, cleared and refilled on every call.
     */
    private List<String> drawerAnswerCardList;
    private View rootViewWithData;
    private View emptyView;
    /**
     * Filled by analyseAnswerResult just before a submit and forwarded to the score screen.
     */
    private int error_count;
    private int not_do_count;
    private String pass_info;
    private String nopass_info;
    private String good_info;
    /**
     * Read from the Intent with a default of 2. In initView the value 2 forces test mode.
     */
    private int show_analysis;
    private int is_remindAfterSubmit;

    /**
     * Reads all paper settings before setContentView, because the mode decides the title and
     * button text set further down. The method then builds the pager, drawer and receiver while
     * the question lists are still empty.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        questionNetMaster = new QuestionNetMaster(this);
        Intent intent = getIntent();
        p_id = intent.getStringExtra("paperid");
        p_title = intent.getStringExtra("p_title");
        show_analysis = intent.getIntExtra("show_analysis", 2);
        // "p_time" must be a numeric string in minutes, since initData multiplies it by 60 000. A
        // missing or non-numeric extra makes Integer.parseInt throw.
        p_time = Integer.parseInt(intent.getStringExtra("p_time"));
        is_remindAfterSubmit = intent.getIntExtra("is_remind",0);
        pass_info = intent.getStringExtra("pass_info");
        nopass_info = intent.getStringExtra("nopass_info");
        good_info = intent.getStringExtra("good_info");


        currentMode = intent.getIntExtra("answer_mode",MODE_NO_ANSWER);

        // A value of 2 overrides any requested practice mode. The dialog only offers leaving or
        // continuing, and currentMode is set to test mode whatever "answer_mode" said.
        if (2 == show_analysis) {
            new DialogFactory.TipDialogBuilder(this).message("此试卷无法进入练习模式,您确认继续答题吗?").
                negativeButton("退出答题", (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                }).
                positiveButton("继续答题", (dialog, which) -> dialog.dismiss()).create();
            currentMode = MODE_NO_ANSWER;
        }

        KLog.e("onCreate调用了.....");
        setContentView(R.layout.aty_question_new);
        context = this;

        llBack = (LinearLayout) findViewById(R.id.llBack);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);

        btn_submit_my_answer = (Button) findViewById(R.id.btn_submit_my_answer);
        tv_space_time = (TextView) findViewById(R.id.tv_space_time);
        tv_current_position_navigation = (TextView) findViewById(R.id.tv_current_position_navigation);
        tv_answer_card = (TextView) findViewById(R.id.tv_answer_card);
        // 设置文字
        if (MODE_NO_ANSWER == currentMode) {
            tv_top_title.setText("测试模式");
        } else if (MODE_WITH_ANSWER == currentMode) {
            tv_top_title.setText("练习模式");
            btn_submit_my_answer.setText("完成本次学习");
        }

        tv_current_position = (TextView) findViewById(R.id.tv_current_position);
        findViewById(R.id.tv_answer_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrCloseSliderQuestion();
            }
        });
        tv_paper_name = (TextView) findViewById(R.id.tv_paper_name);
        tv_paper_name_on_slide_draw = (TextView) findViewById(R.id.tv_paper_name_on_slide_draw);
        tv_guess = (TextView) findViewById(R.id.tv_guess);
        tv_total_questions = (TextView) findViewById(R.id.tv_total_questions);
        tv_question_title = (TextView) findViewById(R.id.tv_question_title);
        vpager_questions = (LazyViewPager) findViewById(R.id.pager_questions);
        vpager_questions.setOffscreenPageLimit(0);
        /*配置viewPager和Adapter*/
        questionPagerAdapter = new QuestionPagerAdapter(this, show_analysis, vpager_questions);
        questionPagerAdapter.setAnswerMode(currentMode);
        vpager_questions.setAdapter(questionPagerAdapter);

        vpager_questions.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // currentPosition and questionBean change only here. The counters show 1-based
                // positions: selecting index 4 of 20 shows "5 / 共20道题" and "5/20".
                currentPosition = position;
                questionPagerAdapter.gotoIndexQuestion(position);
                questionBean = qustionItems.get(position);
                // e_probability is shown as text followed by a percent sign, for example
                // "35%的老师觉得会考".
                tv_guess.setText(questionBean.e_probability + "%的老师觉得会考");
                tv_total_questions.setText((position + 1) + " / 共" + qustionItems.size() + "道题");
                tv_current_position_navigation.setText((position + 1) + "/" + qustionItems.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 设置题目监听
        questionPagerAdapter.setOnQuestionAnsweredListener((position) -> {
            // After each answer the whole card is recomputed from uAnswerList. Slot 2 of
            // analyzeAnswerCard is the unanswered count, so 20 questions with 3 blank show "已答17"
            // and "未答3".
            List<String> answerCard = getAnswerCard();
            uAnswerStateAdapter.set(answerCard);
            int[] analyzeAnswerCardResult = analyzeAnswerCard(answerCard);
            tv_right_count.setText("已答" + (qustionItems.size() - analyzeAnswerCardResult[2]));
            tv_wrong_count.setText("未答" + analyzeAnswerCardResult[2]);
            // In test mode with nothing left blank and e_exam_type "0", the drawer is toggled to
            // prompt a submit. Otherwise, answering the last page either toggles the drawer (type
            // "0") or relabels the card button. Because openOrCloseSliderQuestion toggles, a
            // drawer that is already open closes here.
            if (MODE_NO_ANSWER == currentMode && analyzeAnswerCardResult[2] == 0) {
                if ("0".equals(questionBean.e_exam_type)) {
                    ToastUtil.snakeBarToast(context, "您已答完所有的题目，可以交卷了!");
                    openOrCloseSliderQuestion();
                }
            } else if (position == qustionItems.size() - 1) {
                if ("0".equals(questionBean.e_exam_type)) {
                    // 打开滑动抽屉
                    openOrCloseSliderQuestion();
                } else {
                    // 答到最后一道题，提示交卷或完成
                    if (currentMode == MODE_NO_ANSWER)
                        tv_answer_card.setText("答题卡/交卷");
                    else
                        tv_answer_card.setText("答题卡/完成");
                    tv_answer_card.setTextColor(getResources().getColor(R.color.topBack_normal));
                }
            }
        });

        /*侧滑栏的点击事件*/
        slide_question_index = (SlidingDrawer) findViewById(R.id.slide_question_index);
        EasyRecyclerView erv_answer_state_list = (EasyRecyclerView) findViewById(R.id.easy_recyclerview);
        ImageView icon_slide_draw_handle = (ImageView) findViewById(R.id.icon_slide_draw_handle);
        tv_wrong_count = (TextView) findViewById(R.id.tv_title_noanswerr_count);
        tv_right_count = (TextView) findViewById(R.id.tv_title_right_count);
        // Five card cells per row.
        erv_answer_state_list.setLayoutManager(new GridLayoutManager(this, 5));
        uAnswerStateAdapter = new UAnswerStateAdapter(this);
        erv_answer_state_list.setAdapter(uAnswerStateAdapter);
        // Runs before any data is loaded. It works then only because qustionItems is empty, so the
        // loop in getAnswerCard never reads uAnswerList, which initData has not created yet.
        uAnswerStateAdapter.set(getAnswerCard());
        if (MODE_NO_ANSWER == currentMode) {
            uAnswerStateAdapter.setAnswerMode(MODE_NO_ANSWER);
        } else if (MODE_WITH_ANSWER == currentMode) {
            uAnswerStateAdapter.setAnswerMode(MODE_WITH_ANSWER);
        }

        uAnswerStateAdapter.setOnItemClickListener((convertView, position) -> {
            // Moving the pager itself also fires onPageSelected, which updates the counters before
            // the drawer closes.
            vpager_questions.setCurrentItem(position);
            slide_question_index.close();
        });
        /*答题卡打开和关闭*/
        slide_question_index.setOnDrawerOpenListener(() -> {
            // The handle icon turns 180 degrees on every open and every close, so it alternates
            // between two orientations.
            icon_slide_draw_handle.animate().rotationBy(180);
            tv_top_title.setText("答题卡");
        });
        slide_question_index.setOnDrawerCloseListener(() -> {
            icon_slide_draw_handle.animate().rotationBy(180);
            if (MODE_NO_ANSWER == currentMode) {
                tv_top_title.setText("测试模式");
            } else if (MODE_WITH_ANSWER == currentMode) {
                tv_top_title.setText("练习模式");
            }
        });

        rootViewWithData = findViewById(R.id.root_view_with_data);
        emptyView = findViewById(R.id.empty_view);

        findViewById(R.id.btn_refresh_data).setOnClickListener(this);
        // timer is still null here, so this call only shows the data layout. The countdown starts
        // from the later call in parserData.
        showDataView();

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastReceiver = new BroadcastReceiver() {
            // Unlike a card tap, the broadcast only calls gotoIndexQuestion on the adapter and
            // never calls setCurrentItem on the pager.
            @Override
            public void onReceive(Context context, Intent intent) {
                // 跳转到指定位置
                int index = intent.getIntExtra("index", -1);
                if (index >= 0) {
                    questionPagerAdapter.gotoIndexQuestion(index);
                }
            }
        };

        // The matching unregisterReceiver call is in onDestroy.
        localBroadcastManager.registerReceiver(broadcastReceiver,new IntentFilter(REFRESH_CURRENT_INDEX));
        // 100 is MODE_WITH_ANSWER, so paper history is recorded only for practice sessions.
        if(currentMode==100){
            questionNetMaster.setPaperHistory(p_id);
        }
    }

    /**
     * Toggles the drawer and keeps the top title in step: "答题卡" while open, the mode title once
     * closed. Called from the card button and from the answered listener.
     */
    private void openOrCloseSliderQuestion() {
        boolean opened = slide_question_index.isOpened();
        if (opened) {
            slide_question_index.close();
            if (MODE_NO_ANSWER == currentMode) {
                tv_top_title.setText("测试模式");
            } else if (MODE_WITH_ANSWER == currentMode) {
                tv_top_title.setText("练习模式");
            }
        } else {

            slide_question_index.open();
            tv_top_title.setText("答题卡");
        }
    }

    /**
     * Builds the countdown and sends the question request. The timer is created here but started
     * only by showDataView after parsing, and never in practice mode.
     */
    @Override
    protected void initData() {
        super.initData();
        llBack.setOnClickListener(this);
        uAnswerList = new ArrayList<>();

        tv_paper_name.setText(p_title);
        tv_paper_name_on_slide_draw.setText(p_title);
        timer = new DownTimer();
        // Converts minutes to milliseconds in int arithmetic: 90 minutes gives 5,400,000 ms. The
        // product exceeds Integer.MAX_VALUE once p_time reaches 35,792.
        timer.setTotalTime(p_time * 60 * 1000);
        timer.setIntervalTime(1000L);
        timer.setTimerLiener(new DownTimer.TimeListener() {

            @Override
            public void onFinish() {
                // An untimed paper (p_time 0 or less) never shows the time-up dialog or text, but
                // still moves to FINISH.
                if (p_time > 0) {
                    snakeBarToast("考试时间到");
                    new DialogFactory.TipDialogBuilder(QuestionActivityNew.this).
                            message("考试时间到").
                            negativeButton("交卷", (dialog, which) -> {
                                // Cancelling first stops further ticks before directSubmitMyAnswer
                                // grades the answers.
                                timer.cancel();
                                dialog.dismiss();
                                directSubmitMyAnswer();
                            }).create(false);
                    tv_space_time.setText("考试时间到");
                }
                myTestState=TestState.FINISH;
            }

            @Override
            public void onInterval(long remainTime) {
                Log.i(TAG, "onInterval: " + remainTime);
                if (p_time > 0) {
                    tv_space_time.setText(DateUtil.calculatTime(remainTime));
                }
                // Every tick sets ON, which ends BEFORE. With one minute or less left, for example
                // 59,000 ms, the time text turns red and stays red.
                myTestState=TestState.ON;
                if(remainTime<=60*1000){
                    if(tv_space_time.getCurrentTextColor()!= Color.RED)
                        tv_space_time.setTextColor(Color.RED);
                }
            }
        });
        getListData(p_id);
        // startTime is taken right after the request is sent, not when the questions arrive, so
        // the submitted use_time includes loading time.
        startTime = System.currentTimeMillis();
        Log.i(TAG, "initData: ptime= " + p_time);
        myTestState=TestState.BEFORE;
    }

    @Override
    protected void setListener() {
        super.setListener();
        btn_submit_my_answer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refresh_data:
                getListData(p_id);
                break;
            case R.id.tv_space_time:

                // Pause and resume act only on timed papers. While paused the text reads "继续考试"
                // until the first onInterval after resume rewrites it.
                if (myTestState == TestState.ON) {
                    if (p_time > 0) {
                        myTestState=TestState.PAUSE;
                        tv_space_time.setText("继续考试");
                        timer.pause();
                    }
                } else if (myTestState ==TestState.PAUSE) {
                    if (p_time > 0) {
                        myTestState=TestState.ON;
                        timer.resume();
                    }
                }

                break;
            case R.id.btn_submit_my_answer:
                // Practice mode just finishes without grading. Only test mode grades and uploads.
                if (MODE_WITH_ANSWER == currentMode) {
                    finish();
                } else {
                    directSubmitMyAnswer();
                }
                break;

            case R.id.llBack:
                doubleClickExit();
                break;
        }
    }

    /**
     * Rebuilds the drawer card from live answers. A question gets "1" when
     * MyStringUtil.isEqualIgnoreOrder accepts its e_result and the answer after whitespace
     * removal, "0" when the answer is blank, and "2" otherwise. The same list object is returned
     * on every call, so an earlier result is overwritten. uAnswerList must hold at least as many
     * entries as qustionItems.
     */
    private List<String> getAnswerCard() {
        if (drawerAnswerCardList == null) {
            drawerAnswerCardList = new ArrayList<>();
        }
        drawerAnswerCardList.clear();
        for (int i = 0; i < qustionItems.size(); i++) {
            String rightAnswer = qustionItems.get(i).e_result;
            String uAnswers = uAnswerList.get(i).toString();
            KLog.e("正确答案rightAnswer:" + rightAnswer + ",用户答案uAnswers:" + uAnswers);
            if (MyStringUtil.isEqualIgnoreOrder(StringUtils.deleteWhitespace(qustionItems.get(i).e_result),
                    StringUtils.deleteWhitespace(uAnswerList.get(i).toString()))) {
                drawerAnswerCardList.add(i, "1");
            } else {
                if (TextUtils.isEmpty(uAnswers)) {
                    drawerAnswerCardList.add(i, "0");
                } else {
                    drawerAnswerCardList.add(i, "2");
                }
            }
        }
        return drawerAnswerCardList;
    }

    /**
     * Counts card codes into {right, wrong, unanswered} and refills errorQuestionItems with the
     * wrong questions. The card ["1","0","2","1"] gives {2,1,1}, and errorQuestionItems holds the
     * third question. Any code other than "1" or "2" counts as unanswered.
     */
    private int[] analyzeAnswerCard(List<String> answers) {
        errorQuestionItems.clear();
        int[] result = {0, 0, 0};
        for (int i = 0; i < answers.size(); i++) {
            if (answers.get(i).equals("1")) {
                result[0]++;
            } else if (answers.get(i).equals("2")) {
                result[1]++;
                errorQuestionItems.add(qustionItems.get(i));
            } else {
                result[2]++;
            }
        }
        return result;
    }

    /**
     * 交卷
     *
     */
    private void submitMyAnswer() {
        if (!calSubmitParams()) {
            KLog.e("传递前参数score:" + score + "true_count" + true_count);
            Intent intent = new Intent();
            KLog.e(totalScore);
            intent.putExtra("used_time", timer.getPassedTime());
            intent.putExtra("p_time", p_time);
            intent.putExtra("p_title", p_title);
            intent.putExtra("totalScore", totalScore + "");//总题目数
            intent.putExtra("score", score + "");
            intent.putExtra("pid", qustionItems.get(0).paperid);
            intent.putExtra("true_count", true_count + "");
            intent.putExtra("error_exam", errorAnswerBuilder.toString());
            intent.putExtra("use_time", (endTime - startTime) / 1000 + "");
            intent.putStringArrayListExtra("answerCardList", answerCardList);
            intent.putExtra("qustionItems", (Serializable) qustionItems);
            intent.putExtra("errorQuestionItems", (Serializable) errorQuestionItems);
            ArrayList<String> tempUAnswerList = new ArrayList<>();
            for (int i = 0; i < uAnswerList.size(); i++) {
                String temp = uAnswerList.get(i).toString();
                tempUAnswerList.add(i, temp);
                KLog.e("传递的string集合", tempUAnswerList.get(i));
            }
            intent.putStringArrayListExtra("uAnswerList", tempUAnswerList);
            intent.putExtra("show_analysis", show_analysis);
            intent.setClass(QuestionActivityNew.this, QuestionAnswerCardActivity.class);
            startActivityForResult(intent, 102);
        }
    }

    /**
     * 直接交卷,提交成功后跳转到成绩页
     */
    private void directSubmitMyAnswer() {
        // The login dialog does not stop this method. Grading and submission continue, with user
        // id "0" when signed out, and the success branch starts the score screen only when logged
        // in.
        if (!User.hasLogin(context)) {
            new DialogFactory.TipDialogBuilder(this).message("您尚未登录,无法提交试卷和保存学习记录!").
                    negativeButton("退出答题", (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    }).
                    positiveButton("立即登录", (dialog, which) -> {
                        dialog.dismiss();
                        skip(LoginActivity.class, false);
                    }).create();
        }

        // calSubmitParams returns true only when there are no questions. On false it has already
        // filled score, true_count, answerCardList and errorAnswerBuilder, which the request below
        // uses.
        if (!calSubmitParams()) {
            // Must follow calSubmitParams, since it derives error_count and not_do_count from the
            // freshly built answerCardList.
            analyseAnswerResult(answerCardList);
            User user = User.getInstance();
            String userId = User.hasLogin(context) ? user.id : "0";
            // Furthest question index reached, sent 1-based together with that question's examid:
            // index 7 is sent as "8".
            int farestIndex = questionPagerAdapter.getFarestIndex();
            QuestionBean farestQuestionBean = qustionItems.get(farestIndex);
            // use_time is whole seconds between startTime and endTime, so 125,400 ms becomes
            // "125". getCondition supplies the submitted answers.
            questionNetMaster.submit(new QuestionSubmitParamsBean(userId, qustionItems.get(0).paperid, String.valueOf(score),
                            String.valueOf(true_count), MD5Encoder.getMD5(), errorAnswerBuilder.toString(), (endTime - startTime) / 1000 + "",
                            String.valueOf(not_do_count), String.valueOf(error_count), farestQuestionBean.examid,
                            String.valueOf(farestIndex + 1), getCondition()),
                    new CacheManager.SingleBeanResultObserver<QuestionSubmitResultBean>() {
                        @Override
                        public void result(QuestionSubmitResultBean data) {
                        switch (data.result){
                            case 0:
                                // Any score screen already open is finished before a new one is
                                // started for this result.
                                ActivityCollector.finish(context, ScoreActivityByCZ.class);
                                LoadingDialog.dismissProgressDialog();
                                Intent intent = new Intent();
                                intent.putExtra("p_title", p_title);
                                intent.putExtra("paperid", qustionItems.get(0).paperid);
                                intent.putExtra("totalScore", totalScore);
                                intent.putExtra("score", score);
                                intent.putExtra("show_analysis", show_analysis);
                                intent.putExtra("error_count", error_count);
                                intent.putExtra("not_do_count", not_do_count);
                                intent.putExtra("used_time", timer.getPassedTime());
                                intent.putExtra("p_time", p_time);
                                intent.putExtra("my_pm", data.data.my_pm);//我的本场排名
                                intent.putExtra("total_pm", data.data.total_pm);//本场总排名
                                intent.putExtra("bfb", data.data.bfb);
                                intent.putExtra("qustionItems", (Serializable) qustionItems);
                                intent.putExtra("errorQuestionItems", (Serializable) errorQuestionItems);
                                intent.putExtra("is_remind",is_remindAfterSubmit);
                                intent.putExtra("pass_info",pass_info);
                                intent.putExtra("nopass_info",nopass_info);
                                intent.putExtra("good_info",good_info);
                                // The builders are copied into plain strings because the extra
                                // takes an ArrayList of String.
                                ArrayList<String> tempUAnswerList = new ArrayList<String>();
                                for (int i = 0; i < uAnswerList.size(); i++) {
                                    String temp = uAnswerList.get(i).toString();
                                    tempUAnswerList.add(i, temp);
                                    KLog.e("传递的string集合", tempUAnswerList.get(i));
                                }
                                intent.putStringArrayListExtra("uAnswerList", tempUAnswerList);
                                intent.setClass(QuestionActivityNew.this, ScoreActivityByCZ.class);
                                if (User.hasLogin(context)) {
                                    finish();
                                    startActivity(intent);
                                }
                                break;

                            // A result of 301 shows the failure toast, hides the loading dialog
                            // and keeps the user on this page. Codes other than 0 and 301 take no
                            // branch.
                            case 301:
                                ToastUtil.showShort(context, "考分入库失败");
                                LoadingDialog.dismissProgressDialog();
                                break;
                        }
                        }
                    });
        }
    }

    /**
     * Tallies the card codes passed in from answerCardList; the parameter shadows the field of the
     * same name. The right count stays local, while error_count and not_do_count are stored. Each
     * entry is parsed as an integer, so it must be numeric text.
     */
    private void analyseAnswerResult(List<String> uAnswerList) {
        int notDoCount = 0;
        int rightCount = 0;
        int errorCount = 0;
        for (int i = 0; i < uAnswerList.size(); i++) {
            switch (Integer.parseInt(uAnswerList.get(i))) {
                case 0:
                    notDoCount++;
                    break;
                case 1:
                    rightCount++;
                    break;
                case 2:
                    errorCount++;
                    break;
            }
        }
        this.error_count = errorCount;
        this.not_do_count = notDoCount;
    }

    /**
     * Grades every question against e_result. Along the way it records endTime, stops the timer
     * and rebuilds answerCardList, score, true_count and errorAnswerBuilder. Returns true when
     * there is nothing to submit, so callers proceed on false.
     */
    private boolean calSubmitParams() {
        endTime = System.currentTimeMillis();
        timer.cancel();
        answerCardList.clear();
        score = 0;
        true_count = 0;
        errorAnswerBuilder.delete(0, errorAnswerBuilder.length());
        answerCardList.clear();
        boolean isEmpty;
        if (qustionItems.size() <= 0) {
            ToastUtil.snakeBarToast(this, "没有找到要提交的题目");
            isEmpty = true;
        } else {
            for (int i = 0; i < qustionItems.size(); i++) {
                String rightAnswer = qustionItems.get(i).e_result;
                String uAnswers = uAnswerList.get(i).toString();
                KLog.e("正确答案rightAnswer:" + rightAnswer + ",用户答案uAnswers:" + uAnswers);
                if (MyStringUtil.isEqualIgnoreOrder(StringUtils.deleteWhitespace(qustionItems.get(i).e_result),
                        StringUtils.deleteWhitespace(uAnswerList.get(i).toString()))) {
                    answerCardList.add(i, "1");
                    // One point per correct question. e_fenzhi is not read, so score always equals
                    // true_count.
                    score++;
                    true_count++;
                } else {
                    // Whitespace is stripped before the emptiness test, so an answer of only
                    // spaces is recorded as "0".
                    if (TextUtils.isEmpty(StringUtils.deleteWhitespace(uAnswers))) {
                        answerCardList.add(i, "0");
                    } else {
                        answerCardList.add(i, "2");
                    }
                    // The last question gets no trailing comma. With questions e1, e2 and e3,
                    // where e2 is wrong and e3 is blank, the result is "e2,e3".
                    if (i == qustionItems.size() -1) {
                        errorAnswerBuilder.append(qustionItems.get(i).examid);
                    } else {
                        errorAnswerBuilder.append(qustionItems.get(i).examid + ",");
                    }
                }
            }
            isEmpty = false;
        }
        return isEmpty;
    }

    /**
     * 获取试卷题目
     *
     * @param p_id
     */
    private void getListData(String p_id) {
        // Without a network only a toast is shown, and the current view stays as it is.
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            ToastUtil.showShort(context, "请先链接网络");
        } else {
            LoadingDialog.showProgress(this, "题目正在加载中,请稍等...", true);
            String url = HttpConfig.QUESTION;
            RequestParams params = new RequestParams();
            KLog.e("试卷页面p_id:" + p_id);
            // Both values go on the query string of a GET: the MD5Encoder token and the paper id.
            params.addQueryStringParameter("token", MD5Encoder.getMD5());
            params.addQueryStringParameter("p_id", p_id);
            HttpUtils_2 httpUtils = new HttpUtils_2();
            httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    jsonString = responseInfo.result;
                    Log.i(TAG, "考题答案: ");
                    KLog.json(jsonString);
                    if (!TextUtils.isEmpty(jsonString)) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            // "result" must be present and numeric. Only 0 leads to parsing; any
                            // other code or a JSONException shows the empty view with its refresh
                            // button. The loading dialog is dismissed in finally either way.
                            String resultCode = jsonObject.getString("result");
                            int resultInt = Integer.parseInt(resultCode);
                            KLog.e("结果码:" + resultInt);
                            switch (resultInt) {
                                case 0:
                                    if (!jsonString.isEmpty()) {
                                        parserData(jsonString);
                                    } else {
                                        showEmptyView();
                                    }
                                    break;
                                default:
                                    showEmptyView();
                                    break;
                            }
                        } catch (JSONException e) {
                            showEmptyView();
                            e.printStackTrace();
                        } finally {
                            LoadingDialog.dismissProgressDialog();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // A transport failure dismisses the dialog and shows a toast, but keeps the
                    // current view.
                    KLog.e(msg);
                    LoadingDialog.dismissProgressDialog();
                    ToastUtil.showLong(context, "请求考题失败");
                }
            });
        }
    }

    /**
     * 解析数据
     *
     * @param jsonString
     */
    private void parserData(String jsonString) {
        // Rebuilds qustionItems from the "data" array. In each entry A and B are required, C and D
        // are kept only when non-empty, and E to H are read according to e_answer_count 5 to 8;
        // other counts read nothing beyond D. A missing required key throws JSONException, which
        // ends the loop and keeps the questions parsed so far.
        qustionItems.clear();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray dataArray = jsonObject.getJSONArray("data");
            // Taken from the raw array length before parsing, so it counts every entry even if
            // parsing stops early.
            totalScore = dataArray.length();
            Log.i(TAG, "总共题目数量：" + totalScore);
            for (int i = 0; i < dataArray.length(); i++) {
                QuestionBean questionBean = new QuestionBean();
                JSONObject jsonObject2 = dataArray.getJSONObject(i);
                questionBean.addtime = jsonObject2.getString("addtime");
                questionBean.e_analyze = jsonObject2.getString("e_analyze");
                questionBean.e_answer_count = jsonObject2.getString("e_answer_count");
                JSONObject jsonObject3 = jsonObject2.getJSONObject("e_answer");
                questionBean.eanswer = questionBean.new Eanswer();
                questionBean.eanswer.setA(jsonObject3.getString("A"));
                questionBean.eanswer.setB(jsonObject3.getString("B"));
                String answerC = jsonObject3.optString("C");
                if (answerC != null && !TextUtils.isEmpty(answerC)) {
                    questionBean.eanswer.setC(answerC);
                }
                String answerD = jsonObject3.optString("D");
                if (answerD != null && !TextUtils.isEmpty(answerD)) {
                    questionBean.eanswer.setD(answerD);
                }
                // e_answer_count must be numeric text. Otherwise Integer.parseInt throws
                // NumberFormatException, which the JSONException catch does not handle.
                switch (Integer.parseInt(questionBean.e_answer_count)) {
                    case 5:
                        // 解析答案5
                        questionBean.eanswer.setE(jsonObject3.getString("E"));

                        break;
                    case 6:
                        // 解析答案6
                        questionBean.eanswer.setE(jsonObject3.getString("E"));
                        questionBean.eanswer.setF(jsonObject3.getString("F"));

                        break;
                    case 7:
                        // 解析答案7
                        questionBean.eanswer.setE(jsonObject3.getString("E"));
                        questionBean.eanswer.setF(jsonObject3.getString("F"));
                        questionBean.eanswer.setG(jsonObject3.getString("G"));
                        break;
                    case 8:
                        // 解析答案8
                        questionBean.eanswer.setE(jsonObject3.getString("E"));
                        questionBean.eanswer.setF(jsonObject3.getString("F"));
                        questionBean.eanswer.setG(jsonObject3.getString("G"));
                        questionBean.eanswer.setH(jsonObject3.getString("H"));
                        break;
                }

                questionBean.e_classid = jsonObject2.getString("e_classid");
                questionBean.e_exam_type = jsonObject2.getString("e_exam_type");
                questionBean.e_fenzhi = jsonObject2.getString("e_fenzhi");
                questionBean.e_good = jsonObject2.getString("e_good");
                questionBean.e_id = jsonObject2.getString("e_id");
                questionBean.e_probability = jsonObject2.getString("e_probability");
                questionBean.e_result = jsonObject2.getString("e_result");
                questionBean.e_status = jsonObject2.getString("e_status");
                questionBean.e_title = jsonObject2.getString("e_title");
                questionBean.e_typeid = jsonObject2.getString("e_typeid");
                questionBean.examid = jsonObject2.getString("examid");
                questionBean.id = jsonObject2.getString("id");
                questionBean.paperid = jsonObject2.getString("paperid");
                qustionItems.add(questionBean);
                // An empty builder is appended right after its question, so index i in both lists
                // always refers to the same item.
                StringBuilder sb = new StringBuilder();
                if (MODE_WITH_ANSWER == currentMode) {
                }
                uAnswerList.add(sb);
            }
            // Counts opened papers in shared preferences. A stored -1 stops the count; any other
            // value, 0 by default, is incremented.
            int original_answered_paper_count = SPUtil.getInt(this, "answered_paper_count", 0);
            if (original_answered_paper_count != -1) {
                original_answered_paper_count++;
                SPUtil.saveInt(this, "answered_paper_count", original_answered_paper_count);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            LoadingDialog.dismissProgressDialog();
        }
        // Runs even after a parse error. showDataView starts the countdown in test mode, then the
        // adapters receive the lists and the pager goes to the first page.
        showDataView();
        KLog.e("集合大小" + qustionItems.size());
        if (qustionItems.size() > 0) {
            tv_total_questions.setText("1" + " / 共" + qustionItems.size() + "道题");
        }
        // The same list objects that the grading methods read are passed to the pager adapter.
        questionPagerAdapter.set(qustionItems, uAnswerList);
        questionPagerAdapter.set(p_title);
        vpager_questions.setCurrentItem(0);
        uAnswerStateAdapter.set(getAnswerCard());
    }


    /**
     * Switches to the data layout and resets the position text to "1/N". This is the only place
     * the countdown starts, and only when timer exists and the mode is not practice.
     */
    private void showDataView() {
        rootViewWithData.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        tv_current_position_navigation.setText("1/" + qustionItems.size());
        if(timer!=null&&currentMode!=MODE_WITH_ANSWER)
            timer.start();

    }

    /**
     * Hides the questions and shows the empty layout containing btn_refresh_data, whose click
     * repeats getListData.
     */
    private void showEmptyView() {
        rootViewWithData.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Every back key-down is consumed and routed to doubleClickExit, so a single press opens the
     * exit dialog. Other keys keep the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeybackDown;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            doubleClickExit();
            isKeybackDown = true;
        } else {
            isKeybackDown = super.onKeyDown(keyCode, event);
        }
        return isKeybackDown;

    }

    /**
     * A back action first closes an open drawer; otherwise it shows a dialog chosen by mode and
     * login state. In test mode a logged-in user sees answered and unanswered counts and may
     * submit or leave. A signed-out user may leave or go to login.
     */
    private void doubleClickExit() {
        if(slide_question_index.isOpened()){
            slide_question_index.close();
        } else {
            List<String> answerCard = getAnswerCard();
            int[] analyzeAnswerCardResult = analyzeAnswerCard(answerCard);
            if (currentMode == MODE_NO_ANSWER) {
                if (User.hasLogin(this)) {
                    new DialogFactory.TipDialogBuilder(context).message("您已回答了" + (qustionItems.size() - analyzeAnswerCardResult[2])+ "道题,还有" + analyzeAnswerCardResult[2] + "道题未作答,确定要退出吗?")
                            .showCloseIcon(false).negativeButton("交卷", (dialog, which) -> {
                                directSubmitMyAnswer();
                                dialog.dismiss();
                            }).positiveButton("退出", (dialog, which) -> {
                                dialog.dismiss();
                                finish();
                            }).create();
                } else {
                    new DialogFactory.TipDialogBuilder(this).message("您尚未登录,无法提交试卷和保存学习记录!").
                            negativeButton("退出答题", (dialog, which) -> {
                                dialog.dismiss();
                                finish();
                            }).
                            positiveButton("立即登录", (dialog, which) -> {
                                dialog.dismiss();
                                skip(LoginActivity.class, false);
                            }).create();
                }
            } else if (currentMode == MODE_WITH_ANSWER) {
                // In practice mode a logged-in user confirms leaving with "确定". A signed-out user
                // may leave directly or log in first.
                if (User.hasLogin(this)) {
                    new DialogFactory.ColorTipDialogBuilder(context).message("退出当前学习,可以在\"学习记录\"中查看您的学习记录", "学习记录").
                            negativeButton("取消", (dialog, which) -> {
                                dialog.dismiss();
                            }).
                            positiveButton("确定", (dialog, which) -> {
                                finish();
                                dialog.dismiss();
                            }).create();
                } else {
                    new DialogFactory.TipDialogBuilder(context).message("您尚未登录,退出将无法保存学习记录!").
                            negativeButton("直接退出", (dialog, which) -> {
                                dialog.dismiss();
                                finish();
                            }).
                            positiveButton("登录", (dialog, which) -> {
                                dialog.dismiss();
                                // Login is started for request 106. onActivityResult finishes this
                                // page whenever that request returns, whatever the result code.
                                skipForResult(LoginActivity.class, 106);
                            }).create();
                }
            }
        }
    }

    /**
     * Removes the receiver registered in initView and destroys the timer created in initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
        timer.destroy();
    }

    /**
     * Only request 106, the practice-mode login, closes this page. Other requests pass straight to
     * the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(106 == requestCode){
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds JSON object text mapping examid to the raw answer for each answered question, leaving
     * blank answers out. Answers "A" for examid 11 and "BC" for 12 give {"11":"A","12":"BC"}, and
     * no answers give "{}".
     */
    private String getCondition() {
        String conditionJson = "{";
        List<String> tempConditions = new ArrayList<>();
        for (int i = 0; i < qustionItems.size(); i++) {
            String e_result = qustionItems.get(i).e_result;
            String uAnswers = uAnswerList.get(i).toString();
            if (!uAnswers.isEmpty()) {
                tempConditions.add("\"" + qustionItems.get(i).examid + "\":\"" + uAnswers + "\"");
            }
        }
        for (int i = 0; i < tempConditions.size(); i++) {
            conditionJson = (i == 0) ? conditionJson + tempConditions.get(i) : conditionJson + "," + tempConditions.get(i);
        }
        conditionJson = conditionJson + "}";
        return conditionJson;

    }

}
