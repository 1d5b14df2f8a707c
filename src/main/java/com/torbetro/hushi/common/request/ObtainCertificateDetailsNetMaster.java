/*
 * Fetches the signed-in user's certificate details as a list and reports either the list or an
 * error to a list observer. The public method checks connectivity, shows the loading dialog and
 * sends a GET request with the user id from the User singleton and a token. On a reply, the code
 * parses the JSON envelope, converts "data" with fastjson, and then branches on the "result" code.
 * Each reply path on which the observer is called also closes the dialog. The observer gets
 * error() for an empty body, a non-zero code, a parse failure or an HTTP failure.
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
import com.torbetro.hushi.tab5_my.bean.CertificateDetailsBean;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取证书详情
 */

public class ObtainCertificateDetailsNetMaster {
    private Context mContext;
    private static final String TAG = "ObtainCertificateDetailsNetMaster";

    public ObtainCertificateDetailsNetMaster(Context context) {
        mContext = context;
    }

    /**
     * Caches the list from the last reply whose "data" parsed. It is assigned before the result
     * code is checked, so a non-zero reply with a valid "data" array still overwrites it.
     */
    private List<CertificateDetailsBean> data;

    /**
     * The parameter is named as a single-bean observer but is typed as a list observer, and it
     * receives List<CertificateDetailsBean> through result(). It may be null.
     */
    public void obtainCertificateDetailsData(final CacheManager.ResultObserver<CertificateDetailsBean> singleBeanResultObserver) {
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext, "请开启网络!");
        } else {
            Log.i(TAG, "ObtainCertificateDetails:");
            LoadingDialog.showProgress(mContext);
            new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.GET)
                    .url(HttpConfig.URL_OBTAIN_CERTIFICATE_INFORMATION)
                    .addParams("uid", User.getInstance().getId())
                    .addParams("token", MD5Encoder.getMD5())
                    .create()
                    .requestData(new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                            String result = stringResponseInfo.result;
                            Log.i(TAG, "获取证书详情=onSuccess: ");
                            KLog.json(result);
                            // An empty body closes the dialog and reports an error to the observer.
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // Parsing "data" before reading "result" means a reply without
                                    // a "data" key throws org.json's JSONException. That case goes
                                    // to the catch, which reports error() and shows no toast.
                                    data = (List<CertificateDetailsBean>) JSON.parseArray(jsonObject.getString("data"), CertificateDetailsBean.class);
                                    // Only 0 counts as success. For example,
                                    // {"result":1,"data":[]} shows the failure toast and calls
                                    // error(), even though "data" parsed to an empty list.
                                    int index = jsonObject.getInt("result");
                                    if (index == 0) {
                                        if (singleBeanResultObserver != null) {
                                            singleBeanResultObserver.result(data);
                                        }
                                    } else {
                                        ToastUtil.snakeBarToast(mContext, "获取证书详情失败！");
                                        if (singleBeanResultObserver != null) {
                                            singleBeanResultObserver.error();
                                        }
                                    }
                                } catch (JSONException | com.alibaba.fastjson.JSONException e) {
                                    e.printStackTrace();
                                    if (singleBeanResultObserver != null) {
                                        singleBeanResultObserver.error();
                                    }
                                } finally {
                                    // Closing the dialog in finally covers the result, error and
                                    // exception branches alike.
                                    LoadingDialog.dismissProgressDialog();
                                }
                            } else {
                                // An empty body skips parsing entirely, calls error() with no
                                // toast, and then closes the dialog itself, because this branch
                                // has no finally.
                                if (singleBeanResultObserver != null) {
                                    singleBeanResultObserver.error();
                                }
                                LoadingDialog.dismissProgressDialog();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.i(TAG, "获取证书详情：onFailure" + s);
                            ToastUtil.snakeBarToast(mContext, "获取证书详情数据失败！");
                            if (singleBeanResultObserver != null) {
                                singleBeanResultObserver.error();
                            }
                            LoadingDialog.dismissProgressDialog();

                        }
                    });
        }
    }
}
