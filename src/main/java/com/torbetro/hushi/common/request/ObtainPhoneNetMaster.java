/*
 * Fetches the current user's phone number with a GET request carrying the user's uid and a token,
 * then hands the string in the reply's "data" field to an observer the caller supplies.
 * getPhoneData shows a loading dialog before sending, and each reply path closes it again once the
 * observer has been told. The observer gets result() when the reply's "result" is 0 and error()
 * for any other completed outcome. With no network only a toast appears: no request is sent and
 * the observer is never called.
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
 * 功能:获取手机号
 */
public class ObtainPhoneNetMaster {
    private static final String TAG = "ObtainPhoneNetMaster";
    /**
     * Used for the network check, the toasts and the loading dialog, and held for as long as this
     * object lives.
     */
    private Context mContext;

    public ObtainPhoneNetMaster(Context context) {
        this.mContext = context;
    }

    /**
     * The observer may be null; every callback is guarded, so with a null observer the reply is
     * still parsed and the dialog still closed, but nobody is told.
     */
    public void getPhoneData(final CacheManager.SingleBeanResultObserver<String> singleBeanResultObserver) {
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext, "请开启网络!");
        } else {
            Log.i(TAG, "ObtainPhone:");
            LoadingDialog.showProgress(mContext);
            DataRequester.Builder builder = new DataRequester.Builder();
            DataRequester requester =
                    builder.method(HttpRequest.HttpMethod.GET)
                            .url(HttpConfig.URL_OBTAIN_PHONE)
                            .addParams("uid", User.getInstance().getId())
                            .addParams("token", MD5Encoder.getMD5())
                            .create();
            requester.requestData(new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String str = responseInfo.result;
                    Log.i(TAG, "获取手机号=onSuccess: ");
                    KLog.json(str);
                    if (!TextUtils.isEmpty(str)) {
                        // Records whether result() was called, so the finally block can send
                        // error() for each other outcome: a non-zero result code or a reply that
                        // fails to parse.
                        boolean delivered = false;
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            // Both fields are read before the code is checked, so a reply like
                            // {"result":1} with no "data" key throws here and ends in error()
                            // without the failure toast.
                            String data = jsonObject.getString("data");
                            int result = jsonObject.getInt("result");
                            if (result == 0) {
                                if (singleBeanResultObserver != null) {
                                    singleBeanResultObserver.result(data);
                                }
                                // Set even when the observer is null; the finally block's own null
                                // check skips error() in that case anyway.
                                delivered = true;
                            } else {
                                ToastUtil.snakeBarToast(mContext, "获取手机号失败！");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // This runs after every parse of a non-empty reply; error() is called
                            // only when no result has been delivered.
                            if (!delivered && singleBeanResultObserver != null) {
                                singleBeanResultObserver.error();
                            }
                            // Closed only after the callback, so the dialog is still showing while
                            // result() or error() runs.
                            LoadingDialog.dismissProgressDialog();
                        }
                    } else {
                        if (singleBeanResultObserver != null) {
                            singleBeanResultObserver.error();
                        }
                        LoadingDialog.dismissProgressDialog();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // A transport failure shows the same toast text as a non-zero result code and
                    // reports error() to the observer.
                    Log.i(TAG, "获取手机号：onFailure" + msg);
                    ToastUtil.snakeBarToast(mContext, "获取手机号失败！");
                    if (singleBeanResultObserver != null) {
                        singleBeanResultObserver.error();
                    }
                    LoadingDialog.dismissProgressDialog();
                }
            });
        }
    }
}
