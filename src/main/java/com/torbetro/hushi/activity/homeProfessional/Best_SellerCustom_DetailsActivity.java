/*
 * Shows a custom course's order page and turns it into a payment request. The launching intent
 * supplies the price, title, pay URL and order number, and the screen adds the user's default
 * delivery address and one of two payment toggles. On submit, onClick checks login, address state
 * and toggle state in that order. It then either builds a new charge request (tag 1) or asks again
 * for a charge on an existing order, and hands the returned JSON to the in-app payment activity.
 * onActivityResult reads the pay result, and on success opens the order list and sends PAY_SUCCESS
 * as a local broadcast. Side paths cover customer-service chat with an unread-count receiver, a
 * six-digit payment-password popup with an error counter, and share callbacks routed through a
 * handler.
 */
package com.torbetro.hushi.activity.homeProfessional;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.sharesdk.framework.Platform;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.LoginActivity;
import com.torbetro.hushi.activity.MApplication;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.AddressBean;
import com.torbetro.hushi.bean.HomePageChoosedClassBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.common.request.AddressManageNetMaster;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.professional_classification.cz_refactor.ProfessionChooseHandlerOnHomePage;
import com.torbetro.hushi.share.ShareHelper;
import com.torbetro.hushi.tab5_my.AuthenticationActivity;
import com.torbetro.hushi.tab5_my.activity.AddressAddActivity;
import com.torbetro.hushi.tab5_my.activity.AddressManageActivity;
import com.torbetro.hushi.tab5_my.activity.OrderActivityNewByCZ;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.NumUtil;
import com.torbetro.hushi.util.PopWindowLoader;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.util.SystemUtil;
import com.torbetro.hushi.util.TimeUtils;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.torbetro.hushi.view.WithDelEditText;
import com.pelnovik.hezisdk.HzSDK;
import com.pelnovik.hezisdk.listener.HzSDKListener;
import com.jungly.gridpasswordview.GridPasswordView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sobot.chat.SobotApi;
import com.sobot.chat.utils.LogUtils;
import com.socks.library.KLog;

import solnovan.CustomPlatformActionListener;
import solnovan.HzSDK_ShareInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class Best_SellerCustom_DetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Action of the local broadcast sent 300 ms after a payment reports success; receivers
     * elsewhere in the app can listen for it.
     */
    public static final String PAY_SUCCESS = "pay_success";

    /**
     * Channel strings are sent unchanged as the pay_type body parameter in both charge requests,
     * so they must match what the server expects.
     */
    private static final String CHANNEL_WECHAT = "wx";

    private static final String CHANNEL_ALIPAY = "alipay";
    /**
     * Used only by the password popup, where it means no external charge is requested and only a
     * toast is shown.
     */
    private static final String CHANNEL_INTEGRAL = "integral";

    /**
     * Request code for the password-setup screen opened from the popup's forget-password link; a
     * RESULT_OK reply only shows a toast.
     */
    private static final int REQUEST_CODE_CUSTOM_DETAILS = 22;

    /**
     * Request code for the payment activity; onActivityResult reads the pay_result extra only for
     * this code.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;

    private static final int REQUEST_PERMISSION_ALL_NEEDED = 0;
    /**
     * The address screens return here without a matching branch in onActivityResult; the address
     * is reloaded because onStart calls refreshAddressView on return.
     */
    private final int REQUEST_CODE_TO_ADDRESS_ADD_ACTIVITY = 100;
    private final int REQUEST_CODE_TO_ADDRESS_MANAGE_ACTIVITY = 200;
    private final int REQUEST_CODE_TO_LOGIN_ACTIVITY = 300;
    private LinearLayout llBack;
    private TextView tv_top_title;
    private TextView tv_courseName;
    private TextView tv_course_price;
    private TextView tv_available_integral;
    private WithDelEditText tv_remark_info;
    private TextView tv_total_price;
    private TextView tv_mortgage_amount;
    private ToggleButton tb_pay;
    private ToggleButton tb_weixin;
    private TextView tv_phone_consult;
    private TextView tv_submit_order;
    private LinearLayout mainLayout;
    /**
     * 2 while the Alipay toggle is checked and 0 otherwise; onClick reads 2 together with
     * weixin_msign 0 as the Alipay choice.
     */
    private int pay_msign;
    /**
     * 3 while the WeChat toggle is checked and 0 otherwise; the two toggle listeners uncheck each
     * other, so after a tap at most one of these flags is non-zero.
     */
    private int weixin_msign;
    private double rechargeCountDouble;
    private PopWindowLoader pop;
    private GridPasswordView gpv_normail_twice;
    /**
     * 1, which is also the default when the extra is absent, means a fresh order priced from the
     * course data; any other value means paying again for the existing order_sn.
     */
    int tag;
    /**
     * Endpoint for the new-charge POST in getCharge, used exactly as the intent supplied it.
     */
    String pay_url;
    String d_id;
    String d_title;
    String d_price;
    String d_thumb;
    /**
     * Number of an existing order, read only by getChargeAgain.
     */
    String order_sn;
    String moreParams;
    String professionalParams;
    private int amount;
    private SystemUtil systemUtil;
    private int CourseAmount;
    private String error_hours;
    private String mHours;
    private int msign;
    private String deepLink;
    private String rechargeCountStr;
    private TextView unread_msg_num;
    private MyReceiver receiver;
    private User user;
    /**
     * Last default address delivered to refreshAddressView; getCharge reads its area and street
     * and relies on onClick to refuse submission while either empty-address prompt is visible.
     */
    private AddressBean defaultAddressBean;
    private View rl_address_container;
    private View rl_consignee_address_empty;
    private View ll_address_root;
    private TextView tv_consignee_name;
    private TextView tv_consignee_phone;
    private TextView tv_consignee_address;
    private TextView tv_add_address;
    private TextView tv_setDefault_address;
    private AddressManageNetMaster addressManageNetMaster;
    private List<String> planToRequestPermissions = Arrays.asList(Manifest.permission.CALL_PHONE);
    private List<String> notPassedPermissions = new ArrayList<>();

    /**
     * Shown only in the deposit label in initData; it is added neither to the displayed total nor
     * to the charged amount.
     */
    private int mortaage_price = 10;

    /**
     * Raised on every finished popup entry except one that starts a charge; reaching 5 sets
     * ISLOCKING.
     */
    private int ERROR_TIMES = 0;
    private boolean ISLOCKING = false;


    /**
     * Lock length in hours, compared in onInputFinish against the hour difference computed by
     * TimeUtils.
     */
    private float hours = 2;

    private LocalBroadcastManager localBroadcastManager;
    /**
     * Read once from the User singleton in initView and compared as plain text with the six digits
     * typed into the popup.
     */
    private String payPassword;
    private Timer timer;

    /**
     * Pulls every order value from the launching intent and binds the views. initData, getCharge,
     * getChargeAgain and mStartSobotChat later read these fields directly, and missing string
     * extras stay null.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_bese_seller_custom_detail);

        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        addressManageNetMaster = new AddressManageNetMaster(this);
        payPassword = User.getInstance().pay_pwd;
        Intent intent = getIntent();
        pay_url = intent.getStringExtra("pay_url");
        d_id = intent.getStringExtra("d_id");
        d_title = intent.getStringExtra("d_title");
        d_price = intent.getStringExtra("d_price");
        Log.e(TAG, "d_price" + d_price);
        order_sn = intent.getStringExtra("order_sn");
        d_thumb = intent.getStringExtra("d_thumb");
        moreParams = intent.getStringExtra("more_params");
        Log.e(TAG, "======" + moreParams);
        professionalParams = intent.getStringExtra("professional");
        Log.e(TAG, "++++++++" + professionalParams);
        // Chooses between getCharge and getChargeAgain in onClick; absent extra gives 1, the
        // new-order path.
        tag = intent.getIntExtra("tag", 1);

        systemUtil = new SystemUtil(this);
        setUpView();

    }

    /**
     * Binds every view reference. The address detail block starts hidden and is shown only when
     * refreshAddressView receives a default address.
     */
    private void setUpView() {
        rl_address_container = findViewById(R.id.rl_address_container);

        ll_address_root = findViewById(R.id.ll_address_root);

        ll_address_root.setVisibility(View.GONE);

        rl_consignee_address_empty = findViewById(R.id.rl_consignee_address_empty);

        tv_consignee_name = (TextView) findViewById(R.id.tv_consignee_name);
        tv_consignee_phone = (TextView) findViewById(R.id.tv_consignee_phone);
        tv_consignee_address = (TextView) findViewById(R.id.tv_consignee_address);
        tv_add_address = (TextView) findViewById(R.id.tv_add_address);
        tv_setDefault_address = (TextView) findViewById(R.id.tv_setDefault_address);


        llBack = (LinearLayout) findViewById(R.id.llBack);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);

        tv_courseName = (TextView) findViewById(R.id.tv_courseName);

        tv_course_price = (TextView) findViewById(R.id.tv_course_price);

        tv_available_integral = (TextView) findViewById(R.id.tv_available_integral);

        tv_mortgage_amount = (TextView) findViewById(R.id.tv_mortgage_amount);

        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tb_pay = (ToggleButton) findViewById(R.id.tb_pay);
        tb_weixin = (ToggleButton) findViewById(R.id.tb_weixin);
        tv_phone_consult = (TextView) findViewById(R.id.tv_phone_consult);
        tv_submit_order = (TextView) findViewById(R.id.tv_submit_order);
        unread_msg_num = (TextView) findViewById(R.id.unread_msg_num);
        tv_remark_info = (WithDelEditText) findViewById(R.id.tv_remark_info);
    }

    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        //DecorView即为activity的顶级view
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight - rect.bottom != 0;
    }

    /**
     * Fills the fixed labels from the intent values, then loads the delivery address.
     */
    @Override
    protected void initData() {
        super.initData();
        tv_top_title.setText("定制详情");
        tv_courseName.setText("课程名称:" + d_title);
        tv_course_price.setText("¥ " + d_price);
        tv_available_integral.setText("积分：可用1000分");
        tv_mortgage_amount.setText("抵押 ￥" + mortaage_price + "元");
        // An empty price returns before refreshAddressView is called; onStart still calls it, so
        // the address section is filled either way.
        if (d_price != null) {
            if (d_price.equals("")) {
                return;
            }
            // A price that is not numeric makes parseDouble throw here, before any label below is
            // set.
            int mPrice = (int) Double.parseDouble(d_price.trim());
            int total_Amount = mPrice + 0;
            tv_total_price.setText("合计：￥".concat(String.valueOf(total_Amount)));
            // This second setText replaces the first, so the total shows the raw string: "199.00"
            // stays "199.00" rather than the truncated 199.
            tv_total_price.setText("合计：￥" + d_price);
            KLog.json("==========" + d_price);
        }
        refreshAddressView();
    }

    /**
     * Hides the whole address section for guests. For a logged-in user it asks
     * AddressManageNetMaster for the default address and switches between three states that
     * onClick later reads through isShown. The states are: no address at all (add prompt), a
     * default address (details), or addresses without a default (set-default prompt).
     */
    private void refreshAddressView() {
        rl_address_container.setVisibility(User.hasLogin(this) ? View.VISIBLE : View.GONE);
        // Clears the highlight that onClick puts on a prompt when it refuses to submit, so a fresh
        // refresh starts unmarked.
        tv_add_address.setBackgroundResource(android.R.color.transparent);
        tv_setDefault_address.setBackgroundResource(android.R.color.transparent);
        if (User.hasLogin(this)) {
            addressManageNetMaster.getDefaultAddress(new CacheManager.SingleBeanResultObserver<Pair<Integer, AddressBean>>() {
                @Override
                public void result(Pair<Integer, AddressBean> data) {
                    defaultAddressBean = data.second;
                    // A first pair value of 0 is treated as having no addresses, so only the add
                    // prompt is shown and a tap on the empty area opens AddressAddActivity.
                    if (data.first == 0) {
                        rl_consignee_address_empty.setVisibility(View.VISIBLE);
                        ll_address_root.setVisibility(View.GONE);
                        tv_add_address.setVisibility(View.VISIBLE);
                        tv_setDefault_address.setVisibility(View.GONE);
                    } else {
                        // Non-zero first value with a bean: the default address is shown, and both
                        // prompts sit inside the hidden empty block, so submission can go ahead.
                        if (defaultAddressBean != null) {
                            rl_consignee_address_empty.setVisibility(View.GONE);
                            ll_address_root.setVisibility(View.VISIBLE);
                            tv_consignee_name.setText(defaultAddressBean.u_name);
                            tv_consignee_phone.setText(NumUtil.getPartPasswordNum(defaultAddressBean.u_phone));
                            tv_consignee_address.setText(defaultAddressBean.u_area + defaultAddressBean.u_address);
                        } else {
                            rl_consignee_address_empty.setVisibility(View.VISIBLE);
                            ll_address_root.setVisibility(View.GONE);
                            tv_add_address.setVisibility(View.GONE);
                            tv_setDefault_address.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Wires clicks to onClick and keeps the two payment toggles mutually exclusive through their
     * flags.
     */
    @Override
    protected void setListener() {
        super.setListener();
        rl_consignee_address_empty.setOnClickListener(this);
        ll_address_root.setOnClickListener(this);
        llBack.setOnClickListener(this);
        tv_phone_consult.setOnClickListener(this);
        tv_submit_order.setOnClickListener(this);
        tb_pay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pay_msign = 2;
                    // Unchecking the other toggle fires its own listener, which resets its flag to
                    // 0, so only this channel's flag stays set.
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
        tv_remark_info.setOnClickListener(this);
    }

    /**
     * Handles address taps, chat, back and order submission; submission is the only case with
     * guard conditions.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_consignee_address_empty:
                // isShown is true only when the view and all its ancestors are visible, so this
                // branch follows the state last set by refreshAddressView.
                if (tv_add_address.isShown()) {
                    skipForResult(AddressAddActivity.class, REQUEST_CODE_TO_ADDRESS_ADD_ACTIVITY);
                } else {
                    // 100 has the same value as REQUEST_CODE_TO_ADDRESS_ADD_ACTIVITY; nothing in
                    // onActivityResult matches it, and onStart reloads the address on return.
                    skipForResult(AddressManageActivity.class, 100);
                }
                break;
            case R.id.tv_phone_consult:
                unread_msg_num.setVisibility(View.GONE);
                mStartSobotChat();
                break;
            case R.id.tv_submit_order:
                // Checks run in a fixed order: login first, because guests have the address
                // section hidden; then a missing address; then a missing default; then the payment
                // choice.
                if (!User.hasLogin(this)) {
                    ToastUtil.showShort(this, "请您先登录");
                    // 114 is matched in onActivityResult, which re-shows the address container
                    // once the user has logged in.
                    skipForResult(LoginActivity.class, 114);
                    return;
                } else if (tv_add_address.isShown()) {
                    ToastUtil.showShort(this, "请您先添加收货地址");
                    // The highlight stays until refreshAddressView clears it on the next onStart.
                    tv_add_address.setBackgroundResource(R.drawable.signed_day_bg);
                    return;
                } else if (tv_setDefault_address.isShown()) {
                    ToastUtil.showShort(this, "请您先设置默认收货地址");
                    tv_setDefault_address.setBackgroundResource(R.drawable.signed_day_bg);
                    return;
                } else if (pay_msign == 2 && weixin_msign == 0) {
                    // tag 1 builds a new charge from the course data; any other tag re-requests
                    // payment for order_sn.
                    if (1 == tag) {
                        getCharge(CHANNEL_ALIPAY);
                    } else {
                        getChargeAgain(CHANNEL_ALIPAY);
                    }
                    return;
                } else if (pay_msign == 0 && weixin_msign == 3) {
                    if (1 == tag) {
                        getCharge(CHANNEL_WECHAT);
                    } else {
                        getChargeAgain(CHANNEL_WECHAT);
                    }
                    return;
                } else {
                    // Reached when neither toggle is checked, since the listeners never leave both
                    // flags non-zero.
                    snakeBarToast("请选择支付方式");
                }
                break;
            case R.id.ll_address_root:
                skipForResult(AddressManageActivity.class, REQUEST_CODE_TO_ADDRESS_MANAGE_ACTIVITY);
                break;
            case R.id.llBack:
                finish();
                break;
        }
    }

    private void mCommondMethod() {
        if (msign == 1 && pay_msign == 0 && weixin_msign == 0) {
            showConsumptionIntegralPop(CHANNEL_INTEGRAL);
            snakeBarToast("全部用积分支付");
        }
        if (pay_msign == 2 && msign == 0 && weixin_msign == 0) {
            if (1 == tag) {
                getCharge(CHANNEL_ALIPAY);
            }
        }
        if (pay_msign == 2 && msign == 1) {
            showConsumptionIntegralPop(CHANNEL_ALIPAY);
        }
        if (weixin_msign == 3 && msign == 0 && pay_msign == 0) {
            if (1 == tag) {
                getCharge(CHANNEL_WECHAT);

            }
        }
        if (weixin_msign == 3 && msign == 1) {
            showConsumptionIntegralPop(CHANNEL_WECHAT);
        }
    }

    /**
     * Builds a full-screen popup from consumption_integral_pop. The password grid is wired by
     * initPopView before init, then close and forget-password actions are added, and the popup is
     * shown at the top of mainLayout.
     */
    private void showConsumptionIntegralPop(final String channel) {
        pop = new PopWindowLoader(this, R.layout.consumption_integral_pop);
        initPopView(pop, channel);
        pop.init(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 添加监听事件
        pop.bindClickListenerForView(R.id.img_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        // Opens AuthenticationActivity with extra consumption_integral=1 under
        // REQUEST_CODE_CUSTOM_DETAILS, whose RESULT_OK reply only shows a toast.
        pop.bindClickListenerForView(R.id.tv_forget_password, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipForResult("consumption_integral", 1, AuthenticationActivity.class, REQUEST_CODE_CUSTOM_DETAILS);
            }
        });
        // 设置PopupDialog的位置
        pop.showAtLocation(mainLayout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Listens for the sixth digit in the grid; an entry counts as accepted only when it has six
     * characters and equals payPassword.
     */
    private void initPopView(final PopWindowLoader pop, final String channel) {
        gpv_normail_twice = (GridPasswordView) pop.findViewById(R.id.gpv_normail_twice);
        gpv_normail_twice.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                if (psw.length() == 6 && psw.equals(payPassword)) {
                    // The integral channel starts no request; it only shows a toast, closes the
                    // popup and hides the keyboard.
                    if (channel.equals("integral")) {
                        snakeBarToast("全部使用积分支付");
                        pop.dismiss();
                        hideInputManager(context);
                    } else if (1 == tag) {
                        getCharge(channel);
                        pop.dismiss();
                        hideInputManager(context);
                        return;
                    }
                }
                pop.dismiss();

                // Example: a third wrong entry raises ERROR_TIMES to 3, and the toast below
                // reports 3 errors out of 5.
                ERROR_TIMES++;
                if (!ISLOCKING) {
                    // The fifth counted entry sets ISLOCKING and stores the current time under
                    // "error_hours" in shared preferences.
                    if (ERROR_TIMES >= 5) {
                        ISLOCKING = true;
                        mHours = showDate();
                        KLog.json("mHours=========" + mHours);
                        SPUtil.saveString(context, "error_hours", mHours);
                        error_hours = SPUtil.getString(context, "error_hours", mHours);
                        KLog.json("error_hours=========" + error_hours);
                        String timeDifferenceHour = TimeUtils.getTimeDifferenceHour(error_hours, mHours);
                        Float mTimes = Float.parseFloat(timeDifferenceHour);
                        KLog.json("++++++" + timeDifferenceHour);
                        if (mTimes >= hours) {
                            ISLOCKING = false;
                            ERROR_TIMES = 0;
                        } else {
                            snakeBarToast("密码错误5次，账户已锁定！");
                        }
                    } else {
                        // Reached for counts 1 to 4 while not locked; once ISLOCKING is set, every
                        // later entry lands in the outer else.
                        snakeBarToast("密码错误" + ERROR_TIMES + "次,输入5次锁定账户2小时！");
                    }

                } else {
                    snakeBarToast("密码错误5次，账户已锁定！");
                }
            }
        });

    }

    /**
     * Formats the current local time as yyyy-MM-dd HH:mm:ss, the form stored as the lock timestamp
     * and passed to TimeUtils.
     */
    public static String showDate() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(new java.util.Date(System.currentTimeMillis()));
        return date;
    }

    /**
     * Creates a new charge. It checks the network, shows a loading dialog and collects the order
     * fields. The profession choice saved for the home page then arrives asynchronously, the
     * remaining fields are added in that callback, and the POST is sent from there.
     */
    private void getCharge(final String channel) {
        KLog.e("执行了getCharge");
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            ToastUtil.showShort(context, "请先链接网络");
        } else {
            LoadingDialog.showProgress(this, "交易正在进行...", true);
            // Copied into final locals because the anonymous callbacks below read them after this
            // method has returned.
            final String url = pay_url;
            final String uid = User.getInstance().id;
            String kid = d_id;
            String k_name = d_title;
            String pay_type = channel;
            String amount = "";
            if (d_price != null && !d_price.equals("")) {
                // Converts yuan to integer fen. Rounding instead of truncating matters because,
                // for example, 0.29 * 100 is 28.999999999999996 as a double, and rounding still
                // gives 29. An empty price sends an empty amount.
                amount = "" + Math.round(Double.parseDouble(d_price) * 100);
                Log.e(TAG, "转换后金额:" + amount);
            }
            // 新建RequestParams
            final RequestParams params = new RequestParams();
            // 添加请求参数
            params.addBodyParameter("uid", uid);
            Log.e(TAG, uid);
            params.addBodyParameter("k_id", kid);
            params.addBodyParameter("k_name", k_name);
            params.addBodyParameter("amount", amount);
            params.addBodyParameter("pay_type", pay_type);
            // 给RequestParams 添加参数 参数1表示要添加的key,参数2表示要添加的Value
            new ProfessionChooseHandlerOnHomePage(this).get(new CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean>() {
                @Override
                public void result(HomePageChoosedClassBean data) {
                    if (null != data) {
                        // tid values 11, 12 and 14 map to fixed labels sent as both otypes and
                        // oclass. trim removes surrounding spaces, and a non-numeric tid throws
                        // NumberFormatException.
                        if (Integer.parseInt(data.getClassBean().tid.trim()) == 11) {
                            params.addBodyParameter("otypes", "护士");
                            params.addBodyParameter("oclass", "护士");
                        } else if (Integer.parseInt(data.getClassBean().tid.trim()) == 12) {
                            params.addBodyParameter("otypes", "住院医师");
                            params.addBodyParameter("oclass", "住院医师");
                        } else if (Integer.parseInt(data.getClassBean().tid.trim()) == 14) {
                            params.addBodyParameter("otypes", "医学考研");
                            params.addBodyParameter("oclass", "医学考研");
                        } else if (Integer.parseInt(data.getClassBean().tid.trim()) == 10) {
                            //当tid==10并且cid==125时就表示的是师承及确有专长
                            if (Integer.parseInt(data.getClassBean().cid.trim()) == 125) {
                                params.addBodyParameter("otypes", "师承及确有专长");
                                params.addBodyParameter("oclass", "师承及确有专长");
                            } else if (Integer.parseInt(data.getClassBean().cid.trim()) == 79) {
                                params.addBodyParameter("otypes", "乡村全科助理医师");
                                params.addBodyParameter("oclass", "乡村全科助理医师");
                            } else {
                                // Fallback: the "professional" extra becomes otypes and the
                                // "more_params" extra becomes oclass.
                                params.addBodyParameter("otypes", professionalParams);
                                params.addBodyParameter("oclass", moreParams);
                            }
                        } else {
                            params.addBodyParameter("otypes", professionalParams);
                            params.addBodyParameter("oclass", moreParams);
                        }
                        // The trimmed remark is sent as is, including an empty string when nothing
                        // was typed.
                        params.addBodyParameter("remarks", tv_remark_info.getText().toString().trim());
                        // address_id carries the address text, area followed by street, taken from
                        // the default address loaded by refreshAddressView.
                        params.addBodyParameter("address_id", defaultAddressBean.u_area + defaultAddressBean.u_address);
                        // The token from MD5Encoder.getMD5 is sent with every payment request,
                        // including getChargeAgain.
                        params.addBodyParameter("token", MD5Encoder.getMD5());
                        Log.e(TAG, MD5Encoder.getMD5());
                        // 请求网络
                        requestData(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                String jsonString = responseInfo.result;
                                KLog.e("charge对象:" + jsonString);
                                // A null body gets an error dialog built by showMsg instead of
                                // opening the payment screen.
                                if (jsonString == null) {
                                    showMsg("请求出错", "请检查URL", "URL无法获取charge");
                                } else {
                                    Intent intent = new Intent();
                                    String packageName = getPackageName();
                                    // The payment screen is looked up by class name inside this
                                    // app's own package, under wxapi.
                                    ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                                    intent.setComponent(componentName);
                                    // The charge JSON travels in this extra; the payment screen's
                                    // answer returns to onActivityResult under
                                    // REQUEST_CODE_PAYMENT.
                                    intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", jsonString);
                                    startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                                    LoadingDialog.dismissProgressDialog();
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                LoadingDialog.dismissProgressDialog();
                                ToastUtil.showLong(context, "请求charge出错");
                                KLog.e("请求charge出错");
                            }
                        });
                    }
                }
            });

        }
    }

    /**
     * Joins the title with each non-empty message on its own line. For example, ("请求出错", "请检查URL",
     * "URL无法获取charge") gives three lines, while onActivityResult's (text, "", "") gives the title
     * alone. Null messages are skipped like empty ones.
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
                .positiveButton("确定", null)
                .create();
    }

    /**
     * Handles three returns: the payment result, the password setup and the login.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 支付页面返回处理
        if (requestCode == Best_SellerCustom_DetailsActivity.REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                // pay_result is one of the four strings listed below; each is compared separately.
                String result = data.getExtras().getString("pay_result");
                KLog.e("处理返回结果的值", result);
                /* 处理返回值
                 * "success" - payment succeed
                 * "fail"    - payment failed
                 * "cancel"  - user canceld
                 * "invalid" - payment plugin not installed
                 */
                String errorMsg = "";
                String extraMsg = "";

                // A result matching none of the four strings leaves errorMsg empty, so the dialog
                // gets an empty title.
                if ("success".equals(result)) {
                    errorMsg = "支付成功";
                    // 发送自定义广播，更新“我的”页面的订单列表状态
                    skip(OrderActivityNewByCZ.class, true);
                    // The broadcast is sent 300 ms later rather than at once, so it reaches only
                    // receivers registered when that delayed send runs.
                    MApplication.postDelay(new Runnable() {
                        @Override
                        public void run() {
                            Intent intentType = new Intent(PAY_SUCCESS);
                            localBroadcastManager.sendBroadcast(intentType);
                        }
                    }, 300);
                }
                if ("fail".equals(result)) {
                    errorMsg = "支付失败";
                }
                if ("cancel".equals(result)) {
                    errorMsg = "已取消支付";
                }
                if ("invalid".equals(result)) {
                    errorMsg = "支付平台未安装";
                }
                // The dialog is built for every RESULT_OK payment return, success included.
                showMsg(errorMsg, extraMsg, "");
            }
        }

        // A RESULT_OK from the password-setup screen only shows a toast.
        if (requestCode == Best_SellerCustom_DetailsActivity.REQUEST_CODE_CUSTOM_DETAILS && resultCode == RESULT_OK) {
            snakeBarToast("密码设置成功！");
        }
        // 114 is the login started from onClick; only the container's visibility is updated here,
        // and the address contents come from onStart.
        if (requestCode == 114) {
            rl_address_container.setVisibility(User.hasLogin(this) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 启动智齿客服
     */

    private void mStartSobotChat() {

        // mIsLogin returns true when a login is still needed, so chat is configured only for a
        // logged-in user.
        if (!mIsLogin()) {
            user = User.getInstance();
            // Passes the course title, the thumb URL (prefixed with HttpConfig.HEADIMAGE) twice,
            // and the price. equals is called on each extra, so all three must be non-null here.
            sobotModule.startConfigureMethod(
                    user,
                    d_title.equals("") ? "" : d_title,
                    d_thumb.equals("") ? "" : HttpConfig.HEADIMAGE.concat(d_thumb),
                    d_thumb.equals("") ? "" : HttpConfig.HEADIMAGE.concat(d_thumb),
                    d_price.equals("") ? "" : d_price);

            // The receiver object is created once and reused, and it is registered again on every
            // chat start.
            if (receiver == null) {
                receiver = new MyReceiver();
            }
            // The "sobot_unreadCountBrocast" action carries the unread count that MyReceiver shows
            // on the badge.
            IntentFilter filter = new IntentFilter();
            filter.addAction("sobot_unreadCountBrocast");
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Returns true, after showing a toast and opening LoginActivity, when no user is logged in;
     * returns false otherwise.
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

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Runs on every return to the screen, for example after the address or login screens close, so
     * the unread badge and the address state are current before any submit.
     */
    @Override
    protected void onStart() {
        super.onStart();
        String unreadText = "";
        // A count of 0 leaves the badge text empty instead of showing "0".
        if (SobotApi.getUnreadMsg(getApplicationContext()) > 0) {
            unreadText += SobotApi.getUnreadMsg(getApplicationContext());
        }
        unread_msg_num.setText(unreadText);
        refreshAddressView();
    }

    /**
     * The receiver exists only after chat has been started, so it is unregistered only then; the
     * handler's pending messages are cleared in the same branch.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Asks again for payment on the existing order_sn through the fixed RE_PAY endpoint. Only
     * pay_type, order_sn and token are sent, with no amount or address. The response is handled
     * the same way as in getCharge.
     */
    private void getChargeAgain(String channel) {
        KLog.e("getChargeAgain");
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            ToastUtil.showShort(context, "请先链接网络");
        } else {
            // 获取url
            String url = HttpConfig.RE_PAY;
            // 新建RequestParams
            RequestParams params = new RequestParams();
            // 添加请求参数
            params.addBodyParameter("pay_type", channel);
            params.addBodyParameter("order_sn", order_sn);
            params.addBodyParameter("token", MD5Encoder.getMD5());
            // 请求网络
            requestData(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // As in getCharge, a non-null body is treated as the charge JSON and forwarded
                    // to the payment screen.
                    String jsonString = responseInfo.result;
                    KLog.e("charge对象:" + jsonString);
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
                    LoadingDialog.dismissProgressDialog();
                    ToastUtil.showLong(context, "请求charge出错");
                    KLog.e("请求charge出错");
                }
            });
        }


    }

    /**
     * Updates the unread badge from chat broadcasts; the badge is hidden again when the user taps
     * the consult button.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "noReadCount" extra falls back to 0, which is still shown as "0" because
            // the badge is made visible.
            int noReadNum = intent.getIntExtra("noReadCount", 0);
            String content = intent.getStringExtra("content");
            unread_msg_num.setVisibility(View.VISIBLE);
            unread_msg_num.setText(noReadNum + "");
            LogUtils.i("新消息内容:" + content);

        }

    }

    /**
     * what codes for share outcomes, posted by oneKeyShareCallBack and read in mHandler.
     */
    private final int SHARED_SUCCESS = 0x0000;
    private final int SHARED_ERROR = 0x0001;
    private final int SHARED_CANCEL = 0x0002;

    /**
     * 用于更新分享后的UI
     */
    private Handler mHandler = new Handler() {
        // Turns share outcomes into toasts on the handler's thread. Only success has a follow-up:
        // it reports the share with the callback URL from msg.obj and the deepLink stored by
        // onWebViewShareClick.
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 0) {
                timer.cancel();
                ISLOCKING = false;
                ERROR_TIMES = 0;
            }
            switch (msg.what) {
                case SHARED_SUCCESS:
                    Toast.makeText(context, "恭喜您，分享成功！", Toast.LENGTH_SHORT).show();
                    String callbackurl = (String) msg.obj;
                    HzSDK.getInstance().requestShareCallBack(context, callbackurl, deepLink);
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
     * Bridges share clicks from the web view to the share dialog; returning true from
     * onWebViewOpen lets the web view open the link.
     */
    private HzSDKListener customsharelistener = new HzSDKListener() {
        @Override
        public void onWebViewShareClick(Context context, String linkUrl, String title, String content, String imgUrl, String callBackUrl) {
            // deepLink is stored in a field before sharing so that mHandler can pass the same
            // value to requestShareCallBack after a successful share.
            deepLink = hd_hzModule.mCreateHD_DeepLink(context, linkUrl);
            ShareHelper.getInstance();
            ShareHelper.showShare(Best_SellerCustom_DetailsActivity.this, new HzSDK_ShareInfo(imgUrl, deepLink, title, content).getDefaultInstance(), oneKeyShareCallBack);
        }

        @Override
        public boolean onWebViewOpen(Context context, String url) {
            return true;
        }

        @Override
        public void onWebViewFinish() {

        }
    };
    /**
     * Forwards each platform outcome to mHandler as a message; only success attaches
     * getCallbackurl() as msg.obj.
     */
    private CustomPlatformActionListener oneKeyShareCallBack = new CustomPlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            Log.i(TAG, "onComplete: platform:" + platform.getName());
            mHandler.obtainMessage(SHARED_SUCCESS, getCallbackurl()).sendToTarget();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Log.e(TAG, "onError: ");
            mHandler.obtainMessage(SHARED_ERROR).sendToTarget();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Log.i(TAG, "onCancel: ");
            mHandler.obtainMessage(SHARED_CANCEL).sendToTarget();
        }
    };
}
