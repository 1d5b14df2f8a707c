/*
 * Loads a course-schedule list for a given user id and hands it to a list observer.
 * getScheduleList checks connectivity, shows the loading dialog and sends a GET request carrying
 * the uid and a token. The success callback parses the JSON envelope, and when "result" is 0 it
 * turns "data" into MySheduleNewBean objects with fastjson. Every path that runs the success or
 * failure callback closes the dialog. The parsed list is kept in a field that later calls on the
 * same instance read again.
 */
package com.torbetro.hushi.common.request;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.professional_classification.DataRequester;
import com.torbetro.hushi.tab5_my.bean.MySheduleNewBean;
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

/**
 * 我的课程表数据层
 */

public class MyScheduleNetMaster {

    private Context mContext;
    private static final String TAG = "MyScheduleNetMaster";
    /**
     * Holds the list from the most recent reply whose result code was 0. It starts as null and is
     * replaced, never merged, on each later successful reply.
     */
    private List<MySheduleNewBean> mySheduleNewBeans;

    public MyScheduleNetMaster(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Unlike the other requesters here, the uid comes from the caller rather than from the User
     * singleton, so a caller can ask for any id. When offline, only the snackbar appears and the
     * observer is not called.
     */
    public void getScheduleList(String uid, final CacheManager.ResultObserver<MySheduleNewBean> resultObserver) {
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext, "请开启网络!");
        } else {
            Log.i(TAG, "ScheduleList:");
            LoadingDialog.showProgress(mContext);
            new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.GET)
                    .url(HttpConfig.MYCURRICULUMSCHEDULE_URL)
                    .addParams("uid", uid)
                    .addParams("token", MD5Encoder.getMD5())
                    .create()
                    .requestData(new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            Log.i(TAG, "课程表=onSuccess: ");
                            KLog.json(result);
                            try {
                                // There is no empty-body check before parsing. An empty or
                                // non-JSON body throws JSONException here and ends in error().
                                JSONObject jsonObject = new JSONObject(result);
                                int index = jsonObject.getInt("result");
                                // A result code of 0 is the only code that re-parses "data". Other
                                // codes skip the parse and leave the field unchanged.
                                if (index == 0) {
                                    // fastjson maps each element of the "data" array to a
                                    // MySheduleNewBean. For example, a "data" of [] yields an
                                    // empty list, not null.
                                    mySheduleNewBeans = (List<MySheduleNewBean>) JSON.parseArray(jsonObject.getString("data"), MySheduleNewBean.class);
                                    if (resultObserver != null) {
                                        resultObserver.result(mySheduleNewBeans);
                                    }
                                } else {
                                    if (resultObserver != null) {
                                        // A non-zero code still goes to result(), not error(). The
                                        // list passed is the one from the previous code-0 reply on
                                        // this instance, or null if there has been none.
                                        resultObserver.result(mySheduleNewBeans);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (resultObserver != null) {
                                    resultObserver.error();
                                }
                            } finally {
                                // The finally block closes the dialog on both the delivered path
                                // and the JSONException path.
                                LoadingDialog.dismissProgressDialog();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            ToastUtil.snakeBarToast(mContext, "读取课程表数据失败！");
                            Log.i(TAG, "onFailure:" + s);
                            // The dialog is closed before the observer is told, which is the
                            // reverse of the order used in onSuccess.
                            LoadingDialog.dismissProgressDialog();
                            if (resultObserver != null) {
                                resultObserver.error();
                            }
                        }
                    });
        }
    }
}
