/*
 * Fetches the signed-in user's education background as a single bean and reports it to a
 * single-bean observer. After a connectivity check, the method shows the loading dialog and sends
 * a GET request with the user id and a token. The success callback parses the envelope, converts
 * "data" to an EducationBackgroundBean with fastjson, and delivers it only when "result" is 0. A
 * local flag routes every other outcome to error() from the finally block. The network-failure
 * callback shows a toast and reports error() directly.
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
import com.torbetro.hushi.tab5_my.bean.EducationBackgroundBean;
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
 * 获取教育背景
 *
 */

public class ObtainEducationBackgroundNetMaster {
    private Context mContext;
    private static final String TAG = "ObtainEducationBackgroundNetMaster";


    public ObtainEducationBackgroundNetMaster(Context context) {
        mContext = context;
    }

    /**
     * Holds the bean from the last reply whose "data" parsed. It is set before the result code is
     * checked, so a non-zero reply can still overwrite it.
     */
    private EducationBackgroundBean data;

    /**
     * The observer may be null, and each call on it is guarded. While offline, nothing but the
     * snackbar happens.
     */
    public void obtainEducationBackgroundData(final CacheManager.SingleBeanResultObserver<EducationBackgroundBean> singleBeanResultObserver) {
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext, "请开启网络!");
        } else {
            Log.i(TAG, "ObtainEducationBackground:");
            LoadingDialog.showProgress(mContext);
            new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.GET)
                    .url(HttpConfig.URL_OBTAIN_EDUCATIONAL_BACKGROUND)
                    .addParams("uid", User.getInstance().getId())
                    .addParams("token", MD5Encoder.getMD5())
                    .create()
                    .requestData(new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                            String result = stringResponseInfo.result;
                            Log.i(TAG, "获取教育背景=onSuccess: ");
                            KLog.json(result);
                            // An empty body closes the dialog and reports an error to the observer.
                            if (!TextUtils.isEmpty(result)) {
                                // Starts false, so any exit from the try without reaching a code
                                // of 0 leaves it false, and finally then reports error() exactly
                                // once.
                                boolean delivered = false;
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // fastjson turns the "data" text into one bean. A missing
                                    // "data" key throws from org.json before this conversion, and
                                    // malformed object text throws fastjson's JSONException.
                                    data = JSON.parseObject(jsonObject.getString("data"), EducationBackgroundBean.class);
                                    int index = jsonObject.getInt("result");
                                    // For example, {"result":0,"data":{...}} sets the flag and
                                    // calls result(bean). {"result":3,"data":{...}} falls through
                                    // with the flag false and ends in error(), with no toast.
                                    if (index == 0) {
                                        delivered = true;
                                        if (singleBeanResultObserver != null) {
                                            singleBeanResultObserver.result(data);
                                        }
                                    }

                                } catch (JSONException | com.alibaba.fastjson.JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    LoadingDialog.dismissProgressDialog();
                                    // Only an unset flag triggers error(). This keeps a successful
                                    // delivery from being followed by a second, contradictory
                                    // callback.
                                    if (!delivered && singleBeanResultObserver != null) {
                                        singleBeanResultObserver.error();
                                    }
                                    LoadingDialog.dismissProgressDialog();
                                }
                            } else {
                                // An empty body never enters the try, so it needs its own error()
                                // call and dismissal.
                                if (singleBeanResultObserver != null) {
                                    singleBeanResultObserver.error();
                                }
                                LoadingDialog.dismissProgressDialog();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.i(TAG, "获取教育背景：onFailure" + s);
                            ToastUtil.snakeBarToast(mContext, "获取教育背景数据失败！");
                            if (singleBeanResultObserver != null) {
                                singleBeanResultObserver.error();
                            }
                            LoadingDialog.dismissProgressDialog();
                        }
                    });
        }
    }
}
