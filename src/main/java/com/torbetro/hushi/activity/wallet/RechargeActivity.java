/*
 * Wallet top-up screen. The user enters an amount, picks Alipay or WeChat with two mutually
 * exclusive toggles, and taps submit. mCommonMethod validates the amount, then getCharge posts it
 * in fen with the channel to the recharge endpoint and passes the returned charge JSON to the
 * app's WXPayEntryActivity. That activity's pay_result returns through onActivityResult and is
 * shown in a tip dialog. A separate share path opens a share panel on SDK web-view share clicks
 * and posts the outcome to mHandler, which toasts and, on success, reports the callback URL to the
 * SDK.
 */
package com.torbetro.hushi.activity.wallet;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.sharesdk.framework.Platform;

import com.torbetro.hushi.R;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.share.ShareHelper;
import com.torbetro.hushi.util.FileUtilByWZQ;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.pelnovik.hezisdk.HzSDK;
import com.pelnovik.hezisdk.listener.HzSDKListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import solnovan.CustomPlatformActionListener;
import solnovan.HzSDK_ShareInfo;

import java.util.HashMap;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_recharge_count;
    private Button btn_register_submit;
    private LinearLayout lin_alipy;
    private LinearLayout lin_weixing;
    private ToggleButton tb_pay;
    private ToggleButton tb_weixin;
    private LinearLayout lin_root;
    private TextView topTitle;
    /**
     * Read from the launching intent with default 1; charge requests are issued only when it
     * equals 1.
     */
    int tag;
    private TextView tvRight;
    /**
     * 支付宝
     */
    private static final String CHANNEL_ALIPAY = "alipay";
    /**
     * 微信
     */
    private static final String CHANNEL_WECHAT = "wx";
    /**
     * 付款结果页面
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    /**
     * Captured once in setUpView and not updated later; the submit path reads the edit text
     * directly instead.
     */
    private String AmountOfCharge;
    private static final String TAG = "RechargeActivity";
    /**
     * 1 while the Alipay toggle is checked and 0 otherwise; weixin_SelectedFlag uses 2 for WeChat
     * in the same way.
     */
    private int pay_SelectedFlag;
    private int weixin_SelectedFlag;
    /**
     * String form of the validated amount, rebuilt on every getCharge call from
     * rechargeCountDouble.
     */
    private String d_price;
    private TextView btn_next;
    //充值的字符串
    private String rechargeCountStr;
    //充值的double类型
    private double rechargeCountDouble;

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_recharge);
        tag = getIntent().getIntExtra("tag", 1);
        setUpView();
    }

    /**
     * Looks up every view the later setup steps touch; initData and setListener dereference these
     * fields, so they would fail on null if this had not run first.
     */
    private void setUpView() {
        lin_root = (LinearLayout) this.findViewById(R.id.lin_root);
        topTitle = (TextView) findViewById(R.id.tv_top_title);
        //右侧按钮
        tvRight = (TextView) findViewById(R.id.tv_top_save);
        // Made visible here; its label is set in initData and its click handler in setListener.
        tvRight.setVisibility(View.VISIBLE);

        lin_alipy = (LinearLayout) findViewById(R.id.lin_alipy);
        lin_weixing = (LinearLayout) findViewById(R.id.lin_weixing);
        et_recharge_count = (EditText) this.findViewById(R.id.et_recharge_count);
        AmountOfCharge = et_recharge_count.getText().toString().trim();             //充值金额
        tb_pay = (ToggleButton) findViewById(R.id.tb_pay);
        tb_weixin = (ToggleButton) findViewById(R.id.tb_weixin);
        btn_register_submit = (Button) this.findViewById(R.id.btn_register_submit);
    }

    @Override
    protected void initData() {
        //标题
        topTitle.setText("充值");
        //右侧按钮
        tvRight.setText("充值记录");

        // Checking Alipay unchecks WeChat, and that setChecked(false) fires the WeChat listener,
        // which zeroes its flag. The same happens in reverse below, so at most one flag is
        // non-zero at a time.
        tb_pay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pay_SelectedFlag = 1;
                    tb_weixin.setChecked(false);
                } else {
                    pay_SelectedFlag = 0;
                }

            }
        });
        tb_weixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    weixin_SelectedFlag = 2;
                    tb_pay.setChecked(false);
                } else {
                    weixin_SelectedFlag = 0;
                }

            }
        });

        btn_register_submit.setOnClickListener(this);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.llBack).setOnClickListener(this);
        tvRight.setOnClickListener(this);
        lin_alipy.setOnClickListener(this);
        lin_weixing.setOnClickListener(this);
        et_recharge_count.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mShowNextStep();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void mShowNextStep() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A break inside either branch leaves the whole switch. For example, with Alipay
            // chosen and input "abc" the user gets one toast, and neither the WeChat branch nor
            // the none-selected prompt is reached.
            case R.id.btn_register_submit:
                //支付宝
                if (pay_SelectedFlag == 1) {
                    //关键代码
                    boolean result = mCommonMethod();
                    if (result) {
                        break;
                    }
                    // The channel is charged only when the screen was opened with tag 1 (the
                    // default); with any other tag, validation runs but nothing is sent.
                    if (1 == tag) {
                        getCharge(CHANNEL_ALIPAY);
                    }

                }
                //微信
                if (weixin_SelectedFlag == 2) {
                    //关键代码
                    boolean result = mCommonMethod();
                    if (result) {
                        break;
                    }
                    if (1 == tag) {
                        getCharge(CHANNEL_WECHAT);
                    }
                }
                //两者都没有选择的情况
                if (pay_SelectedFlag == 0 && weixin_SelectedFlag == 0) {
                    snakeBarToast("请选择支付方式");
                }
                break;

            case R.id.llBack:
                // Back goes through myFinish, so the caller receives RESULT_OK here as well.
                myFinish();
                break;
            //充值记录
            case R.id.tv_top_save:
                //充值记录
                skip(RechargeRecordActivity.class, false);
                break;

        }
    }

    /**
     * 充值按钮点击的通用方法
     *
     * @return 金额无效时为true
     */
    private boolean mCommonMethod() {
        // Starts as invalid and is cleared only in the final else. Traces: "" gives a toast and
        // true; "abc" throws NumberFormatException and returns true; "0" or "-3" gives true;
        // "0.004" rewrites the field to 0.01 and toasts but still returns true, so the user must
        // submit again; "12.5" returns false with rechargeCountDouble = 12.5 for getCharge.
        boolean flag_isEmpty = true;
        rechargeCountStr = et_recharge_count.getText().toString();
        if (rechargeCountStr.isEmpty()) {
            ToastUtil.snakeBarToast(this, "请填写正确的充值金额!");
        } else {
            //用double类型进行判断
            try {
                // Kept in a field because getCharge reads this value afterwards instead of
                // reparsing the text.
                rechargeCountDouble = Double.parseDouble(rechargeCountStr);
            } catch (NumberFormatException e) {
                ToastUtil.snakeBarToast(this, "请填写正确的充值金额!");
                return true;
            }
            if (rechargeCountDouble <= 0) {
                ToastUtil.snakeBarToast(this, "请填写正确的充值金额!");
            } else if (rechargeCountDouble < 0.01) {
                et_recharge_count.setText("0.01");
                ToastUtil.snakeBarToast(this, "一次性至少充值1分钱!");
            } else {
                //不是空的
                flag_isEmpty = false;
            }
        }
        return flag_isEmpty;
    }


    /**
     * Sends the amount and channel to the recharge endpoint and, when a response body arrives,
     * starts the payment activity with it. It requires mCommonMethod to have just returned false,
     * since the amount comes from rechargeCountDouble.
     */
    private void getCharge(String channel) {
        KLog.e("执行了getCharge");

        // Connectivity is checked before the progress dialog is shown, so this early return leaves
        // no dialog open.
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            ToastUtil.showShort(context, "请先链接网络");
            return;
        }
        LoadingDialog.showProgress(this, "交易正在进行...", true);

        String url = HttpConfig.WALLET_RECHARGE;
        String uid = User.getInstance().id;
        String k_name = "账户充值";
        String pay_type = channel;
        String amount = "";
        d_price = String.valueOf(rechargeCountDouble);
        if (null != d_price && d_price != "") {
            // The amount is sent in fen, rounded to the nearest: 12.34 yuan becomes 1234.
            amount = "" + Math.round(Double.parseDouble(d_price) * 100);
            KLog.e("转换后金额:", amount);
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("k_name", k_name);
        params.addBodyParameter("amount", amount);
        params.addBodyParameter("pay_type", pay_type);
        // The token comes from the no-argument MD5Encoder.getMD5(), the same call the record
        // screen uses.
        params.addBodyParameter("token", MD5Encoder.getMD5());
        requestData(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String jsonString = responseInfo.result;
                KLog.e("charge对象:" + jsonString);
                // A null body is reported in a three-line tip dialog built by showMsg.
                if (jsonString == null) {
                    showMsg("请求出错", "请检查URL", "URL无法获取charge");
                    return;
                } else {    // charge not empty
                    // The raw response is passed unparsed under the CHARGE extra. The component is
                    // resolved inside this app's own package, so WXPayEntryActivity must be
                    // declared there.
                    Intent intent = new Intent();
                    String packageName = getPackageName();
                    ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                    intent.setComponent(componentName);
                    intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", jsonString);
                    // REQUEST_CODE_PAYMENT lets onActivityResult recognise the result when this
                    // activity returns.
                    startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                    LoadingDialog.dismissProgressDialog();

                }
            }


            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // Closes the dialog opened before the request, then tells the user with a long
                // toast.
                LoadingDialog.dismissProgressDialog();
                ToastUtil.showLong(context, "请求charge出错");
                KLog.e("请求charge出错");
            }
        });
    }

    /**
     * Joins the title with each non-null, non-empty extra on its own line. For example, ("请求出错",
     * "请检查URL", "URL无法获取charge") gives three lines, while (title, "", "") gives the title alone.
     * The text goes to a TipDialogBuilder whose single confirm button has no handler.
     */
    public void showMsg(String title, String msg1, String msg2) {
        String str = title;
        if ((null != msg1) && (msg1.length() != 0)) {
            str = str + "\n" + msg1;
        }
        if ((null != msg2) && (msg2.length() != 0)) {
            str = str + "\n" + msg2;
        }

        //自己封装的提示框
        new DialogFactory.TipDialogBuilder(context)
                .message(str)
                .positiveButton("确定", null)
                .create();
    }

    /**
     * onActivityResult 获得支付结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 支付页面返回处理
        if (requestCode == REQUEST_CODE_PAYMENT) {
            // Only RESULT_OK is handled; any other result code from the payment activity shows
            // nothing. On RESULT_OK, data must be non-null and carry extras.
            if (resultCode == RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                /**
                 * 处理返回值
                 * "success" - 支付成功
                 * "fail"    - 支付失败
                 * "cancel"  - 取消支付
                 * "invalid" - 支付插件未安装
                 */
                KLog.e("处理返回结果的值", result);
                // extraMsg is never filled, so the dialog shows only the title. A pay_result other
                // than the four listed values leaves the title empty as well.
                String errorMsg = "";
                String extraMsg = "";
                // success, fail and cancel are written out through FileUtilByWZQ.saveFile; invalid
                // is not.
                if ("success".equals(result)) {
                    errorMsg = "支付成功";
                    FileUtilByWZQ.saveFile(result);
                }
                if ("fail".equals(result)) {
                    errorMsg = "支付失败";
                    FileUtilByWZQ.saveFile(result);
                }
                if ("cancel".equals(result)) {
                    errorMsg = "已取消支付";
                    FileUtilByWZQ.saveFile(result);
                }
                if ("invalid".equals(result)) {
                    errorMsg = "支付平台未安装";
                }
                showMsg(errorMsg, extraMsg, "");
            }
        }
    }

    @Override
    public void onBackPressed() {
        myFinish();
    }

    /**
     * Sets RESULT_OK with an empty intent before finishing, so the opener sees OK whether or not a
     * payment happened. Both the back key and the title-bar back use this.
     */
    private void myFinish() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued share messages so their toasts and the SDK callback do not run after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * what codes posted by oneKeyShareCallBack and dispatched in mHandler.
     */
    private final int SHARED_SUCCESS = 0;//分享成功
    private final int SHARED_ERROR = 1;//分享异常
    private final int SHARED_CANCEL = 2;//取消了分享
    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that
     * constructs the activity; share outcomes posted from the callbacks are handled on that
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHARED_SUCCESS:
                    //分享回调， 在onComplete中执行
                    Toast.makeText(context, "恭喜您，分享成功！", Toast.LENGTH_SHORT).show();
                    String callbackurl = (String) msg.obj;
                    //必须的代码片段
                    HzSDK.getInstance().requestShareCallBack(context, callbackurl, deepLink);
                    break;
                case SHARED_ERROR:
                    //分享回调， 在onError中执行
                    Toast.makeText(context, "分享异常，请重新分享！", Toast.LENGTH_SHORT).show();

                    break;
                case SHARED_CANCEL:
                    //分享回调， 在onCancel中执行
                    Toast.makeText(context, "您已经取消了分享，请重新分享！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Written by onWebViewShareClick and read by the SHARED_SUCCESS handler.
     */
    private String deepLink;
    /**
     * 合子sdk分享监听器
     */
    private HzSDKListener customsharelistener = new HzSDKListener() {
        @Override
        public void onWebViewFinish() {

        }

        @Override
        public boolean onWebViewOpen(Context context, String url) {
            return true;
        }

        // Builds a deep link from the clicked URL and stores it for the success handler. It then
        // opens the share panel with the page's image, title and text; the outcome arrives in
        // oneKeyShareCallBack.
        @Override
        public void onWebViewShareClick(final Context context, String linkUrl, String title, String content, String imgUrl, String callBackUrl) {
            /********************
             * 此方法中调起SDK或者是分享平台的分享面板
             *******************/
            deepLink = hd_hzModule.mCreateHD_DeepLink(context, linkUrl);
            ShareHelper.getInstance();
            ShareHelper.showShare(RechargeActivity.this, new HzSDK_ShareInfo(imgUrl, deepLink, title, content).getDefaultInstance(), oneKeyShareCallBack);
        }
    };
    /**
     * 自定义分享接口
     */
    private CustomPlatformActionListener oneKeyShareCallBack = new CustomPlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            Log.i(TAG, "onComplete: platform:" + platform.getName());
            // The callback URL from getCallbackurl() travels as the message object for
            // SHARED_SUCCESS.
            mHandler.obtainMessage(SHARED_SUCCESS, getCallbackurl()).sendToTarget();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Log.e(TAG, "onError: ");
            // Errors and cancels carry no payload; the handler only shows a toast for them.
            mHandler.obtainMessage(SHARED_ERROR).sendToTarget();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Log.i(TAG, "onCancel: ");
            mHandler.obtainMessage(SHARED_CANCEL).sendToTarget();
        }
    };
}
