/*
 * Loads the current user's work background with a GET request carrying uid and token, and maps the
 * reply's "data" object onto an ObtainWorkBackgroundBean with fastjson. obtainWorkBackgroundData
 * opens the loading dialog, and each reply path closes it after notifying the caller's observer.
 * result() is sent only when "result" is 0 and the observer exists; a flag checked in the finally
 * block turns every other parsed outcome into error(). A non-zero code shows no toast here, while
 * a transport failure does. With no network only a toast is shown.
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
import com.torbetro.hushi.tab5_my.bean.ObtainWorkBackgroundBean;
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
 * 功能:获取工作背景
 */
public class ObtainWorkBackgroundNetMaster {
    private static final String TAG = "ObtainWorkBackgroundNetMaster";
    private Context mContext;
    /**
     * Bean from the latest parsed reply, replaced before the code is checked.
     */
    private ObtainWorkBackgroundBean data;

    public ObtainWorkBackgroundNetMaster(Context context) {
        this.mContext = context;
    }

    /**
     * The observer may be null; each call to it is guarded.
     */
    public void obtainWorkBackgroundData(final CacheManager.SingleBeanResultObserver<ObtainWorkBackgroundBean> singleBeanResultObserver) {
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext, "请开启网络!");
        } else {
            Log.i(TAG, "ObtainWorkBackground:");
            LoadingDialog.showProgress(mContext);
            DataRequester.Builder builder = new DataRequester.Builder();
            DataRequester requester =
                    builder.method(HttpRequest.HttpMethod.GET)
                            .url(HttpConfig.URL_OBTAIN_WORK_BACKGROUND)
                            .addParams("uid", User.getInstance().getId())
                            .addParams("token", MD5Encoder.getMD5())
                            .create();
            requester.requestData(new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String str = responseInfo.result;
                    Log.i(TAG, "获取工作背景=onSuccess: ");
                    KLog.json(str);

                    if (!TextUtils.isEmpty(str)) {
                        // Stays false unless result() is actually called, which lets the finally
                        // block send a single error() for both a non-zero code and a parse
                        // failure.
                        boolean delivered = false;
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            // A missing "data" key or text fastjson cannot map throws here, before
                            // "result" is read.
                            data = JSON.parseObject(jsonObject.getString("data"), ObtainWorkBackgroundBean.class);
                            int result = jsonObject.getInt("result");
                            // A non-zero code falls through silently; the finally block reports it
                            // as error().
                            if (result == 0) {
                                if (singleBeanResultObserver != null) {
                                    singleBeanResultObserver.result(data);
                                    // Set only inside the null check; with a null observer the
                                    // finally block's null check still skips error().
                                    delivered = true;
                                }
                            }
                        } catch (JSONException | com.alibaba.fastjson.JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // This runs after every parse of a non-empty reply, but error() is
                            // skipped when result() has already been called.
                            if (!delivered && singleBeanResultObserver != null) {
                                singleBeanResultObserver.error();
                            }
                            // Closed after the observer runs, so the dialog is still up during
                            // result() or error().
                            LoadingDialog.dismissProgressDialog();
                        }
                    } else {
                        // An empty or null body is never parsed and goes straight to error().
                        if (singleBeanResultObserver != null) {
                            singleBeanResultObserver.error();
                        }
                        LoadingDialog.dismissProgressDialog();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Log.i(TAG, "获取工作背景：onFailure" + msg);
                    // Only transport failures show a toast in this class; the observer gets
                    // error() as on the other failure paths.
                    ToastUtil.snakeBarToast(mContext, "获取工作背景数据失败！");
                    if (singleBeanResultObserver != null) {
                        singleBeanResultObserver.error();
                    }
                    LoadingDialog.dismissProgressDialog();
                }
            });
        }
    }
}
