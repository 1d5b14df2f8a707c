/*
 * Wraps the class-room server calls behind one object built from a Context. Each public method
 * builds a GET request with DataRequester, sends it, and reports back through a CacheManager
 * observer passed in by the caller. Most responses are JSON objects where an integer "result" of 0
 * marks success and a "data" field is parsed with fastjson into beans for the observer's result();
 * other codes go to error(). The shared Context drives the loading dialog and snackbar toasts. The
 * shared CacheManager stores the sensitive-word list so it can be served when the network is off
 * or the request fails. Calls are asynchronous, so results arrive in the callbacks after each
 * method has already returned.
 */
package com.torbetro.hushi.activity.homeProfessional;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.bean.personal.ApplyChangeClassStatusResultBean;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.fragment.video.bean.LiveParentBean;
import com.torbetro.hushi.professional_classification.DataRequester;
import com.torbetro.hushi.tab5_my.bean.ChildItemDialogBean;
import com.torbetro.hushi.tab5_my.bean.ClassRoomChildBean;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyClassRoomNetMaster {

    /**
     * Held for the lifetime of this object; every callback uses it to show or dismiss the loading
     * dialog and to show snackbar toasts.
     */
    private Context mContext;
    private static final String TAG = "MyClassRoomNetMaster";
    /**
     * Created once per instance from the same Context. Only getSensitive uses it, writing the list
     * on success and reading it when offline or after a failure.
     */
    private final CacheManager cacheManager;

    public MyClassRoomNetMaster(Context context) {
        mContext = context;
        cacheManager = new CacheManager(context);
    }

    /**
     * Fetches the class-room list for uid, tid and cid and passes LiveParentBean.glist to the
     * observer. Unlike the other methods it does no network check first, so an offline call goes
     * straight to onFailure, which shows a toast but does not call the observer.
     */
    public void getMyClassRoomData(String uid, String tid, String cid, final CacheManager.ResultObserver resultObserver) {
        Log.i(TAG, "请求我的课堂数据：");
        // Shown before the request; onSuccess dismisses it in its finally block and onFailure
        // dismisses it directly.
        LoadingDialog.showProgress(mContext);
        // A missing uid is sent as "0" rather than as a null parameter.
        if (uid == null) {
            uid = "0";
        }
        Log.i(TAG, "精选好课: UID = " + uid);
        new DataRequester.Builder()
                .method(HttpRequest.HttpMethod.GET)
                .url(HttpConfig.GEESEE_LIVE_NEW_URL)
                .addParams("token", MD5Encoder.getMD5())
                .addParams("uid", uid)
                .addParams("tid", tid)
                .addParams("cid", cid)
                .create()
                .requestData(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String json = responseInfo.result;
                        Log.i(TAG, "onSuccess:");
                        KLog.json("精选直播", json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int result = jsonObject.getInt("result");
                            // Only result 0 counts as success; any other code goes to error().
                            if (result == 0) {
                                String mData = jsonObject.getString("data");
                                LiveParentBean liveParentBean = JSON.parseObject(mData, LiveParentBean.class);
                                // A null bean, a null glist or an empty glist calls neither
                                // result() nor error(), so the observer gets no call, while
                                // finally still dismisses the dialog.
                                if (liveParentBean != null && liveParentBean.glist != null && liveParentBean.glist.size() > 0) {
                                    if (resultObserver != null) {
                                        resultObserver.result(liveParentBean.glist);
                                    }
                                }
                            } else {
                                if (resultObserver != null) {
                                    resultObserver.error();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            LoadingDialog.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.i(TAG, "onFailure:" + msg);
                        LoadingDialog.dismissProgressDialog();
                        ToastUtil.snakeBarToast(mContext, "请求我的课堂数据失败！");
                    }
                });
    }

    /**
     * Records that uid watched live session liveid under name. When offline it shows a toast and
     * returns without sending anything, and it runs with no loading dialog.
     */
    public void addLiveSeenRecord(String uid, String liveid, String name, final CacheManager.ResultObserver resultObserver) {
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext, "请开启网络！");
            return;
        }
        Log.i(TAG, "标记直播观看记录：");
        new DataRequester.Builder()
                .url(HttpConfig.LIVE_SEEN_RECORD)
                .method(HttpRequest.HttpMethod.GET)
                .addParams("uid", uid)
                .addParams("liveid", liveid)
                .addParams("name", name)
                .addParams("token", MD5Encoder.getMD5())
                .create()
                .requestData(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String resultJson = responseInfo.result;
                        Log.i(TAG, "onSuccess:");
                        KLog.json(resultJson);
                        try {
                            JSONObject jsonObject = new JSONObject(resultJson);
                            int result = jsonObject.getInt("result");
                            if (result == 0) {
                                String data = jsonObject.getString("data");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.i(TAG, "onFailure:" + msg);
                        Log.e(TAG, "onFailure: 标记直播观看记录数据失败");
                    }
                });
    }

    /**
     * Fetches the attendance records for uid in live session liveid and delivers them as
     * ClassRoomChildBean items. When offline it shows a toast and returns without touching the
     * observer.
     */
    public void getLiveSeenRecord_List(String uid, String liveid, final CacheManager.ResultObserver resultObserver) {
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext, "请开启网络！");
            return;
        }
        Log.i(TAG, "请求听课记录列表数据：");
        LoadingDialog.showProgress(mContext);
        new DataRequester.Builder()
                .url(HttpConfig.URL_LIVE_RECORD_INFOCS)
                .method(HttpRequest.HttpMethod.GET)
                .addParams("uid", uid)
                .addParams("liveid", liveid)
                .addParams("token", MD5Encoder.getMD5())
                .create()
                .requestData(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String resultJson = responseInfo.result;
                        Log.i(TAG, "onSuccess:");
                        KLog.json(resultJson);
                        try {
                            JSONObject jsonObject = new JSONObject(resultJson);
                            int result = jsonObject.getInt("result");
                            if (result == 0) {
                                String data = jsonObject.getString("data");
                                // The data value must be a JSON array, and fastjson maps each
                                // element to a ClassRoomChildBean.
                                List<ClassRoomChildBean> mClassList = JSON.parseArray(data, ClassRoomChildBean.class);
                                // A null or empty list gets no call to result() or error() and no
                                // toast. The detail-list method shows a message in this case
                                // instead.
                                if (mClassList == null || mClassList.size() <= 0) {

                                } else {
                                    if (resultObserver != null) {
                                        resultObserver.result(mClassList);
                                    }
                                }
                            } else {
                                // A nonzero result both calls error() and shows a toast.
                                if (resultObserver != null) {
                                    resultObserver.error();
                                }
                                ToastUtil.snakeBarToast(mContext, "请求听课记录列表数据失败！");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            LoadingDialog.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.i(TAG, "onFailure:" + msg);
                        LoadingDialog.dismissProgressDialog();
                        ToastUtil.snakeBarToast(mContext, "请求听课记录列表数据失败！");
                    }
                });
    }

    /**
     * Fetches the per-session watch-time entries for record rid as ChildItemDialogBean items. It
     * follows the same network check, dialog and result-code flow as getLiveSeenRecord_List.
     */
    public void getLiveSeenRecord_Detail_List(String rid, final CacheManager.ResultObserver resultObserver) {
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext, "请开启网络！");
            return;
        }
        Log.i(TAG, "请求直播观看记录详情列表数据：");
        LoadingDialog.showProgress(mContext);
        new DataRequester.Builder()
                .url(HttpConfig.LIVE_SINGLE_RECORD_DETAIL_LIST)
                .method(HttpRequest.HttpMethod.GET)
                .addParams("rid", rid)
                .addParams("token", MD5Encoder.getMD5())
                .create()
                .requestData(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String resultJson = responseInfo.result;
                        Log.i(TAG, "onSuccess:");
                        KLog.json(resultJson);
                        try {
                            JSONObject jsonObject = new JSONObject(resultJson);
                            int result = jsonObject.getInt("result");
                            if (result == 0) {
                                String data = jsonObject.getString("data");
                                List<ChildItemDialogBean> mDialogList = JSON.parseArray(data, ChildItemDialogBean.class);
                                // An empty list here tells the user there is no study-time
                                // information, and the observer still gets no call.
                                if (mDialogList == null || mDialogList.size() <= 0) {
                                    ToastUtil.snakeBarToast(mContext, "亲，暂无学习时长信息！");
                                } else {
                                    if (resultObserver != null) {
                                        resultObserver.result(mDialogList);
                                    }
                                }
                            } else {
                                if (resultObserver != null) {
                                    resultObserver.error();
                                }
                                ToastUtil.snakeBarToast(mContext, "请求直播观看记录详情列表数据失败！");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            LoadingDialog.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.i(TAG, "onFailure:" + msg);
                        LoadingDialog.dismissProgressDialog();
                        ToastUtil.snakeBarToast(mContext, "请求直播观看记录详情列表数据失败！");
                    }
                });
    }

    /**
     * Loads the sensitive-word list as Strings. When offline it answers straight from the cache
     * without sending a request. When online it sends a GET without a token and falls back to the
     * cache on any failure.
     */
    public void getSensitive(final CacheManager.ResultObserver<String> resultObserver) {
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            cacheManager.getSensitiveWords(resultObserver);
            return;
        }
        Log.i(TAG, "URL_GETSENSITIVE: 获取敏感词");
        new DataRequester.Builder()
                .method(HttpRequest.HttpMethod.GET)
                .url(HttpConfig.URL_GETSENSITIVE)
                .create()
                .requestData(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The whole body is a bare JSON array of strings, not the result/data
                        // envelope the other calls use.
                        String originalJson = responseInfo.result;
                        Log.i(TAG, "onSuccess: ");
                        KLog.json(originalJson);
                        try {
                            // The cache is written only after result() returns normally, so a
                            // parse error or an exception thrown by result() leaves the previously
                            // cached copy in place. With a null observer nothing is parsed or
                            // cached.
                            if (resultObserver != null) {
                                resultObserver.result(JSON.parseArray(originalJson, String.class));
                                cacheManager.putSensitiveWords(originalJson);
                            }
                        } catch (Exception e) {
                            if (resultObserver != null) {
                                resultObserver.error();
                                cacheManager.getSensitiveWords(resultObserver);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.i(TAG, "onFailure: ");
                        if (resultObserver != null) {
                            resultObserver.error();
                            cacheManager.getSensitiveWords(resultObserver);
                        }
                    }
                });
    }

    /**
     * Fetches the class-change application status for user_id and delivers one
     * ApplyChangeClassStatusResultBean. The showProgress flag decides whether a loading dialog is
     * shown, and the same captured flag gates every dismiss call, so this method dismisses only a
     * dialog it opened itself.
     */
    public void getApplyChangeClassStatus(final String user_id, final CacheManager.SingleBeanResultObserver<ApplyChangeClassStatusResultBean> resultObserver, final boolean showProgress) {
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext, "请开启网络！");
            return;
        }
        Log.i(TAG, "获取申请调班状态");
        if (showProgress) {
            LoadingDialog.showProgress(mContext, "获取状态中,请稍候...", new boolean[]{true});
        }
        new DataRequester.Builder()
                .method(HttpRequest.HttpMethod.GET)
                .url(HttpConfig.server("http://api.example") + "/api.php?m=class&a=class_change")
                .addParams("token", MD5Encoder.getMD5())
                .addParams("id", user_id)
                .create()
                .requestData(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String originalJson = responseInfo.result;
                        Log.i(TAG, "onSuccess: ");
                        KLog.json(originalJson);
                        try {
                            JSONObject jsonObject = new JSONObject(originalJson);
                            int result = jsonObject.getInt("result");
                            // A nonzero result calls neither result() nor error(); only exceptions
                            // and transport failures reach error().
                            if (result == 0) {
                                if (resultObserver != null) {
                                    String data = jsonObject.getString("data");
                                    resultObserver.result(JSON.parseObject(data, ApplyChangeClassStatusResultBean.class));
                                }
                            }
                        } catch (Exception e) {
                            if (resultObserver != null) {
                                resultObserver.error();
                            }
                        } finally {
                            // The dismiss mirrors the show condition and runs on every onSuccess
                            // path.
                            if (showProgress) {
                                LoadingDialog.dismissProgressDialog();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.i(TAG, "onFailure: ");
                        if (resultObserver != null) {
                            resultObserver.error();
                        }
                        if (showProgress) {
                            LoadingDialog.dismissProgressDialog();
                        }
                    }
                });
    }

}
