/*
 * Handles the second password-recovery step. It reads the account name, the new password and its
 * repeat from the bound layout, checks them locally, then posts them to HttpConfig.FIND_PASSWORD.
 * The numeric result field of the JSON reply picks the message shown, and a 0 finishes the
 * attached activity. A loading dialog covers the request and is dismissed on failure or after a
 * reply is parsed.
 */
package com.torbetro.hushi.bean.module;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.base.BaseHandlerModule;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.databinding.ActivityFindPasswordSteptwoBinding;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordStepTwoActivityEventHandler extends BaseHandlerModule {
    private static final String TAG = "FindPasswordStepTwo";

    private ActivityFindPasswordSteptwoBinding mBinding;
    private String userName;
    private String password;
    private String phone;

    public FindPasswordStepTwoActivityEventHandler(ActivityFindPasswordSteptwoBinding mBinding) {
        this.mBinding = mBinding;
    }


    public void resetPassword(View view) {
        EditText userNameV = mBinding.userName;
        userName = userNameV.getText().toString().trim();
        EditText passwordV = mBinding.password;
        password = passwordV.getText().toString().trim();
        // the "phone" field holds the repeated password
        EditText phoneV = mBinding.phone;
        phone = phoneV.getText().toString().trim();

        // Checks run in order and each stops with a toast at the first problem: empty password,
        // empty repeat, mismatch, then length.
        if (TextUtils.isEmpty(password)) {
            snakeBarToast("输入密码格式不正确!");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            snakeBarToast("输入确认密码格式不正确!");
            return;
        }
        if (!phone.equals(password)) {
            snakeBarToast("两次密码不一致!");
            return;
        }
        // Only an upper bound is checked here. For example, a 13-character password is rejected,
        // while a 3-character one is sent and left to the server's 204 reply.
        if (phone.length() > 12 || password.length() > 12) {
            snakeBarToast("不能输入12位以上的密码");
            return;
        }

        // Runs before the dialog appears, so an offline tap shows only a toast.
        if (!NetWorkStatusUtil.isNetworkAvailable(attachedActivity)) {
            snakeBarToast("请先链接网络");
            return;
        }
        LoadingDialog.showProgress(attachedActivity);
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(phone)) {
            snakeBarToast("账号或密码不能为空");
            LoadingDialog.dismissProgressDialog();
            return;
        } else {
            final String urlString = HttpConfig.FIND_PASSWORD;
            RequestParams params = new RequestParams();
            // The account name goes out as typed after trimming; an unknown account comes back as
            // code 201.
            params.addBodyParameter("username", userName);
            params.addBodyParameter("newpwd", password);
            // newrepwd carries the repeat, which equals newpwd by this point.
            params.addBodyParameter("newrepwd", phone);
            params.addBodyParameter("token", MD5Encoder.getMD5());
            requestData(HttpRequest.HttpMethod.POST, urlString, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    KLog.json("result:" + result);
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsObj = new JSONObject(result);
                            String res = jsObj.getString("result");
                            // result arrives as a string and is parsed to an int. Codes other than
                            // 0, 201, 203, 204 and 205 show no message.
                            int code = Integer.parseInt(res);
                            if (code == 0) {
                                snakeBarToast("修改成功");
                                attachedActivity.finish();
                            } else if (code == 201) {
                                snakeBarToast("没有该账号");
                            } else if (code == 203) {
                                snakeBarToast("新密码两次输入不一致");
                            } else if (code == 204) {
                                snakeBarToast("密码格式不符合要求,请输入6位字符以上！");
                            } else if (code == 205) {
                                snakeBarToast("修改失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            KLog.e("解析异常");
                        } finally {
                            // Dismisses the dialog whether parsing succeeds or throws
                            // JSONException.
                            LoadingDialog.dismissProgressDialog();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // The failure path dismisses the dialog itself, because the finally above
                    // covers only the success callback.
                    LoadingDialog.dismissProgressDialog();
                    snakeBarToast("网络错误,请稍后在试");
                    Log.i("TAG===============", s);
                }
            });
        }
    }
}
