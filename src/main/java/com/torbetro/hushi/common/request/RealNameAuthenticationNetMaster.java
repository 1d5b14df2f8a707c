/*
 * Sends four edited real-name fields, plus the current user's id and a token, as a POST to the
 * modify endpoint and passes an integer status to a CacheManager.SingleBeanResultObserver. The
 * method checks connectivity, shows the shared LoadingDialog, builds the request through
 * DataRequester.Builder, and in the callback reads only "result" from the JSON reply. Each
 * completed callback path closes the dialog and, when an observer is given, delivers exactly one
 * status value.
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
 * Submits edited real-name data for the current user. The observer gets 0 on success, the
 * server's nonzero code when it refuses, and -1 when parsing or the transport fails.
 */
public class RealNameAuthenticationNetMaster {
    private static final String TAG="RealNameAuthenticationNetMaster";
    /**
     * Context for the connectivity check, snackbars and the loading dialog.
     */
    private Context mContext;

    public RealNameAuthenticationNetMaster(Context mContext) {
        this.mContext = mContext;
    }

    //修改实名认证数据：
    public void getModifyRealNameAuthenticationData(String truename,String idcard,String phones,String livecity,final CacheManager.SingleBeanResultObserver<Integer> singleBeanResultObserver){
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext,"请开启网络!");
        } else {
            Log.i(TAG,"RealNameAuthentication:");
            LoadingDialog.showProgress(mContext);
            new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.POST)
                    .url(HttpConfig.URL_MODIFY_REAL_NAME_CERTIFICATE)
                    .addParams("truename",truename)
                    .addParams("idcard",idcard)
                    .addParams("phones",phones)
                    .addParams("livecity",livecity)
                    .addParams("uid", User.getInstance().getId())
                    .addParams("token", MD5Encoder.getMD5())
                    .create()
                    .requestData(new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result=responseInfo.result;
                            Log.i(TAG,"修改实名信息=onSuccess:");
                            KLog.json(result);
                            // A null or empty body skips parsing and reports -1, the same code
                            // used for a parse or transport failure.
                            if (!TextUtils.isEmpty(result)){
                                try {
                                    JSONObject object=new JSONObject(result);
                                    // No "data" field is read here; only the numeric code matters.
                                    // If "result" is missing or not an int, getInt throws and the
                                    // catch reports -1, so a caller cannot tell this case from a
                                    // transport failure.
                                    int state = object.getInt("result");
                                    // The server's code is handed on, 0 or the nonzero error.
                                    if (singleBeanResultObserver!=null){
                                        singleBeanResultObserver.result(state);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (singleBeanResultObserver!=null){
                                        singleBeanResultObserver.result(-1);
                                    }
                                }finally {
                                    LoadingDialog.dismissProgressDialog();
                                }
                            } else {
                                if (singleBeanResultObserver!=null){
                                    singleBeanResultObserver.result(-1);
                                }
                                LoadingDialog.dismissProgressDialog();
                            }

                        }
                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.i(TAG,"修改实名信息："+"onFailure"+s);
                            ToastUtil.snakeBarToast(mContext,"修改实名信息失败！");
                            if (singleBeanResultObserver!=null){
                                singleBeanResultObserver.result(-1);
                            }
                            LoadingDialog.dismissProgressDialog();
                        }
                    });
        }
    }
}
