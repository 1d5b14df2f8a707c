/*
 * Lets the user type a six-digit payment password twice in one grid view, then sends it to the
 * server through PayPasswordNetMaster when the next-step button is clicked. The grid listener
 * tracks progress in isFirst, firstPwd and payPassw, and the click handler submits payPassw. A
 * server result of 0 marks the password as set in SPUtil, sends a local broadcast and moves to
 * other screens. Any other result clears the grid and that stored flag.
 */
package com.torbetro.hushi.tab5_my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.homeProfessional.Best_SellerCustom_DetailsActivity;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.tab5_my.fragment.PayPasswordNetMaster;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.SPUtil;
import com.jungly.gridpasswordview.GridPasswordView;
import com.socks.library.KLog;

/**
 * 类的作用:修改支付密码
 */
public class ModifyPassActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_top_title, tv_next_step, tv_setting_pass, tv_again_setting_pass;
    private LinearLayout llBack;
    private GridPasswordView gpv_normail_twice;
    /**
     * True while the grid is taking the first entry. It turns false after six digits and back to
     * true after a mismatch, so the flow starts again from the first entry.
     */
    boolean isFirst = true;
    /**
     * Holds the first six-digit entry so the second entry can be compared against it.
     */
    String firstPwd;
    private PayPasswordNetMaster paypasswordnetmaster;
    /**
     * Read from the launching Intent and -1 when the extra is absent. Only the value 1 also opens
     * the details screen after success.
     */
    private int consumption_integral;
    /**
     * Set only when the second entry equals the first. This is the value the next-step click
     * submits.
     */
    private String payPassw = "";
    private LocalBroadcastManager passwSucessBroadcast; //设置密码成功的广播

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        paypasswordnetmaster = new PayPasswordNetMaster(this);
        consumption_integral = getIntent().getIntExtra("consumption_integral", -1);
        setContentView(R.layout.modify_forget_pass);
        passwSucessBroadcast = LocalBroadcastManager.getInstance(this); //设置密码成功的广播
        // initData and setListener use the views looked up here, so setUpView has to run before
        // they do.
        setUpView();
    }

    private void setUpView() {
        llBack = (LinearLayout) findViewById(R.id.llBack);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_setting_pass = (TextView) findViewById(R.id.tv_setting_pass);
        tv_again_setting_pass = (TextView) findViewById(R.id.tv_again_setting_pass);
        gpv_normail_twice = (GridPasswordView) findViewById(R.id.gpv_normail_twice);
        tv_next_step = (TextView) findViewById(R.id.tv_next_step);
    }

    @Override
    protected void initData() {
        super.initData();
        tv_top_title.setText("修改支付密码");
    }

    @Override
    protected void setListener() {
        super.setListener();
        llBack.setOnClickListener(this);
        tv_next_step.setOnClickListener(this);
        // 两次输入密码，一致后激活下一步按钮
        gpv_normail_twice.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // Clearing the grid lets the same view take the second entry, and the two labels
                // swap to show which entry is being asked for.
                if (psw.length() == 6 && isFirst) {//第一次输入满6位
                    gpv_normail_twice.clearPassword();
                    isFirst = false;
                    firstPwd = psw;
                    tv_setting_pass.setVisibility(View.GONE);
                    tv_again_setting_pass.setVisibility(View.VISIBLE);
                    tv_next_step.setVisibility(View.VISIBLE);
                } else if (psw.length() == 6 && !isFirst) {
                    if (psw.equals(firstPwd)) {
                        Log.d("MainActivity", "The password matches");
                        payPassw = psw;
                        tv_next_step.setBackgroundResource(R.drawable.selector_btn_green);
                        tv_next_step.setTextColor(getResources().getColor(R.color.white)); //按钮激活
                        tv_next_step.setEnabled(true);
                    } else {
                        Log.d("MainActivity", "password doesn't match the previous one, try again!");
                        snakeBarToast("两次输入密码不一致！");
                        gpv_normail_twice.clearPassword();
                        // With isFirst reset, the next full entry is treated as a new first
                        // password and overwrites firstPwd.
                        isFirst = true;
                    }
                }
            }

            @Override
            public void onInputFinish(String psw) {
                hideInputManager(context);
            }
        });
    }

    //向服务器提交修改的支付密码
    private void getDataFromServer(final String psw) {
        // data is the server's result code, and only 0 counts as success.
        paypasswordnetmaster.setPayPassW(psw, new CacheManager.SingleBeanResultObserver<Integer>() {
            @Override
            public void result(Integer data) {
                if (data == 0) {
                    snakeBarToast("密码修改成功！");
                    KLog.json("resultCode======" + data);
                    SPUtil.saveString(context, "payPassword", "1");//只记下已设置，密码本身不存本地
                    // Screens registered for this action string learn through it that a payment
                    // password now exists.
                    Intent intent = new Intent("SETTING_PAY_PASSW_LOCAL_BROADCAST");
                    passwSucessBroadcast.sendBroadcast(intent);
                    // A launch with consumption_integral 1 opens the details screen first, then
                    // the settings screen.
                    if (consumption_integral == 1) {
                        skip(Best_SellerCustom_DetailsActivity.class, false);
                    }
                    skip(SettingPaymentPasswordActivity.class, true);
                } else {
                    mClearPassw();
                    snakeBarToast("修改密码失败！");
                }

            }
        });
    }

    /**
     * Clears both the grid and the saved flag, so a failed change leaves "payPassword" empty.
     */
    private void mClearPassw() {
        gpv_normail_twice.clearPassword();
        SPUtil.saveString(context, "payPassword", "");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_next_step://下一步
                getDataFromServer(payPassw);
                break;
            case R.id.llBack://返回
                finish();
                break;
        }
    }
}
