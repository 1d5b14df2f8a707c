/*
 * Handles the current user's daily sign-in against the server, reporting every outcome through
 * ParseListener callbacks. getSignedDays fetches the user's sign records with a GET carrying a
 * token and the user id, and hands the body to parserData, which turns it into a list.
 * isSignedTodday first checks a day-stamped flag in shared preferences and only falls back to
 * getSignedDays when that flag does not confirm today. signToday calls isSignedTodday first and
 * only then sends the sign request, turning the server's result code into a listener call.
 * Requests share one HttpUtils_2 per instance, and LoadingDialog's static methods show and dismiss
 * progress around them.
 */
package com.torbetro.hushi.common.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.bean.QuestionBean;
import com.torbetro.hushi.bean.RegisterDeialBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.share.ParseListener;
import com.torbetro.hushi.util.DateUtil;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SignRequester {


    /**
     * One client per SignRequester, reused by all three request methods.
     */
    private final HttpUtils_2 httpUtils;
    private Context context;
    private static final String TAG = "SignRequester";

    List<QuestionBean> qustionItems;
    {
        qustionItems = new ArrayList<>();
    }

    public SignRequester(Context context) {
        this.context = context;
        httpUtils = new HttpUtils_2();
        // sHttpCache is static, so these settings and the clear reach every HttpUtils_2 in the
        // process, not just this instance, and each sign-record fetch goes to the server.
        HttpUtils_2.sHttpCache.setEnabled(HttpRequest.HttpMethod.GET, false);//关闭GET请求缓存
        HttpUtils_2.sHttpCache.setEnabled(HttpRequest.HttpMethod.POST, false);//默认不开启POST缓存
        HttpUtils_2.sHttpCache.clear();//清除所有缓存
    }

    /**
     * 获取已经签到的记录
     *
     * @param parseListener
     * @param isShowSignDialog 是否显示加载改变签到记录的加载对话框.
     */
    public void getSignedDays(final ParseListener parseListener, boolean isShowSignDialog) {
        // When offline only a toast is shown: no dialog opens and the listener is never called, so
        // a caller waiting on a callback, such as isSignedTodday, receives nothing.
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            ToastUtil.showShort(context, "请先链接网络");
        } else {
            String url = HttpConfig.REGISTER_QIAN_DAO;
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("token", MD5Encoder.getMD5());
            params.addQueryStringParameter("userid", User.getInstance().id);
            //显示对话框
            if (isShowSignDialog) {
                LoadingDialog.showProgress(context, "正在加载签到记录...", new boolean[]{true});
            }
            httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> result) {
                    String jsonString = result.result;
                    Log.i(TAG,"签到记录: ");
                    KLog.json(jsonString);
                    // A missing or empty body is reported as an error; in both branches the
                    // listener runs before the dialog is dismissed.
                    if (!TextUtils.isEmpty(jsonString)) {
                        if (parseListener != null) {
                            parserData(parseListener, jsonString);
                        }
                    } else {
                        if (parseListener != null) {
                            parseListener.onError();
                        }
                    }
                    LoadingDialog.dismissProgressDialog();
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    // On a transport failure the dialog is closed before onError, so the listener
                    // runs with no progress dialog showing.
                    KLog.e(arg1);
                    LoadingDialog.dismissProgressDialog();
                    if (parseListener != null) {
                        parseListener.onError();
                    }
                }
            });
        }

    }

    /**
     * 签到
     *
     * @param signActionResultListener
     */
    public void signToday(final ParseListener signActionResultListener) {
        // With a null listener nothing is done at all, neither the check nor the request.
        if (signActionResultListener != null) {
            isSignedTodday(new ParseListener<Boolean>() {
                @Override
                public void onError() {
                    signActionResultListener.onError();
                }

                @Override
                public void onSuccess(Boolean parsedData) {
                    // The Boolean from the check is not consulted; a finished check always leads
                    // on to this network test and the sign request. Offline, only a toast appears
                    // and the listener gets no callback.
                    if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
                        ToastUtil.showShort(context, "请先链接网络");
                    } else {
                        LoadingDialog.showProgress(context, "签到中...", new boolean[]{true});
                        String url = HttpConfig.QIAN_DAO;
                        User user = User.getInstance();
                        RequestParams params = new RequestParams();
                        params.addQueryStringParameter("userid", user.id);
                        params.addQueryStringParameter("token", MD5Encoder.getMD5());
                        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> result) {
                                // The dialog is dismissed before parsing, so every branch below,
                                // including the empty-body case, leaves it closed.
                                String jsonString = new String(result.result);
                                KLog.json(jsonString);
                                LoadingDialog.dismissProgressDialog();
                                    // An empty body calls neither onSuccess nor onError; the
                                    // "签到中..." dialog is dismissed before the body is read.
                                    if (!TextUtils.isEmpty(jsonString)) {
                                        try {
                                            // The server's "result" field is read as a string and
                                            // converted to int, e.g. {"result":"0"} gives 0 and
                                            // onSuccess(true), "10022" gives onSuccess(false), and
                                            // any other number gives onError.
                                            int parseInt = Integer.parseInt(new JSONObject(jsonString).getString("result"));
                                            KLog.e("结果码:" + parseInt);
                                            switch (parseInt) {
                                                case 0:
                                                    signActionResultListener.onSuccess(true);
                                                    //签到成功
                                                    break;
                                                case 10022:
                                                    //已签到
                                                    signActionResultListener.onSuccess(false);
                                                    break;
                                                default:
                                                    signActionResultListener.onError();
                                            }
                                        } catch (JSONException e) {
                                            //参数解析错误
                                            signActionResultListener.onError();
                                            e.printStackTrace();
                                        }
                                    }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // A transport failure reports onError and also shows its own
                                // toast, so the caller need not show one.
                                LoadingDialog.dismissProgressDialog();
                                signActionResultListener.onError();
                                ToastUtil.showShort(context, "网络连接错误.请稍后再试.");
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * 判断今天是否已签到
     *
     * @param ifSignedListener 回调监听器.
     */
    public void isSignedTodday(final ParseListener ifSignedListener) {
        // A null listener skips both the cache lookup and the fetch.
        if (ifSignedListener != null) {
            // A true stored today is trusted without a server call; a false or missing value, or
            // one stored on another day, leads to fetching the sign records.
            final boolean alreadySignedToday = SPUtil.getBoolean(context,"isSignedToday",false)
                    && DateUtil.longToDateOnly(System.currentTimeMillis()).equals(SPUtil.getString(context,"isSignedTodayDate",""));
            if(alreadySignedToday){
                // Answered from preferences only, with no request and no dialog.
                ifSignedListener.onSuccess(alreadySignedToday);
            }else{
                // The false argument keeps the records fetch silent; a dialog would only appear
                // later, from signToday.
                getSignedDays(new ParseListener<List<RegisterDeialBean>>(){

                    @Override
                    public void onError() {
                        // Only the flag is reset, and the stored date stays as it was; since the
                        // cache check needs a true flag, the next call fetches again.
                        SPUtil.saveBoolean(context,"isSignedToday",false);
                        ifSignedListener.onError();
                    }

                    @Override
                    public void onSuccess(List<RegisterDeialBean> registerDeialBeens) {
                        // An empty record list leaves this false, so a user with no records counts
                        // as not signed today.
                        boolean isSignedToday = false;
                        GregorianCalendar today = new GregorianCalendar();
                        Iterator<RegisterDeialBean> iterator = registerDeialBeens.iterator();
                        while(iterator.hasNext()){
                            RegisterDeialBean registerDeialBeen = iterator.next();
                            GregorianCalendar signday = new GregorianCalendar();
                            // r_date holds seconds as a decimal string and is scaled to
                            // milliseconds, e.g. "86400" becomes 86400000 ms before the day
                            // comparison.
                            signday.setTimeInMillis(Long.parseLong(registerDeialBeen.getR_date())*1000);
                            // Once a record matches today the flag stays true, and the remaining
                            // records are walked without being compared.
                            if(!isSignedToday){
                                isSignedToday  = DateUtil.is2DateSame(today,signday);
                            }
                        }
                        // The result is stored with the day it holds for, so it is not trusted
                        // on a later day.
                        SPUtil.saveBoolean(context,"isSignedToday",isSignedToday);
                        SPUtil.saveString(context,"isSignedTodayDate",DateUtil.longToDateOnly(System.currentTimeMillis()));
                        ifSignedListener.onSuccess(isSignedToday);
                    }
                },false);
            }
        }
    }

    /**
     * Called only from getSignedDays with a non-empty body, so it never sees an empty string.
     */
    private void parserData(final ParseListener listener, final String jsonString) {
        // fastjson parses the whole body as a JSON array of RegisterDeialBean; a body that is not
        // an array is reported through onError.
        List<RegisterDeialBean> list;
        try {
            list = JSON.parseArray(jsonString, RegisterDeialBean.class);
        } catch (com.alibaba.fastjson.JSONException e) {
            listener.onError();
            return;
        }
        // The parsed list goes to the listener as it is; only the fastjson exception caught above
        // is turned into onError.
        listener.onSuccess(list);
    }
}
