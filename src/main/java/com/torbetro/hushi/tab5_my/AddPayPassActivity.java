/*
 * Collects a six-digit payment password twice on one grid, sends the confirmed value to the
 * server, and routes the user afterwards according to the "openFlag" intent extra. The grid's
 * change listener moves the screen between the entry and confirmation steps using isFirst and
 * firstPwd, and fills setting_pwd only when both entries match. The next-step button hands
 * setting_pwd to PayPasswordNetMaster; a success reply records a "payPassword" marker in SPUtil,
 * then either returns RESULT_OK or opens the settings screen and sends a local broadcast. Leaving
 * by the back control or the system back key clears that marker.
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
import com.torbetro.hushi.activity.MySettingsActivity;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.tab5_my.fragment.PayPasswordNetMaster;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.SPUtil;
import com.jungly.gridpasswordview.GridPasswordView;

public class AddPayPassActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llBack;
    private TextView tv_top_title;
    private TextView tv_setting_pass;
    private TextView tv_again_setting_pass;
    private GridPasswordView gpv_normail_twice;
    private TextView tv_next_step;
    /**
     * Null until the second entry equals the first, so it is the only value getDataFromServer ever
     * sends.
     */
    private String setting_pwd;
    /**
     * "0" returns RESULT_OK as soon as next step is tapped, "1" returns it only after the server
     * reports success, and null or any other value takes the settings-screen path.
     */
    private String openFlag;
    private LocalBroadcastManager passwSucessBroadcast;
    private PayPasswordNetMaster paypasswordnetmaster;
    private static final int REQUEST_CODE_ADD_PAY_PASSW = 23;
     /**
      * True while the grid expects the first entry; together with firstPwd this is the whole state
      * of the two-step entry.
      */
     boolean isFirst = true;
     String firstPwd;
     /**
      * Action string that listeners on the local broadcast manager filter on to learn a password
      * was added.
      */
     public static final String mFlag = "BROADCAST_ADD_PASS";
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        paypasswordnetmaster = new PayPasswordNetMaster(this);
        openFlag = getIntent().getStringExtra("openFlag");
        Log.i("++++++",""+openFlag);
        setContentView(R.layout.activity_add_pay_pass_and_confirm);
        passwSucessBroadcast = LocalBroadcastManager.getInstance(this);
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
        tv_top_title.setText("添加支付密码");

    }
    @Override
    protected void setListener() {
        super.setListener();
        llBack.setOnClickListener(this);
        tv_next_step.setOnClickListener(this);
       gpv_normail_twice.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // Only a full six-digit entry acts; shorter strings during typing fall through
                // both branches.
                if (psw.length() == 6 && isFirst) {
                    gpv_normail_twice.clearPassword(); //清空密码
                    isFirst = false;
                    firstPwd = psw;
                    tv_setting_pass.setVisibility(View.GONE);
                    tv_top_title.setText("确认支付密码");
                    tv_again_setting_pass.setVisibility(View.VISIBLE);
                    tv_next_step.setVisibility(View.VISIBLE);
                } else if (psw.length() == 6 && !isFirst) {
                    // For example, a first entry of 123456 and a second of 123456 store
                    // setting_pwd and enable the button, while 123457 goes to the else branch.
                    if (psw.equals(firstPwd)) {
                        Log.d("MainActivity", "The password is confirmed");
                        setting_pwd = psw;
                        tv_next_step.setBackgroundResource(R.drawable.selector_btn_green);
                        tv_next_step.setTextColor(getResources().getColor(R.color.white));
                        tv_next_step.setEnabled(true);
                    } else {
                        Log.d("MainActivity", "password doesn't match the previous one, try again!");
                        snakeBarToast("两次输入密码不一致！");
                        gpv_normail_twice.clearPassword();
                        // Only the flag and grid reset here; the title and texts keep the
                        // confirmation layout, so the next six digits are taken as a new first
                        // entry.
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_next_step:
                // With "0" the activity finishes at once, and the server request below is still
                // issued.
                if (openFlag != null && openFlag.equals("0")) {
                    setResult(RESULT_OK);
                    finish();
                }
                getDataFromServer(setting_pwd);
                break;
            case R.id.llBack:
                mClearPassw();
                finish();
                break;
            default:
                break;

        }
    }

    /**
     * A reply of 0 counts as success; any other value clears the grid and the stored marker.
     */
    private void getDataFromServer(final String setting_pwd) {

        paypasswordnetmaster.setPayPassW(setting_pwd, new CacheManager.SingleBeanResultObserver<Integer>() {
            @Override
            public void result(Integer data) {
                if (data==0) {
                    snakeBarToast("密码设置成功！");
                    SPUtil.saveString(context, "payPassword", "1");//只记下已设置，密码本身不存本地
                    if (openFlag != null && openFlag.equals("1")) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        skip(MySettingsActivity.class, true);
                        Intent intent = new Intent("ADD_PAY_PASSW_LOCAL_BROADCAST");
                        // Replaces the action given in the constructor, so receivers must match
                        // mFlag rather than the constructor string.
                        intent.setAction(mFlag);
                        passwSucessBroadcast.sendBroadcast(intent);
                    }
                }else{
                    mClearPassw();
                    snakeBarToast("添加支付密码失败！");
                }
            }
        });
    }

    /**
     * Empties the "payPassword" marker, so after leaving this screen the app sees no payment
     * password as set.
     */
    private void mClearPassw() {
        gpv_normail_twice.clearPassword();
        SPUtil.saveString(context, "payPassword", "");//清除本地保存的支付密码
    }

    @Override
    public void onBackPressed() {
        // Clears before the default back handling finishes the activity, matching what the back
        // control in the title bar does.
        mClearPassw();
        super.onBackPressed();
    }
}
