/*
 * Asks the server whether a phone number belongs to a registered student of the current user and
 * passes the server's result code to a caller-supplied observer. It reports -1 for local failures:
 * an empty body, unparsable JSON, or a network error. A loading dialog covers the request and is
 * dismissed on each callback path.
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
 * Holds only the Context, which is used for the network check, snackbars and the loading dialog.
 */
public class VerifyIsStudentNetMaster {

    private static final String TAG = "VerifyIsStudentNetMaster";

    private Context mContext;  //上下文

    public VerifyIsStudentNetMaster(Context context) {
        mContext = context;
    }


    /**
     * Offline, it shows a snackbar and returns without calling the observer. The request carries
     * the current user id, the MD5 token and the phone number.
     */
    public void VerifyIsStudentData(String phoneNumber, final CacheManager.SingleBeanResultObserver<Integer> singleBeanResultObserver) {
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext, "请开启网络!");
            return;
        }
        Log.i(TAG, "VerifyIsStudent:");
        LoadingDialog.showProgress(mContext);
        new DataRequester
                .Builder()
                .method(HttpRequest.HttpMethod.GET)
                .url(HttpConfig.REISTPHONE)
                .addParams("userid", User.getInstance().getId())//用户ID
                .addParams("token", MD5Encoder.getMD5())//token
                .addParams("phone", phoneNumber)//学员手机号码
                .create()
                .requestData(new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Log.i(TAG, "(验证)学员手机Success：");

                        KLog.json(TAG, result);
                        // An empty body returns before the try, after dismissing the dialog and
                        // reporting -1 to the observer.
                        if (TextUtils.isEmpty(result)) {
                            LoadingDialog.dismissProgressDialog();
                            if (singleBeanResultObserver != null) {
                                singleBeanResultObserver.result(-1);
                            }
                            return;
                        }
                        try {

                            JSONObject jsonObject = new JSONObject(result);

                            // The server code is passed on unchanged; -1 is the only value this
                            // class produces itself, so callers can use it to spot local failures.
                            int code = jsonObject.getInt("result");

                            if (singleBeanResultObserver != null) {
                                singleBeanResultObserver.result(code);
                            }

                        } catch (JSONException e) {

                            e.printStackTrace();
                            if (singleBeanResultObserver != null) {
                                singleBeanResultObserver.result(-1);
                            }

                        } finally {
                            LoadingDialog.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.i(TAG, "验证学员手机：onFailure" + s);
                        // Unlike the other failure paths, a network failure also shows a snackbar
                        // before the -1 result is reported.
                        ToastUtil.snakeBarToast(mContext, "验证学员手机号失败！");
                        if (singleBeanResultObserver != null) {
                            singleBeanResultObserver.result(-1);
                        }
                        LoadingDialog.dismissProgressDialog();
                    }
                });


    }
}
