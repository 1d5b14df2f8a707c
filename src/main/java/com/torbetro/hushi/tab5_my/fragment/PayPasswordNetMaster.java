/*
 * Sends pay-password requests to the server: one method sets a new password, the other verifies
 * one. Each method first checks connectivity, shows a loading dialog, then posts the user's uid,
 * an MD5 token and the password through DataRequester as a POST. The result comes back on the
 * caller's observer from the xUtils RequestCallBack. The only state they share is the Context
 * given at construction, which serves the network check, the snackbar toasts and the dialog.
 */
package com.torbetro.hushi.tab5_my.fragment;

import android.content.Context;
import android.util.Log;

import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.professional_classification.DataRequester;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPasswordNetMaster {

    private Context mContext;
    private static final String TAG = "PayPasswordNetMaster";
    public PayPasswordNetMaster(Context context) {
        this.mContext = context;
    }


    /**
     * Posts a new pay password. The observer's result() is called only when the server's result
     * field parses to 0. Any other value just shows a failure toast, and the observer hears
     * nothing.
     */
    public void setPayPassW(String passW, final CacheManager.SingleBeanResultObserver<Integer> resultObserver){
        // With no network, this returns before any dialog or request is made, so the observer is
        // not called at all.
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext, "请开启网络!");
            return;
        }
        LoadingDialog.showProgress(mContext, "添加支付密码中...", true);
        Log.i(TAG, "requestStateList: 支付密码");
        new DataRequester.Builder()
                .method(HttpRequest.HttpMethod.POST)
                .url(HttpConfig.SETTING_PAY_PASSWORD_URL)
                .addParams("uid", User.getInstance().getId())
                .addParams("token", MD5Encoder.getMD5())
                .addParams("pwd",passW)
                .create()
                .requestData(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String originalJson = responseInfo.result;
                        Log.i(TAG, "支付密码=onSuccess: ");
                        KLog.json(originalJson);
                        LoadingDialog.dismissProgressDialog();
                        try {
                            // The result field is read as text and then parsed to an int, so the
                            // comparison below works on the numeric code.
                            int result = Integer.parseInt(new JSONObject(originalJson).getString("result"));
                            if (result == 0){
                                if (resultObserver != null) {
                                    resultObserver.result(result);
                                }
                            }else{
                                ToastUtil.snakeBarToast(mContext, "设置支付密码失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (resultObserver != null) {
                                resultObserver.error();
                            }
                        }finally {
                            // Dismissing again in finally keeps the dialog from staying open when
                            // parsing throws before the earlier dismiss has run.
                            LoadingDialog.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtil.snakeBarToast(mContext, "设置支付密码失败");
                        Log.i(TAG, "onFailure: ");
                        LoadingDialog.dismissProgressDialog();
                        if (resultObserver != null) {
                            resultObserver.error();
                        }
                    }
                });
    }
    /**
     * Verifies a pay password. Unlike setPayPassW, every parsed result code, zero or not, is
     * passed to the observer, so the caller decides what each code means. No toast is shown for a
     * rejected password.
     */
    public void checkedPayPassword(String payword,final CacheManager.SingleBeanResultObserver<Integer> resultObserver) {
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext, "请开启网络!");
            return;
        }
        // This shows the default progress dialog, with no message, unlike the set call.
        LoadingDialog.showProgress(mContext);
        Log.i(TAG, "requestStateList: 验证支付密码");
        new DataRequester.Builder()
                .method(HttpRequest.HttpMethod.POST)
                .url(HttpConfig.CHECK_PAY_PASSWORD_URL)
                .addParams("uid", User.getInstance().getId())
                .addParams("token", MD5Encoder.getMD5())
                .addParams("pwd",payword)
                .create()
                .requestData(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String originalJson = responseInfo.result;
                        KLog.json("验证支付密码=onSuccess: ",originalJson);
                        try {
                            // getInt reads the code directly, without the string-then-parse step
                            // used when setting a password.
                            int result = new JSONObject(originalJson).getInt("result");
                            if (resultObserver != null) {
                                resultObserver.result(result);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (resultObserver != null) {
                                resultObserver.error();
                            }
                        }finally {
                            // The only dismiss on the success path is here, so the dialog closes
                            // whether the observer gets result() or error().
                            LoadingDialog.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtil.snakeBarToast(mContext,"验证支付密码失败");
                        Log.i(TAG, "onFailure: ");
                        LoadingDialog.dismissProgressDialog();
                        if (resultObserver != null) {
                            resultObserver.error();
                        }
                    }
                });
    }
}
