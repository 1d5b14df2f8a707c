/*
 * Lets the user prove their identity before changing the pay password, using one of two panels. In
 * the modify panel, completing the grid password enables the next button, and the entry is checked
 * by PayPasswordNetMaster; a result of 0 opens ModifyPassActivity. In the forget panel, a phone
 * number and an SMS code go through SmsMaster. Its callbacks drive the countdown button and fill
 * in the code, and on success either return RESULT_OK to the caller or open ModifyPassActivity.
 * The intent extras consumption_integral and openFlag pick the starting panel, and the
 * forget-password link can switch to the forget panel at any time; smsMaster is built in initData
 * and used in setListener, so that call order must hold.
 */
package com.torbetro.hushi.tab5_my;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.tab5_my.fragment.PayPasswordNetMaster;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.cz_refactor.SmsMaster;
import com.torbetro.hushi.view.TimerButton;
import com.jungly.gridpasswordview.GridPasswordView;
import com.socks.library.KLog;

/**
 * 密码相关
 */
public class AuthenticationActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llBack;
    private TextView tv_top_title;
    private GridPasswordView gpv_normail_twice;
    private TextView tv_forget_password;
    private TextView tv_next_step1;
    private TextView tv_next_step2;
    private LinearLayout lin_forget_pass_View;
    private LinearLayout lin_modify_pass_view;
    private TimerButton timer_button;
    private EditText et_verification;

    private EditText tv_input_phone;

    /**
     * 0 , 1
     */
    private int consumption_integral;
    private String openFlag;
    private String inputPhone;
    String firstPwd;
    private static final int PASSWORD_MIWEN = 129;//密文
    private static final int PASSWORD_MINGWEN = 144;//明文
    private String payPassword;
    private PayPasswordNetMaster payPasswdNetMaster;
    private EditText tv_show_phone;
    private SmsMaster smsMaster;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        payPasswdNetMaster = new PayPasswordNetMaster(context);
        // Read with a default of -1, so a missing extra behaves like 0 (modify): only the value 1
        // selects the forget flow, both here and in onVerifySuccess.
        consumption_integral = getIntent().getIntExtra("consumption_integral", -1);
        openFlag = getIntent().getStringExtra("openFlag");
        payPassword = User.getInstance().pay_pwd;
        KLog.json("openFlag:" + openFlag);
        setUpView();
        mShowForgetOrModify();
    }

    /**
     * Picks the starting panel: consumption_integral 1 shows the forget panel; otherwise openFlag
     * "1" also shows it, and any other openFlag shows the modify panel. Each branch also sets one
     * next button's text to white.
     */
    private void mShowForgetOrModify() {
        if (consumption_integral == 1) { //0代表modify，1代表为forget
            lin_modify_pass_view.setVisibility(View.GONE);
            lin_forget_pass_View.setVisibility(View.VISIBLE);
            tv_next_step1.setTextColor(getResources().getColor(R.color.white));
        } else {
            if (openFlag.equals("1")) {
                lin_modify_pass_view.setVisibility(View.GONE);
                lin_forget_pass_View.setVisibility(View.VISIBLE);
                tv_next_step2.setTextColor(getResources().getColor(R.color.white));
            } else {
                lin_modify_pass_view.setVisibility(View.VISIBLE);
                lin_forget_pass_View.setVisibility(View.GONE);
                tv_next_step1.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    private void setUpView() {
        llBack = (LinearLayout) findViewById(R.id.llBack);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        gpv_normail_twice = (GridPasswordView) findViewById(R.id.gpv_normail_twice);
        tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
        //给TextView添加下划线
        tv_forget_password.setText(Html.fromHtml("<u>忘记密码</u>"));
        tv_next_step1 = (TextView) findViewById(R.id.tv_next_step1);
        lin_modify_pass_view = (LinearLayout) findViewById(R.id.lin_modify_pass_View);
        lin_forget_pass_View = (LinearLayout) findViewById(R.id.lin_forget_pass_View);
        tv_input_phone = (EditText) findViewById(R.id.tv_input_phone);
        et_verification = (EditText) findViewById(R.id.et_verification);
        timer_button = (TimerButton) findViewById(R.id.timer_button);
        tv_next_step2 = (TextView) findViewById(R.id.tv_next_step2);
    }

    @Override
    protected void initData() {
        super.initData();
        smsMaster = new SmsMaster(this);
        tv_top_title.setText("身份验证");
    }

    @Override
    protected void setListener() {
        super.setListener();
        llBack.setOnClickListener(this);
        tv_next_step1.setOnClickListener(this);
        tv_forget_password.setOnClickListener(this);
        // onInputFinish is the only place that sets payPassw and enables tv_next_step1, so the
        // modify panel's next step stays unusable until every cell is filled.
        gpv_normail_twice.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                //输入完毕密码之后启用下一步按钮
                payPassw = psw;
                tv_next_step1.setBackgroundResource(R.drawable.selector_common_state_button);
                tv_next_step1.setEnabled(true);
            }
        });
        timer_button.setOnClickListener(this);
        timer_button.setOnTimerLisenter(new TimerButton.OnTimerLisenter() {
            @Override
            public void onTimeCountFinish() {

            }

            @Override
            public void run(int remainTime) {

            }
        });
        tv_next_step2.setOnClickListener(this);
        // SmsMaster reports back through these callbacks: onTimerButtonRun starts the countdown
        // and moves focus to the code field once a code is requested, and onFillAutoGettedCode
        // writes a code that SmsMaster obtained by itself into that field.
        smsMaster.setUIActionCallBack(new SmsMaster.UIActionCallBack() {
            @Override
            public void onTimerButtonRun() {
                timer_button.run();
                et_verification.setFocusable(true);
                et_verification.setFocusableInTouchMode(true);
                //请求获取焦点
                et_verification.requestFocus();
            }

            @Override
            public void onVerifySuccess() {
                // A forget flow opened with consumption_integral 1 ends here with RESULT_OK for
                // the caller; otherwise the same flag value is passed on to ModifyPassActivity.
                if (consumption_integral == 1) { //0代表modify，1代表为forget
                    setResult(RESULT_OK);
                    finish();
                } else {
                    skip("consumption_integral", consumption_integral, ModifyPassActivity.class, true);
                }
            }

            @Override
            public void onGetCodeFailure() {

            }

            @Override
            public void onHideVoiceCodeSendButton() {

            }

            @Override
            public void onFillAutoGettedCode(String verifiCode) {
                et_verification.setText(verifiCode);
            }
        });
    }


    /**
     * 校验输入的支付密码
     *
     * @param psw
     */
    private void getPayPassWData(String psw) {
        // The server answers with an Integer in which 0 means the password matched; any other
        // value clears the grid so the user must enter every digit again.
        payPasswdNetMaster.checkedPayPassword(psw, new CacheManager.SingleBeanResultObserver<Integer>() {
            @Override
            public void result(Integer data) {
                //支付密码验证 result: 0：验证成功
                if (data == 0) {
                    snakeBarToast("支付密码验证正确!");
                    skip(ModifyPassActivity.class, true);
                } else {
                    snakeBarToast("验证支付密码失败!");
                    gpv_normail_twice.clearPassword();
                }
            }
        });
    }

    /**
     * Starts empty and is filled only by onInputFinish, so tv_next_step1 always sends the last
     * completed entry.
     */
    private String payPassw = "";

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.tv_next_step1:
                //下一步按钮,校验用户输入的支付密码
                getPayPassWData(payPassw);
                break;
            case R.id.tv_forget_password:
                // Switches from the modify panel to the forget panel in place, without starting a
                // new screen.
                lin_modify_pass_view.setVisibility(View.GONE);
                lin_forget_pass_View.setVisibility(View.VISIBLE);
                tv_next_step2.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.timer_button:
                // The phone number is re-read from the field on every tap, so edits made after an
                // earlier request are used when SmsMaster asks for a new code.
                smsMaster.setPhone(tv_input_phone.getText().toString().trim());
                smsMaster.getVerifiCode();
                break;
            case R.id.tv_next_step2:
                // Both the phone and the code are pushed into SmsMaster before checkCode, whose
                // success path is the onVerifySuccess callback set up in setListener.
                smsMaster.setPhone(tv_input_phone.getText().toString().trim());
                smsMaster.setVerifiCode(et_verification.getText().toString().trim());
                smsMaster.checkCode();
                break;
        }
    }

}
