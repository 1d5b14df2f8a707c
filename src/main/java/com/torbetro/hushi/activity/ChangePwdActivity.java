/*
 * Changes the signed-in user's password. The three password fields are checked on the device, then
 * posted to HttpConfig.CHANGEPWD with the user id and an MD5 token. onClick sends the submit
 * button to checkPwd, which calls changePwd only when every input check passes and the network is
 * available. changePwd reads the User that initData stored. The response's numeric "result" field
 * picks the message; result 0 sets RESULT_OK and closes the screen.
 */
package com.torbetro.hushi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:修改密码
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Old password, new password and repeated new password, read in checkPwd.
     */
    private EditText et_oldpwd, et_newpwd, et_newpwd_repeat;
    private TextView btn_changePwd_submit;
    /**
     * Set in initData from User.getInstance(); changePwd takes the uid from it.
     */
    User user;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_pwd);
        et_oldpwd = (EditText) findViewById(R.id.et_oldpwd);
        et_newpwd = (EditText) findViewById(R.id.et_newpwd);
        et_newpwd_repeat = (EditText) findViewById(R.id.et_newpwd_repeat);
        btn_changePwd_submit = (TextView) findViewById(R.id.btn_changePwd_submit);
        TextView tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_top_title.setText("修改密码");
    }

    @Override
    protected void setListener() {
        // Back and submit both go to onClick.
        findViewById(R.id.llBack).setOnClickListener(this);
        findViewById(R.id.btn_changePwd_submit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        user = User.getInstance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.btn_changePwd_submit:
                // 核对密码
                checkPwd();
                break;
        }

    }

    /**
     * Checks run in this order: empty fields, spaces, new-password length, match, network. The
     * first failure shows a message and stops. Each failed input check makes the submit button
     * clickable again so the user can retry.
     */
    private void checkPwd() {
        // Values are trimmed, so only inner spaces reach the contains(" ") checks. Example: " abc
        // 123 " becomes "abc 123", which is rejected for containing a space.
        String oldPwd = et_oldpwd.getText().toString().trim();
        String newPwd = et_newpwd.getText().toString().trim();
        String newPwdRepeat = et_newpwd_repeat.getText().toString().trim();
        if (oldPwd.equals("")) {
            ToastUtil.showShort(this,"请输入原密码");
            btn_changePwd_submit.setClickable(true);
        } else if (newPwd.equals("")) {
            ToastUtil.showShort(this,"请输入新密码");
            btn_changePwd_submit.setClickable(true);
        } else if (newPwdRepeat.equals("")) {
            ToastUtil.showShort(this,"请再次输入新密码");
            btn_changePwd_submit.setClickable(true);
        } else if (oldPwd != null && newPwd != null && newPwdRepeat != null) {
            if (oldPwd.contains(" ")) {
                ToastUtil.showShort(this,"原密码不能包含空格");
                btn_changePwd_submit.setClickable(true);
                return;
            }
            if (newPwd.contains(" ")) {
                ToastUtil.showShort(this,"新密码不能包含空格");
                btn_changePwd_submit.setClickable(true);
                return;
            }
            if (newPwdRepeat.contains(" ")) {
                ToastUtil.showShort(this,"重复密码不能包含空格");
                btn_changePwd_submit.setClickable(true);
                return;
            }
            // Length is counted after trimming. Example: 6 and 12 characters pass, while 5 or 13
            // are rejected.
            if (newPwd.length() < 6 || newPwd.length() > 12) {
                ToastUtil.showShort(this,"密码必须为6到12位");
                btn_changePwd_submit.setClickable(true);
                return;
            }
            // The repeat must match the trimmed new password exactly.
            if (!newPwd.equals(newPwdRepeat)) {
                ToastUtil.showShort(this,"两次输入新密码不一致");
                btn_changePwd_submit.setClickable(true);
                return;
            }
            if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
                ToastUtil.showShort(context, "请先链接网络");
                return;
            }
            // The repeated password is sent as well, so the server can also compare the two
            // (result 203).
            changePwd(oldPwd, newPwd, newPwdRepeat);
        }

    }

    private void changePwd(String oldPwd, String newPwd, String newPwdRepeat) {
        // The loading dialog opens before the request; the result branches and onFailure close it.
        LoadingDialog.showProgress(context);
        String url = HttpConfig.CHANGEPWD;
        String uid = user.getId();
        // Without a user id, only a log line is written and no request is sent.
        if (TextUtils.isEmpty(uid)) {
            KLog.e("用户id为空");
            return;
        }
        RequestParams requestParams = new RequestParams();
        // Body field names expected by the server: oldpwd, newpwd, newrepwd, uid and token.
        requestParams.addBodyParameter("oldpwd", oldPwd);
        requestParams.addBodyParameter("newpwd", newPwd);
        requestParams.addBodyParameter("newrepwd", newPwdRepeat);
        requestParams.addBodyParameter("uid", uid);
        requestParams.addBodyParameter("token", MD5Encoder.getMD5());
        KLog.e("id:" + uid);
        requestData(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonString = responseInfo.result;
                KLog.e(jsonString);
                // An empty response body is ignored.
                if (!TextUtils.isEmpty(jsonString)) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        // getString throws JSONException when "result" is missing; the catch below
                        // prints it.
                        String result = jsonObject.getString("result");
                        int resultCode = Integer.parseInt(result);
                        KLog.e("结果码:" + resultCode);
                        // Result codes 0 and 201 to 205 each get their own message.
                        switch (resultCode) {
                            case 0:
                                //修改成功
                                ToastUtil.showLong(context, "修改成功");
                                LoadingDialog.dismissProgressDialog();
                                // RESULT_OK tells the calling screen that the change succeeded.
                                setResult(RESULT_OK);
                                finish();
                                break;
                            case 201:
                                LoadingDialog.dismissProgressDialog();
                                ToastUtil.showLong(context, "用户唯一标示错误");
                                break;
                            case 202:
                                //原密码错误
                                LoadingDialog.dismissProgressDialog();
                                ToastUtil.showLong(context, "原密码输入错误");
                                break;
                            case 203:
                                //新密码不一致
                                LoadingDialog.dismissProgressDialog();
                                ToastUtil.showLong(context, "新密码输入不一致");
                                break;
                            case 204:
                                //密码格式不符合要求
                                LoadingDialog.dismissProgressDialog();
                                ToastUtil.showLong(context, "密码格式不符合要求");
                                break;
                            case 205:
                                //新密码与旧密码比较相同
                                LoadingDialog.dismissProgressDialog();
                                // For 205, the raw untrimmed fields are compared again. Example:
                                // "abc123" and "abc123 " trim to the same value on submit but
                                // differ here, so the general failure message is shown.
                                String oldPwd = et_oldpwd.getText().toString();
                                String newPwd = et_newpwd.getText().toString();
                                if (TextUtils.equals(oldPwd, newPwd)) {
                                    ToastUtil.showLong(context, "新密码不能与原密码一致");
                                } else {
                                    ToastUtil.showLong(context, "修改失败");
                                }
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A transport failure closes the dialog and shows a network error message.
                LoadingDialog.dismissProgressDialog();
                ToastUtil.showLong(context, "网络错误,请稍后在试");

                KLog.e(msg);
            }
        });

    }
}
