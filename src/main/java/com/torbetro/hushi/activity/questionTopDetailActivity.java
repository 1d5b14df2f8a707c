/*
 * Shows the detailed ranking for the id passed in the intent extra "pid". initData sets the title,
 * starts getListData and attaches the adapter to questionTopDetailItems. When the reply's result
 * code is 0, parserData clears that same list, fills it with one entry per ranked user and gives
 * it to the adapter. The list instance is shared by the field, the adapter and the parser, and it
 * is never replaced. The back area closes the screen.
 */
package com.torbetro.hushi.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.adapter.QuestionTopDetailAdapter;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.QuestionTopDetailBean;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 留题大排名的详情
 */
public class questionTopDetailActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout llBack;
    private TextView tv_top_title;
    private ListView lv_paper;
    private QuestionTopDetailAdapter questionTopDetailAdapter;
    /**
     * Created up front so the adapter receives a list before any reply arrives; parserData refills
     * this same instance and never reassigns it.
     */
    private List<QuestionTopDetailBean> questionTopDetailItems = new ArrayList<>();


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setContentView(R.layout.aty_question_top_detail);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        llBack = (LinearLayout) findViewById(R.id.llBack);
        lv_paper = (ListView) findViewById(R.id.listView);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initData() {
        super.initData();
        tv_top_title.setText("详细排名");
        getListData();


        questionTopDetailAdapter = new QuestionTopDetailAdapter(context, questionTopDetailItems);
        lv_paper.setAdapter(questionTopDetailAdapter);
    }

    @Override
    protected void setListener() {
        super.setListener();
        llBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llBack:
                finish();
                break;
        }

    }

    /**
     * 网络请求列表的数据
     */
    private void getListData() {
        String url = "";
        if (NetWorkStatusUtil.isNetworkAvailable(context)) {
            // The ranking id comes from the launching intent's "pid" extra; getStringExtra yields
            // null when no such extra exists, and that value is sent on as the "pid" query
            // parameter.
            String tid = getIntent().getStringExtra("pid");
            // The dialog is dismissed in onFailure, parserData or on a non-zero result code, so a
            // JSON error leaves it showing.
            LoadingDialog.showProgress(this);
            // A GET request to the ranking-detail endpoint, with the MD5Encoder token and the pid.
            url = HttpConfig.TOP_DETAIL;
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("token", MD5Encoder.getMD5());
            params.addQueryStringParameter("pid", tid);

            requestData(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    KLog.e("排行详细:" + result);
                    // An empty reply takes neither branch, so no parsing and no toast happen.
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jo = new JSONObject(result);
                            // Code 0 hands the raw reply to parserData; any other code closes the
                            // dialog and shows a failure toast.
                            int res = Integer.parseInt(jo.getString("result"));
                            KLog.e("结果码:" + res);
                            switch (res) {
                                case 0:
                                    //请求的数据成功
                                    parserData(result);
                                    break;
                                default:
                                    LoadingDialog.dismissProgressDialog();
                                    ToastUtil.showLong(context, "请求排行数据失败");
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    LoadingDialog.dismissProgressDialog();
                    ToastUtil.showLong(context, "请求健康列表数据失败");
                    KLog.e("请求健康列表数据失败");
                }
            });
        } else {
            ToastUtil.showShort(context, "请先链接网络");
        }
    }


    /**
     * 解析数据
     *
     * @param result
     */
    private void parserData(String result) {
        // Clearing first keeps a repeated load from appending to earlier rows.
        questionTopDetailItems.clear();
        JSONArray dataArray = null;
        try {
            dataArray = new JSONObject(result).getJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject json_object = dataArray.getJSONObject(i);
                QuestionTopDetailBean questionTopDetailBean = new QuestionTopDetailBean();
                // The number is the zero-based array index as text, so the first user gets "0" and
                // the third gets "2".
                questionTopDetailBean.number = i + "";
                questionTopDetailBean.username = json_object.getString("username");
                questionTopDetailBean.score = json_object.getString("score");
                questionTopDetailItems.add(questionTopDetailBean);
            }
            KLog.e(questionTopDetailItems.size() + "排行的集合");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LoadingDialog.dismissProgressDialog();
        KLog.e("集合大小" + questionTopDetailItems.size());


        LoadingDialog.dismissProgressDialog();
        // Passes the same list instance the adapter was built with, now refilled.
        questionTopDetailAdapter.setObjects(questionTopDetailItems);

    }


}
