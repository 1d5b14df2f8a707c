/*
 * Shows the result of one answer record and lets the user review its wrong questions or retake the
 * paper. The record id, rid, is read from the PaperRecordItemBean passed as the "topicBean" extra,
 * and the detail request fetches the record by that id. When the request succeeds, parserData
 * binds the parsed AnswerRecrodDetailBean to the layout and stores pid and p_title.
 * browserErrorSubject and reAnswerSubject depend on those fields, and both read
 * answerRecrodDetailBean, which is set only in parserData. The wrong-question path chains two
 * requests: first the wrong exam ids for pid, then every question of the paper through
 * PaperListRequester, filtered down to those ids. Each path starts another activity and then
 * finishes this one.
 */
package com.torbetro.hushi.activity.person;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.QuestionActivityNew;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.alertDialog.ShowDialog;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.QuestionBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.common.request.PaperListRequester;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.databinding.ActivityPagerRecordDetailBinding;
import com.torbetro.hushi.share.ParseListener;
import com.torbetro.hushi.tab3_study.QuestionShowAnswerActivityByCZ;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.view.PaperRecordItemBean;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 答题记录的详情
 */
public class PaperRecordDetailActivity extends BaseActivity {
    /**
     * Starts as the id from the intent's PaperRecordItemBean and is replaced in parserData by the
     * id returned in the response.
     */
    private String rid;
    private ActivityPagerRecordDetailBinding mBinding;
    /**
     * Stays null until a successful detail response reaches parserData.
     */
    private AnswerRecrodDetailBean answerRecrodDetailBean;
    /**
     * Set only in parserData; it is sent as the "pid" query parameter and given to
     * PaperListRequester.
     */
    private String pid;
    private String p_title;
    private static final String TAG = "PaperRecordDetail";
    private PaperListRequester paperListRequester;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        //初始化数据绑定
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_pager_record_detail);
        // Kept false until parserData has bound the data, then set to true.
        mBinding.setIsDataGetSuccess(false);
        ((TextView) (mBinding.getRoot().findViewById(R.id.tv_top_title))).setText("答题结果");
        mBinding.getRoot().findViewById(R.id.llBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //finish this activity
                finish();
            }
        });
        //数据填充显示
        final PaperRecordItemBean topicBean = (PaperRecordItemBean) getIntent().getSerializableExtra
                ("topicBean");
        rid = topicBean.getId();
        // Gives this activity to the binding as its event handler; browserErrorSubject and
        // reAnswerSubject take a View, the signature a bound click handler uses.
        mBinding.setEventHandler(this);
    }

    @Override
    protected void initData() {
        // The detail request is the only load done at startup; the wrong-question request waits
        // for a user action.
        requestionPaperDetail();
    }

    /**
     * 请求数据  获取rid的试卷的具体数据
     */
    private void requestionPaperDetail() {
        RequestParams params = new RequestParams();
        // The token comes from MD5Encoder.getMD5(), and the record is selected by rid alone, with
        // no user id sent.
        params.addQueryStringParameter("token", MD5Encoder.getMD5());
        params.addQueryStringParameter("rid", rid);
        KLog.e("uid**" + User.getInstance().id);
        requestData(HttpRequest.HttpMethod.GET, HttpConfig.ANSWER_RECORD_DETAIL_URL,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String jsonString = responseInfo.result;
                        KLog.e(jsonString);
                        if (!TextUtils.isEmpty(jsonString)) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(jsonString);
                                int resultCode = Integer.parseInt(jsonObject.getString
                                        ("result"));
                                // Only result code 0 is acted on. Any other code, an empty body or
                                // a JSONException leaves the data unbound, and no message is
                                // shown.
                                switch (resultCode) {
                                    case 0:
                                        parserData(jsonObject.getString("data"));
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // On success the progress dialog is dismissed in parserData instead, so
                        // both outcomes close it.
                        LoadingDialog.dismissProgressDialog();
                        ToastUtil.showLong(context, "请求数据失败,请稍后再试");
                        KLog.e("答题记录详情数据失败");
                    }
                });
    }

    /**
     * 请求数据  获取该试卷的错题集合
     */
    private void requestionPaperErrorSubjects() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", MD5Encoder.getMD5());
        //添加上试卷id
        params.addQueryStringParameter("pid", pid);
        // Unlike the detail request, this one sends both the paper id and the current user's id.
        params.addQueryStringParameter("uid", User.getInstance().getId());
        requestData(HttpRequest.HttpMethod.GET, HttpConfig.ANSWER_RECORD_OF_ERROR_URL,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String jsonString = responseInfo.result;
                        KLog.e(jsonString);
                        if (!TextUtils.isEmpty(jsonString)) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(jsonString);
                                int resultCode = Integer.parseInt(jsonObject.getString
                                        ("result"));
                                switch (resultCode) {
                                    case 0:
                                        // The "data" object carries the examid list that
                                        // parserErrListData reads.
                                        parserErrListData(jsonObject.getString("data"));
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        LoadingDialog.dismissProgressDialog();
                        ToastUtil.showLong(context, "请求数据失败,请稍后再试");
                        KLog.e("错题集合请求数据失败");
                    }
                });
    }

    /**
     * 解析错误的试卷id集合的数据
     *
     * @param data 解析试卷的id结合
     */
    private void parserErrListData(String data) {
        AnswerRecordDetailErrListBean answerRecordDetailErrListBean =
                JSON.parseObject(data, AnswerRecordDetailErrListBean.class);
        Log.i(TAG, "parserErrListData: " + answerRecordDetailErrListBean.toString());
        // The exam ids arrive as Integers, while QuestionBean ids are Strings, so the filter below
        // compares them through String.valueOf.
        final List<Integer> examids = answerRecordDetailErrListBean.getExamid();
        // Built once, with the pid current at first use, and reused on later taps.
        if (paperListRequester == null) {
            paperListRequester = new PaperListRequester(PaperRecordDetailActivity.this, pid);
        }
        //请求全部的试题解析
        paperListRequester.getData(new ParseListener<List<QuestionBean>>() {
            @Override
            public void onError() {
                snakeBarToast("请求错题失败!");
            }

            @Override
            public void onSuccess(List<QuestionBean> questionBeans) {
                // Keeps the questions in the order of the full paper and adds each one at most
                // once, because of the break. Example: paper questions with ids "3", "5" and "7"
                // and examids [7, 3] give [q3, q7]. The cost is questions × examids comparisons.
                List<QuestionBean> targetList = new ArrayList<>();//目标list
                for (int i = 0; i < questionBeans.size(); i++) {
                    for (int j = 0; j < examids.size(); j++) {
                        if (questionBeans.get(i).getExamid().equals(String.valueOf((Object) examids.get(j)))) {
                            targetList.add(questionBeans.get(i));
                            break;
                        }
                    }
                }
                Intent intent1 = new Intent();
                // The viewer opens at the first filtered question. The list is passed as
                // Serializable, which works because it is an ArrayList.
                intent1.putExtra("position", 0);
                intent1.putExtra("p_title", p_title);
                intent1.putExtra("qustionItems", (Serializable) targetList);
                intent1.setClass(PaperRecordDetailActivity.this, QuestionShowAnswerActivityByCZ
                        .class);
                startActivity(intent1);
                // Finishing here means that going back from the viewer does not return to this
                // result screen.
                finish();
            }
        });
    }

    /**
     * 解析数据
     *
     * @param jsonString
     */
    private void parserData(String jsonString) {
        // Closes the progress dialog before the bean is parsed.
        LoadingDialog.dismissProgressDialog();
        answerRecrodDetailBean = JSON.parseObject(jsonString,
                AnswerRecrodDetailBean.class);
        // The data is bound before the success flag is set, so anything bound to the flag finds
        // the data already in place.
        mBinding.setData(answerRecrodDetailBean);
        mBinding.setIsDataGetSuccess(true);
        // rid, pid and p_title are taken from the response; pid and p_title feed the
        // wrong-question path.
        rid = String.valueOf(answerRecrodDetailBean.getId());
        Log.i(TAG, "parserData: rid22222 = " + rid);
        pid = String.valueOf(answerRecrodDetailBean.getP_id());
        Log.i(TAG, "parserData: pid22222 = " + pid);
        p_title = answerRecrodDetailBean.getP_title();
    }

    /**
     * 查看错题
     * 查看此试卷的错题解析,从 getExamid 中获取到
     * 所以是需要根据 getExamid 去检查试卷中包含有这些考题的题目
     * 跳转进入  QuestionShowAnswerActivityByCZ
     *
     * @param view
     */
    public void browserErrorSubject(View view) {
        // 如果是 1 能看考题解析, 否则不能看考题解析
        if (answerRecrodDetailBean.getShow_analysis() == 1) {
            //还要针对错题进行考题筛选
            //错题的考题列表试卷和对应考题的筛选
            requestionPaperErrorSubjects();
        } else {
            // The confirm callback is empty, so the dialog only informs the user; any
            // show_analysis value other than 1 ends here.
            ShowDialog.createMaterialDialog(this, "提示", "此试卷不能查看答案,有疑问请咨询客服!", "确认", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                }
            }, null, R.drawable.warning_tip_icon);
        }
    }


    /**
     * 重新答题
     *
     * @param view
     */
    public void reAnswerSubject(View view) {
        Intent intent = new Intent();
        // p_id and p_time are sent as strings and show_analysis as an int; the remind and
        // pass/nopass/good texts are passed through as they are.
        intent.putExtra("paperid", String.valueOf(answerRecrodDetailBean.getP_id()));
        intent.putExtra("p_title", answerRecrodDetailBean.getP_title());
        intent.putExtra("p_time", String.valueOf(answerRecrodDetailBean.getP_time()));
        intent.putExtra("show_analysis", answerRecrodDetailBean.getShow_analysis());
        intent.putExtra("is_remind", answerRecrodDetailBean.is_remind);
        intent.putExtra("pass_info", answerRecrodDetailBean.pass_info);
        intent.putExtra("nopass_info", answerRecrodDetailBean.nopass_info);
        intent.putExtra("good_info", answerRecrodDetailBean.good_info);
        //试卷分析的入口,用来判断上一个页面或者说入口是哪里的
        QuestionActivityNew.ENTER_PAGE = QuestionActivityNew
                .ENTER_PAGE_OF_PAPER_ANSWER_RECORD_DETAIL;
        intent.setClass(this, QuestionActivityNew.class);
        startActivity(intent);
        // This screen is closed, so after retaking the paper the user does not come back to the
        // old result.
        finish();
    }

}
