/*
 * Fetches the signed-in user's major as the raw text of the reply's "data" field and hands it to a
 * string observer. The method checks connectivity, shows the loading dialog and issues a GET
 * request with the user id and a token. The success callback parses the envelope and delivers
 * "data" only when "result" is 0. A flag lets the finally block send error() for every other
 * outcome before it closes the dialog.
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
 * 获取专业
 */

public class ObtainMajorNetMaster {
    private Context mContext;

    private static final String TAG = "ObtainMajorNetMaster";

    public ObtainMajorNetMaster(Context context) {
        mContext = context;
    }

    /**
     * The observer receives the "data" value as text, not a parsed bean, so any further decoding
     * is left to the caller. When offline, it is never called.
     */
    public void getMajorData(final CacheManager.SingleBeanResultObserver<String> singleBeanResultObserver) {
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext, "请开启网络!");
        } else {
            Log.i(TAG, "ObtainMajor:");
            LoadingDialog.showProgress(mContext);
            new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.GET)
                    .url(HttpConfig.URL_OBTAIN_MAJOR)
                    .addParams("uid", User.getInstance().getId())
                    .addParams("token", MD5Encoder.getMD5())
                    .create()
                    .requestData(new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                            String result = stringResponseInfo.result;
                            Log.i(TAG, "获取专业信息=onSuccess: ");
                            KLog.json(result);
                            // An empty body closes the dialog and reports an error to the observer.
                            if (!TextUtils.isEmpty(result)) {
                                // It is set only on the code-0 path. The finally block relies on
                                // this flag to decide between staying silent and calling error().
                                boolean succeeded = false;
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // Android's org.json getString returns a non-string value as
                                    // its text form, so an object or array in "data" arrives as
                                    // JSON text. A missing key throws JSONException.
                                    String data = jsonObject.getString("data");
                                    int index = jsonObject.getInt("result");
                                    if (index == 0) {
                                        succeeded = true;
                                        if (singleBeanResultObserver != null) {
                                            singleBeanResultObserver.result(data);
                                        }
                                    } else {
                                        // A non-zero code shows this toast and leaves the flag
                                        // false, so finally follows up with error(). For example,
                                        // {"result":1,"data":""} produces the toast and then
                                        // error().
                                        ToastUtil.snakeBarToast(mContext, "获取专业信息失败！");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    // Checking the flag here covers the non-zero code and the
                                    // JSONException path together, and gives exactly one error()
                                    // for either.
                                    if (singleBeanResultObserver != null && !succeeded) {
                                        singleBeanResultObserver.error();
                                    }
                                    LoadingDialog.dismissProgressDialog();
                                }
                            } else {
                                // An empty body skips parsing, calls error() without a toast, and
                                // closes the dialog in this branch.
                                if (singleBeanResultObserver != null) {
                                    singleBeanResultObserver.error();
                                }
                                LoadingDialog.dismissProgressDialog();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // The transport-failure path shows the same toast text as a non-zero
                            // server code, so the user sees no difference between the two.
                            Log.i(TAG, "获取专业信息：onFailure" + s);
                            ToastUtil.snakeBarToast(mContext, "获取专业信息失败！");
                            if (singleBeanResultObserver != null) {
                                singleBeanResultObserver.error();
                            }
                            LoadingDialog.dismissProgressDialog();
                        }
                    });
        }
    }
}
