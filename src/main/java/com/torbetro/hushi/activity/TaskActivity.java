/*
 * Loads and shows the signed-in user's task list. initView binds the views, then initData starts
 * getDatasets and attaches a TaskAdapter to the beans field. When the reply's result code is 0,
 * parserData replaces beans with the parsed list and passes it to the adapter. Tapping a row opens
 * a dialog with that task's info, and the back area closes the screen.
 */
package com.torbetro.hushi.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.adapter.TaskAdapter;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.alertDialog.ShowDialog;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.TaskBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.util.JSONUtils;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的任务
 */
public class TaskActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Clickable back area; onClick finishes the activity when it is tapped.
     */
    private LinearLayout llBack;
    private TextView tv_top_title;
    private ListView listView;
    private TaskAdapter taskAdapter;
    /**
     * Holds no list until parserData assigns one parsed from the reply; the item click handler
     * reads it by row position.
     */
    List<TaskBean> beans=null;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // The layout must be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.aty_task);
        llBack = (LinearLayout) findViewById(R.id.llBack);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        listView = (ListView) findViewById(R.id.listView);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initData() {
        super.initData();
        tv_top_title.setText("我的任务");
        // The request starts before the adapter exists, so the adapter is created with beans as it
        // stands at that moment; parserData later gives it the parsed list through setObjects.
        getDatasets();
        taskAdapter = new TaskAdapter(context, R.layout.item_task, beans);
        listView.setAdapter(taskAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Ignores taps while no list has been parsed; otherwise row position i indexes the
                // same list the adapter was given.
                if(beans!=null) {
                    ShowDialog.createMaterialDialog(context, "任务详情", beans.get(i).getTask_info(), "", null, null);
                }
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Routes back-area clicks to this activity's onClick.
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
     * 网络请求数据
     */
    private void getDatasets() {
        // The url is filled in only on the online branch; offline, no request is made and no
        // progress dialog is shown.
        String url = "";
        if (NetWorkStatusUtil.isNetworkAvailable(context)) {
            // The progress dialog is closed in onFailure, in parserData or when the reply is empty
            // or its result is not 0, so only a JSON error leaves it showing.
            LoadingDialog.showProgress(this);
            url = HttpConfig.TASK;
            RequestParams params = new RequestParams();
            // The query carries an MD5Encoder token and the id of the User singleton.
            params.addQueryStringParameter("token", MD5Encoder.getMD5());
            params.addQueryStringParameter("userid", User.getInstance().id);

            KLog.e("md5:" + MD5Encoder.getMD5() + "**userid:" + User.getInstance().id);

            requestData(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    KLog.json(result);
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jo = new JSONObject(result);
                            // The "result" field is read as a string and then parsed as an int; 0
                            // leads to parsing, and any other code, such as 1, dismisses the
                            // dialog and shows the error toast.
                            int res = Integer.parseInt(jo.getString("result"));
                            switch (res) {
                                case 0: //请求的数据成功
                                    parserData(result);
                                    break;
                                default:
                                    LoadingDialog.dismissProgressDialog();
                                    ToastUtil.showShort(context, "请求任务出错,请稍后再试.");
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        LoadingDialog.dismissProgressDialog();
                        ToastUtil.showShort(context, "请求任务出错,请稍后再试.");
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    LoadingDialog.dismissProgressDialog();
                    ToastUtil.showShort(context, "请求任务出错,请稍后再试.");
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
         // Builds TaskBean objects from the reply's "data" array and replaces beans, so later item
         // clicks use this new list.
         beans = JSONUtils.json2Beans(result, "data", TaskBean.class);
        KLog.e("对象里的集合大小"+beans.size());

        // The dialog is closed only after parsing, then the adapter is refreshed and handed the
        // new list.
        LoadingDialog.dismissProgressDialog();
        taskAdapter.notifyDataSetChanged();
        taskAdapter.setObjects(beans);

    }
}
