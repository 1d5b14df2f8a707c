/*
 * Registers a new account by phone number, with the number checked for registration and verified
 * by SMS code first. Two EditInputBinder groups tie the code-request button to the phone field,
 * and the submit button to the phone, code and password fields. Pressing the code button asks
 * UserRequester whether the number is free; if it is, SmsMaster sends a code. Pressing submit
 * makes SmsMaster check the code, and its onVerifySuccess callback calls register. register
 * validates the password locally and posts the account; on success it auto-logs in, stores a
 * random default avatar position, broadcasts ACTION_AUTO_LOGIN_SUCCESS and closes. SmsMaster
 * drives the countdown, the code autofill and the voice-code button through the UIActionCallBack
 * methods at the end, and is released in onDestroy.
 */
package com.torbetro.hushi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.torbetro.hushi.R;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.common.request.UserRequester;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.tab5_my.UserDefaultAvatars;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.cz_refactor.SmsMaster;
import com.torbetro.hushi.util.et_bind.PasswordValidator;
import com.torbetro.hushi.util.et_bind.PhoneValidator;
import com.torbetro.hushi.util.et_bind.SmsCodeValidator;
import com.torbetro.hushi.util.et_bind.base.EditInputBinder;
import com.torbetro.hushi.util.et_bind.base.IButtonCallBack;
import com.torbetro.hushi.view.TimerButton;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 */
public class RegisterActivityNew extends BaseActivity implements View.OnClickListener, TimerButton.OnTimerLisenter,SmsMaster.UIActionCallBack {

    private static final String TAG=RegisterActivityNew.class.getSimpleName();
    private static final String NO_AUTHENTICATION="register_open_authentication_form";
    /**
     * Used after a successful auto-login to tell other in-process receivers through the
     * ACTION_AUTO_LOGIN_SUCCESS intent.
     */
    private LocalBroadcastManager localBroadcastManager;
    private LinearLayout llBack;
    private TextView topTitleView;
    private TimerButton timer_button;//获取验证码的定时器
    private EditText et_pwd;//密码
    private EditText et_verification;//验证码的输入框
    private Button btn_register_submit;//注册账号
    private EditText et_telephon;//电话
    private TextView tv_tip_voice;//提示语音接收验证码
	/**
	 * register fills this from the trimmed phone field, and the success callback reuses it for
	 * statistics and the auto-login.
	 */
	private String username;// 用户名
	/**
	 * Reassigned in register from the trimmed password field, which is the value sent and later
	 * used for the auto-login.
	 */
	private String password;// 密码
    private UserRequester userRequester;
    private boolean isOpenPage=false;
    private String checkedCode;
    private SmsMaster smsMaster;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_registers);
        localBroadcastManager=LocalBroadcastManager.getInstance(this);
        userRequester=new UserRequester(this);
        et_telephon = (EditText) findViewById(R.id.et_telephone);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        btn_register_submit = (Button) findViewById(R.id.btn_register_submit);
        timer_button = (TimerButton) findViewById(R.id.timer_button);
        et_verification = (EditText) findViewById(R.id.et_verification);
        topTitleView=(TextView) findViewById(R.id.tv_top_title);
        llBack=(LinearLayout) findViewById(R.id.llBack);
        tv_tip_voice = (TextView) findViewById(R.id.tv_tip_voice);

        // Toggles the password field between plain and masked text.
        CheckBox rb_show_or_hide_password=(CheckBox)findViewById(R.id.rb_show_or_hide_password);
        rb_show_or_hide_password
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked)
                            et_pwd.setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                        else
                            et_pwd
                                    .setTransformationMethod(PasswordTransformationMethod
                                            .getInstance());
                        // Puts the cursor at the end of the text after the transformation changes;
                        // an empty field gives position 0.
                        et_pwd.setSelection(TextUtils.isEmpty(et_pwd
                                .getText()) ? 0 : et_pwd.length());
                    }
                });

        // Created before the binders below because both of their button callbacks call into it.
        smsMaster=new SmsMaster(this);
        smsMaster.setUIActionCallBack(this);
        // 监听手机号码框和定时器按钮
        new EditInputBinder(this)
                .et(et_telephon, new PhoneValidator())
                .bt(timer_button, new IButtonCallBack() {
                    @Override
                    public void onNext(View button, TextView[] ets, String[] contents) {
                        userRequester.checkUserNameRegisted(et_telephon.getText().toString(), new CacheManager.SingleBeanResultObserver<Integer>() {
                            @Override
                            public void result(Integer data) {
                                // 0 means the number is already registered; 1 means it is free, so
                                // the code is requested and the timer button locked. Other values
                                // do nothing.
                                if(data==0)
                                    ToastUtil.snakeBarToast(RegisterActivityNew.this, "用户名已经注册");
                                else if(data==1) {
                                    smsMaster.setPhone(et_telephon.getText().toString());
                                    smsMaster.getVerifiCode();
                                    // onGetCodeFailure unlocks this button again, so the user can
                                    // retry if sending fails.
                                    timer_button.lock();
                                }
                            }
                        });
                    }

                    @Override
                    public void onButtonUnLocked(View button) {

                    }

                    @Override
                    public void onButtonLocked(View button) {

                    }
                });

        //绑定手机注册按钮
        new EditInputBinder(this)
                .et(et_telephon, new PhoneValidator())
                .et(et_verification, new SmsCodeValidator())
                .et(et_pwd, new PasswordValidator())
                .bt(btn_register_submit, new IButtonCallBack() {
                    @Override
                    public void onNext(View button, TextView[] ets, String[] contents) {
                        //测试验证码
                        if (HttpConfig.isTestEnv)
                            smsMaster.setTestCheckCode("123456");
                        else smsMaster.setTestCheckCode("");
                        smsMaster.setPhone(et_telephon.getText().toString());
                        smsMaster.setVerifiCode(et_verification.getText().toString());
                        // register is never called from this button directly; it runs only when
                        // SmsMaster reports success through onVerifySuccess.
                        smsMaster.checkCode();
                    }
                    @Override
                    public void onButtonUnLocked(View button) {

                    }
                    @Override
                    public void onButtonLocked(View button) {

                    }
                });
    }

    @Override
    protected void initData() {
        topTitleView.setText("注册");
        // The value read here is overwritten in register before anything is sent.
        password = et_pwd.getText().toString().trim();
    }

    @Override
    protected void setListener() {
        timer_button.setOnTimerLisenter(this);
        llBack.setOnClickListener(this);
        tv_tip_voice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tip_voice:
                // This is the voice alternative to the SMS code; the link becomes visible when the
                // countdown finishes and is hidden through onHideVoiceCodeSendButton.
                smsMaster.getVoiceCode();
                break;
            case R.id.llBack:
                finish();
                break;
        }

    }
    private void register()
    {
        username = et_telephon.getText().toString().trim();
        password = et_pwd.getText().toString().trim();
        // The password must be non-empty, contain no spaces and be 6 to 12 characters long after
        // trimming; for example, "abc12" (5 characters) is rejected and "abc123" passes.
        if(password.equals(""))  {
            snakeBarToast("请输入密码");
            return;
        }else if(!password.equals("") && password!=null && password.contains(" ")){
            snakeBarToast("密码中不能包含空格");
            return;
        }else if(!password.equals("") && password!=null && (password.length()<6 || password.length()>12)){
            snakeBarToast("密码为6到12位");
            return;
        }

        LoadingDialog.showProgress(context);
        String urlString = HttpConfig.REGISTER;
        RequestParams params = new RequestParams();
        params.addBodyParameter("username", username);
        params.addBodyParameter("password", password);
        // Uses the same MD5Encoder token the other requests send.
        params.addBodyParameter("token", MD5Encoder.getMD5());
        requestData(HttpRequest.HttpMethod.POST, urlString, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonString = responseInfo.result;
                KLog.e(jsonString);
                // 解析
                if (!TextUtils.isEmpty(jsonString)) {
                    try {
                        // The server's "result" string maps 0 to success and 1 to 5 to specific
                        // rejections, each of which dismisses the dialog and shows its own
                        // message.
                        int resultCode = Integer.parseInt(new JSONObject(jsonString).getString("result"));
                        KLog.e("结果码:" + resultCode);
                        switch (resultCode) {
                            case 0:
                                //注册成功
                                LoadingDialog.dismissProgressDialog();
                                Toast.makeText(RegisterActivityNew.this, "注册成功", Toast.LENGTH_SHORT).show();
                                //百度统计自定义事件
                                StatService.onEvent(context, "newRegisterUser", username);
                                TalkingDataAppCpa.onRegister(username);
                                // Logs in with the credentials just registered; on success the
                                // screen closes, and on error the user is sent to the login screen
                                // instead.
                                userRequester.autoLogin(username, password, new CacheManager.SingleBeanResultObserver<Boolean>() {
                                    @Override
                                    public void result(Boolean data) {
                                        // The random default avatar position is stored only after
                                        // a successful auto-login, under the
                                        // "default_person_avatar_position" key.
                                        SPUtil.saveInt(RegisterActivityNew.this,"default_person_avatar_position",UserDefaultAvatars.generateRandomAvataPosition());
                                        // Tells other screens listening locally that a login has
                                        // just happened.
                                        localBroadcastManager.sendBroadcast(new Intent("ACTION_AUTO_LOGIN_SUCCESS"));
                                        snakeBarToastLong("登录成功");
                                        finish();
                                    }

                                    @Override
                                    public void error() {
                                        snakeBarToast("自动登录失败,请您手动登录!");
                                        skip(LoginActivity.class,true);
                                    }
                                });
                                break;
                            case 1:
                                //用户名含有非法字符
                                LoadingDialog.dismissProgressDialog();
                                snakeBarToast("用户名含有非法字符");
                                break;
                            case 2:
                                //用户名禁止使用
                                LoadingDialog.dismissProgressDialog();
                                snakeBarToast("此用户名禁止使用");
                                break;
                            case 3:
                                //用户名已被注册
                                LoadingDialog.dismissProgressDialog();
                                snakeBarToast("用户名已被注册");
                                break;
                            case 4:
                                //密码长度至少5位
                                LoadingDialog.dismissProgressDialog();
                                snakeBarToast("密码长度至少5位");
                                break;
                            case 5:
                                //注册失败
                                LoadingDialog.dismissProgressDialog();
                                snakeBarToast("注册失败");
                                break;
                            default:
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed response only closes the dialog and shows no message.
                        LoadingDialog.dismissProgressDialog();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LoadingDialog.dismissProgressDialog();
                snakeBarToast("网络错误,请稍后在试");
                Log.i(TAG, "register onFailure: "+msg);
                error.printStackTrace();
            }
        });
    }

    private void mTriggerAuthenticationForm() {
    }

    @Override
    public void run(int remainTime) {

    }

    @Override
    public void onTimeCountFinish() {
        // When the SMS countdown runs out, the voice-code option is offered.
        tv_tip_voice.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onDestroy() {
        // Releases SmsMaster before the activity itself is torn down.
        smsMaster.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onTimerButtonRun() {
        // SmsMaster calls this once a code has been sent; the countdown starts and focus moves to
        // the code field so the user can type at once.
        timer_button.run();
        et_verification.setFocusable(true);
        et_verification.setFocusableInTouchMode(true);
        et_verification.requestFocus();
    }

    @Override
    public void onVerifySuccess() {
        register();
    }

    @Override
    public void onHideVoiceCodeSendButton() {
        tv_tip_voice.setVisibility(View.GONE);
    }

    @Override
    public void onFillAutoGettedCode(String verifiCode) {
        // Fills in a code SmsMaster obtained on its own; the user still presses submit to verify
        // it.
        et_verification.setText(verifiCode);
    }

    @Override
    public void onGetCodeFailure() {
        // Re-enables the code button after a failed send so another attempt is possible.
        timer_button.unLock();
    }
}
