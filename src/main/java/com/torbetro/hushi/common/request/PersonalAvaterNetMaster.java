/*
 * Uploads a local image file as the current user's avatar through a multipart POST and reports the
 * outcome to a CacheManager.SingleBeanResultObserver. The single public method checks
 * connectivity, shows the shared LoadingDialog, and builds body parameters from the token returned
 * by MD5Encoder.getMD5(), the User singleton's id and the file. It then hands them to a
 * DataRequester. The callback parses the JSON reply: a "result" of 0 gives the "data" string to
 * the observer, and every other completed path ends in error(). The only state is the Context kept
 * for the network check, toasts and the dialog.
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
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class PersonalAvaterNetMaster {
    private static final String TAG="PersonalAvaterNetMaster";
    /**
     * Context used for the connectivity check, toasts and the LoadingDialog; it is held for the
     * life of this object.
     */
    private Context mContext;

    public PersonalAvaterNetMaster(Context mContext) {
        this.mContext = mContext;
    }

    //上传头像:
    public void getAavatarPath(String avatarPath,final CacheManager.SingleBeanResultObserver<String> singleBeanResultObserver){
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext,"请开启网络!");
        } else {
            Log.i(TAG,"上传头像:");
            // Shown before the request is built; every callback path below closes it with
            // dismissProgressDialog.
            LoadingDialog.showProgress(mContext);
            RequestParams params = new RequestParams();
            params.addBodyParameter("token", MD5Encoder.getMD5());
            params.addBodyParameter("uid", User.getInstance().getId());
            // The file is attached as the "uploadfile" part with the multipart/form-data content
            // type; avatarPath must name a readable local file.
            params.addBodyParameter("uploadfile", new File(avatarPath), "multipart/form-data");
            // The prepared RequestParams is passed whole through setParams, because the file part
            // needs the RequestParams file overload rather than a plain string parameter.
            new DataRequester.Builder()
                    .setParams(params)
                    .method(HttpRequest.HttpMethod.POST)
                    .url(HttpConfig.PERSON_UPLOAD_AVATAR)
                    .create()
                    .requestData(new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result=responseInfo.result;
                            Log.i(TAG,"上传头像:Success：");
                            KLog.json(TAG,result);
                            // A null or empty body skips parsing and is treated like a failure:
                            // the observer gets error() and the dialog is closed.
                            if (!TextUtils.isEmpty(result)){
                                // Records whether result() was called so the finally block can
                                // decide whether to report error(). For example, state 0 with a
                                // non-null observer sets it true, while state 3 leaves it false
                                // and error() follows.
                                boolean delivered = false;
                                try {
                                    JSONObject object=new JSONObject(result);
                                    // getInt throws JSONException when "result" is missing or not
                                    // numeric, which skips both toasts and reaches the finally
                                    // block with delivered still false.
                                    int state = object.getInt("result");
                                    if (state==0){
                                        ToastUtil.showShort(mContext,"头像上传成功!");
                                        if (singleBeanResultObserver!=null){
                                            // getString throws if "data" is absent, so result() is
                                            // never called and the finally block reports error()
                                            // after the success toast has already shown.
                                            String messge = object.getString("data");
                                            singleBeanResultObserver.result(messge);
                                            delivered = true;
                                        }
                                    }else {
                                        ToastUtil.showShort(mContext,"头像上传失败!");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }finally {
                                    // The dialog is closed after every parsed response; error() is
                                    // reported unless the data was handed to the observer.
                                    LoadingDialog.dismissProgressDialog();
                                    if (singleBeanResultObserver != null && !delivered) {
                                        singleBeanResultObserver.error();
                                    }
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
                            Log.i(TAG,"上传头像：onFailure"+s);
                            ToastUtil.snakeBarToast(mContext,"上传头像数据失败！");
                            LoadingDialog.dismissProgressDialog();
                            if (singleBeanResultObserver!=null){
                                singleBeanResultObserver.error();
                            }
                        }
                    });
        }
    }

}
