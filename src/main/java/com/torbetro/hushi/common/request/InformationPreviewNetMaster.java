/*
 * Loads the current user's real-name information and hands it to the observer as an
 * InformationPreviewBean. After a connectivity check, where offline only shows a snackbar, it
 * shows the loading dialog and sends a GET with uid and token. The callback parses the "data"
 * member with fastjson before reading the "result" code, stores it in the data field, and passes
 * it on only when the code is 0. Every other outcome calls error. The dialog is dismissed on every
 * callback path.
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
import com.torbetro.hushi.tab5_my.bean.InformationPreviewBean;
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
 * The data field keeps the most recently parsed bean across calls. It is overwritten even when the
 * response code is non-zero.
 */
public class InformationPreviewNetMaster {
    private Context mContext;
    private static final String TAG = "InformationPreviewNetMaster";
    private InformationPreviewBean data;

    public InformationPreviewNetMaster(Context context) {
        mContext = context;
    }

    /**
     * Takes only the observer. The user is identified solely by the uid and token read when the
     * request is built.
     */
    public void getInfoPreviewData(final CacheManager.SingleBeanResultObserver<InformationPreviewBean> singleBeanResultObserver) {
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext, "请开启网络!");
        } else {
            Log.i(TAG, "InformationPreview:");
            LoadingDialog.showProgress(mContext);
            new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.GET)
                    .url(HttpConfig.URL_AUTH_INFO)
                    .addParams("uid", User.getInstance().getId())
                    .addParams("token", MD5Encoder.getMD5())
                    .create()
                    .requestData(new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            Log.i(TAG, "获取实名信息=onSuccess: ");
                            KLog.json(result);
                            // An empty body closes the dialog and reports an error to the observer.
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // Parsing runs before the code check. A response without a
                                    // "data" member makes getString throw JSONException, so it
                                    // ends in the catch block with error and no snackbar, even
                                    // when it also carries a non-zero code.
                                    data = JSON.parseObject(jsonObject.getString("data"), InformationPreviewBean.class);
                                    if (jsonObject.getInt("result") == 0) {
                                        if (singleBeanResultObserver != null) {
                                            singleBeanResultObserver.result(data); //返回data
                                        }
                                    } else {
                                        // Reached only when "data" parsed and the code is not 0.
                                        ToastUtil.snakeBarToast(mContext, "获取实名信息失败！");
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
                                    LoadingDialog.dismissProgressDialog();
                                }
                            } else {
                                if (singleBeanResultObserver != null) {
                                    singleBeanResultObserver.error();
                                }
                                LoadingDialog.dismissProgressDialog();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // A transport failure shows the same snackbar as a non-zero code, then
                            // calls error before the dialog is closed.
                            Log.i(TAG, "获取实名信息：onFailure" + s);
                            ToastUtil.snakeBarToast(mContext, "获取实名信息失败！");
                            if (singleBeanResultObserver != null) {
                                singleBeanResultObserver.error();
                            }
                            LoadingDialog.dismissProgressDialog();
                        }
                    });
        }
    }
}
