/*
 * Fetches the current user's profile with a GET request that sends the uid from the User singleton
 * and a token from MD5Encoder. The reply's "data" object is mapped by fastjson onto an
 * ObtainUserInformationBean and passed to an observer the caller supplies. A loading dialog covers
 * the request and is closed on each reply path after the observer is told. A "result" of 0 gives
 * result(); a non-zero code, a body that cannot be parsed, an empty body or a transport failure
 * gives error(). When the network is down only a toast appears and no callback runs.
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
import com.torbetro.hushi.tab5_my.bean.ObtainUserInformationBean;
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
 * 功能:获取个人信息
 */
public class ObtainUserInformationNetMaster {
    private static final String TAG = "ObtainUserInformationNetMaster";
    private Context mContext;
    /**
     * Last bean parsed from a reply, written before the result code is checked, so a reply with a
     * non-zero code still replaces it.
     */
    private ObtainUserInformationBean data;

    public ObtainUserInformationNetMaster(Context context) {
        this.mContext = context;
    }

    /**
     * Asynchronous: the caller learns the outcome only through the observer, and gets nothing at
     * all when there is no network.
     */
    public void getUserInfoData(final CacheManager.SingleBeanResultObserver<ObtainUserInformationBean> singleBeanResultObserver) {
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext, "请开启网络!");
        } else {
            Log.i(TAG, "ObtainUserInformation:");
            LoadingDialog.showProgress(mContext);
            DataRequester.Builder builder = new DataRequester.Builder();
            DataRequester requester =
                    builder.method(HttpRequest.HttpMethod.GET)
                            .url(HttpConfig.USER_DATA)
                            .addParams("uid", User.getInstance().getId())
                            .addParams("token", MD5Encoder.getMD5())
                            .create();
            requester.requestData(new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String str = responseInfo.result;
                    Log.i(TAG, "获取用户信息=onSuccess: ");
                    // Logs the raw body as formatted JSON before any checks, including bodies that
                    // later fail to parse.
                    KLog.json(str);

                    if (!TextUtils.isEmpty(str)) {
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            // A missing "data" key or text that fastjson cannot map throws here,
                            // before "result" is read, and lands in the catch below.
                            data = JSON.parseObject(jsonObject.getString("data"), ObtainUserInformationBean.class);
                            int result = jsonObject.getInt("result");
                            if (result == 0) {
                                if (singleBeanResultObserver != null) {
                                    singleBeanResultObserver.result(data);
                                }
                            } else {
                                // A non-zero code shows this toast and then reports error(); the
                                // parse-failure path shows no toast.
                                ToastUtil.snakeBarToast(mContext, "获取用户信息失败！");
                                if (singleBeanResultObserver != null) {
                                    singleBeanResultObserver.error();
                                }
                            }
                        } catch (JSONException | com.alibaba.fastjson.JSONException e) {
                            // Both org.json and fastjson failures end here and are reported as
                            // error().
                            e.printStackTrace();
                            if (singleBeanResultObserver != null) {
                                singleBeanResultObserver.error();
                            }
                        } finally {
                            // This runs after every parse of a non-empty reply.
                            LoadingDialog.dismissProgressDialog();
                        }
                    } else {
                        // A null or empty body is treated as a failure without trying to parse it.
                        if (singleBeanResultObserver != null) {
                            singleBeanResultObserver.error();
                        }
                        LoadingDialog.dismissProgressDialog();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Log.i(TAG, "获取用户信息：onFailure" + msg);
                    // Same toast text as a non-zero result code; the observer cannot tell a
                    // transport failure from a server-side refusal.
                    ToastUtil.snakeBarToast(mContext, "获取用户信息失败！");
                    if (singleBeanResultObserver != null) {
                        singleBeanResultObserver.error();
                    }
                    LoadingDialog.dismissProgressDialog();
                }
            });
        }
    }
}
