/*
 * Gates entry to a live room behind a name and password check. It reads the LiveNowBean passed as
 * the "live_params" extra and prefills the name from the user's sign-up name when one exists. On
 * login it validates the name and compares the password with the bean's livepass. Only on a match
 * does it open GeeseeLiveActivity through skip, passing the room details and the entered
 * credentials.
 */
package com.torbetro.hushi.gensee;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.fragment.video.bean.LiveNowBean;

import java.io.Serializable;

/**
 * 登陆信息页面
 */

public class LoginGenseeActivity extends BaseActivity {
    private EditText nickNameEditText, passwordEditText;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.gensee_login);
        // Declared final so the login click listener below can read it; the launching code must
        // supply the "live_params" extra.
        final LiveNowBean lineVedioBean = (LiveNowBean) getIntent().getSerializableExtra("live_params");
        ((TextView) findViewById(R.id.tv_top_title)).setText("登录验证");
        findViewById(R.id.llBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_top_title)).setText("身份验证");
        nickNameEditText = ((TextInputLayout) findViewById(R.id.til_nickname_wrapper)).getEditText();
        passwordEditText = ((TextInputLayout) findViewById(R.id.til_password_wrapper)).getEditText();

        String sign_up_name = User.getInstance(this).sign_up_name;
        Log.i(TAG, "sign_up_name: " + sign_up_name);
        // A stored sign-up name locks the name field and moves focus to the password; without one,
        // the user must type a name.
        if (sign_up_name == null || sign_up_name.isEmpty()) {
            nickNameEditText.setEnabled(true);
            nickNameEditText.requestFocus();
        } else {
            nickNameEditText.setEnabled(false);
            nickNameEditText.setText(sign_up_name);
            passwordEditText.requestFocus();
        }

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nickName = nickNameEditText.getText().toString();
                String password = passwordEditText.getText().toString();
                // Checks run in order and stop at the first failure: an empty name, then a name
                // longer than 15 characters (16 is rejected, 15 passes), then a password mismatch.
                if (TextUtils.isEmpty(nickName)) {
                    snakeBarToast("请您输入真实姓名!");
                } else if (nickName.length() > 15) {
                    snakeBarToast("昵称长度不得超过15位!");
                } else if (!TextUtils.equals(password,lineVedioBean.getLivepass())){
                    if (password.isEmpty()){
                        snakeBarToast("请输入密码!");
                    }else{
                        snakeBarToast("请输入正确密码!");
                    }
                }else {
                    snakeBarToast("身份验证通过，准备进入直播间...");
                    // Keys and values are written in matching order, so liveid goes out as roomid
                    // and id as beanid. Note that which_enter is the string "1" while
                    // whereOpenMeTag is the Integer 3.
                    skip(new String[]{"livename",
                                    "nickname", "password","roomid","beanid", "which_enter", "whereOpenMeTag"},
                            new Serializable[]{lineVedioBean.getLivename(),
                                    nickName, password,lineVedioBean.getLiveid(),lineVedioBean.getId(),"1", 3},
                            GeeseeLiveActivity.class, true);
                }
            }
        });
    }

}
