/*
 * Lists past live lessons for the cid value passed in the launching Intent. initView inflates the
 * layout, attaches an empty ToLiveLessonAdapter to the list and reads cid. initData then sends a
 * GET carrying cid and a token, and on a result code of 0 it parses the data array into
 * LiveCourseBean items and hands them to the adapter. The loading dialog is shown before the
 * request and dismissed on every response path, and the back row finishes the activity.
 */
package com.torbetro.hushi.activity.homeProfessional;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.R;
import com.torbetro.hushi.adapter.ToLiveLessonAdapter;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.home_profrssional.LiveCourseBean;
import com.torbetro.hushi.bean.home_profrssional.ToLiveLessonBean;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.professional_classification.DataRequester;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 往期直播课程
 */
public class ToLiveLessonActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "ToLiveLessonActivity";
    private LinearLayout llBack;
    private TextView tv_top_title;
    private ListView listview;
    private ToLiveLessonAdapter adapter;
    private List<ToLiveLessonBean> data;
    private String cid;
    private List<ToLiveLessonBean> dataList;
    ToLiveLessonBean bean = null;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_to_live_lesson);
        setUpView();
        // Read after setUpView but before initData, which sends it as the cid parameter. If the
        // extra is absent, getStringExtra returns null.
        cid = getIntent().getStringExtra("cid");
    }

    @Override
    protected void initData() {
        super.initData();
        tv_top_title.setText("往期直播课程");
        getDataFromServer();
    }

    @Override
    protected void setListener() {
        super.setListener();
        llBack.setOnClickListener(this);
        listview.setOnItemClickListener(this);
    }

    private void setUpView() {
        llBack = (LinearLayout) findViewById(R.id.llBack);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        listview = (ListView) findViewById(R.id.listview);
        // The adapter is created once and attached while still empty; the list fills later when
        // setObjects receives the server data.
        if (adapter == null) {
            adapter = new ToLiveLessonAdapter(this);
        }
        listview.setAdapter(adapter);
    }

    /**
     * 获取往期直播数据
     */
    private void getDataFromServer() {
        // When offline the method returns before showing the dialog, so the list stays empty and
        // only a short toast appears.
        if (!NetWorkStatusUtil.isNetworkAvailable(ToLiveLessonActivity.this)) {
            ToastUtil.showShort(context, "请先链接网络");
            return;
        }
        LoadingDialog.showProgress(context);
        new DataRequester
                .Builder()
                .method(HttpRequest.HttpMethod.GET)
                .url(HttpConfig.OLD_LIVE_LESSON_URL)
                .addParams("token",MD5Encoder.getMD5())
                .addParams("cid",cid)
                .build()
                .create()
                .requestData(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String json = responseInfo.result;
                        KLog.d("往期预约直播:",json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int resultCode = jsonObject.getInt("result");
                            // Only result 0 updates the adapter; any other code leaves the current
                            // list as it is and shows the user no message.
                            if(resultCode == 0){
                                // The data value must be a JSON array, and each element becomes a
                                // LiveCourseBean.
                                List<LiveCourseBean> liveCourseBeen = JSON.parseArray(jsonObject.getString("data"),LiveCourseBean.class);
                                // The adapter field was assigned in setUpView during initView, and
                                // setObjects gives it the parsed list to display.
                                adapter.setObjects(liveCourseBeen);
                            }
                        } catch (JSONException e) {
                            // A malformed body is only printed; finally still dismisses the
                            // dialog.
                            e.printStackTrace();
                        } finally {
                            LoadingDialog.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A transport failure is logged and the dialog dismissed, with no toast.
                        Log.e(TAG, "onFailure: 往期预约直播失败");
                        e.printStackTrace();
                        LoadingDialog.dismissProgressDialog();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
