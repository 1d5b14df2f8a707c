/*
 * Sends the user's chosen major to the server and reports the outcome to an observer supplied by
 * the caller. The single method checks connectivity first. With no network it only shows a
 * snackbar message, and it touches neither the loading dialog nor the observer. Otherwise it shows
 * the loading dialog and posts the major, the current user's id and a token from MD5Encoder
 * through DataRequester. The callback then reads the integer "result" field of the body. Every
 * callback branch ends by dismissing the dialog, and the observer, when not null, gets either
 * result or error.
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
 * Holds only the Context, which is used for the network check, the loading dialog and snackbars,
 * so one instance can issue repeated requests without any per-request state.
 */
public class ChooseMajorNetMaster {
    private static final String TAG = "ChooseMajorNetMaster";
    private Context mContext;

    public ChooseMajorNetMaster(Context context) {
        mContext = context;
    }

    /**
     * major is sent unchanged as the "major" form field. The observer may be null, in which case
     * the outcome shows only through the dialog and snackbars. The outcome is delivered from the
     * callback passed to requestData, not by the return of this method.
     */
    public void getMajorData(String major, final CacheManager.SingleBeanResultObserver<Integer> majorResultObserver) {
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext, "请开启网络!");
        } else {
            Log.i(TAG, "ChooseMajor:");
            // The dialog is shown only after the connectivity check, so the offline branch never
            // opens a dialog that no callback would close.
            LoadingDialog.showProgress(mContext);

            // uid is read from the User singleton and token from MD5Encoder.getMD5() at the moment
            // the request is built, so both reflect the user state current at that call.
            new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.POST)
                    .url(HttpConfig.URL_MODIFY_MAJOR)
                    .addParams("major", major)
                    .addParams("uid", User.getInstance().getId())
                    .addParams("token", MD5Encoder.getMD5())
                    .create()
                    .requestData(new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            Log.i(TAG, "选择专业Success：");
                            KLog.json(TAG, result);
                            // An empty body is reported as an error and the loading dialog is
                            // closed.
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    JSONObject object = new JSONObject(result);
                                    // Only result 0 reaches the observer's result call, so it always
                                    // receives 0; any other code shows a toast and makes an error
                                    // call.
                                    if (object.getInt("result") == 0) {
                                        if (majorResultObserver != null) {
                                            majorResultObserver.result(object.getInt("result"));  //返回数据
                                        }
                                    } else {
                                        ToastUtil.snakeBarToast(mContext, "保存专业数据失败！");
                                        if (majorResultObserver != null) {
                                            majorResultObserver.error();
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A body that is not valid JSON, or that lacks an integer
                                    // "result", ends here. Unlike a non-zero code, this path shows
                                    // no snackbar and only calls error.
                                    e.printStackTrace();
                                    if (majorResultObserver != null) {
                                        majorResultObserver.error();
                                    }
                                } finally {
                                    // Dismissing in finally closes the dialog on both the parsed
                                    // and the exception path.
                                    LoadingDialog.dismissProgressDialog();
                                }
                            } else {
                                if (majorResultObserver != null) {
                                    majorResultObserver.error();
                                }
                                LoadingDialog.dismissProgressDialog();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // Transport failures show the same snackbar text as a non-zero server
                            // code, then call error before the dialog is closed.
                            Log.i(TAG, "选择专业：onFailure" + s);
                            ToastUtil.snakeBarToast(mContext, "保存专业数据失败！");
                            if (majorResultObserver != null) {
                                majorResultObserver.error();
                            }
                            LoadingDialog.dismissProgressDialog();
                        }
                    });
        }
    }
}
