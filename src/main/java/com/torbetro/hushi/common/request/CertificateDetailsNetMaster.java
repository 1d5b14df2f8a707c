/*
 * Sends a change to a user's certificate information and reports the outcome as an integer through
 * a CacheManager observer. After a network check it shows the loading dialog, then posts the user
 * id, a token and five certificate fields. In the callback it maps the JSON `result` to the
 * observer: 0 on success, and -1 for any other outcome, whether a non-zero code, an empty or
 * unparsable body, or a transport failure. Each callback path dismisses the dialog.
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

/**证书信息请求
 */

public class CertificateDetailsNetMaster {
    private static final String TAG = "CertificateDetailsNetMaster";
    /**
     * Passed to the network check, the snackbar toasts and the loading dialog.
     */
    private Context mContext;

    public CertificateDetailsNetMaster(Context context) {
        mContext = context;
    }

    /**
     * 修改证书信息
     * @param authtype 证书类型
     * @param authlevel 级别
     * @param authtime 时间
     * @param authnum 证书编号
     * @param authimg 证书路径
     */
    public void getCertificateDetailsData(final String authtype, final String authlevel, final String authtime, final String authnum, final String authimg, final CacheManager.SingleBeanResultObserver<Integer> singleBeanResultObserver){
        // When offline only a snackbar is shown: no request is sent, no dialog appears and the
        // observer is not called, so a caller waiting on it gets nothing.
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext,"请开启网络!");
        } else {
            Log.i(TAG, "CertificateDetails:");
            // Shown before the request; the success and failure callbacks dismiss it on each of
            // their branches.
            LoadingDialog.showProgress(mContext);
            // The uid comes from the User singleton and the token from MD5Encoder; the five
            // certificate values are sent as given.
            DataRequester certificateDetailsRequest = new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.POST)
                    .url(HttpConfig.URL_MODIFY_CERTIFICATE_INFORMATION)
                    .addParams("uid", User.getInstance().getId())
                    .addParams("token", MD5Encoder.getMD5())
                    .addParams("authtype",authtype)//证书类型id
                    .addParams("authlevel",authlevel)//级别id
                    .addParams("authtime",authtime)//时间
                    .addParams("authnum",authnum)//证书编号
                    .addParams("authimg",authimg)//证书图片路径
                    .create();

            certificateDetailsRequest.requestData(new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String certificateDetailsResponseStr = responseInfo.result;
                    Log.i(TAG, "修改证书信息=onSuccess: ");
                    KLog.json(certificateDetailsResponseStr);
                    // An empty body skips parsing and the observer gets -1.
                    int result = -1;
                    if (!TextUtils.isEmpty(certificateDetailsResponseStr)) {
                        try {
                            JSONObject jsonObject = new JSONObject(certificateDetailsResponseStr);
                            // getInt throws JSONException when the key is missing or not numeric,
                            // so result keeps -1.
                            result = jsonObject.getInt("result");
                            switch (result){
                                case 0:
                                    if (singleBeanResultObserver != null){
                                        singleBeanResultObserver.result(result);
                                    }
                                    break;
                                default:
                                    // A non-zero code only shows a toast here; the observer is
                                    // told in the finally block.
                                    ToastUtil.snakeBarToast(mContext,"修改证书信息失败！");
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }finally {
                            // Reports -1 for anything but 0, so the observer never sees the
                            // server's own failure code: a body of {"result":3} shows the toast,
                            // then delivers -1. A 0 was already delivered in the switch, and this
                            // guard keeps it from being followed by a -1.
                            if (singleBeanResultObserver != null && result != 0){
                                singleBeanResultObserver.result(-1);
                            }
                            LoadingDialog.dismissProgressDialog();
                        }
                    } else {
                        if (singleBeanResultObserver != null){
                            singleBeanResultObserver.result(-1);
                        }
                        LoadingDialog.dismissProgressDialog();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Log.i(TAG, "修改证书信息："+ "onFailure" + s);
                    // A transport failure also ends in -1, the same value as a rejected change, so
                    // callers cannot tell the two apart.
                    ToastUtil.snakeBarToast(mContext,"修改证书信息数据失败！");
                    if (singleBeanResultObserver != null){
                        singleBeanResultObserver.result(-1);
                    }
                    LoadingDialog.dismissProgressDialog();
                }
            });
        }
    }
}
