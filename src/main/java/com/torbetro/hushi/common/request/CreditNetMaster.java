/*
 * Fetches two paged lists for the current user and hands each parsed page to an observer. Both
 * methods follow the same sequence. They check connectivity, showing only a snackbar when offline,
 * then show the loading dialog and send a GET with uid, token and the page number p. In the
 * callback, a "result" of 0 makes fastjson map the "data" member onto the bean type and pass it to
 * result. Any other code shows a snackbar and calls error. Both onSuccess, through its finally
 * block, and onFailure dismiss the dialog.
 */
package com.torbetro.hushi.common.request;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.bean.BalanceOutBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.professional_classification.DataRequester;
import com.torbetro.hushi.tab5_my.bean.CreditOutBean;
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
 * Keeps only the Context and stores no paging position, so the caller must track which page p to
 * ask for next.
 */
public class CreditNetMaster {
    private static final String TAG = "CreditNetMaster";
    private Context mContext;

    public CreditNetMaster(Context context) {
        mContext = context;
    }


    /**
     * 获得积分列表
     */
    public void getIntegral_List(int p, final CacheManager.SingleBeanResultObserver<CreditOutBean> creditListObserver) {
        // p is converted with String.valueOf and sent as-is, so p = 2 becomes the query value "2".
        // No range check is applied here, and the same holds in getAccountList.
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext, "请开启网络!");
        } else {
            // The dialog opens only after the network check passes, which keeps the offline branch
            // free of a dialog that nothing would dismiss.
            LoadingDialog.showProgress(mContext);
            Log.i(TAG, "requestStateList: 获取积分列表");
            new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.GET)
                    .url(HttpConfig.GET_INTEGRAL_LIST_URL)
                    .addParams("uid", User.getInstance().getId())
                    .addParams("token", MD5Encoder.getMD5())
                    .addParams("p", String.valueOf(p))
                    .create()
                    .requestData(new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            KLog.json("积分列表=onSuccess: ", result);
                            try {
                                JSONObject object = new JSONObject(result);
                                int resultState = object.getInt("result");
                                if (resultState == 0) {
                                    // object.getString("data") returns the data member as JSON
                                    // text, which fastjson maps onto CreditOutBean. If "data" is
                                    // absent, getString throws JSONException and the catch block
                                    // reports error.
                                    CreditOutBean data = JSON.parseObject(object.getString("data"), CreditOutBean.class);
                                    if (creditListObserver != null) {
                                        creditListObserver.result(data);  //返回数据
                                    }
                                } else {
                                    ToastUtil.snakeBarToast(mContext, "读取积分列表数据失败");
                                    if (creditListObserver != null) {
                                        creditListObserver.error();
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (creditListObserver != null) {
                                    creditListObserver.error();
                                }
                            } finally {
                                // Because this runs after the try block, the observer's result or
                                // error call runs while the dialog is still showing.
                                LoadingDialog.dismissProgressDialog();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            ToastUtil.snakeBarToast(mContext, "读取积分列表失败");
                            Log.i(TAG, "onFailure: ");
                            // Here the dialog is closed before error is called, which is the
                            // reverse of the order on the success path.
                            LoadingDialog.dismissProgressDialog();
                            if (creditListObserver != null) {
                                creditListObserver.error();
                            }
                        }

                    });
        }
    }

    /**
     * 获得余额列表
     */
    public void getAccountList(int p, final CacheManager.SingleBeanResultObserver<BalanceOutBean> accountListObserver) {
        // Mirrors getIntegral_List and differs only in URL, log text, snackbar wording and the
        // bean type BalanceOutBean. p is handled the same way.
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext, "请开启网络!");
        } else {
            LoadingDialog.showProgress(mContext);
            Log.i(TAG, "requestStateList: 获取余额列表");
            new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.GET)
                    .url(HttpConfig.GET_ACCOUNT_LIST_URL)
                    .addParams("uid", User.getInstance().getId())
                    .addParams("token", MD5Encoder.getMD5())
                    .addParams("p", String.valueOf(p))
                    .create()
                    .requestData(new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            KLog.json("余额列表=onSuccess: ", result);
                            try {
                                JSONObject object = new JSONObject(result);
                                int resultState = object.getInt("result");
                                if (resultState == 0) {
                                    // The data extraction matches the credit list. The non-zero
                                    // branch below uses the same snackbar text as onFailure.
                                    BalanceOutBean data = JSON.parseObject(object.getString("data"), BalanceOutBean.class);
                                    if (accountListObserver != null) {
                                        accountListObserver.result(data);  //返回数据
                                    }
                                } else {
                                    ToastUtil.snakeBarToast(mContext, "读取余额列表数据失败");
                                    if (accountListObserver != null) {
                                        accountListObserver.error();
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (accountListObserver != null) {
                                    accountListObserver.error();
                                }
                            } finally {
                                LoadingDialog.dismissProgressDialog();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            ToastUtil.snakeBarToast(mContext, "读取余额列表数据失败");
                            Log.i(TAG, "onFailure: ");
                            // As in the credit list, the dialog is dismissed before the observer's
                            // error call on a transport failure.
                            LoadingDialog.dismissProgressDialog();
                            if (accountListObserver != null) {
                                accountListObserver.error();
                            }
                        }

                    });
        }
    }

}
