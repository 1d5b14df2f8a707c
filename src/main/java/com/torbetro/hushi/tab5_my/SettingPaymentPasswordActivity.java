/*
 * Shows the payment-password settings screen: an add row when no password is known, otherwise a
 * group with modify and forget rows. Whether one exists is read from the User singleton's pay_pwd
 * and from the stored "payPassword" preference, and the add row is shown only when both are empty
 * strings. Modify and forget both open AuthenticationActivity, told apart by the "openFlag" extra.
 * A local broadcast receiver, registered in initView and unregistered in onDestroy, shows a
 * success snackbar while this screen is alive.
 */
package com.torbetro.hushi.tab5_my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.util.SPUtil;

/**设置界面
 * 
 *
 */
public class SettingPaymentPasswordActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_top_title;
    private RelativeLayout rl_add_pay_pass;

    /**
     * Values sent as the "openFlag" extra to AuthenticationActivity: "0" for modify, "1" for
     * forget.
     */
    public static final String modifyFlag="0";
    public static final String forgetFlag="1";
    private String payPassword;
    private String payPassword_sp;
    private LinearLayout lin_modifyAndforget_view;
    private RelativeLayout rl_modify_pay_pas;
    private RelativeLayout rl_forget_pay_passw;

    private LinearLayout llBack;
    private LocalBroadcastManager passwSucessBroadcast;
    private BroadcastReceiver localReceiver;
    /**
     * Action the receiver below listens for; it is public so other screens can broadcast it
     * through LocalBroadcastManager.
     */
    public static final String SETTING_PAY_PASSW="SETTING_PAY_PASSW_LOCAL_BROADCAST";
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        passwSucessBroadcast=LocalBroadcastManager.getInstance(this);
        localReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Any broadcast with this action triggers the message; the intent's extras are not
                // read.
                Snackbar.make(getWindow().getDecorView(), "支付密码修改成功!" , Snackbar.LENGTH_SHORT).show();

            }
        };
        passwSucessBroadcast.registerReceiver(localReceiver, new IntentFilter(SETTING_PAY_PASSW));
        payPassword = User.getInstance().pay_pwd;
		payPassword_sp = SPUtil.getString(context, "payPassword", "");
        // The layout must be set before setUpView, since findViewById finds nothing without it,
        // and setUpView must run before mShowAlreadySetOrNotSet, which uses the found views.
        setContentView(R.layout.activity_setting_payment_password);
        setUpView();
        mShowAlreadySetOrNotSet();
    }

    /**
     * Checks both sources, so a password held in either one counts as set. For example, an empty
     * pay_pwd with a stored preference still shows modify and forget.
     */
    private void mShowAlreadySetOrNotSet() {
		if (payPassword.equals("") && payPassword_sp.equals("")) {
        	//未设置过支付密码
        	rl_add_pay_pass.setVisibility(View.VISIBLE);
        	lin_modifyAndforget_view.setVisibility(View.GONE);
		} else {
        	rl_add_pay_pass.setVisibility(View.GONE);
        	lin_modifyAndforget_view.setVisibility(View.VISIBLE);
		}
	}

	private void setUpView() {
        llBack = (LinearLayout) findViewById(R.id.llBack);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        lin_modifyAndforget_view = (LinearLayout) findViewById(R.id.lin_modifyAndforget_view);
        rl_add_pay_pass = (RelativeLayout) findViewById(R.id.rl_add_pay_pass);
    }

    @Override
    protected void initData() {
        super.initData();
        tv_top_title.setText("设置支付密码");
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Uses llBack and rl_add_pay_pass, so setUpView must already have run; the modify and
        // forget rows are looked up directly here.
        llBack.setOnClickListener(this);
        findViewById(R.id.rl_modify_pay_pas).setOnClickListener(this);
        findViewById(R.id.rl_forget_pay_passw).setOnClickListener(this);
        rl_add_pay_pass.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_add_pay_pass:
                    skip(AddPayPassActivity.class,false);
                break;

            case R.id.rl_modify_pay_pas:
                    skip("openFlag",modifyFlag,AuthenticationActivity.class, false);
                break;
            case R.id.rl_forget_pay_passw:
                skip("openFlag",forgetFlag,AuthenticationActivity.class, false);
                break;
            case R.id.llBack:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver added in initView so it does not outlive this activity.
        passwSucessBroadcast.unregisterReceiver(localReceiver);
        super.onDestroy();
    }
}
