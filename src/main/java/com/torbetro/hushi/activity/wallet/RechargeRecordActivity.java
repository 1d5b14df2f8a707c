/*
 * Shows the user's recharge history. initView binds a divider-styled EasyRecyclerView to the data
 * list through RechargeRecordAdapter and immediately sends a GET carrying the token and uid. The
 * success callback parses the JSON envelope, refills the list and toggles an empty-state view;
 * failures only close the loading dialog. The back area closes the screen without setting a
 * result.
 */
package com.torbetro.hushi.activity.wallet;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.R;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.RechargeRecordItemBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.ToastUtil;
import com.camnter.easyrecyclerview.widget.EasyRecyclerView;
import com.camnter.easyrecyclerview.widget.decorator.EasyDividerItemDecoration;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RechargeRecordActivity extends BaseActivity {

    private EditText et_recharge_count;
    private static final String TAG = "RechargeActivity";
    private RechargeRecordAdapter rechargeRecordAdapter;
    /**
     * Handed to the adapter in initView, so it is refilled in place rather than reassigned and the
     * adapter keeps working on the same instance.
     */
    private List<RechargeRecordItemBean> data = new ArrayList<>();
    private TextView tvRight;
    /**
     * Empty-state view, shown when the server reports failure or returns no rows, and hidden once
     * rows arrive.
     */
    private View ll_empty;

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_recharge_record);
        TextView tv_title = (TextView) findViewById(R.id.tv_top_title);
        tv_title.setText("充值记录");

        ll_empty = findViewById(R.id.tv_empty);

        EasyRecyclerView rcv = (EasyRecyclerView) findViewById(R.id.rcv);
        rechargeRecordAdapter = new RechargeRecordAdapter(data);
        rcv.setAdapter(rechargeRecordAdapter);
        rcv.addItemDecoration(new EasyDividerItemDecoration(this, EasyDividerItemDecoration.VERTICAL_LIST, android.R.drawable.divider_horizontal_bright));
        // The request is issued from initView, so records load once per activity creation; nothing
        // on this screen triggers a reload.
        requestRechargeRecord();
    }

    //请求充值记录
    private void requestRechargeRecord() {
        // Token and uid travel as query parameters. The progress dialog opened below is closed by
        // whichever callback runs.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", MD5Encoder.getMD5());
        params.addQueryStringParameter("uid", User.getInstance().getId());

        LoadingDialog.showProgress(this, true);
        Log.i(TAG, "requestStateList: 充值记录");
        requestData(HttpRequest.HttpMethod.GET,
                HttpConfig.WALLET_RECHARGE_RECORD, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String originalJson = responseInfo.result;
                            Log.i(TAG, "onSuccess: ");
                            KLog.json(originalJson);
                            LoadingDialog.dismissProgressDialog();

                            JSONObject jsonObject = new JSONObject(originalJson);
                            // A result of 0 marks success; the data field is then read as a JSON
                            // array and mapped to RechargeRecordItemBean with fastjson.
                            if (jsonObject.getInt("result") == 0) {
                                List<RechargeRecordItemBean> rechargeRecordList = JSON.parseArray(jsonObject.getString("data"), RechargeRecordItemBean.class);
                                // A null or empty array shows the empty view and leaves any
                                // earlier rows in the list.
                                if (rechargeRecordList != null && rechargeRecordList.size() > 0) {
                                    data.clear();
                                    data.addAll(rechargeRecordList);
                                    rechargeRecordAdapter.notifyDataSetChanged();
                                    ll_empty.setVisibility(View.GONE);
                                } else {
                                    ll_empty.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ToastUtil.showShort(RechargeRecordActivity.this, "未请求到数据");
                                ll_empty.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            LoadingDialog.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.i(TAG, "onFailure: ");
                        LoadingDialog.dismissProgressDialog();
                    }
                });


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        //返回按钮监听
        findViewById(R.id.llBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
