/*
 * Submits a phone number for the current user and passes the server's "result" code to the
 * observer unchanged, whatever its value. After a connectivity check, where offline only shows a
 * snackbar, it shows the loading dialog and posts phone, uid and token. A parsed body forwards its
 * code. An unparseable body or a transport failure delivers -1. The failure snackbar appears only
 * in onFailure.
 */
package com.torbetro.hushi.common.request;

import android.content.Context;
import android.text.TextUtils;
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

/**
 * Holds the Context used for the network check, the dialog and the snackbars.
 */
public class EditPhoneNetMaster {
    private Context mContext;
    private static final String TAG = "EditPhoneNetMaster";

    public EditPhoneNetMaster(Context context) {
        mContext = context;
    }

    /**
     * Callers interpret the code themselves because it is forwarded as-is: a server value of 1
     * arrives as 1. A server value of -1 looks the same as the local failure code.
     */
    public void getVerifyPhoneNumberData(String phone,
                                         final CacheManager.SingleBeanResultObserver<Integer> verifyPhoneResultObserver) {
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext, "请开启网络!");
        } else {
            Log.i(TAG, "EditPhone:");
            LoadingDialog.showProgress(mContext);
            // Built like the other profile-edit requests in this package: a POST with phone, uid
            // and token.
            new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.POST)
                    .url(HttpConfig.URL_MODIFY_PHONE)
                    .addParams("phone", phone)
                    .addParams("uid", User.getInstance().getId())
                    .addParams("token", MD5Encoder.getMD5())
                    .create()
                    .requestData(new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            Log.i(TAG, "编辑(验证)手机Success：");
                            KLog.json(TAG, result);
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    JSONObject object = new JSONObject(result);
                                    // The code is not checked here, unlike the nickname and major
                                    // requests, which pass on only 0.
                                    int resultCode = object.getInt("result");
                                    if (verifyPhoneResultObserver != null) {
                                        verifyPhoneResultObserver.result(resultCode);  //返回数据
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (verifyPhoneResultObserver != null) {
                                        verifyPhoneResultObserver.result(-1);  //返回数据
                                    }
                                } finally {
                                    // Closes the dialog whether the code was forwarded or parsing
                                    // failed. The observer has already run by this point.
                                    LoadingDialog.dismissProgressDialog();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.i(TAG, "编辑手机：onFailure" + s);
                            // After the request is sent, this is the only path in this class that
                            // shows a failure snackbar.
                            ToastUtil.snakeBarToast(mContext, "保存数据失败！");
                            if (verifyPhoneResultObserver != null) {
                                verifyPhoneResultObserver.result(-1);  //返回数据
                            }
                            LoadingDialog.dismissProgressDialog();
                        }
                    });
        }
    }

}
