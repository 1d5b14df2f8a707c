/*
 * Saves the user's education background, given as three strings edu, school and gradtime, and
 * reports the outcome as an Integer code. It checks connectivity first, where offline only shows a
 * snackbar, then shows the loading dialog and posts uid, token and the three fields. In the
 * callback, a "result" of 0 passes 0 to the observer, and a non-zero code only shows a snackbar. A
 * parse error or a transport failure passes -1. The dialog is closed in the parse path's finally
 * block and in onFailure.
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
 * The Context is needed for the connectivity check, the loading dialog and the snackbar messages.
 */
public class EducationBackgroundNetMaster {
    private Context mContext;
    private static final String TAG = "EducationBackgroundNetMaster";

    public EducationBackgroundNetMaster(Context context) {
        mContext = context;
    }

    /**
     * edu, school and gradtime are sent unchanged as form fields. No formatting or validation of
     * gradtime happens here.
     */
    public void getEducationBackgroundData(String edu, String school,
                                           String gradtime, final CacheManager.SingleBeanResultObserver<Integer> editEducationBgResultObserver) {
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext, "请开启网络!");
        } else {
            Log.i(TAG, "EducationBackground:");
            LoadingDialog.showProgress(mContext);
            // uid and token are read from the User singleton and MD5Encoder when the request is
            // built, alongside the three payload fields.
            new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.POST)
                    .url(HttpConfig.URL_MODIFY_EDUCATIONAL_BACKGROUND)
                    .addParams("uid", User.getInstance().getId())
                    .addParams("token", MD5Encoder.getMD5())
                    .addParams("edu", edu)
                    .addParams("school", school)
                    .addParams("gradtime", gradtime)
                    .create()
                    .requestData(new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            Log.i(TAG, "修改教育背景=onSuccess: ");
                            KLog.json(result);
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    int returnResult = jsonObject.getInt("result");
                                    // Only 0 counts as success, so the code passed to the observer
                                    // is always that 0.
                                    if (returnResult == 0) {
                                        if (editEducationBgResultObserver != null) {
                                            editEducationBgResultObserver.result(returnResult); //返回结果码
                                        }
                                    } else {
                                        ToastUtil.snakeBarToast(mContext, "修改教育背景失败！");
                                    }
                                } catch (JSONException e) {
                                    // A parse failure gives -1, the same value onFailure gives, so
                                    // the observer sees one code for both.
                                    e.printStackTrace();
                                    if (editEducationBgResultObserver != null) {
                                        editEducationBgResultObserver.result(-1);  //返回数据
                                    }
                                } finally {
                                    LoadingDialog.dismissProgressDialog();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.i(TAG, "修改教育背景：onFailure" + s);
                            // This text differs slightly from the success path's non-zero
                            // snackbar, which tells a transport failure apart from a server
                            // rejection on screen.
                            ToastUtil.snakeBarToast(mContext, "修改教育背景数据失败！");
                            if (editEducationBgResultObserver != null) {
                                editEducationBgResultObserver.result(-1);  //返回数据
                            }
                            LoadingDialog.dismissProgressDialog();
                        }
                    });
        }
    }
}
