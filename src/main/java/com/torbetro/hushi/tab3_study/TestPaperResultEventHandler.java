/*
 * Handles the taps on a test-paper result screen. It reads scores and paper details from a
 * TestPaperResultModule, which must be set before any handler runs. Sharing builds a score
 * sentence, asks ShareHelper for server share data and hands both to the OnekeyShare panel. Load
 * failures and panel outcomes are posted to a Handler that shows toasts. The other actions fetch
 * and cache wrong questions through QuestionNetMaster before opening the answer view, or open the
 * exam page for a retake, a fresh start or the record list.
 */
package com.torbetro.hushi.tab3_study;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.torbetro.hushi.activity.QuestionActivityNew;
import com.torbetro.hushi.base.BaseHandlerModule;
import com.torbetro.hushi.bean.QuestionBean;
import com.torbetro.hushi.common.request.QuestionNetMaster;
import com.torbetro.hushi.share.PaperShareInfo;
import com.torbetro.hushi.share.ParseListener;
import com.torbetro.hushi.share.ShareHelper;
import com.torbetro.hushi.share.ShareInfo;
import com.torbetro.hushi.tab5_my.activity.MyPaperRecordActivityByCZ;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.ToastUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import sharesdk.onekeyshare.OnekeyShare;

public class TestPaperResultEventHandler extends BaseHandlerModule {
    private static final String TAG = "TestPaperResultEventHan";
    private TestPaperResultModule testPaperResultModule;
    private QuestionNetMaster questionNetMaster;

    //是否与试卷开始按钮相区别，设计为true，那么再次作答试卷后关闭当前页
    private boolean closeSelfWhenReanswer;

    /**
     * Sets the flag after the single-argument constructor has run, because that constructor resets
     * it to false.
     */
    public TestPaperResultEventHandler(TestPaperResultModule testPaperResultModule, boolean closeSelfWhenReanswer) {
        this(testPaperResultModule);
        this.closeSelfWhenReanswer = closeSelfWhenReanswer;
    }

    public TestPaperResultEventHandler(TestPaperResultModule testPaperResultModule) {
        this.testPaperResultModule = testPaperResultModule;
        closeSelfWhenReanswer = false;
    }

    public void setTestPaperResultModule(TestPaperResultModule testPaperResultModule) {
        this.testPaperResultModule = testPaperResultModule;
    }

    @Override
    public void init(Activity mActivity) {
        super.init(mActivity);
    }

    /**
     * Must be called before seeErrorSubjectAnswers whenever the module has a pid and no cached
     * wrong questions, because that path calls getErrList on this field.
     */
    public void setQuestionNetMaster(QuestionNetMaster questionNetMaster) {
        this.questionNetMaster = questionNetMaster;
    }

    //分享的内容：正确率不低于60%时用 SHARE_STR_HIGH，否则用 SHARE_STR_LOW
    //p1:试卷名称
    //p2:成绩
    private final String SHARE_STR_HIGH = "我在星辰学堂《%1$s》中获得%2$d分，快来挑战我吧！";
    private final String SHARE_STR_LOW = "我在星辰学堂《%1$s》中获得%2$d分，快来安抚一下我受伤的心灵吧！";

    /**
     * Picks the message by right_percent but fills in a score counted as total minus wrong minus
     * unanswered questions. The share panel opens only after ShareHelper returns server share
     * data.
     */
    public void share(View view) {
        String sharedInfo;
        if (testPaperResultModule.getRight_percent() >= 60) {
            // For example, 20 questions with 5 wrong and 3 unanswered give a score of 12; with
            // right_percent at 60 the high message is used, and at 59 the low one.
            sharedInfo = String.format(SHARE_STR_HIGH, testPaperResultModule.getP_title(), testPaperResultModule.getTotal_count() - testPaperResultModule.getError_count() - testPaperResultModule.getNot_do_count());
        } else {
            sharedInfo = String.format(SHARE_STR_LOW, testPaperResultModule.getP_title(), testPaperResultModule.getTotal_count() - testPaperResultModule.getError_count() - testPaperResultModule.getNot_do_count());
        }
        final String finalSharedInfo = sharedInfo;
        Log.i(TAG, "share: 试卷分享的内容 ：" + sharedInfo);
        ShareHelper.getInstance().getPaperResultShareInfoNew(attachedActivity, new ParseListener<PaperShareInfo>() {
            @Override
            public void onError() {
                // A failure to load server share data is reported with the same toast as a failed
                // share.
                sharedResultHandler.obtainMessage(SHARED_ERROR).sendToTarget();
            }

            @Override
            public void onSuccess(PaperShareInfo shareInfoFromServer) {
                // Replaces the server's share text with the locally built score sentence before
                // showShare reads it through getDefaultInstance.
                shareInfoFromServer.setShareinfo(finalSharedInfo);
                showShare(shareInfoFromServer.getDefaultInstance());
            }
        });
    }

    /**
     * Fills the share panel from one ShareInfo, using the link url for the title link, the target
     * url and the site url alike; outcome reports go to oneKeyShareCallBack.
     */
    private void showShare(final ShareInfo shareInfo) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(shareInfo.getSharetitle());
        oks.setTitleUrl(shareInfo.getLinkurl()); // 标题的超链接
        oks.setText(shareInfo.getShareinfo());
        oks.setImageUrl(shareInfo.getLinklogo());
        oks.setUrl(shareInfo.getLinkurl());
        oks.setComment("星辰学堂试卷棒棒的");
        oks.setSite(shareInfo.getSharetitle());
        oks.setSiteUrl(shareInfo.getLinkurl());
        oks.setCallback(oneKeyShareCallBack);
        oks.show(attachedActivity);
    }

    /**
     * Message codes carried in what from the share callbacks to sharedResultHandler; its switch
     * ignores any other value.
     */
    private final int SHARED_SUCCESS = 0, SHARED_ERROR = 1, SHARED_CANCEL = 2;
    /**
     * Created with the no-argument constructor, so it is tied to the Looper of the thread that
     * constructs this object; the share callbacks post here so the toasts run on that thread.
     */
    private Handler sharedResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHARED_SUCCESS:
                    Toast.makeText(attachedActivity, "恭喜您，分享成功！", Toast.LENGTH_SHORT).show();
                    break;
                case SHARED_ERROR:
                    Toast.makeText(attachedActivity, "分享异常，请重新分享！", Toast.LENGTH_SHORT).show();
                    break;
                case SHARED_CANCEL:
                    Toast.makeText(attachedActivity, "您已经取消了分享，请重新分享！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    //回调
    private PlatformActionListener oneKeyShareCallBack = new PlatformActionListener() {
        // Each callback only logs and posts its code; the toasts are left to sharedResultHandler.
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

    /**
     * 错题尚未请求过时先请求错题列表，已有错题时直接跳转到查看答案页
     *
     * @param view
     */
    public void seeErrorSubjectAnswers(View view) {
        if (testPaperResultModule == null) {
            return;
        }

        // Fetches the wrong questions once per paper id. A null result is stored as well, so a
        // later tap will request them again.
        if (testPaperResultModule.pid != null && testPaperResultModule.errorQuestionItems == null) {
            questionNetMaster.getErrList(testPaperResultModule.pid, new CacheManager.ResultObserver<QuestionBean>() {
                @Override
                public void result(List<QuestionBean> data) {
                    testPaperResultModule.errorQuestionItems = data;
                    if (data != null && testPaperResultModule.reAnswerPaperParams != null) {
                        // Like the direct path below, this call checks
                        // reAnswerPaperParams, since gotoShowAnswerPage dereferences it.
                        gotoShowAnswerPage();
                    }
                }

                @Override
                public void error() {
                    ToastUtil.snakeBarToast(attachedActivity, "无法请求到错题");
                }
            });
        }
        // Opens the answer page right away when the list is already cached from an earlier tap.
        if (testPaperResultModule != null && testPaperResultModule.errorQuestionItems != null && testPaperResultModule != null
                && testPaperResultModule.reAnswerPaperParams != null) {
            gotoShowAnswerPage();
        }
    }

    private void gotoShowAnswerPage() {
        Intent intent = new Intent();
        // Starts the viewer at the first wrong question. The two lists are cast to Serializable
        // for the extras, which succeeds only when the runtime list types implement it, as
        // ArrayList does.
        intent.putExtra("position", 0);
        intent.putExtra("p_title", testPaperResultModule.reAnswerPaperParams.p_title);
        intent.putExtra("qustionItems", (Serializable) testPaperResultModule.errorQuestionItems);
        //当前记录集
        intent.putExtra("uAnswerList", (Serializable) testPaperResultModule.uAnswerList);
        intent.setClass(attachedActivity, QuestionShowAnswerActivityByCZ.class);
        attachedActivity.startActivity(intent);
    }

    public void reExam(View view) {
        // A retake needs the stored attempt parameters; without them the tap does nothing.
        if (testPaperResultModule == null || testPaperResultModule.reAnswerPaperParams == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("paperid", testPaperResultModule.reAnswerPaperParams.paperid);
        intent.putExtra("p_title", testPaperResultModule.reAnswerPaperParams.p_title);
        // p_time is stored as an int here but sent as a String, the same extra type startExam
        // sends from the module's String field.
        intent.putExtra("p_time", String.valueOf(testPaperResultModule.reAnswerPaperParams.p_time));
        intent.putExtra("show_analysis", testPaperResultModule.getShow_analysis());
        intent.putExtra("is_remind", testPaperResultModule.is_remind);
        intent.putExtra("pass_info", testPaperResultModule.pass_info);
        intent.putExtra("nopass_info", testPaperResultModule.nopass_info);
        intent.putExtra("good_info", testPaperResultModule.good_info);
        intent.setClass(attachedActivity, QuestionActivityNew.class);
        attachedActivity.startActivity(intent);
        // Closes the result page after the new exam has been started, only when the two-argument
        // constructor asked for it.
        if (closeSelfWhenReanswer) {
            attachedActivity.finish();
        }
    }

    /**
     * Unlike reExam, it reads the paper id, title and time from the module's own fields, checks
     * nothing for null, and adds an answer_mode extra.
     */
    public void startExam(View view) {
        Intent intent = new Intent();
        intent.putExtra("paperid", testPaperResultModule.pid);
        intent.putExtra("p_title", testPaperResultModule.getP_title());
        //考试时间，超过这个时间考试结束
        intent.putExtra("p_time", testPaperResultModule.p_time);
        intent.putExtra("show_analysis", testPaperResultModule.getShow_analysis());
        intent.putExtra("answer_mode", 101);
        intent.putExtra("is_remind", testPaperResultModule.is_remind);
        intent.putExtra("pass_info", testPaperResultModule.pass_info);
        intent.putExtra("nopass_info", testPaperResultModule.nopass_info);
        intent.putExtra("good_info", testPaperResultModule.good_info);
        intent.setClass(attachedActivity, QuestionActivityNew.class);
        attachedActivity.startActivity(intent);
    }

    /**
     * Opens the answer record list through the base class's skip helper.
     */
    public void gotoMyAnsweredRecordPage(View view) {
        skip(MyPaperRecordActivityByCZ.class, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued share result messages so that no toast is shown for a destroyed activity.
        sharedResultHandler.removeCallbacksAndMessages(null);
    }
}
