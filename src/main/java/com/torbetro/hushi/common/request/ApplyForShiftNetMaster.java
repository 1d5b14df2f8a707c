/*
 * Sends the class-transfer requests for the current user to the class server: fetching the classes
 * a transfer can use, submitting a transfer application, and requesting a charge for a transfer
 * order. Each call first checks connectivity, and when offline it only shows a short toast without
 * calling the observer. Otherwise it shows a LoadingDialog that each response callback dismisses.
 * The first two calls parse the JSON "result" and "data" fields into beans and call result or
 * error on the untyped observer, while the charge call hands the raw response text through.
 */
package com.torbetro.hushi.common.request;

import android.content.Context;
import android.text.TextUtils;

import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.professional_classification.DataRequester;
import com.torbetro.hushi.tab5_my.bean.AdjustmentClassBean;
import com.torbetro.hushi.tab5_my.bean.SubmitApplyShiftBean;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.JSONUtils;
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

public class ApplyForShiftNetMaster {
    private static final String TAG = "ApplyForShiftNetMaster";
    /**
     * Used for the connectivity check, the loading dialog and toasts.
     */
    private Context mContext;
    /**
     * Holds the bean from the latest submit response; each successful parse in
     * getSubmitApplyForShiftData replaces it, even when the result code is non-zero.
     */
    private SubmitApplyShiftBean submitapplyshiftbean;

    public ApplyForShiftNetMaster(Context context) {
        mContext = context;
    }

    /**
     * 申请调班：获取调班班级
     */

    public void getApplyForShiftClass(final CacheManager.SingleBeanResultObserver observer) {
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(mContext, "请先链接网络");
        } else {
            LoadingDialog.showProgress(mContext);
            new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.GET)
                    .url(com.torbetro.hushi.config.HttpConfig.server("https://crms.school.example") + "/api.php?m=class&a=class_get")
                    .addParams("id", User.getInstance().getId())
                    .addParams("token", MD5Encoder.getMD5())
                    .create()
                    .requestData(new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            KLog.json("调班班级", result);
                            // An empty body dismisses the dialog and reports an error to the
                            // observer.
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // The code is read as text and converted with
                                    // Integer.parseInt, so only 0 counts as success.
                                    int resultCode = Integer.parseInt(jsonObject.getString("result"));
                                    String data = jsonObject.getString("data");
                                    // The data bean is parsed before the code is checked, so a
                                    // response without "data" goes to the catch and reports error
                                    // whatever its code.
                                    AdjustmentClassBean adjustmentClassBean = JSONUtils.json2Bean1(data, AdjustmentClassBean.class);
                                    if (resultCode == 0) {
                                        if (observer != null) {
                                            observer.result(adjustmentClassBean);
                                        }
                                    } else {
                                        if (observer != null) {
                                            observer.error();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (observer != null) {
                                        observer.error();
                                    }
                                } finally {
                                    // The finally block closes the dialog after either observer
                                    // call or a parse failure, so the success path never leaves it
                                    // open.
                                    LoadingDialog.dismissProgressDialog();
                                }
                            } else {
                                LoadingDialog.dismissProgressDialog();
                                if (observer != null) {
                                    observer.error();
                                }
                            }

                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // The dialog is closed, a long toast is shown, the observer gets
                            // error, and msg is only logged.
                            LoadingDialog.dismissProgressDialog();
                            ToastUtil.showLong(mContext, "请求调班班级数据出错！");
                            if (observer != null) {
                                observer.error();
                            }
                            KLog.e(msg);
                        }
                    });

        }

    }

    /**
     * 提交申请班级数据
     */
    public void getSubmitApplyForShiftData(String customer_id, String class_id_from, String class_id_to, String comment, final CacheManager.SingleBeanResultObserver observer) {
        // Posts the user id plus customer, source class, target class and comment to class_submit;
        // the arguments go out exactly as given.
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(mContext, "请先链接网络");
        } else {
            LoadingDialog.showProgress(mContext);
            new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.POST)
                    .url(com.torbetro.hushi.config.HttpConfig.server("https://crms.school.example") + "/api.php?m=class&a=class_submit")
                    .addParams("id", User.getInstance().getId())
                    .addParams("customer_id", customer_id)
                    .addParams("class_id_from", class_id_from)
                    .addParams("class_id_to", class_id_to)
                    .addParams("comment", comment)
                    .addParams("token", MD5Encoder.getMD5())
                    .create()
                    .requestData(new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            KLog.json("申请调班提交", result);
                            // An empty body dismisses the dialog and reports an error to the
                            // observer.
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    int resultCode = Integer.parseInt(jsonObject.getString("result"));
                                    String data = jsonObject.getString("data");
                                    // Kept in the field as well as passed to the observer on code
                                    // 0.
                                    submitapplyshiftbean = JSONUtils.json2Bean1(data, SubmitApplyShiftBean.class);
                                    if (resultCode == 0) {
                                        if (observer != null) {
                                            observer.result(submitapplyshiftbean);
                                        }
                                    } else {
                                        if (observer != null) {
                                            observer.error();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (observer != null) {
                                        observer.error();
                                    }
                                } finally {
                                    // Closes the dialog on every path through the try, as in
                                    // getApplyForShiftClass.
                                    LoadingDialog.dismissProgressDialog();
                                }
                            } else {
                                LoadingDialog.dismissProgressDialog();
                                if (observer != null) {
                                    observer.error();
                                }
                            }


                        }


                        @Override
                        public void onFailure(HttpException error, String msg) {
                            LoadingDialog.dismissProgressDialog();
                            ToastUtil.showLong(mContext, "提交申请调班数据出错！");
                            if (observer != null) {
                                observer.error();
                            }
                            KLog.e(msg);
                        }
                    });

        }
    }

    /**
     * 提交申请调班订单api
     */
    public void getSubmitOrderApply(String channel,String customer_id, String class_id_from, String class_id_to, String comment, final CacheManager.SingleBeanResultObserver observer) {
        // Posts the same transfer fields plus the payment channel to the charge action and returns
        // the server body as an unparsed String.
        KLog.e("执行了getCharge");
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(mContext, "请先链接网络");
        } else {
            // This dialog is dismissed in both onSuccess and onFailure.
            LoadingDialog.showProgress(mContext, "交易正在进行...", true);
            new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.POST)
                    .url(com.torbetro.hushi.config.HttpConfig.server("https://crms.school.example") + "/api.php?m=charge&a=charge")
                    .addParams("id", User.getInstance().getId())
                    .addParams("customer_id", customer_id)
                    .addParams("class_id_from", class_id_from)
                    .addParams("class_id_to", class_id_to)
                    .addParams("channel", channel)
                    .addParams("comment", comment)
                    .addParams("token", MD5Encoder.getMD5())
                    .create()
                    .requestData(new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String jsonString = responseInfo.result;
                            KLog.e("charge对象:" + jsonString);
                            // The dialog is closed before the observer runs, so any UI the
                            // observer opens is not covered by it.
                            LoadingDialog.dismissProgressDialog();
                            if (observer != null) {
                                // No JSON parsing or result-code check here: an empty or error
                                // body is still delivered through result, so the caller must
                                // inspect the text.
                                observer.result(jsonString);
                            }

                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // On network or HTTP failure the dialog closes, a long toast is shown
                            // and the observer gets error.
                            LoadingDialog.dismissProgressDialog();
                            ToastUtil.showLong(mContext, "请求charge出错");
                            if (observer != null) {
                                observer.error();
                            }
                            KLog.e("请求charge出错");

                        }
                    });
        }
    }
}
