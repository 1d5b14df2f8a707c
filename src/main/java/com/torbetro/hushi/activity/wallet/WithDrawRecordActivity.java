/*
 * Screen that lists the user's withdrawal records. initView builds the list, attaches a
 * WithdrawRecordAdapter over this activity's own data list and sends one GET request. If the JSON
 * reply has result 0 and a non-empty data array, the shared list is refilled in place and the
 * adapter is notified. Otherwise the empty-state view is shown. A loading dialog is opened before
 * the request and closed on success, on a parse error and on failure.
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
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.bean.WithdrawRecordItemBean;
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

public class WithDrawRecordActivity extends BaseActivity {
    private static final String TAG = "RechargeActivity";
    private TextView tvRight;
    private EditText et_recharge_count;
    private View ll_empty;
    private WithdrawRecordAdapter rechargeRecordAdapter;
    /**
     * The adapter holds this same list object, so the response handler clears and refills it.
     * Assigning a new list here would leave the adapter showing the old one.
     */
    private List<WithdrawRecordItemBean> data = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_withdraw_record);
        ((TextView) findViewById(R.id.tv_top_title)).setText("提现记录");
        ll_empty = findViewById(R.id.tv_empty);
        EasyRecyclerView rcv = (EasyRecyclerView) findViewById(R.id.rcv);
        rechargeRecordAdapter = new WithdrawRecordAdapter(data);
        rcv.setAdapter(rechargeRecordAdapter);
        rcv.addItemDecoration(new EasyDividerItemDecoration(this, 1, android.R.drawable.divider_horizontal_bright));
        // The request is sent from initView, so the records are fetched each time the activity is
        // created.
        requestRechargeRecord();
    }

    private void requestRechargeRecord() {
        RequestParams params = new RequestParams();
        // The query carries a token from MD5Encoder.getMD5() and the current user's id.
        params.addQueryStringParameter("token", MD5Encoder.getMD5());
        params.addQueryStringParameter("uid", User.getInstance().getId());
        LoadingDialog.showProgress(this, true);
        Log.i(TAG, "requestStateList: 提现记录");
        requestData(HttpRequest.HttpMethod.GET, HttpConfig.WALLET_WITHDRAW_RECORD, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String originalJson = responseInfo.result;
                    Log.i(TAG, "onSuccess: ");
                    KLog.json(originalJson);
                    // The dialog is closed before parsing starts, and the finally block below
                    // closes it again, so it also goes away when parsing throws.
                    LoadingDialog.dismissProgressDialog();
                    JSONObject jsonObject = new JSONObject(originalJson);
                    // Any result other than 0 shows a toast and the empty view. If the "result"
                    // key is missing, a JSONException is thrown and caught below.
                    if (jsonObject.getInt("result") == 0) {
                        List<WithdrawRecordItemBean> rechargeRecordList = JSON.parseArray(jsonObject.getString("data"), WithdrawRecordItemBean.class);
                        // A null or empty array shows the empty view but leaves any previously
                        // loaded rows in the list.
                        if (rechargeRecordList != null && rechargeRecordList.size() > 0) {
                            data.clear();
                            data.addAll(rechargeRecordList);
                            rechargeRecordAdapter.notifyDataSetChanged();
                            ll_empty.setVisibility(View.GONE);
                        }else {
                            ll_empty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtil.showShort(WithDrawRecordActivity.this, "未请求到数据");
                        ll_empty.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // A parse error is only printed, so the list and the empty view keep whatever
                    // state they had.
                    e.printStackTrace();
                } finally {
                    LoadingDialog.dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i(TAG, "onFailure: ");
                // On a network failure only the dialog is closed. No message is shown and the
                // empty view is not changed.
                LoadingDialog.dismissProgressDialog();
            }
        });
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.llBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
