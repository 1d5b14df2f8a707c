/*
 * Shows a paged, vertical list of test papers and decides, for each tapped paper, whether to open
 * it, ask for login, offer a consultation chat, or require a share first. The list title depends
 * on the static test type. Taps arrive in onItemClick. The share path keeps the tapped index in
 * currentPosition, fetches share content, and builds and shows a share sheet. The outcome is
 * posted to sharedResultHandler, which on success resets the stored paper count and opens the
 * stored paper.
 */
package com.torbetro.hushi.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.LoginActivity;
import com.torbetro.hushi.activity.QuestionActivityNew;
import com.torbetro.hushi.adapter.TestPaperAdapter_New;
import com.torbetro.hushi.base.BaseEasyRecyclerViewAdapter;
import com.torbetro.hushi.bean.TestPaperBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.professional_classification.BaseClassChooseFragment2;
import com.torbetro.hushi.professional_classification.DataRequester;
import com.torbetro.hushi.professional_classification.UIController;
import com.torbetro.hushi.professional_classification.cz_refactor.ProfessionChooseHandlerOnStudyPage;
import com.torbetro.hushi.share.PaperShareInfo;
import com.torbetro.hushi.share.ParseListener;
import com.torbetro.hushi.share.ShareHelper;
import com.torbetro.hushi.share.ShareInfo;
import com.torbetro.hushi.tab3_study.activity.ExamPrepareActivity;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.torbetro.hushi.view.study_circle.DividerLine;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import java.util.HashMap;

import sharesdk.onekeyshare.OnekeyShare;

import sobot.SobotModule;

/**
 * 试卷列表
 */

public class TestPaperFragmentByCZ extends BaseClassChooseFragment2<TestPaperBean> {

    /**
     * Created lazily by mStartSobotChat on the first consultation and reused after that; stays
     * null until then.
     */
    private SobotModule sobotModule;
    /**
     * Kept in a field because the paper is opened later by sharedResultHandler, which reads this
     * index rather than the click's position.
     */
    private int currentPosition = 0;//当前正在分享的试卷的序号

    public TestPaperFragmentByCZ() {
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    @Override
    protected BaseEasyRecyclerViewAdapter<TestPaperBean> getAdapter(Context context) {
        return new TestPaperAdapter_New(context);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration(Context context) {
        // Rows are separated by a divider of size 16 drawn in the grayBg color resource.
        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setSize(16);
        dividerLine.setColor(getResources().getColor(R.color.grayBg));
        return dividerLine;
    }

    @Override
    protected UIController getUIController() {
        String title = "题库练习";

        // Maps the static test type to a title: 1 to 历年真题, 2 to 模拟考试, 3 to 考点练习, 4 to 结业自测 and 5
        // to 分班自测. Any other value, such as 0 or 6, keeps the default 题库练习.
        switch (SelfTestingFragment.positionMarkTestType) {
            case 1:
                title = "历年真题";
                break;
            case 2:
                title = "模拟考试";
                break;
            case 3:
                title = "考点练习";
                break;
            case 4:
                title = "结业自测";
                break;
            case 5:
                title = "分班自测";
                break;
        }
        return new UIController.Builder()
                .showBackButton(true)
                .showIncludeTitle(true).title(title).professionChooseHandler(new ProfessionChooseHandlerOnStudyPage
                        (context))
                .build();
    }

    @Override
    protected DataRequester.Builder getParamsBuilder() {
        // tid, cid and currentPage are inherited state and sid is the static test type, so each
        // page request sends their values at the time the builder is made.
        return new DataRequester.Builder()
                .method(HttpRequest.HttpMethod.GET)
                .url(HttpConfig.TEST_PAPER_WITH_PAGE)
                .addParams("token", MD5Encoder.getMD5())
                .addParams("sid", String.valueOf(SelfTestingFragment.positionMarkTestType))
                .addParams("tid", String.valueOf(tid))
                .addParams("cid", String.valueOf(cid))
                .addParams("p", String.valueOf(currentPage));
    }

    @Override
    public void onItemClick(View convertView, final int position) {

        // The position indexes the adapter's current data list.
        final TestPaperBean testPaperBean = mAdapter.getmData().get(position);
        // VIP papers need a logged-in student. A guest is prompted to log in, and a logged-in user
        // whose is_student is "0" is offered a consultation. Only a student opens the paper
        // directly.
        if (testPaperBean.is_vip == 1) {
            if (!User.hasLogin(context)) {
                new DialogFactory.TipDialogBuilder(context)
                        .message("此为VIP课程,请您先登录!")
                        .negativeButton("取消", null)
                        .positiveButton("登录", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                skip(LoginActivity.class, false);
                            }
                        })
                        .create()
                        .show();
            } else {
                if (!User.getInstance(getActivity()).is_student.equals("0")) {
                    goToQuestionActivity(testPaperBean, choosedAnswerMode);
                } else {
                    new DialogFactory.TipDialogBuilder(context)
                            .message("很抱歉!成为学途学员才能做本套试题点击咨询了解更多")
                            .negativeButton("取消", null)
                            .positiveButton("咨询", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    mStartSobotChat(testPaperBean);
                                }
                            })
                            .create()
                            .show();
                }
            }
        } else {
            //检查是用户否登录，并且是否是学员
            if (User.hasLogin(context) && !User.getInstance().is_student.equals("0")) {
                // Logged-in students open free papers at once, with no count check.
                goToQuestionActivity(testPaperBean, choosedAnswerMode);
            } else {
                //用户没登录，需要判断用户做的试卷数量
                int original_answered_paper_count = SPUtil.getInt(context, "answered_paper_count", 0);
                // Everyone else is gated by the stored answered_paper_count, which defaults to 0.
                // A value of 0 or 1 opens the paper, and 2 or more shows the share prompt. For
                // example, a stored 3 blocks the paper; a successful share writes -1, and the next
                // tap then opens directly.
                if (original_answered_paper_count <= 1) {//当做的试卷数目小于等于1 时，不弹出分享对话框
                    KLog.e("点击了试卷");
                    goToQuestionActivity(testPaperBean, choosedAnswerMode);
                } else {
                    new DialogFactory.TipDialogBuilder(context)
                            .message("分享一次，畅想做题!")
                            .negativeButton("取消", null)
                            .positiveButton("分享", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The index is stored before sharing because the paper is
                                    // opened by the result handler, not by this listener.
                                    currentPosition = position;
                                    share();
                                }
                            })
                            .create()
                            .show();
                }
            }
        }
    }

    /**
     * Copies the paper's fields and the chosen answer mode into extras, then starts either the
     * exam-preparation screen or the question screen.
     */
    private void goToQuestionActivity(TestPaperBean testPaperBean, int answer_mode) {
        Intent intent = new Intent();
        intent.putExtra("paperid", testPaperBean.p_id);
        intent.putExtra("p_title", testPaperBean.p_title);
        intent.putExtra("p_time", testPaperBean.p_time);
        intent.putExtra("show_analysis", testPaperBean.show_analysis);
        intent.putExtra("answer_mode", answer_mode);
        intent.putExtra("tname", testPaperBean.tname);
        intent.putExtra("qualified", testPaperBean.qualified);
        intent.putExtra("is_remind", testPaperBean.is_remind);
        intent.putExtra("pass_info", testPaperBean.pass_info);
        intent.putExtra("nopass_info", testPaperBean.nopass_info);
        intent.putExtra("good_info", testPaperBean.good_info);
        KLog.i("paperid = " + testPaperBean.p_id);
        KLog.i("p_title = " + testPaperBean.p_title);

        // Static entry marker for the question screen, set before startActivity so it is already
        // in place when the activity is created.
        QuestionActivityNew.ENTER_PAGE = QuestionActivityNew.ENTER_PAGE_OF_PAPER_DATABASE;

        // Type 2, which getUIController titles 模拟考试, opens ExamPrepareActivity; every other type
        // opens QuestionActivityNew.
        if (SelfTestingFragment.positionMarkTestType == 2) {
            intent.setClass(context, ExamPrepareActivity.class);
        } else {
            intent.setClass(context, QuestionActivityNew.class);
        }

        // Static flag cleared on every paper start, so a value left by an earlier run does not
        // carry over.
        SelfTestingFragment.allowSeeAnswerAfterSubmitScore = false;
        startActivity(intent);
    }

    private void mStartSobotChat(TestPaperBean testPaperBean) {
        // One chat module per fragment instance, built on first use.
        if (sobotModule == null)
            sobotModule = new SobotModule(getActivity());

        // Opens the chat with the current user and the paper title; the three remaining arguments
        // are passed empty.
        sobotModule.startConfigureMethod(User.getInstance(), testPaperBean.p_title, "", "", "");
    }

    public void share() {
        String shareTitle = "我正在做学途教育【" + mAdapter.getmData().get(currentPosition).p_title + "】试卷。快来加入吧！";
        // Share content is fetched first. A failed fetch posts the same SHARED_ERROR message as a
        // failed share, so the user sees one error toast either way.
        ShareHelper.getInstance().getPaperResultShareInfoNew(context, new ParseListener<PaperShareInfo>() {
            @Override
            public void onError() {
                sharedResultHandler.obtainMessage(SHARED_ERROR).sendToTarget();
            }

            @Override
            public void onSuccess(PaperShareInfo shareInfoFromServer) {
                showShare(shareInfoFromServer.getDefaultInstance());
            }
        });
    }

    private void showShare(ShareInfo shareInfo) {
        // Builds the share sheet here from the fetched ShareInfo. The link URL serves as the title
        // link, the share URL and the site URL, and the share title serves as both title and site
        // name.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(shareInfo.getSharetitle());
        // titleUrl 标题跳转链接
        oks.setTitleUrl(shareInfo.getLinkurl());
        // text是分享文本
        oks.setText(shareInfo.getShareinfo());
        // imageUrl：图片的网络路径
        oks.setImageUrl(shareInfo.getLinklogo());
        // url：分享链接
        oks.setUrl(shareInfo.getLinkurl());
        // comment：对这条分享的评论
        oks.setComment("学途教育试卷棒棒的");
        // site：分享此内容的网站名称
        oks.setSite(shareInfo.getSharetitle());
        // siteUrl：分享此内容的网站地址
        oks.setSiteUrl(shareInfo.getLinkurl());
        // 设置自定义的外部回调
        oks.setCallback(oneKeyShareCallBack);

        // The sheet is shown without waiting. The result arrives later through
        // oneKeyShareCallBack, so nothing after this call may assume the share happened.
        oks.show(context);
    }

    private final int SHARED_SUCCESS = 0;//分享成功
    private final int SHARED_ERROR = 1;//分享错误
    private final int SHARED_CANCEL = 2;//分享取消
    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment. Share
     * results posted here therefore run their toasts and activity start on that thread, whatever
     * thread the share callback used.
     */
    private Handler sharedResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHARED_SUCCESS://分享成功

                    Toast.makeText(context, "恭喜您，分享成功！", Toast.LENGTH_SHORT).show();
                    //分享成功后可以做题，重置答题次数
                    SPUtil.saveInt(context, "answered_paper_count", -1);

                    // Writing -1 keeps the count at or below 1 for the gate in onItemClick. The
                    // paper chosen before sharing is then looked up by the stored index and
                    // opened.
                    TestPaperBean testPaperBean = mAdapter.getmData().get(currentPosition);
                    goToQuestionActivity(testPaperBean, choosedAnswerMode);
                    break;
                // Both a failed fetch of share content and a failed share end here with the same
                // toast.
                case SHARED_ERROR://分享错误
                    Toast.makeText(context, "分享异常，请重新分享！", Toast.LENGTH_SHORT).show();
                    break;
                case SHARED_CANCEL://分享取消
                    Toast.makeText(context, "您已经取消了分享，请重新分享！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Turns the three share outcomes into the handler's what codes; none of the callbacks touch
     * the UI directly.
     */
    private PlatformActionListener oneKeyShareCallBack = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            Log.i(TAG, "onComplete: platform:" + platform.getName());
            sharedResultHandler.obtainMessage(SHARED_SUCCESS).sendToTarget();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Log.e(TAG, "onError: ");
            sharedResultHandler.obtainMessage(SHARED_ERROR).sendToTarget();

        }

        @Override
        public void onCancel(Platform platform, int i) {
            Log.i(TAG, "onCancel: ");
            sharedResultHandler.obtainMessage(SHARED_CANCEL).sendToTarget();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued share results so that a callback arriving after destruction cannot show a
        // toast or start an activity from this fragment.
        sharedResultHandler.removeCallbacksAndMessages(null);
    }
}
