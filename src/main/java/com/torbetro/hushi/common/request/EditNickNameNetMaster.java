/*
 * Submits a new nickname for the current user and reports the outcome as an Integer code rather
 * than through error. After a connectivity check, where offline only shows a snackbar, it shows
 * the loading dialog and posts nicename, uid and token. The callback delivers 0 when the server
 * accepts the change. It delivers -1 for an empty body, an unparseable body or a transport
 * failure, and it closes the dialog in each of these branches. A non-zero server code shows a
 * snackbar and makes no observer call.
 */
package com.torbetro.hushi.common.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.professional_classification.DataRequester;
import com.torbetro.hushi.tab5_my.bean.EditNickNameBean;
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
 * The Context drives the network check, the loading dialog and the snackbar messages.
 */
public class EditNickNameNetMaster {
    private static final String TAG = "EditNickNameNetMaster";
    private Context mContext;
    private EditNickNameBean data;

    public EditNickNameNetMaster(Context context) {
        mContext = context;
    }

    /**
     * The observer receives Integer codes: 0 for an accepted change and -1 for local or transport
     * failures. error() is not called anywhere in this class, so callers must compare the value.
     */
    public void getEditNickNameData(String nicename,
                                    final CacheManager.SingleBeanResultObserver<Integer> editNickNameResultObserver) {
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext, "请开启网络!");
        } else {
            Log.i(TAG, "EditNickName:");
            LoadingDialog.showProgress(mContext);

            // POST form fields are nicename as passed in, plus uid and token read at call time.
            new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.POST)
                    .url(HttpConfig.URL_MODIFY_NICK_NAME)
                    .addParams("nicename", nicename)
                    .addParams("uid", User.getInstance().getId())
                    .addParams("token", MD5Encoder.getMD5())
                    .create()
                    .requestData(new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            Log.i(TAG, "编辑昵称Success：");
                            KLog.json(TAG, result);
                            // An empty body is reported to the observer as -1 and closes the
                            // loading dialog.
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    JSONObject object = new JSONObject(result);
                                    int resultCode = object.getInt("result");
                                    // resultCode is 0 inside this branch, so the value handed to
                                    // the observer equals the code read from the body.
                                    if (resultCode == 0) {
                                        if (editNickNameResultObserver != null) {
                                            editNickNameResultObserver.result(resultCode);  //返回数据
                                        }
                                    } else {
                                        ToastUtil.snakeBarToast(mContext, "修改失败！");
                                    }
                                } catch (JSONException e) {
                                    // A parse failure maps to -1, the same code that an empty body
                                    // and onFailure produce, so the observer cannot tell these
                                    // cases apart.
                                    e.printStackTrace();
                                    if (editNickNameResultObserver != null) {
                                        editNickNameResultObserver.result(-1);  //返回数据
                                    }
                                } finally {
                                    LoadingDialog.dismissProgressDialog();
                                }
                            } else {
                                if (editNickNameResultObserver != null) {
                                    editNickNameResultObserver.result(-1);  //返回数据
                                }
                                LoadingDialog.dismissProgressDialog();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // As on the success path, the observer is called before the dialog is
                            // dismissed, so a -1 handler runs while the dialog still shows.
                            Log.i(TAG, "编辑昵称：onFailure" + s);
                            ToastUtil.snakeBarToast(mContext, "修改失败！");
                            if (editNickNameResultObserver != null) {
                                editNickNameResultObserver.result(-1);  //返回数据
                            }
                            LoadingDialog.dismissProgressDialog();
                        }
                    });
        }
    }
}
