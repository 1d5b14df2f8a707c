/*
 * Drives the login screen, which offers two modes: a password form wired through data binding to a
 * handler module, and an SMS-code form whose phone and code fields are gated by input binders and
 * checked by an SMS helper. When a code check passes, the phone is posted to the quick-login
 * endpoint. The returned user list is stored into the shared User instance and preferences, the
 * push alias is set, a chat token is fetched and connected, and the major chosen on the home page
 * is committed to the server. Only after that commit succeeds is the result set to RESULT_OK and
 * the screen closed, possibly after opening the real-name form. Views are looked up in initView
 * before setListener and the binders use them, and onDestroy releases the receiver, SMS helper,
 * pending handler messages and handler module.
 */
package com.torbetro.hushi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.LatLonPoint;
import com.torbetro.hushi.R;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.HomePageChoosedClassBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.bean.module.LoginHandler_Module;
import com.torbetro.hushi.bean.module.LoginParams_Module;
import com.torbetro.hushi.common.request.UserRequester;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.databinding.ActivityLoginNewBinding;
import com.torbetro.hushi.professional_classification.cz_refactor.ProfessionChooseHandlerOnHomePage;
import com.torbetro.hushi.service.LocationService;
import com.torbetro.hushi.share.ParseListener;
import com.torbetro.hushi.tab5_my.UserDefaultAvatars;
import com.torbetro.hushi.tab5_my.activity.RealNameAuthenticationActivity;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.JSONUtils;
import com.torbetro.hushi.util.LocationDbManager;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.torbetro.hushi.util.cz_refactor.SmsMaster;
import com.torbetro.hushi.util.et_bind.PhoneValidator;
import com.torbetro.hushi.util.et_bind.SmsCodeValidator;
import com.torbetro.hushi.util.et_bind.base.EditInputBinder;
import com.torbetro.hushi.util.et_bind.base.IButtonCallBack;
import com.torbetro.hushi.view.TimerButton;
import com.torbetro.hushi.view.WithDelEditText;
import com.example.btsj.dpmodule_gensee.view.SoftKeyboardStateHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.socks.library.KLog;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, TimerButton.OnTimerLisenter, SmsMaster.UIActionCallBack {
    /**
     * Password-login container. The account tab shows it and the code tab hides it, while
     * lin_login_view2 always takes the opposite visibility.
     */
    private LinearLayout lin_login_view1;
    private LinearLayout lin_login_view2;
    private String verification;
    private Button btn_login_verification;
    /**
     * Phone read when the send-code button passes validation; both the registration check and the
     * SMS request use this value.
     */
    private String verification_phone;
    /**
     * Phone captured when the quick-login request starts. It is saved as loginUserName only when
     * the server answers with result 0.
     */
    private String register_phone;
    private WithDelEditText et_verification;
    /**
     * Countdown button for requesting codes. It is locked once a code request starts and unlocked
     * again by onGetCodeFailure.
     */
    private TimerButton timer_button;

    private static final String NO_AUTHENTICATION = "quick_login";
    private TextView tv_account_login;
    private TextView tv_code_login;
    private View view_line1;
    private View view_line2;
    /**
     * Message codes understood by mHandler. The hide message also reports the login to TalkingData
     * before closing the dialog.
     */
    public final int MSG_TYPE_SHOW_PROGRESS = 100;
    public final int MSG_TYPE_HIDE_PROGRESS = 101;
    private UserRequester userRequester;
    private WithDelEditText et_verification_phone;
    /**
     * Built lazily by shake() on its first call and reused afterwards, so its update listener
     * keeps moving the view passed in that first call.
     */
    private ValueAnimator shakeAnimator;
    private TextView tv_warning_tip;
    /**
     * Registered in initView and unregistered in onDestroy, so it lives exactly as long as the
     * screen.
     */
    private BroadcastReceiver autoLoginSuccessReceiver;
    private LocalBroadcastManager localBroadcastManager;
    private String is_from_personal_page;
    private boolean isOpenPage = false;
    ActivityLoginNewBinding binding;

    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper. Posting to it moves dialog work onto the UI thread even when the post comes from a
     * network callback.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_TYPE_SHOW_PROGRESS:
                    LoadingDialog.showProgress(context, "登录中...", new boolean[]{true});
                    break;
                case MSG_TYPE_HIDE_PROGRESS:
                    // Reads the login name from the already filled User singleton, so this message
                    // is only meaningful after parserData has stored the user.
                    TalkingDataAppCpa.onLogin(User.getInstance().getUser_login());
                    LoadingDialog.dismissProgressDialog();
                    break;
            }
        }

        ;
    };
    private LoginHandler_Module loginHandler_module;
    private ProfessionChooseHandlerOnHomePage professionChooseHandlerOnHomePage;
    private SmsMaster smsMaster;

    @Override
    protected void initView(Bundle savedInstanceState) {
        is_from_personal_page = getIntent().getStringExtra("is_from_personal_page");
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        userRequester = new UserRequester(this);
        professionChooseHandlerOnHomePage = new ProfessionChooseHandlerOnHomePage(this);
        // Data-binding setContentView replaces a plain inflate. Every findViewById on
        // binding.getRoot() below relies on this having run first.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login_new);
        // Prefills from the last successful login. The empty default means a first run leaves
        // focus on the user-name field.
        String userName = SPUtil.getString(context, "loginUserName", "");
        // One params object is shared by the binding and the handler module, so values typed into
        // the form are what the handler submits.
        LoginParams_Module loginParams_module = new LoginParams_Module(userName, "");
        loginHandler_module = new LoginHandler_Module();
        loginHandler_module.init(this);
        loginHandler_module.setmBinding(binding);
        loginHandler_module.setLoginParams_Module(loginParams_module);
        binding.setLoginParamsModule(loginParams_module);
        binding.setLoginHandlerModule(loginHandler_module);

        View backView = binding.getRoot().findViewById(R.id.llBack);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myFinish();
            }
        });
        ((TextView) binding.getRoot().findViewById(R.id.tv_top_title)).setText("登录");
        TextView btn_register = (TextView) binding.getRoot().findViewById(R.id.btn_register);
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginHandler_module.goToRegisterPage(v);
            }
        });
        binding.etUserName.setText(userName);
        // With a remembered name already filled, focus jumps straight to the password field.
        if (!binding.etUserName.getText().toString().isEmpty()) {
            binding.etPassword.requestFocus();
        }
        binding.rbShowOrHidePassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //显示密码
                    binding.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //隐藏密码
                    binding.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Swapping the transformation method moves the cursor, so it is put back at the
                // end of the text; an empty field uses position 0.
                binding.etPassword.setSelection(TextUtils.isEmpty(binding.etPassword.getText()) ? 0 : binding.etPassword.length());
            }
        });
        // Another component can broadcast ACTION_AUTO_LOGIN_SUCCESS locally. This screen then
        // closes the same way as the back arrow.
        autoLoginSuccessReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                myFinish();
            }
        };
        localBroadcastManager.registerReceiver(autoLoginSuccessReceiver, new IntentFilter("ACTION_AUTO_LOGIN_SUCCESS"));


        tv_warning_tip = (TextView) binding.getRoot().findViewById(R.id.tv_warning_tip);
        // Order matters: mLoginTabCodeMethod assigns the view fields and smsMaster, which
        // initFormBind and setListener dereference.
        mLoginTabCodeMethod();
        initFormBind();
    }

    /**
     * Wires two binders over the same phone field: one enables the send-code button, the other
     * enables the code-login button.
     */
    private void initFormBind() {
        new EditInputBinder(LoginActivity.this)
                .et(et_verification_phone, new PhoneValidator())
                .bt(timer_button, new IButtonCallBack() {
                    @Override
                    public void onButtonLocked(View button) {

                    }

                    @Override
                    public void onButtonUnLocked(View button) {

                    }

                    @Override
                    public void onNext(View button, TextView[] ets, String[] contents) {
                        verification_phone = et_verification_phone.getText().toString();
                        // The server result decides the branch. 0 sends the code and locks the
                        // timer button; 1 shows a dialog offering registration; any other value
                        // does nothing.
                        userRequester.checkUserNameRegisted(verification_phone, new CacheManager.SingleBeanResultObserver<Integer>() {
                            @Override
                            public void result(Integer data) {
                                if (data == 0) {
                                    smsMaster.setPhone(verification_phone);
                                    smsMaster.getVerifiCode();
                                    timer_button.lock();
                                } else if (data == 1) {
                                    new DialogFactory.TipDialogBuilder(context)
                                            .message("该手机号尚未注册，请先注册!")
                                            .negativeButton("取消", null)
                                            .positiveButton("立即注册", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    // Dismissing first, then opening the registration
                                                    // screen from the dialog's positive button.
                                                    skip(RegisterActivityNew.class, true);
                                                }
                                            })
                                            .create();
                                }
                            }
                        });
                    }
                });

        // The login button unlocks only when both the phone and the SMS code pass their
        // validators. Its onNext hands both values to checkCode, and success comes back through
        // onVerifySuccess.
        new EditInputBinder(LoginActivity.this)
                .et(et_verification_phone, new PhoneValidator())
                .et(et_verification, new SmsCodeValidator())
                .bt(btn_login_verification, new IButtonCallBack() {
                    @Override
                    public void onButtonLocked(View button) {

                    }

                    @Override
                    public void onButtonUnLocked(View button) {

                    }

                    @Override
                    public void onNext(View button, TextView[] ets, String[] contents) {
                        smsMaster.setPhone(et_verification_phone.getText().toString());
                        smsMaster.setVerifiCode(et_verification.getText().toString());
                        smsMaster.checkCode();
                    }
                });
    }

    /**
     * Looks up the code-tab views and creates the SMS helper, registering this activity as its UI
     * callback.
     */
    private void mLoginTabCodeMethod() {
        lin_login_view1 = (LinearLayout) binding.getRoot().findViewById(R.id.lin_login_view1);
        // Hides the avatar area while the soft keyboard is open and restores it when the keyboard
        // closes, leaving room for the form.
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(findViewById(R.id.lin_login_view1));
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {

            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                binding.rlAvatarWapper.setVisibility(View.GONE);
            }

            @Override
            public void onSoftKeyboardClosed() {
                binding.rlAvatarWapper.setVisibility(View.VISIBLE);
            }
        });

        lin_login_view2 = (LinearLayout) binding.getRoot().findViewById(R.id.lin_login_view2);

        tv_account_login = (TextView) binding.getRoot().findViewById(R.id.tv_account_login);
        tv_code_login = (TextView) binding.getRoot().findViewById(R.id.tv_code_login);

        view_line1 = binding.getRoot().findViewById(R.id.view_line1);
        view_line2 = binding.getRoot().findViewById(R.id.view_line2);

        et_verification_phone = (WithDelEditText) binding.getRoot().findViewById(R.id.et_verification_phone);
        timer_button = (TimerButton) binding.getRoot().findViewById(R.id.timer_button);
        et_verification = (WithDelEditText) binding.getRoot().findViewById(R.id.et_verification);
        btn_login_verification = (Button) binding.getRoot().findViewById(R.id.btn_login_verification);

        // smsMaster is released in onDestroy. Its callbacks arrive in the
        // SmsMaster.UIActionCallBack methods at the end of this class.
        smsMaster = new SmsMaster(this);
        smsMaster.setUIActionCallBack(this);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        myFinish();
    }

    @Override
    protected void setListener() {
        super.setListener();
        tv_account_login.setOnClickListener(this);
        tv_code_login.setOnClickListener(this);
        timer_button.setOnTimerLisenter(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each tab colors its own label and underline and greys the other. It shows its own
        // container, with GONE for the other form and INVISIBLE for the other underline so the tab
        // row keeps its layout.
        switch (v.getId()) {
            case R.id.tv_account_login:
                tv_account_login.setTextColor(getResources().getColor(R.color.primary_blue));
                view_line1.setVisibility(View.VISIBLE);
                view_line1.setBackgroundResource(R.color.primary_blue);

                tv_code_login.setTextColor(getResources().getColor(R.color.main_TextSize));
                view_line2.setVisibility(View.INVISIBLE);

                lin_login_view1.setVisibility(View.VISIBLE);
                lin_login_view2.setVisibility(View.GONE);
                break;
            case R.id.tv_code_login:
                tv_code_login.setTextColor(getResources().getColor(R.color.primary_blue));
                view_line2.setVisibility(View.VISIBLE);
                view_line2.setBackgroundResource(R.color.primary_blue);

                tv_account_login.setTextColor(getResources().getColor(R.color.main_TextSize));
                view_line1.setVisibility(View.INVISIBLE);

                lin_login_view1.setVisibility(View.GONE);
                lin_login_view2.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Result code 0 is RESULT_CANCELED, which lets the caller tell a closed screen apart from the
     * RESULT_OK set after a completed login.
     */
    private void myFinish() {
        Intent intent = new Intent();
        setResult(0, intent);
        finish();
    }


    /**
     * 验证码登录
     */
    private void verificationAndLogin() {
        // Called only from onVerifySuccess, once SmsMaster has accepted the code for this phone.
        register_phone = et_verification_phone.getText().toString();
        LoadingDialog.showProgress(context);
        String urlString = HttpConfig.VERIFICATION_LOGIN;
        RequestParams params = new RequestParams();
        params.addBodyParameter("username", register_phone);
        params.addBodyParameter("token", MD5Encoder.getMD5());
        requestData(HttpRequest.HttpMethod.POST, urlString, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                KLog.json("验证码快捷登录json:===", result);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        // The result code arrives as a string. 0 means logged in, 1 means the user
                        // name is unknown, and anything else is a generic failure.
                        int resultCode = Integer.parseInt(jsonObject.getString("result"));
                        if (resultCode == 0) {
                            // The login name is saved after parserData returns, whether or not the
                            // returned list held a user.
                            parserData(jsonObject.getString("data"));
                            SPUtil.saveString(context, "loginUserName", register_phone);
                        } else if (resultCode == 1) {
                            snakeBarToastLong("用户名不存在！");
                        } else {
                            snakeBarToastLong("登录失败！");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        LoadingDialog.dismissProgressDialog();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                LoadingDialog.dismissProgressDialog();
                snakeBarToast("网络错误,请稍后在试！");
                Log.i(TAG, "register onFailure: " + msg);
            }
        });
    }

    /**
     * Expects a JSON array of users and uses only the first element. A null parse only logs, and
     * an empty list does nothing.
     */
    private void parserData(String userDataJson) {
        KLog.json(userDataJson);
        List<User> list = JSON.parseArray(userDataJson, User.class);
        if (list != null) {
            if (list.size() != 0) {               // 解析用户登录信息
                try {
                    User user = list.get(0);
                    // Errors while storing the user are printed, and the rest of the login still
                    // continues with whatever User now holds.
                    User.setUser(user);
                    User.parseUserFromJsonInSP(context);
                    KLog.e(User.getInstance().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The push alias is the user id, so pushes can be addressed to this account.
                JPushInterface.setAlias(context, User.getInstance().id, new TagAliasCallback() {
                    @Override
                    public void gotResult(int code, String alias, Set<String> tags) {
                        Log.i(TAG, "gotResult: 极光推送用户设置:" + code);
                    }
                }); // 设置成用户id作为别名
                // The raw user JSON is kept alongside the isLogin flag, so the session can be
                // rebuilt from preferences.
                SPUtil.saveBoolean(context, "isLogin", true);
                SPUtil.saveString(context, "userdata", userDataJson);


                if (User.getInstance().avatar != null && !User.getInstance().avatar.isEmpty()) {      // 用户登录之后设置 用户头像
                    SPUtil.saveString(context, "person_avatar", User.getInstance().avatar);
                } else {
                    // 新用户用上一次默认的头像
                    int default_person_avatar_position = SPUtil.getInt(context, "default_person_avatar_position", -1);
                    // -1 marks no stored default avatar. A random position is picked once and
                    // kept, so later logins without an avatar reuse the same picture.
                    if (default_person_avatar_position == -1) {
                        SPUtil.saveInt(context, "default_person_avatar_position", UserDefaultAvatars.generateRandomAvataPosition());
                    }
                }
                // The chat token is fetched in parallel with the major commit below and does not
                // gate the login result.
                getToken();


                // 把首页选择的专业提交到服务器
                professionChooseHandlerOnHomePage.get(new CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean>() {
                    @Override
                    public void result(HomePageChoosedClassBean data) {
                        // Without a home-page major, the screen closes with a give-up broadcast
                        // and the result code left unset. Nothing is committed in that case.
                        if (data == null) {
                            ToastUtil.snakeBarToast(context, "请您先回到首页选择专业");
                            localBroadcastManager.sendBroadcast(new Intent(MainActivity.LOGIN_GIVE_UP));
                            finish();
                            return;
                        }
                        // Sends the pair (type name, class name) of the chosen major. Only this
                        // callback decides whether the login counts as finished.
                        userRequester.commitMajor(new Pair<String, String>(data.getTypeBean().getTname(), data.getClassBean().getCname()), new ParseListener<Boolean>() {
                            @Override
                            public void onError() {
                                mHandler.obtainMessage(MSG_TYPE_HIDE_PROGRESS).sendToTarget();
                                tv_warning_tip.setText("登录异常");
                                shake(tv_warning_tip);
                                // A failed commit undoes the stored user data and shakes the
                                // warning text, leaving the screen open so the user can retry.
                                User.getInstance(context).clearUserData();
                            }

                            @Override
                            public void onSuccess(Boolean success) {
                                mHandler.obtainMessage(MSG_TYPE_HIDE_PROGRESS).sendToTarget();
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                // The real-name form is started before this screen finishes, so it
                                // opens on top of the caller.
                                mTriggerAuthenticationForm();
                                finish();
                            }
                        });
                    }
                });


                LocationDbManager locationDbManager = new LocationDbManager(context);
                LatLonPoint latLonPoint = locationDbManager.getLatLonPoint();
                // A stored point of (0, 0) is taken to mean no saved location, so the location
                // service is started to obtain one.
                if (latLonPoint.getLatitude() == 0 && latLonPoint.getLongitude() == 0) {
                    // 本地没有定位信息时开启定位服务
                    Intent mLocationIntent = new Intent(context, LocationService.class);
                    context.startService(mLocationIntent);
                }

            }
        } else {
            KLog.e("用户list为空");
        }
    }

    // 触发认证表单页面
    private void mTriggerAuthenticationForm() {
        // Resets isClosePage on every completed login. An is_alert of "0" then opens the real-name
        // authentication screen.
        SPUtil.saveBoolean(context, "isClosePage", false);
        if (User.getInstance().is_alert.equals("0")) {
            skip(RealNameAuthenticationActivity.class, false);
            return;
        }
    }


    /**
     * Requires a network connection and a non-empty user id. Either check failing shows a toast
     * and sends no request.
     */
    private void getToken() {
        //网络不可用
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            snakeBarToast("请先链接网络");
            return;
        }
        //加载中...
        LoadingDialog.showProgress(context);
        //获取用户数据
        User user = User.getInstance();
        String userid = user.id;
        if (TextUtils.isEmpty(userid)) {
            snakeBarToast("用户id为空");
            return;
        }
        String urlString = HttpConfig.GETRONGYUNTOKEN;
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("userid", userid);
        params.addQueryStringParameter("token", MD5Encoder.getMD5());
        requestData(HttpRequest.HttpMethod.GET, urlString, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonString = responseInfo.result;
                if (!TextUtils.isEmpty(jsonString)) {
                    // The token field is pulled from the response, used to connect at once, and
                    // stored as rYToken for later use.
                    String rYToken = JSONUtils.getNoteJson(jsonString, "token");
                    connect(rYToken);
                    SPUtil.saveString(context, "rYToken", rYToken);
                }
            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
                //加载中...关闭
                LoadingDialog.dismissProgressDialog();
                snakeBarToast("网络错误,请稍后在试");
                KLog.e(msg);
            }
        });

    }

    /**
     * 聊天长连接
     */
    private void connect(String token) {
        // The current process name equals the package name only in the app's main process, so any
        // other process of the app skips the chat connection.
        if (context.getApplicationInfo().packageName.equals(MApplication.getCurProcessName(context))) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    Log.e("LoginGenseeActivity", "--onTokenIncorrect");
                }

                @Override
                public void onSuccess(String userid) {
                    Log.e("LoginGenseeActivity", "--onSuccess" + userid);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.d("LoginGenseeActivity", "--onError" + errorCode);
                }
            });
        }
    }

    @Override
    public void run(int remainTime) {

    }

    @Override
    public void onTimeCountFinish() {

    }

    @Override
    public void onTimerButtonRun() {
        // Starts the countdown and moves focus into the code field, so the user can type the code
        // as soon as it is sent.
        timer_button.run();
        et_verification.setFocusable(true);
        et_verification.setFocusableInTouchMode(true);
        et_verification.requestFocus();
    }

    @Override
    public void onVerifySuccess() {
        // The code was accepted, so the quick-login request is sent with the phone in the phone
        // field.
        verificationAndLogin();
    }

    @Override
    public void onHideVoiceCodeSendButton() {

    }

    @Override
    public void onFillAutoGettedCode(String verifiCode) {
        // Fills in a code that SmsMaster obtained by itself. The login binder then sees a code and
        // can unlock the button.
        et_verification.setText(verifiCode);
    }

    @Override
    public void onGetCodeFailure() {
        // Unlocking lets the user request a code again when sending fails.
        timer_button.unLock();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first means a late auto-login broadcast cannot call finish on a destroyed
        // screen. Removing every pending message keeps mHandler from touching dialogs after
        // destruction.
        localBroadcastManager.unregisterReceiver(autoLoginSuccessReceiver);
        smsMaster.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        loginHandler_module.onDestroy();
        super.onDestroy();
    }

    /**
     * 让view左右抖动的动画
     *
     * @param view 需要抖动的view
     */
    public void shake(final View view) {
        // One run sweeps translationX 0→30→0 px in 200 ms. A repeat count of 3 with REVERSE gives
        // four runs, about 800 ms of shaking in total.
        if (null == shakeAnimator) {
            shakeAnimator = ValueAnimator.ofFloat(0f, 30f, 0f);
            shakeAnimator.setDuration(200);
            shakeAnimator.setRepeatCount(3);
            shakeAnimator.setRepeatMode(ValueAnimator.REVERSE);
            shakeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float curValue = (float) animation.getAnimatedValue();
                    view.setTranslationX(curValue);
                }
            });
            shakeAnimator.setEvaluator(new TypeEvaluator<Float>() {
                @Override
                public Float evaluate(float fraction, Float startValue, Float endValue) {
                    // Plain linear interpolation: a fraction of 0.5 between 0 and 30 returns 15,
                    // so together with the LinearInterpolator the motion has constant speed.
                    return startValue + (endValue - startValue) * fraction;
                }
            });
            shakeAnimator.setInterpolator(new LinearInterpolator());
        }
        // Starting while a shake is still running restarts it from the beginning, so repeated
        // errors never stack their offsets.
        shakeAnimator.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
