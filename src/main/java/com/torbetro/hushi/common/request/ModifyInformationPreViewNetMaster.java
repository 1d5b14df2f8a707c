/*
 * Asks the server whether the signed-in user's modified profile is under review, and passes the
 * server's integer result code to a caller's observer. The single public method checks
 * connectivity first, then shows the loading dialog and sends a GET request that carries the user
 * id and a token. The xUtils callback later reads the reply, passes the "result" field to the
 * observer, and closes the dialog. When offline, only a snackbar appears: no request is sent, no
 * dialog opens and the observer is never called.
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
 *
 * 修改资料预览审核接口
 *
 */

public class ModifyInformationPreViewNetMaster {
    /**
     * Context used for the connectivity check, the snackbar toasts and the loading dialog, so it
     * must be able to host UI.
     */
    private Context mContext;
    private static final String TAG = "ModifyInformationPreViewNetMaster";

    public ModifyInformationPreViewNetMaster(Context context) {
        mContext = context;
    }

    /**
     * Returns nothing directly, and the answer arrives later through singleBeanResultObserver. A
     * null observer is allowed, because each delivery is guarded. The uid is read from the User
     * singleton when the request is built, not when the reply arrives.
     */
    public void modifyCheckInformationPreViewData(CacheManager.SingleBeanResultObserver<Integer> singleBeanResultObserver) {
        // Checking connectivity first means the dialog is never shown while offline, so there is
        // nothing to dismiss on that path.
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext, "请开启网络!");
        } else {
            Log.i(TAG, "ModifyInformationPreView:");
            LoadingDialog.showProgress(mContext);
            new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.GET)
                    .url(HttpConfig.URL_MODIFY_USERIS_CHECK)
                    .addParams("uid", User.getInstance().getId())
                    .addParams("token", MD5Encoder.getMD5())
                    .create()
                    .requestData(new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                            String result = stringResponseInfo.result;
                            Log.i(TAG, "预览审核信息Success：");
                            KLog.json(TAG, result);
                            // The dialog is dismissed only inside this branch's finally, and the
                            // observer is called only here, so the whole reply handling depends on
                            // a non-empty body.
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // The raw server code is passed on without interpretation. For
                                    // example, a body of {"result":0} calls result(0), and
                                    // {"result":2} calls result(2).
                                    int index = jsonObject.getInt("result");
                                    if (singleBeanResultObserver != null) {
                                        singleBeanResultObserver.result(index);
                                    }

                                } catch (JSONException e) {
                                    // A body that is not JSON, or that has no integer "result"
                                    // field, is reported as -1, the same value the HTTP-failure
                                    // path sends. A server code of -1 therefore cannot be told
                                    // apart from a local failure.
                                    e.printStackTrace();
                                    if (singleBeanResultObserver != null) {
                                        singleBeanResultObserver.result(-1);
                                    }
                                } finally {
                                    // Running the dismissal in finally closes the dialog whether
                                    // parsing succeeded or threw.
                                    LoadingDialog.dismissProgressDialog();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.i(TAG, "预览审核信息：onFailure" + s);
                            ToastUtil.snakeBarToast(mContext, "预览审核信息失败！");
                            // The observer receives -1 here as well, so callers must handle that
                            // value as "no answer" on both the parse-error path and the
                            // transport-error path.
                            if (singleBeanResultObserver != null) {
                                singleBeanResultObserver.result(-1);
                            }
                            LoadingDialog.dismissProgressDialog();
                        }
                    });
        }
    }

}
