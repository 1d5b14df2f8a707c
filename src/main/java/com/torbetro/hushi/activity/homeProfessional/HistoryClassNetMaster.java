/*
 * Fetches a user's course history over HTTP GET in three forms, each sending uid, phone and an MD5
 * token and handing the parsed data list to a CacheManager.ResultObserver. Every call checks the
 * network first and shows a loading dialog, which the success path closes in a finally block and
 * the failure path closes before notifying. The three methods differ only in URL and in the bean
 * type the data array is parsed into; two of them share the grouped-history URL.
 */
package com.torbetro.hushi.activity.homeProfessional;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.bean.HistoryCourseGroupBean;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.professional_classification.DataRequester;
import com.torbetro.hushi.tab5_my.bean.HistoryClassRoomBean2;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.video_baijiayun.history.BJYHistoryCourseGroupBean;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryClassNetMaster {
    private static final String TAG = "HistoryClassNetMaster";
    /**
     * Used for the network check, the loading dialog and the snackbar toasts.
     */
    private Context mContext;

    public HistoryClassNetMaster(Context context) {
        this.mContext = context;
    }

    /**
     * When offline it only shows a toast and returns, so the observer gets neither a result nor an
     * error in that case.
     */
    public void getHistoryClassData(String uid, String phone,
                                    final CacheManager.ResultObserver<HistoryClassRoomBean2> resultObserver) {
        // The network check runs before the dialog is shown, so an offline call leaves no dialog
        // open.
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext, "请开启网络！");
            return;
        } else {
            Log.i(TAG, "请求历史课程数据：");
            // Shown before the request starts; each callback path below dismisses it.
            LoadingDialog.showProgress(mContext);
            DataRequester requester = new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.GET)
                    .url(HttpConfig.HISTORY_CLASS_URL)
                    .addParams("uid", uid)
                    .addParams("phone", phone)
                    .addParams("token", MD5Encoder.getMD5())
                    .create();
            requester.requestData(new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    Log.i(TAG, "onSuccess:");
                    KLog.json(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The body must be a JSON object with an integer result field; a missing
                        // or non-integer field throws JSONException and ends in error().
                        int code = jsonObject.getInt("result");
                        // Only result 0 counts as success; the data field is then parsed as a JSON
                        // array of HistoryClassRoomBean2, and any other code reports error().
                        if (code == 0) {
                            //返回正确的数据
                            List<HistoryClassRoomBean2> data = JSON.parseArray(jsonObject.getString("data"), HistoryClassRoomBean2.class);
                            // The observer is optional; every callback to it is null-guarded.
                            if (resultObserver != null)
                                resultObserver.result(data);
                        } else {
                            if (resultObserver != null)
                                resultObserver.error();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (resultObserver != null)
                            resultObserver.error();
                    } finally {
                        // Runs on both the success and error branches, so the dialog closes
                        // however the response is handled.
                        LoadingDialog.dismissProgressDialog();
                    }

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Unlike a bad response body, a failed request also shows a toast to the user
                    // before error() is called.
                    Log.i(TAG, "onFailure：" + msg);
                    LoadingDialog.dismissProgressDialog();
                    ToastUtil.snakeBarToast(mContext, "历史课程数据请求失败");
                    if (resultObserver != null)
                        resultObserver.error();
                }
            });
        }
    }

    /**
     * Same flow as getHistoryClassData but against the grouped-history URL, with data parsed into
     * HistoryCourseGroupBean items.
     */
    public void getHistoryClassDataNew(String uid, String phone,
                                    final CacheManager.ResultObserver<HistoryCourseGroupBean> resultObserver) {
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext, "请开启网络！");
            return;
        } else {
            Log.i(TAG, "请求历史课程数据新：");
            LoadingDialog.showProgress(mContext);
            DataRequester requester = new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.GET)
                    .url(HttpConfig.HISTORY_CLASS_URL_NEW_WITH_GROUP)
                    .addParams("uid", uid)
                    .addParams("phone", phone)
                    .addParams("token", MD5Encoder.getMD5())
                    .create();
            requester.requestData(new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    Log.i(TAG, "onSuccess:");
                    KLog.json(result);
                    // Same parsing rules as the older method: result 0 means success, and any
                    // other code or an unparsable body means error().
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("result");
                        if (code == 0) {
                            //返回正确的数据
                            List<HistoryCourseGroupBean> data = JSON.parseArray(jsonObject.getString("data"), HistoryCourseGroupBean.class);
                            if (resultObserver != null)
                                resultObserver.result(data);
                        } else {
                            if (resultObserver != null)
                                resultObserver.error();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (resultObserver != null)
                            resultObserver.error();
                    } finally {
                        LoadingDialog.dismissProgressDialog();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Log.i(TAG, "onFailure：" + msg);
                    LoadingDialog.dismissProgressDialog();
                    ToastUtil.snakeBarToast(mContext, "历史课程数据请求失败");
                    if (resultObserver != null)
                        resultObserver.error();
                }
            });
        }
    }

    /**
     * Same grouped-history URL and flow as getHistoryClassDataNew, but the data array is parsed
     * into BJYHistoryCourseGroupBean items, so the two methods read the same response shape into
     * different bean types.
     */
    public void getBJYHistoryClassData(String uid, String phone,
                                    final CacheManager.ResultObserver<BJYHistoryCourseGroupBean> resultObserver) {
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext, "请开启网络！");
            return;
        } else {
            // Logs the same message as getHistoryClassDataNew, so the log alone cannot tell the
            // two requests apart.
            Log.i(TAG, "请求历史课程数据新：");
            LoadingDialog.showProgress(mContext);
            DataRequester requester = new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.GET)
                    .url(HttpConfig.HISTORY_CLASS_URL_NEW_WITH_GROUP)
                    .addParams("uid", uid)
                    .addParams("phone", phone)
                    .addParams("token", MD5Encoder.getMD5())
                    .create();
            requester.requestData(new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    Log.i(TAG, "onSuccess:");
                    KLog.json(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("result");
                        if (code == 0) {
                            //返回正确的数据
                            List<BJYHistoryCourseGroupBean> data = JSON.parseArray(jsonObject.getString("data"), BJYHistoryCourseGroupBean.class);
                            if (resultObserver != null)
                                resultObserver.result(data);
                        } else {
                            if (resultObserver != null)
                                resultObserver.error();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (resultObserver != null)
                            resultObserver.error();
                    } finally {
                        // Closing the dialog here on every branch keeps it from being left open
                        // after a bad response.
                        LoadingDialog.dismissProgressDialog();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Log.i(TAG, "onFailure：" + msg);
                    // The failure toast text is shared by all three methods.
                    LoadingDialog.dismissProgressDialog();
                    ToastUtil.snakeBarToast(mContext, "历史课程数据请求失败");
                    if (resultObserver != null)
                        resultObserver.error();
                }
            });
        }
    }
}
