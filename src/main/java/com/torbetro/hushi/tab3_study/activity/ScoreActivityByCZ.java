/*
 * Presents an exam result. initView builds the data-bound layout, a TestPaperResultModule as view
 * model and a TestPaperResultEventHandler built on that module. initData then reads scores,
 * counts, question lists and tip texts from the launching intent, derives a correct-answer
 * percentage, fills the module, picks an optional tip line and creates a share prompt. Back, by
 * key or by the top control, only finishes, and onDestroy releases the loading dialog and the
 * event handler.
 */
package com.torbetro.hushi.tab3_study.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.LoginActivity;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.QuestionBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.databinding.ActivityScoreByCzBinding;
import com.torbetro.hushi.tab3_study.TestPaperResultEventHandler;
import com.torbetro.hushi.tab3_study.TestPaperResultModule;
import com.torbetro.hushi.util.DateUtil;
import com.torbetro.hushi.util.MyStringUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.TxtPartColorUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ScoreActivityByCZ extends BaseActivity implements View.OnClickListener
{
    private ActivityScoreByCzBinding mBinding;
    private TextView tv_top_title;
    private TestPaperResultModule testPaperResultModule;
    private TestPaperResultEventHandler testPaperResultEventHandler;


    private String p_title;
    private View rootView;

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_score_by_cz);
        rootView = mBinding.getRoot();

        tv_top_title = (TextView) rootView.findViewById(R.id.tv_top_title);

        testPaperResultModule = new TestPaperResultModule();
        mBinding.setTestPaperResultModule(testPaperResultModule);

        // The handler is built on the same module instance that the binding displays.
        testPaperResultEventHandler = new TestPaperResultEventHandler(testPaperResultModule);
        testPaperResultEventHandler.init(this);

        mBinding.setEventHandler(testPaperResultEventHandler);
    }


    @Override
    protected void initData()
    {
        super.initData();

        tv_top_title.setText("考试成绩");

        // Needs tv_top_title, mBinding and the module created in initView, so this must run after
        // initView.
        resolveIntentData();
    }


    private void resolveIntentData()
    {
        Intent openMeIntent = getIntent();
        int my_pm = openMeIntent.getIntExtra("my_pm", 0);
        int total_pm = openMeIntent.getIntExtra("total_pm", 0);
        long used_time = openMeIntent.getLongExtra("used_time", 0);
        int totalScore = openMeIntent.getIntExtra("totalScore", 0);
        int error_count = openMeIntent.getIntExtra("error_count", 0);
        int not_do_count = openMeIntent.getIntExtra("not_do_count", 0);

        int is_remindAfterSubmit = openMeIntent.getIntExtra("is_remind", 0);
        String pass_info = openMeIntent.getStringExtra("pass_info");
        String nopass_info = openMeIntent.getStringExtra("nopass_info");
        String good_info = openMeIntent.getStringExtra("good_info");

        // Share of questions counted as right, meaning every question that is neither wrong nor
        // skipped. For example, 100 questions with 15 wrong and 5 skipped give 80 / 100 = 0.8.
        // With totalScore 0 and nothing wrong or skipped this is 0/0, a NaN, which Math.round
        // later turns into 0.
        float bfb = (float) (totalScore - error_count - not_do_count) * 1 / totalScore;

        p_title = openMeIntent.getStringExtra("p_title");

        String paperid = openMeIntent.getStringExtra("paperid");
        int p_time = openMeIntent.getIntExtra("p_time", 0);
        List<QuestionBean> errorQuestionItems = (List<QuestionBean>) openMeIntent.getSerializableExtra("errorQuestionItems");
        List<QuestionBean> qustionItems = (List<QuestionBean>) openMeIntent.getSerializableExtra("qustionItems");
        List<String> uAnswerList = openMeIntent.getStringArrayListExtra("uAnswerList");


        //去除 “用户答案和正确答案一样” 或 “用户答案为空”的试题数据
        int currentIndex = 0;
        // uAnswerList and qustionItems are parallel by position. currentIndex keeps counting
        // original positions after removals, so each answer is still compared with its own
        // question's e_result. qustionItems must hold at least as many entries as uAnswerList.
        Iterator<String> it = uAnswerList.iterator();
        while (it.hasNext())
        {
            String uAnswer = it.next();
            // An answer is dropped when, with whitespace deleted, MyStringUtil.isEqualIgnoreOrder
            // matches it to the stored result, or when nothing but whitespace is left. What
            // remains are the wrong answers.
            if (MyStringUtil.isEqualIgnoreOrder(StringUtils.deleteWhitespace(qustionItems.get(currentIndex).e_result), StringUtils.deleteWhitespace(uAnswer))
                    ||
                    StringUtils.deleteWhitespace(uAnswer).isEmpty())
            {
                it.remove();
            }
            currentIndex++;
        }


        int show_analysis = openMeIntent.getIntExtra("show_analysis", 2); //1代表显示，2代表隐藏
        testPaperResultModule.setShow_analysis(show_analysis);
        if (uAnswerList == null || uAnswerList.size() == 0)
        {
            testPaperResultModule.setShow_analysis(2); //没有答错的试题，强制隐藏
        }

        //设置VM的显示属性
        int currentRank = Math.round(bfb * 100);
        // Rank is shown as own place over total places, such as 3/120; both counts default to 0
        // when absent, giving 0/0.
        testPaperResultModule.setRank(String.valueOf(my_pm) + "/" + String.valueOf(total_pm));
        testPaperResultModule.setUsed_time(DateUtil.calculatTime(used_time));
        // The ratio is rounded to a whole percentage: 0.8 becomes 80, and 0.596 becomes 60, so a
        // near-pass lands in the pass band below.
        testPaperResultModule.setRight_percent(currentRank);
        testPaperResultModule.setTotal_count(totalScore);
        testPaperResultModule.setError_count(error_count);
        testPaperResultModule.setNot_do_count(not_do_count);
        testPaperResultModule.setFlag(1);
        testPaperResultModule.setP_title(p_title); //卷子的名称

        testPaperResultModule.reAnswerPaperParams = new TestPaperResultModule.ReAnswerPaperParams(p_title, paperid, p_time); //设置重答的相关数据
        testPaperResultModule.errorQuestionItems = errorQuestionItems;
        testPaperResultModule.uAnswerList = uAnswerList; //答错的用户答案

        //是否显示“魔卡”客服提示
        testPaperResultModule.is_remind = is_remindAfterSubmit;
        testPaperResultModule.pass_info = pass_info;
        testPaperResultModule.nopass_info = nopass_info;
        testPaperResultModule.good_info = good_info;
        // Bands are checked from the highest: 80 and up uses good_info, 60 and up uses pass_info,
        // below 60 uses nopass_info. A null or empty good_info at 80 or more falls through to
        // pass_info; any other missing text leaves no tip.
        if (is_remindAfterSubmit == 1)
        {
            CharSequence mkTipContent = null;
            if (currentRank >= 80 && good_info != null && !good_info.isEmpty())
            {
                // When the text contains the 【咨询】 marker, TxtPartColorUtil styles that marker with
                // R.color.custom_normal; otherwise the plain text is used.
                if (good_info.contains("【咨询】"))
                {
                    mkTipContent = TxtPartColorUtil.getStyleText(good_info, "【咨询】", R.color.custom_normal);
                }
                else
                {
                    mkTipContent = good_info;
                }
            }
            else if (currentRank >= 60 && pass_info != null && !pass_info.isEmpty())
            {
                if (pass_info.contains("【咨询】"))
                {
                    mkTipContent = TxtPartColorUtil.getStyleText(pass_info, "【咨询】", R.color.custom_normal);
                }
                else
                {
                    mkTipContent = pass_info;
                }
            }
            else if (currentRank < 60 && nopass_info != null && !nopass_info.isEmpty())
            {
                if (nopass_info.contains("【咨询】"))
                {
                    mkTipContent = TxtPartColorUtil.getStyleText(nopass_info, "【咨询】", R.color.custom_normal);
                }
                else
                {
                    mkTipContent = nopass_info;
                }
            }

            if (mkTipContent != null)
            {
                mBinding.tvMkTip.setText(mkTipContent);
                mBinding.tvMkTip.setVisibility(View.VISIBLE);
            }
            else
            {
                mBinding.tvMkTip.setVisibility(View.GONE);
            }

            // The whole tip line opens the support chat, whichever band's text it shows.
            mBinding.tvMkTip.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mStartSobotChat();
                }
            });
        }
        else
        {
            mBinding.tvMkTip.setVisibility(View.GONE);
        }


        //弹出提示对话框
        String dialogTitle = null;
        // The dialog wording follows the same 60 cut-off as the tip bands.
        if (currentRank >= 60)
        {
            dialogTitle = "答的不错，得瑟一下!";
        }
        else
        {
            dialogTitle = "答的不好，找人安慰一下！";
        }

        // The share prompt is built and created here with a custom window animation. Its negative
        // button has no listener, and the positive one dismisses before sharing through the event
        // handler.
        DialogFactory.TipDialogBuilder builder = new DialogFactory.TipDialogBuilder(this);
        builder.message(dialogTitle)
                .negativeButton("孤独承受", null)
                .positiveButton("发给朋友", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();

                        //分享
                        testPaperResultEventHandler.share(null);
                    }
                })
                .build()
                .create()
                .getWindow()
                .setWindowAnimations(R.style.score_result_Dialog_Anim_Style);
    }


    private void mStartSobotChat()
    {
        // mIsLogin returns true when the user is not logged in, so the chat is configured only for
        // a logged-in user, with the current paper title.
        if (!mIsLogin())
        {
            User mUser = User.getInstance();
            sobotModule.startConfigureMethod(mUser, p_title.equals("") ? "" : p_title, "", "", "");
        }
    }

    // 未登录时提示并跳转登录页，返回 true
    private boolean mIsLogin()
    {
        boolean result = User.hasLogin(context);
        if (!result)
        {
            ToastUtil.snakeBarToast(context, "请您先登录");
            skip(LoginActivity.class, false);
        }
        return !result;
    }


    @Override
    protected void setListener()
    {
        super.setListener();

        // The back control reaches onClick through this listener, with the activity itself as
        // handler.
        rootView.findViewById(R.id.llBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.llBack:
                handleReturn();
                break;
        }
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Closes any progress dialog still shown through LoadingDialog, then lets the event
        // handler release its own resources.
        LoadingDialog.dismissProgressDialog();

        testPaperResultEventHandler.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the key-down of the back key is consumed and routed to handleReturn; every other
        // key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            handleReturn();
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void handleReturn()
    {
        finish();
    }

}
