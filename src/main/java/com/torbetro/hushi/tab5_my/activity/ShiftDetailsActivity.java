/*
 * Shows a class-transfer order before payment and lets the user pay for it through one of two
 * channels, chosen with two toggles that uncheck each other. Course, class and order data arrive
 * as intent extras in setUpView and are shown in initData. Submitting, once logged in, gets a
 * charge JSON in one of two ways: a new order through ApplyForShiftNetMaster when tag is 1, or a
 * re-pay of order_sn posted to HttpConfig.RE_PAY. Either way the JSON is handed to this package's
 * wxapi.WXPayEntryActivity, and onActivityResult turns its pay_result into a tip dialog. The
 * consult button opens a SobotApi chat and registers MyReceiver to keep the unread badge current.
 */
package com.torbetro.hushi.tab5_my.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.LoginActivity;
import com.torbetro.hushi.activity.homeProfessional.MyClassRoomActivity;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.common.request.ApplyForShiftNetMaster;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.torbetro.hushi.view.WithDelEditText;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sobot.chat.SobotApi;
import com.sobot.chat.utils.LogUtils;
import com.socks.library.KLog;

/**
 * 调班详情
 *
 */
public class ShiftDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Builds and sends the new transfer order; it is created in initView, before any click can
     * reach getCharge.
     */
    private ApplyForShiftNetMaster applyForShiftNetMaster;

    @ViewInject(R.id.llBack)
    public LinearLayout llBack;
    @ViewInject(R.id.tv_top_title)
    public TextView tv_top_title;
    @ViewInject(R.id.tv_courseName)
    public TextView tv_courseName;
    @ViewInject(R.id.tv_professional_name)
    public TextView tv_professional_name;
    @ViewInject(R.id.tv_subject_name)
    public TextView tv_subject_name;
    @ViewInject(R.id.tv_phone_consult)
    public TextView tv_phone_consult;
    @ViewInject(R.id.tv_remark_info)
    public WithDelEditText tv_remark_info;
    @ViewInject(R.id.tv_total_price)
    public TextView tv_total_price;
    @ViewInject(R.id.tb_pay)
    public ToggleButton tb_pay;
    @ViewInject(R.id.tb_weixin)
    public ToggleButton tb_weixin;
    //提交订单按钮
    @ViewInject(R.id.tv_submit_order)
    public TextView tv_submit_order;
    @ViewInject(R.id.tv_course_price)
    public TextView tv_course_price;
    /**
     * Set to 2 while tb_pay is checked and to 0 otherwise; mPaymentLogic reads it together with
     * weixin_msign to pick the channel.
     */
    private int pay_msign;
    /**
     * Set to 3 while tb_weixin is checked and to 0 otherwise.
     */
    private int weixin_msign;
    private int msign;
    /**
     * Read from the starting intent in setUpView and passed unchanged to getSubmitOrderApply; each
     * is null if its extra was absent.
     */
    private String customer_id;
    private String class_id_from;
    private String class_id_to;
    private String remark;
    /* 微信支付方式*/
    private static final String CHANNEL_WECHAT = "wx";
    /* 支付宝支付方式 */
    private static final String CHANNEL_ALIPAY = "alipay";
    //只能使用aplay 或者 wx
    String order_sn;
    String pay_url;
    /**
     * Ties startActivityForResult in both charge methods to the check in onActivityResult.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    /**
     * Filled from intent extras; mStartSobotChat calls equals on d_title, d_thumb and d_price, so
     * they must be non-null by the time chat starts.
     */
    String d_title;
    String d_price;
    String d_id;
    String d_thumb;
    /**
     * Created on the first chat start and unregistered in onDestroy.
     */
    private MyReceiver receiver;
    private User user;
    @ViewInject(R.id.unread_msg_num)
    public TextView unread_msg_num;
    /**
     * tag == 1 时提交调班订单获取charge，其他值时按订单号重新获取charge
     */
    int tag;
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_shift_details);
        ViewUtils.inject(this);
        applyForShiftNetMaster = new ApplyForShiftNetMaster(this);
        tag = getIntent().getIntExtra("tag", 1);
        setUpView();
    }

    /**
     * Copies all extras into fields; any extra that is missing leaves its field null.
     */
    private void setUpView() {
        d_title = getIntent().getStringExtra("d_title");
        d_price = getIntent().getStringExtra("d_price");
        customer_id = getIntent().getStringExtra("customer_id");
        class_id_from = getIntent().getStringExtra("class_id_from");
        class_id_to = getIntent().getStringExtra("class_id_to");
        remark = getIntent().getStringExtra("remark");
        d_thumb = getIntent().getStringExtra("d_thumb");
        order_sn = getIntent().getStringExtra("order_sn");
    }

    @Override
    protected void initData() {
        super.initData();
        tv_top_title.setText("调班详情");
        tv_courseName.setText("课程名称:" + d_title);
        tv_remark_info.setText(remark);
        tv_course_price.setText("￥:".concat(d_price));
        if (null != d_price && !d_price.equals("")) {
            // The int cast drops the fraction, so "99.5" becomes 99.
            int mPrice = (int) Double.parseDouble(d_price.trim());
            int total_Amount = mPrice + 0;
            tv_total_price.setText("合计：￥".concat(String.valueOf(total_Amount)));
            // This second setText replaces the line above, so the label shows the price string as
            // given, for example "99.50" gives "合计：￥99.50".
            tv_total_price.setText("合计：￥".concat(String.valueOf( d_price)));
            KLog.json("=========="+d_price);
        }
    }


    @Override
    protected void setListener() {
        super.setListener();
        llBack.setOnClickListener(this);
        tv_phone_consult.setOnClickListener(this);
        tv_submit_order.setOnClickListener(this);
        // Checking one toggle unchecks the other, and that toggle's own listener then resets its
        // flag to 0. As a result, at most one flag is non-zero at a time.
        tb_pay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//监听支付宝->一级
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pay_msign = 2;
                    tb_weixin.setChecked(false);
                } else {
                    pay_msign = 0;
                }
            }
        });
        tb_weixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//监听微信支付 ->二级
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
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_phone_consult:
                unread_msg_num.setVisibility(View.GONE);
                mStartSobotChat();
                break;
            case R.id.tv_submit_order:
                // Payment needs a logged-in user; otherwise LoginActivity is opened with request
                // code 225.
                if (User.hasLogin(this)) {
                    mPaymentLogic();
                } else {
                    ToastUtil.showShort(this, "请您先登录");
                    skipForResult(LoginActivity.class, 225);
                }
                break;
            case R.id.llBack:
                finish();
                break;
        }
    }

    /**
     * Chooses the channel from the two flags. For example, pay_msign 2 with weixin_msign 0 gives
     * "alipay", and both flags 0 only shows a prompt. tag then picks between creating a new order
     * and re-paying an existing one.
     */
    private void mPaymentLogic() {
        if (pay_msign == 2 && weixin_msign == 0) {
            if (1 == tag) {
                getCharge(CHANNEL_ALIPAY);
            } else {
                // The re-pay path sends order_sn, which is read from the starting intent.
                getChargeAgain(CHANNEL_ALIPAY);
            }

        } else if (pay_msign == 0 && weixin_msign == 3) {
            if (1 == tag) {
                getCharge(CHANNEL_WECHAT);
            } else {
                getChargeAgain(CHANNEL_WECHAT);
            }

        } else {
            snakeBarToast("请选择支付方式");
        }
    }

    /**
     * Chat starts only when mIsLogin returns false, meaning the user is logged in. The image
     * argument becomes HttpConfig.HEADIMAGE plus d_thumb, and an empty d_thumb stays "". The
     * receiver then listens for "sobot_unreadCountBrocast".
     */
    private void mStartSobotChat() {
        if (!mIsLogin()) {
            user = User.getInstance();//获取用户信息
            sobotModule.startConfigureMethod(user, d_title.equals("") ? "" : d_title, d_thumb.equals("") ? "" : HttpConfig.HEADIMAGE.concat(d_thumb), d_thumb.equals("") ? "" : HttpConfig.HEADIMAGE.concat(d_thumb), d_price.equals("") ? "" : d_price);
            if (receiver == null) {
                receiver = new MyReceiver();
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("sobot_unreadCountBrocast");
            //注册广播
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Returns true when login is still needed, after showing a prompt and opening LoginActivity,
     * so callers go on only when it returns false.
     */
    private boolean mIsLogin() {
        boolean needLogin = false;
        if (!User.hasLogin(context)) {
            ToastUtil.snakeBarToast(context, "请您先登录");
            skip(LoginActivity.class, false);
            needLogin = true;
        }
        return needLogin;
    }

    /**
     * Refreshes the badge each time the screen becomes visible; a count of 0 leaves the text
     * empty.
     */
    @Override
    protected void onStart() {
        super.onStart();
        String unreadText = SobotApi.getUnreadMsg(getApplicationContext()) > 0 ? "" + SobotApi.getUnreadMsg(getApplicationContext()) : "";
        unread_msg_num.setText(unreadText);
    }

    /**
     * The receiver exists only if chat was started, so the null check avoids unregistering one
     * that was never registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * 调用ping++ SDK进行支付
     *
     * @param CHANNEL_WECHAT
     */
    private void getCharge(final String CHANNEL_WECHAT) {
        // The parameter carries whichever channel mPaymentLogic chose, "wx" or "alipay".
        KLog.e("执行了getCharge");
        // A null result is ignored and leaves no dialog or toast. A non-null result is the charge
        // JSON, which is put under the PaymentActivity.CHARGE extra key, and the loading dialog is
        // dismissed once the payment screen starts.
        applyForShiftNetMaster.getSubmitOrderApply(CHANNEL_WECHAT, customer_id, class_id_from, class_id_to, remark, new CacheManager.SingleBeanResultObserver() {
            @Override
            public void result(Object data) {
                if (data != null) {
                    String jsonString = (String) data;
                    KLog.e( "charge对象:" + jsonString);
                    if (jsonString == null) {
                        showMsg("请求出错", "请检查URL", "URL无法获取charge");
                    } else {
                        Intent intent = new Intent();
                        String packageName = getPackageName();
                        // The class name is built from getPackageName, so the component resolves
                        // inside this app's own package.
                        ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                        intent.setComponent(componentName);
                        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", jsonString);
                        startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                        LoadingDialog.dismissProgressDialog();
                    }
                }
            }
        });

    }

    /**
     * With no network it only shows a toast and sends nothing. Otherwise it posts pay_type,
     * order_sn and an MD5 token, and on success launches the same payment screen as getCharge.
     */
    private void getChargeAgain(String CHANNEL_ALIPAY) {
        KLog.e("getChargeAgain");
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            ToastUtil.showShort(context, "请先链接网络");
        } else {
            String url = HttpConfig.RE_PAY;
            RequestParams params = new RequestParams();
            params.addBodyParameter("pay_type", CHANNEL_ALIPAY);
            params.addBodyParameter("order_sn", order_sn);
            params.addBodyParameter("token", MD5Encoder.getMD5());
            requestData(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String jsonString = responseInfo.result;
                    KLog.e( "charge对象:" + jsonString);
                    if (jsonString == null) {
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
                    // Failure dismisses the loading dialog so the screen is not left blocked, then
                    // shows a toast.
                    LoadingDialog.dismissProgressDialog();
                    ToastUtil.showLong(context, "请求charge出错");
                    KLog.e( "请求charge出错");
                }
            });
        }
    }

    /**
     * Only REQUEST_CODE_PAYMENT with RESULT_OK is handled, so other codes such as the login code
     * 225 are ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /** 支付页面返回处理 **/
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                KLog.e( "处理返回结果的值", result);
                // A pay_result outside the four known values leaves the tip empty, and the dialog
                // then shows no text.
                String tip = "";
                if ("success".equals(result)) {
                    tip = "支付成功";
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
                // A final copy is needed because the anonymous dismiss listener reads it later.
                final String finalTip = tip;
                showMsg(tip, "", "", new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Only a successful payment moves on to MyClassRoomActivity when the
                        // dialog closes.
                        if (finalTip.equals("支付成功")) {
                            skip(MyClassRoomActivity.class, true);
                        }
                    }
                });
            }
        }
    }

    /**
     * Joins the parts that are non-empty with newlines. For example, ("请求出错", "请检查URL",
     * "URL无法获取charge") gives three lines, while ("支付成功", "", "") gives just the title.
     */
    public void showMsg(String title, String msg1, String msg2) {
        String str = title;
        if (null != msg1 && msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (null != msg2 && msg2.length() != 0) {
            str += "\n" + msg2;
        }

        new DialogFactory.TipDialogBuilder(this).message(str).positiveButton("确定", null).create();

    }

    /**
     * Builds the same text, but passes dismissListener to the dialog's dismiss event rather than
     * to the button. It therefore fires however the dialog closes, and a null listener is skipped.
     */
    public void showMsg(String title, String msg1, String msg2, final DialogInterface.OnDismissListener dismissListener) {
        String str = title;
        if (null != msg1 && msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (null != msg2 && msg2.length() != 0) {
            str += "\n" + msg2;
        }

        DialogFactory.TipDialogBuilder builder = new DialogFactory.TipDialogBuilder(this);
        builder.message(str).positiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
            }
        });

    }

    /**
     * Reads noReadCount, defaulting to 0, and shows it in the badge. The badge is made visible
     * even when the count is 0, undoing the GONE set when consult is clicked.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int noReadNum = intent.getIntExtra("noReadCount", 0);
            String content = intent.getStringExtra("content");
            unread_msg_num.setVisibility(View.VISIBLE);
            unread_msg_num.setText(noReadNum + "");
            LogUtils.i("新消息内容:" + content);
        }
    }
}
