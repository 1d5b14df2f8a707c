/*
 * Lets a logged-in user pay for one item through the "alipay" or "wx" channel, then reports the
 * outcome. initData reads the item, price, order number and a tag from the launching Intent. The
 * two toggles set pay_msign or weixin_msign, and onClick uses those flags plus tag to call
 * getCharge, which requests a new charge from pay_url, or getChargeAgain, which re-pays order_sn.
 * Either request's JSON reply goes to the app's WXPayEntryActivity, whose result comes back
 * through onActivityResult and is shown by showMsg. The screen also opens a customer-service chat
 * with an unread-message badge, and passes share callbacks to the UI thread through mHandler.
 */
package com.torbetro.hushi.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.SystemUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.pelnovik.hezisdk.HzSDK;
import com.pelnovik.hezisdk.listener.HzSDKListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sobot.chat.SobotApi;
import com.sobot.chat.utils.LogUtils;
import com.socks.library.KLog;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import solnovan.CustomPlatformActionListener;
import solnovan.HzSDK_ShareInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PayActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout rl_pay_zfb;
    RelativeLayout rl_pay_wx;
    private LinearLayout llBack;
    private TextView tv_top_title;
    private TextView tv_courseName;
    private TextView tv_course_price;
    private String activity_title;

    private SystemUtil systemUtil;
    private ToggleButton tb_pay;
    private ToggleButton tb_weixin;
    private TextView tv_total_price;
    private TextView tv_submit_order;

    /**
     * Sent as the pay_type body parameter, so these values must match what the payment server
     * expects for each channel.
     */
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";
    /**
     * Must match the check in onActivityResult, or payment results are ignored.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    private static final int REQUEST_PERMISSION_ALL_NEEDED = 0;
    private List<String> planToRequestPermissions = Arrays.asList(Manifest.permission.CALL_PHONE);
    private List<String> notPassedPermissions = new ArrayList<>();

    /**
     * All three come from the launching Intent; d_price is a decimal string that is multiplied by
     * 100 before it is sent or reported.
     */
    String d_id;
    String d_title;
    String d_price;

    /**
     * Identifies an existing order, used by getChargeAgain and by the success report in
     * onActivityResult.
     */
    String order_sn;

    /**
     * 1, also the default when the extra is missing, means create a new charge; any other value
     * re-pays order_sn.
     */
    int tag;
    /**
     * 2 while the first toggle is checked, otherwise 0; weixin_msign is 3 or 0 in the same way,
     * and onClick compares these exact values.
     */
    private int pay_msign;
    private int weixin_msign;
    /**
     * Set when a share is started and read later by mHandler when the share succeeds.
     */
    private String deepLink;
    private String pay_url;
    private TextView tv_zixun;
    private TextView unread_msg_num;
    private User user;
    /**
     * Created on the first chat open and reused after that; onDestroy unregisters it only if it
     * exists.
     */
    private MyReceiver receiver;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.aty_pay);
        llBack = (LinearLayout) findViewById(R.id.llBack);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_courseName = (TextView) findViewById(R.id.tv_1);
        tv_course_price = (TextView) findViewById(R.id.tv_course_price);
        systemUtil = new SystemUtil(this);
        tb_pay = (ToggleButton) findViewById(R.id.tb_pay);
        tb_weixin = (ToggleButton) findViewById(R.id.tb_weixin);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_submit_order = (TextView) findViewById(R.id.tv_submit_order);
        tv_zixun = (TextView) findViewById(R.id.tv_zixun);
        unread_msg_num = (TextView) findViewById(R.id.unread_msg_num);
    }


    @Override
    @SuppressLint("ResourceAsColor")
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        activity_title = intent.getStringExtra("activity_title");
        tv_top_title.setText(activity_title);
        pay_url = intent.getStringExtra("pay_url");
        d_id = intent.getStringExtra("d_id");
        d_title = intent.getStringExtra("d_title");
        d_price = intent.getStringExtra("d_price");
        order_sn = intent.getStringExtra("order_sn");
        tag = intent.getIntExtra("tag", 1);
        tv_courseName.setText(d_title);
        // The same price string feeds both labels and, later, the amount sent to the server.
        tv_course_price.setText("¥: " + d_price);
        tv_total_price.setText("合计：￥" + d_price);
    }

    @Override
    protected void setListener() {
        super.setListener();
        llBack.setOnClickListener(this);
        tv_submit_order.setOnClickListener(this);
        tb_pay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking this toggle unchecks the other one, and that fires the other listener,
                // which resets its flag to 0, so at most one flag is nonzero at a time.
                if (isChecked) {
                    pay_msign = 2;
                    tb_weixin.setChecked(false);
                } else {
                    pay_msign = 0;
                }
            }
        });
        tb_weixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    KLog.json("++++++++" + isChecked);
                    weixin_msign = 3;
                    tb_pay.setChecked(false);
                } else {
                    weixin_msign = 0;
                    KLog.json("++++++++" + isChecked);
                }
            }
        });
        // 点击咨询
        tv_zixun.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit_order:
                // Neither payment path runs until the user is logged in.
                if (!User.hasLogin(PayActivity.this)) {
                    ToastUtil.showShort(context, "请先登录");
                } else {
                    // 支付宝
                    if (pay_msign == 2 && weixin_msign == 0) {
                        if (1 == tag) {
                            getCharge(CHANNEL_ALIPAY);

                        } else {
                            getChargeAgain(CHANNEL_ALIPAY);
                        }

                    }
                    // 微信
                    if (weixin_msign == 3 && pay_msign == 0) {
                        if (1 == tag) {
                            getCharge(CHANNEL_WECHAT);

                        } else {
                            getChargeAgain(CHANNEL_WECHAT);
                        }

                    }
                    if (pay_msign == 0 && weixin_msign == 0) {
                        snakeBarToast("请选择支付方式");
                    }
                }
                break;
            case R.id.tv_zixun:
                // Opening the chat hides the badge; MyReceiver shows it again when a new count is
                // broadcast.
                unread_msg_num.setVisibility(View.GONE);
                mStartSobotChat();
                break;
            case R.id.llBack:
                finish();
                break;
        }
    }

    /**
     * 获取ping++的charge
     *
     * @param channel 支付渠道
     */

    private void getCharge(String channel) {
        KLog.e("执行了getCharge");
        // With no network, the user sees a toast and no request or loading dialog is started.
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            ToastUtil.showShort(context, "请先链接网络");
        } else {
            //请求数据
            LoadingDialog.showProgress(this, "交易正在进行...", new boolean[]{true});
            String url = pay_url; //获取ping++的charge
            //    post接口参数（uid，k_id，k_name，amount，pay_type将替换的对应值，token）
            String uid = User.getInstance().id;
            String kid = d_id;
            String k_name = d_title;
            String pay_type = channel;
            String amount = "";
            // Price is sent in the smallest unit, rounded to the nearest, e.g. "19.9" becomes 1990.
            // An empty or null price leaves amount empty.
            if (d_price != null && !d_price.isEmpty()) {
                amount = "" + Math.round(Double.parseDouble(d_price) * 100);
                KLog.e("转换后金额:", amount);
            }
            RequestParams params = new RequestParams();
            params.addBodyParameter("uid", uid);
            params.addBodyParameter("k_id", kid);
            params.addBodyParameter("k_name", k_name);
            params.addBodyParameter("amount", amount);
            params.addBodyParameter("pay_type", pay_type);
            params.addBodyParameter("token", MD5Encoder.getMD5());
            requestData(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String jsonString = responseInfo.result;
                    KLog.e("charge对象:" + jsonString);
                    // A null body counts as a request error and shows the three-line message from
                    // showMsg instead of starting payment.
                    if (jsonString == null) {
                        //请求出错
                        showMsg("请求出错", "请检查URL", "URL无法获取charge");
                    } else {
                        Intent intent = new Intent();
                        String packageName = getPackageName();
                        // An explicit component in this app's own package, so the charge is
                        // handled inside the app rather than by another app.
                        ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                        intent.setComponent(componentName);
                        // The charge JSON is passed unchanged under this extra key, and the
                        // payment screen reads it from there.
                        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", jsonString);
                        startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                        LoadingDialog.dismissProgressDialog();
                    }

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // On HTTP failure the loading dialog is closed and only a toast is shown, so
                    // the user can submit again.
                    LoadingDialog.dismissProgressDialog();
                    ToastUtil.showLong(PayActivity.this.context, "请求charge出错");
                    KLog.e("请求charge出错");
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == REQUEST_CODE_PAYMENT) {
            // Only RESULT_OK is handled; any other result code shows no message.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                KLog.e("处理返回结果的值", result);
                String tip = "";
                // Any pay_result other than the four listed leaves tip empty, so the dialog has an
                // empty message.
                if ("success".equals(result)) {
                    tip = "支付成功";
                    // Uses the same round-to-nearest cents conversion as getCharge, e.g. "19.9"
                    // gives 1990, before reporting the paid order.
                    int total_amount = (int) Math.round(Double.parseDouble(d_price) * 100);
                    TalkingDataAppCpa.onOrderPaySucc(User.getInstance().getId(), order_sn, total_amount, "CNY", "AliPay");
                }
                if ("fail".equals(result)) {
                    tip = "支付失败";
                }
                if ("cancel".equals(result)) {
                    tip = "已取消支付";
                }
                if ("invalid".equals(result)) {
                    tip = "支付平台未安装";
                }
                showMsg(tip, "", "");
            }
        }
    }


    /**
     * Joins the title and each non-empty extra line with newlines: ("请求出错", "请检查URL",
     * "URL无法获取charge") gives three lines, while (tip, "", "") gives only tip.
     */
    public void showMsg(String title, String msg1, String msg2) {
        String str = title;
        if (null != msg1 && msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (null != msg2 && msg2.length() != 0) {
            str += "\n" + msg2;
        }
        new DialogFactory.TipDialogBuilder(this)
                .message(str)
                .positiveButton("确定", null).create();
    }



    // 继续支付
    private void getChargeAgain(String channel) {
        KLog.e("getChargeAgain");
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            ToastUtil.showShort(context, "请先链接网络");
        } else {
            //请求数据
            String url = HttpConfig.RE_PAY;

            RequestParams params = new RequestParams();
            params.addBodyParameter("pay_type", channel);
            params.addBodyParameter("order_sn", order_sn);
            params.addBodyParameter("token", MD5Encoder.getMD5());
            requestData(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String jsonString = responseInfo.result;
                    KLog.e("charge对象:" + jsonString);
                    if (jsonString == null) {
                        //请求出错
                        showMsg("请求出错", "请检查URL", "URL无法获取charge");
                    } else {
                        Intent intent = new Intent();
                        String packageName = getPackageName();
                        ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                        intent.setComponent(componentName);
                        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", jsonString);
                        startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                        LoadingDialog.dismissProgressDialog();
                    }

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LoadingDialog.dismissProgressDialog();
                    ToastUtil.showLong(PayActivity.this.context, "请求charge出错");
                    KLog.e("请求charge出错");
                }
            });
        }

    }

    //启动客服
    private void mStartSobotChat() {
        // mIsLogin returns true when the user is not logged in, so the chat is started only for a
        // logged-in user.
        if (!mIsLogin()) {
            user = User.getInstance();
            // Passes the user, item title and price to the inherited sobotModule so the chat opens
            // with this item in context.
            sobotModule.startConfigureMethod(user, d_title.equals("") ? "" : d_title,
                    "", "", d_price.equals("") ? "" : d_price);
            if (receiver == null) {
                receiver = new MyReceiver();
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("sobot_unreadCountBrocast");
            // Registers for the chat SDK's unread-count broadcast, which MyReceiver turns into the
            // badge text.
            registerReceiver(receiver, filter);
        }
    }

    /**
     * 获取消息
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The count defaults to 0 when the extra is missing, and the badge is made visible
            // with that number.
            int noReadNum = intent.getIntExtra("noReadCount", 0);
            String content = intent.getStringExtra("content");
            unread_msg_num.setVisibility(View.VISIBLE);
            unread_msg_num.setText(noReadNum + "");
            LogUtils.i("新消息内容:" + content);
        }

    }

    /**
     * Sends a user who is not logged in to LoginActivity with a prompt, and returns true in that
     * case.
     */
    private boolean mIsLogin() {
        boolean isLogin = false;
        if (!User.hasLogin(context)) {
            ToastUtil.snakeBarToast(context, "请您先登录");
            skip(LoginActivity.class, false);
            isLogin = true;
        }
        return isLogin;
    }

    @Override
    protected void onStart() {
        super.onStart();
        String s = "";
        // The badge text is left empty when there are no unread messages and shows the count
        // otherwise.
        if (SobotApi.getUnreadMsg(getApplicationContext()) > 0) {
            s = SobotApi.getUnreadMsg(getApplicationContext()) + "";
        }
        unread_msg_num.setText(s);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
            mHandler.removeCallbacksAndMessages(null);
        }
    }
    // 分享
    private final int SHARED_SUCCESS = 0;
    private final int SHARED_ERROR = 1;
    private final int SHARED_CANCEL = 2;
    /**
     * Created on the thread that builds the activity, so share callbacks from other threads show
     * their toasts on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHARED_SUCCESS:
                    Toast.makeText(context, "恭喜您，分享成功！", Toast.LENGTH_SHORT).show();
                    // On success, obj holds the callback URL, which is reported to HzSDK together
                    // with the deepLink stored when the share began.
                    String callbackurl = (String) msg.obj;
                    HzSDK.getInstance().requestShareCallBack(context, callbackurl,deepLink);
                    break;
                case SHARED_ERROR:
                    Toast.makeText(context, "分享异常，请重新分享！", Toast.LENGTH_SHORT).show();
                    break;
                case SHARED_CANCEL:
                    Toast.makeText(context, "您已经取消了分享，请重新分享！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Returning true from onWebViewOpen tells the SDK the listener has handled the URL.
     */
    private HzSDKListener customsharelistener = new HzSDKListener() {
        @Override
        public boolean onWebViewOpen(Context context, String url) {

            return true;
        }

        @Override
        public void onWebViewFinish() {

        }

        /**
         * @param context 上下文
         * @param deeplink deeplink链接
         * @param title 分享标题
         * @param description 分享描述
         * @param img 分享图标
         * @param callbackurl 启动分享的回调通知接口
         */
        @Override
        public void onWebViewShareClick(Context context,
                                        String deeplink, String title, String description,
                                        String img, String callbackurl) {
            //在启动分享之前调用获取deeplink的方法
            deepLink = hd_hzModule.mCreateHD_DeepLink(context,deeplink);
            //创建分享数据
            ShareHelper shareHelper = ShareHelper.getInstance();
            // Builds share info from the page's image, link, title and description; the outcome
            // comes back through oneKeyShareCallBack.
            shareHelper.showShare(PayActivity.this,new HzSDK_ShareInfo(img, deeplink, title, description).getDefaultInstance(), oneKeyShareCallBack);
        }
    };
    /**
     * 创建分享监听类
     */
    private CustomPlatformActionListener oneKeyShareCallBack = new CustomPlatformActionListener() {

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Log.e(TAG, "onError: ");
            // Each callback only posts a code to mHandler, so all UI work happens on the handler's
            // thread.
            mHandler.obtainMessage(SHARED_ERROR).sendToTarget();
        }

        @Override
        public void onComplete(Platform platform, int i,
                               HashMap<String, Object> hashMap) {
            Log.i(TAG, "onComplete: platform:" + platform.getName());
            // Attaches the listener's getCallbackurl() result as obj for the SHARED_SUCCESS case
            // in mHandler.
            mHandler.obtainMessage(SHARED_SUCCESS, getCallbackurl()).sendToTarget();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Log.i(TAG, "onCancel: ");
            mHandler.obtainMessage(SHARED_CANCEL).sendToTarget();
        }

    };

}
