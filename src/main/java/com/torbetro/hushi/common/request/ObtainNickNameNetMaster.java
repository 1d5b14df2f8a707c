/*
 * Fetches the signed-in user's nickname as the text of the reply's "data" field and reports it to
 * a string observer. After a connectivity check, the method shows the loading dialog and sends a
 * GET request with the user id and a token. The success callback parses the envelope and delivers
 * "data" on a result code of 0. It calls error() on a non-zero code, a parse failure or an empty
 * body, and closes the dialog on each of those paths. The failure callback shows a toast, reports
 * error() and closes the dialog.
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
 * 获取昵称
 */

public class ObtainNickNameNetMaster {
    private Context mContext;
    private static final String TAG = "ObtainNickNameNetMaster";

    public ObtainNickNameNetMaster(Context context) {
        mContext = context;
    }

    /**
     * The observer may be null. While offline, only the snackbar is shown, and neither the
     * observer nor the dialog is touched.
     */
    public void getNickNameNetData(final CacheManager.SingleBeanResultObserver<String> singleBeanResultObserver) {
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext, "请开启网络!");
        } else {
            Log.i(TAG, "ObtainNickName:");
            LoadingDialog.showProgress(mContext);
            new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.GET)
                    .url(HttpConfig.URL_OBTAIN_NICK_NAME)
                    .addParams("uid", User.getInstance().getId())
                    .addParams("token", MD5Encoder.getMD5())
                    .create()
                    .requestData(new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                            String result = stringResponseInfo.result;
                            Log.i(TAG, "获取昵称=onSuccess: ");
                            KLog.json(result);
                            // An empty body closes the dialog and reports an error to the observer.
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // Reading "data" before "result" means a reply without a
                                    // "data" key fails into the catch even when its code would
                                    // have been 0.
                                    String data = jsonObject.getString("data");
                                    int index = jsonObject.getInt("result");
                                    // For example, {"result":0,"data":"abc"} delivers "abc".
                                    // {"result":1,"data":"abc"} shows the failure toast and calls
                                    // error().
                                    if (index == 0) {
                                        if (singleBeanResultObserver != null) {
                                            singleBeanResultObserver.result(data);
                                        }
                                    } else {
                                        // The non-zero branch reports error() inline rather than
                                        // through finally, so each branch makes exactly one
                                        // observer call.
                                        ToastUtil.snakeBarToast(mContext, "获取昵称失败！");
                                        if (singleBeanResultObserver != null) {
                                            singleBeanResultObserver.error();
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A malformed body reports error() without a toast, unlike the
                                    // non-zero-code branch.
                                    e.printStackTrace();
                                    if (singleBeanResultObserver != null) {
                                        singleBeanResultObserver.error();
                                    }
                                } finally {
                                    LoadingDialog.dismissProgressDialog();
                                }
                            } else {
                                // An empty body is handled outside the try, so it repeats both the
                                // error() call and the dialog dismissal.
                                if (singleBeanResultObserver != null) {
                                    singleBeanResultObserver.error();
                                }
                                LoadingDialog.dismissProgressDialog();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.i(TAG, "获取昵称背景：onFailure" + s);
                            // The toast shown on transport failure uses its own text, which
                            // differs from the one in the non-zero-code branch.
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
