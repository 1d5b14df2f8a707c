/*
 * Loads the current user's real-name verification record with a GET request keyed by uid and
 * token. fastjson turns the reply's "data" object into an ObtainRealNameAuthenticationBean, which
 * goes to an observer the caller supplies. The shared loading dialog opens before the request and
 * each reply path closes it. The observer hears result() when "result" is 0, and error() for a
 * non-zero code, a parse failure, an empty body or a transport failure. With no network only a
 * toast is shown and the observer is never called.
 */
package com.torbetro.hushi.common.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.professional_classification.DataRequester;
import com.torbetro.hushi.tab5_my.bean.ObtainRealNameAuthenticationBean;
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
 * 功能:获取实名认证
 */
public class ObtainRealNameAuthenticationNetMaster {
    private static final String TAG = "ObtainRealNameAuthenticationNetMaster";
    private Context mContext;
    /**
     * Holds the bean from the latest parsed reply; it is replaced before the result code is
     * checked, so it also keeps the payload of replies whose code is non-zero.
     */
    private ObtainRealNameAuthenticationBean data;

    public ObtainRealNameAuthenticationNetMaster(Context context) {
        this.mContext = context;
    }

    /**
     * Returns at once; the outcome arrives later through the observer, which may be null.
     */
    public void obtainRealNameAuthenticationData(final CacheManager.SingleBeanResultObserver<ObtainRealNameAuthenticationBean> singleBeanResultObserver) {
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext, "请开启网络!");
        } else {
            Log.i(TAG, "ObtainRealNameAuthentication:");
            LoadingDialog.showProgress(mContext);
            DataRequester.Builder builder = new DataRequester.Builder();
            DataRequester requester =
                    builder.method(HttpRequest.HttpMethod.GET)
                            .url(HttpConfig.URL_OBTAIN_REAL_NAME_CERTIFICATE)
                            .addParams("uid", User.getInstance().getId())
                            .addParams("token", MD5Encoder.getMD5())
                            .create();
            requester.requestData(new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String str = responseInfo.result;
                    Log.i(TAG, "获取实名信息=onSuccess: ");
                    KLog.json(str);

                    if (!TextUtils.isEmpty(str)) {
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            // org.json pulls "data" out as a string and fastjson maps it onto the
                            // bean, which is why the catch below takes both libraries'
                            // JSONException types; a missing "data" key fails here, before
                            // "result" is read.
                            data = JSON.parseObject(jsonObject.getString("data"), ObtainRealNameAuthenticationBean.class);
                            int result = jsonObject.getInt("result");
                            if (result == 0) {
                                if (singleBeanResultObserver != null) {
                                    singleBeanResultObserver.result(data);
                                }
                            } else {
                                // Only this non-zero branch shows the failure toast; parse
                                // failures go straight to error() with just a stack trace.
                                ToastUtil.snakeBarToast(mContext, "获取实名信息失败！");
                                if (singleBeanResultObserver != null) {
                                    singleBeanResultObserver.error();
                                }
                            }
                        } catch (JSONException | com.alibaba.fastjson.JSONException e) {
                            // Catches a malformed body, a missing key, or "data" text that
                            // fastjson cannot map onto the bean.
                            e.printStackTrace();
                            if (singleBeanResultObserver != null) {
                                singleBeanResultObserver.error();
                            }
                        } finally {
                            // This runs after every parse of a non-empty reply.
                            LoadingDialog.dismissProgressDialog();
                        }
                    } else {
                        if (singleBeanResultObserver != null) {
                            singleBeanResultObserver.error();
                        }
                        // An empty or null body skips parsing and reports error() at once, without
                        // a toast.
                        LoadingDialog.dismissProgressDialog();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Log.i(TAG, "获取实名信息：onFailure" + msg);
                    // The toast text differs from the non-zero result branch, but the observer is
                    // told through error() the same way.
                    ToastUtil.snakeBarToast(mContext, "获取实名信息数据失败！");
                    if (singleBeanResultObserver != null) {
                        singleBeanResultObserver.error();
                    }
                    LoadingDialog.dismissProgressDialog();
                }
            });
        }
    }
}
