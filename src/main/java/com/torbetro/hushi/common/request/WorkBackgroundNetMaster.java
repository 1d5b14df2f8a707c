/*
 * Posts the user's work background to the server and reports the outcome to an observer.
 * getWorkBackgroundData checks the network first, then shows a loading dialog and sends a POST
 * carrying uid, token and the four fields. The callback parses the reply's integer result and
 * closes the dialog on every path out of it: success, parse error or transport failure.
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
 * Sends company, company property (nature), trade category and position of the current user
 * (URL_MODIFY_WORK_BACKGROUND); the observer sees 0 on success or -1 on failure.
 * ObtainWorkBackgroundNetMaster reads them back.
 */
public class WorkBackgroundNetMaster {
    /**
     * Used for the network check, the toasts and the loading dialog.
     */
    private Context mContext;
    private static final String TAG = "WorkBackgroundNetMaster";

    public WorkBackgroundNetMaster(Context context) {
        mContext = context;
    }

    public void getWorkBackgroundData(String company, String property, String category, String position_name,
                                      final CacheManager.SingleBeanResultObserver<Integer> resultObserver) {
        // With no network only a toast is shown: no request is sent, no dialog opens and the
        // observer is never called.
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext, "请开启网络!");
        } else {
            Log.i(TAG, "WorkBackground:");
            // Opened before the request; every callback branch below closes it again.
            LoadingDialog.showProgress(mContext);
            new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.POST)
                    .url(HttpConfig.URL_MODIFY_WORK_BACKGROUND)
                    .addParams("uid", User.getInstance().getId())
                    .addParams("token", MD5Encoder.getMD5())
                    .addParams("company", company)
                    .addParams("property", property)
                    .addParams("category", category)
                    .addParams("position_name", position_name)
                    .create()
                    .requestData(new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            Log.i(TAG, "修改工作背景=onSuccess: ");
                            KLog.json(result);
                            try {
                                // An empty body returns early. The finally block still closes the
                                // dialog, but the observer is not called.
                                if (TextUtils.isEmpty(result)) {
                                    return;
                                }
                                // getInt throws JSONException when the body is not JSON or has no
                                // integer result; the catch below then reports -1.
                                int returnResult = new JSONObject(result).getInt("result");
                                // Only 0 reaches the observer. Any other code, e.g. 1, only shows
                                // a toast, and the observer is not called.
                                if (returnResult == 0) {
                                    if (resultObserver != null) {
                                        resultObserver.result(returnResult);
                                    }
                                } else {
                                    ToastUtil.snakeBarToast(mContext, "修改工作背景失败！");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (resultObserver != null) {
                                    resultObserver.result(-1);
                                }
                            } finally {
                                LoadingDialog.dismissProgressDialog();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.i(TAG, "修改工作背景：onFailure" + s);
                            // A transport failure both shows a toast and reports -1, unlike a
                            // non-zero server code, which only shows a toast.
                            ToastUtil.snakeBarToast(mContext, "修改工作背景数据失败！");
                            if (resultObserver != null) {
                                resultObserver.result(-1);
                            }
                            // Closed here directly, since this callback has no finally block.
                            LoadingDialog.dismissProgressDialog();
                        }
                    });
        }
    }
}
