/*
 * Wraps the app's HTTP calls for user accounts: phone registration check, login, major and subject
 * submission, account transactions, live-course reminders, and paid and unpaid orders. Each call
 * is built through DataRequester with an MD5 token, and its parsed result goes to a
 * caller-supplied observer or listener. Each public request method first checks the network; when
 * offline it shows a toast and returns without calling back. The list and order methods show a
 * LoadingDialog and dismiss it in finally blocks or failure callbacks. autoLogin chains login,
 * parserData, getToken and connect, then commitMajor: it stores the user, sets a push alias,
 * fetches and connects an IM token, and submits the home-page major choice before reporting
 * success.
 */
package com.torbetro.hushi.common.request;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.LatLonPoint;
import com.torbetro.hushi.activity.MApplication;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.bean.BalanceDetailBean;
import com.torbetro.hushi.bean.HomePageChoosedClassBean;
import com.torbetro.hushi.bean.OrderBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.bean.home_profrssional.LiveCourseBean;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.professional_classification.DataRequester;
import com.torbetro.hushi.professional_classification.cz_refactor.ProfessionChooseHandlerOnHomePage;
import com.torbetro.hushi.service.LocationService;
import com.torbetro.hushi.share.ParseListener;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.JSONUtils;
import com.torbetro.hushi.util.LocationDbManager;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only the Context given at construction. Every request callback closes over it for network
 * checks, toasts, dialogs, preferences and starting services.
 */
public class UserRequester {
    private static final String TAG = "UserRequester";
    /**
     * Used both as a UI context for toasts and dialogs and for SharedPreferences writes, so it
     * should be an Activity-capable context when dialogs are shown.
     */
    private Context context;

    public UserRequester(Context context) {
        this.context = context;
    }

    /**
     * 检查手机号码是否已经存在
     *
     * @param uName
     * @param resultObserver
     */
    public void checkUserNameRegisted(final String uName, final CacheManager.SingleBeanResultObserver<Integer> resultObserver) {
        // Offline or with an empty name, a toast is shown and the observer is never called, so a
        // caller waiting on it gets no callback at all.
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            ToastUtil.showShort(context, "请先链接网络");
            return;
        }
        if (uName.isEmpty()) {
            ToastUtil.showShort(context, "用户名不能为空");
            return;
        }
        // Sends the MD5 token and the phone number as GET parameters to the registration-check
        // endpoint.
        new DataRequester
                .Builder()
                .method(HttpRequest.HttpMethod.GET)
                .url(HttpConfig.CHECK_IF_PHONE_REGISTED_URL)
                .addParams("token", MD5Encoder.getMD5())
                .addParams("phone", uName)
                .create().requestData(new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // The raw result code is handed to the observer unchanged; whether it means
                    // registered or free is decided by the caller. A missing or non-integer
                    // "result" field throws JSONException and becomes error() instead.
                    int resultCode = jsonObject.getInt("result");
                    resultObserver.result(resultCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                    resultObserver.error();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Transport failures and parse failures both end in error(), so the observer
                // cannot tell them apart.
                e.printStackTrace();
                resultObserver.error();
            }
        });
    }

    /**
     * 提交专业和科目
     */

    public void commitMajor(Pair<String, String> major, final ParseListener<Boolean> parseListener) {
        // major.first is posted as utype and major.second as usubject, together with the current
        // User singleton's id. The user must therefore be set before this is called, as parserData
        // does.
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            ToastUtil.showShort(context, "请先链接网络");
            return;
        }
        new DataRequester
                .Builder()
                .method(HttpRequest.HttpMethod.POST)
                .url(HttpConfig.EDITOR_USER_MAJOR_URL)
                .addParams("token", MD5Encoder.getMD5())
                .addParams("uid", User.getInstance().getId())
                .addParams("utype", major.first)
                .addParams("usubject", major.second)
                .build()
                .create()
                .requestData(new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String jsonString = responseInfo.result;
                        KLog.json("提交专业和科目json:", jsonString);
                        // An empty body ends the callback here without calling the listener,
                        // neither onSuccess nor onError.
                        if (TextUtils.isEmpty(jsonString)) {
                            return;
                        }
                        try {
                            String resultcode = new JSONObject(jsonString).getString("result");
                            int anInt = Integer.parseInt(resultcode);
                            KLog.e("结果码:" + anInt);
                            // Only code 0 counts as success; any other code goes to onError(). The
                            // listener may be null, so every call to it is guarded.
                            switch (anInt) {
                                case 0:
                                    Log.i(TAG, "onSuccess:已成功填写专业和科目 ");
                                    if (parseListener != null) {
                                        parseListener.onSuccess(true);
                                    }
                                    break;
                                default:
                                    if (parseListener != null) {
                                        parseListener.onError();
                                    }
                                    break;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (parseListener != null) {
                                parseListener.onError();
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.i(TAG, "onSuccess: 填写专业和科目失败");
                        if (parseListener != null) {
                            parseListener.onError();
                        }
                    }
                });
    }

    /**
     * 资金账户交易明细
     *
     * @param resultObserver
     */
    public void getAccountDetail(final CacheManager.ResultObserver<BalanceDetailBean> resultObserver) {
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            ToastUtil.showShort(context, "请先链接网络");
            return;
        }
        // The dialog shown here is dismissed on each path below: the empty-body return, the
        // finally block, or onFailure.
        LoadingDialog.showProgress(context);
        new DataRequester
                .Builder()
                .method(HttpRequest.HttpMethod.GET)
                .url(HttpConfig.TRANSACTION_RECORD)
                .addParams("token", MD5Encoder.getMD5())
                .addParams("uid", User.getInstance().getId())
                .create()
                .requestData(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String resultString = responseInfo.result;
                        KLog.e("====交易明细数据========:");
                        KLog.json(resultString);
                        // An empty body returns before the try, after closing the dialog and
                        // reporting an error to the observer.
                        if (TextUtils.isEmpty(resultString)) {
                            LoadingDialog.dismissProgressDialog();
                            if (resultObserver != null) {
                                resultObserver.error();
                            }
                            return;
                        }
                        try {
                            // The body is parsed twice, once here for the code and again inside
                            // case 0 to read "data". The code is read as a string and then
                            // converted to an int.
                            String resultcode = new JSONObject(resultString).getString("result");
                            int anInt = Integer.parseInt(resultcode);
                            // Code 0 delivers the data. Any other code reports an error and
                            // dismisses the dialog.
                            switch (anInt) {
                                case 0:
                                    // This inner catch takes any Exception, so a malformed "data"
                                    // array yields error() from here rather than reaching the
                                    // outer JSONException handler. The finally block still
                                    // dismisses the dialog either way.
                                    try {
                                        JSONObject jsonObjects = new JSONObject(resultString);
                                        if (resultObserver != null) {
                                            // "data" holds JSON array text that fastjson's
                                            // JSON.parseArray turns into a
                                            // List<BalanceDetailBean>; an empty array gives an
                                            // empty list, not an error.
                                            resultObserver.result(JSON.parseArray(jsonObjects.getString("data"), BalanceDetailBean.class));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (resultObserver != null) {
                                            resultObserver.error();
                                        }
                                    }
                                    break;
                                default:
                                    if (resultObserver != null) {
                                        resultObserver.error();
                                    }
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (resultObserver != null) {
                                resultObserver.error();
                            }
                        } finally {
                            LoadingDialog.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (resultObserver != null) {
                            resultObserver.error();
                        }
                        LoadingDialog.dismissProgressDialog();
                    }
                });
    }

    /**
     * 获取直播室 我的提醒
     *
     * @param currentPage
     * @param resultObserver
     */
    public void getMyRemind(int currentPage, final CacheManager.ResultObserver<LiveCourseBean> resultObserver) {
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            ToastUtil.showShort(context, "请先链接网络");
            return;
        }
        // currentPage is sent as "p"; paging and page size are decided by the server. The observer
        // is not null-checked in this method, so callers must pass one.
        LoadingDialog.showProgress(context);
        new DataRequester
                .Builder()
                .method(HttpRequest.HttpMethod.GET)
                .url(HttpConfig.GET_REMIND_URL)
                .addParams("token", MD5Encoder.getMD5())
                .addParams("uid", User.getInstance().getId())
                .addParams("p", String.valueOf(currentPage))
                .create()
                .requestData(new RequestCallBack<String>() {


                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String json = responseInfo.result;
                        KLog.json("我的提醒", json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int resultCode = jsonObject.getInt("result");
                            // Code 0 delivers the "data" array parsed into LiveCourseBean items.
                            // Any other code gives error(), and finally dismisses the dialog in
                            // both cases.
                            if (resultCode == 0) {
                                resultObserver.result(JSON.parseArray(jsonObject.getString("data"), LiveCourseBean.class));
                            } else {
                                resultObserver.error();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            resultObserver.error();
                        } finally {
                            LoadingDialog.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        e.printStackTrace();
                        resultObserver.error();
                        LoadingDialog.dismissProgressDialog();
                    }
                });
    }

    /**
     * 取消提醒
     */
    public void cancelMyRemind(String rid, final CacheManager.SingleBeanResultObserver<Integer> resultObserver) {
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            ToastUtil.showShort(context, "请先链接网络");
            return;
        }
        // This dialog uses a custom "cancelling" message and a one-element boolean array whose
        // meaning is defined by LoadingDialog.
        LoadingDialog.showProgress(context, "取消中", new boolean[]{true});
        new DataRequester
                .Builder()
                .method(HttpRequest.HttpMethod.GET)
                .url(HttpConfig.CANCEL_REMIND_URL)
                .addParams("token", MD5Encoder.getMD5())
                .addParams("rid", rid)
                .create()
                .requestData(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String json = responseInfo.result;
                        KLog.json("取消提醒", json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int resultCode = jsonObject.getInt("result");
                            // The code is passed to the observer as is, so the caller judges
                            // success; only parse errors and transport failures become error().
                            resultObserver.result(resultCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            resultObserver.error();
                        } finally {
                            LoadingDialog.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        e.printStackTrace();
                        resultObserver.error();
                        LoadingDialog.dismissProgressDialog();
                    }
                });
    }

    /**
     * 获取待支付订单
     *
     * @param currentPage
     * @param resultObserver
     */
    public void getToPayOrder(int currentPage, final CacheManager.ResultObserver<OrderBean> resultObserver) {
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            ToastUtil.showShort(context, "请先链接网络");
            return;
        }
        LoadingDialog.showProgress(context);
        // Same flow as getMyRemind but against HttpConfig.ORDER, with the "data" array parsed into
        // OrderBean items. It requires a non-null observer.
        new DataRequester.Builder()
                .method(HttpRequest.HttpMethod.GET)
                .url(HttpConfig.ORDER)
                .addParams("token", MD5Encoder.getMD5())
                .addParams("uid", User.getInstance().getId())
                .addParams("p", String.valueOf(currentPage))
                .create()
                .requestData(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String json = responseInfo.result;
                        KLog.json("我的订单，待支付", json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int resultCode = jsonObject.getInt("result");
                            if (resultCode == 0) {
                                resultObserver.result(JSON.parseArray(jsonObject.getString("data"), OrderBean.class));
                            } else {
                                resultObserver.error();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            resultObserver.error();
                        } finally {
                            LoadingDialog.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        e.printStackTrace();
                        resultObserver.error();
                        LoadingDialog.dismissProgressDialog();
                    }
                });
    }

    /**
     * 获取已支付订单
     *
     * @param currentPage
     * @param resultObserver
     */
    public void getAlReadyPayOrder(int currentPage, final CacheManager.ResultObserver<OrderBean> resultObserver) {
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            ToastUtil.showShort(context, "请先链接网络");
            return;
        }
        LoadingDialog.showProgress(context);
        // Identical to getToPayOrder except for the ORDER_ALREADY_PAYED endpoint and the log
        // label.
        new DataRequester.Builder()
                .method(HttpRequest.HttpMethod.GET)
                .url(HttpConfig.ORDER_ALREADY_PAYED)
                .addParams("token", MD5Encoder.getMD5())
                .addParams("uid", User.getInstance().getId())
                .addParams("p", String.valueOf(currentPage))
                .create()
                .requestData(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String json = responseInfo.result;
                        KLog.json("我的订单，已支付", json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int resultCode = jsonObject.getInt("result");
                            if (resultCode == 0) {
                                resultObserver.result(JSON.parseArray(jsonObject.getString("data"), OrderBean.class));
                            } else {
                                resultObserver.error();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            resultObserver.error();
                        } finally {
                            LoadingDialog.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        e.printStackTrace();
                        resultObserver.error();
                        LoadingDialog.dismissProgressDialog();
                    }
                });
    }

    /**
     * 登陆请求
     *
     * @param resultObserver
     */
    public void login(String uname, String password, final CacheManager.SingleBeanResultObserver<String> resultObserver, final boolean showProg) {
        // Hands back the raw JSON body without reading its result code; autoLogin does that
        // parsing. Offline, the observer is not called.
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            ToastUtil.showShort(context, "请先链接网络");
            return;
        }
        // showProg governs both showing and every dismissal of the dialog, so a call with false
        // never touches it. The message shown refers to auto-login after registration.
        if (showProg) {
            LoadingDialog.showProgress(context, "注册成功，正在为您自动登录...", new boolean[]{true});
        }
        // username and password are posted as given; no hashing happens in this method.
        new DataRequester.Builder()
                .method(HttpRequest.HttpMethod.POST)
                .url(HttpConfig.LOGIN)
                .addParams("token", MD5Encoder.getMD5())
                .addParams("username", uname)
                .addParams("password", password)
                .create()
                .requestData(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String jsonString = responseInfo.result;
                        KLog.json("登陆json:", jsonString);
                        // An empty body returns before the finally block, after closing a shown
                        // dialog and reporting an error to the observer.
                        if (TextUtils.isEmpty(jsonString)) {
                            resultObserver.error();
                            if (showProg) {
                                LoadingDialog.dismissProgressDialog();
                            }
                            return;
                        }
                        // The try wraps the observer's own result() call, so an exception thrown
                        // inside the caller's handler is caught here and followed by a second
                        // call, error().
                        try {
                            resultObserver.result(jsonString);
                        } catch (Exception e) {
                            e.printStackTrace();
                            resultObserver.error();
                        } finally {
                            if (showProg) {
                                LoadingDialog.dismissProgressDialog();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        e.printStackTrace();
                        resultObserver.error();
                        if (showProg) {
                            LoadingDialog.dismissProgressDialog();
                        }
                    }
                });
    }

    /**
     * 自动登陆
     *
     * @param uname
     * @param password
     */
    public void autoLogin(final String uname, final String password, final CacheManager.SingleBeanResultObserver<Boolean> resultObserver) {
        // Always asks login to show the dialog. The observer's final answer comes from parserData
        // or commitMajor, not from login itself.
        login(uname, password, new CacheManager.SingleBeanResultObserver<String>() {
            @Override
            public void result(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int resultCode = jsonObject.getInt("result");
                    // On code 0 the user name is saved as "loginUserName" before the user data is
                    // parsed, so it is stored even if a later step reports an error.
                    if (resultCode == 0) {
                        SPUtil.saveString(context, "loginUserName", uname);
                        //解析用户的资料
                        parserData(jsonObject.getString("data"), resultObserver);
                    } else {
                        resultObserver.error();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    resultObserver.error();
                }
            }

            @Override
            public void error() {
                resultObserver.error();
            }
        }, true);


    }

    /**
     * 解析登陆用户的资料
     *
     * @param userDataJson
     * @param resultObserver
     */
    private void parserData(final String userDataJson, final CacheManager.SingleBeanResultObserver<Boolean> resultObserver) {
        KLog.json(userDataJson);
        // The "data" field is expected to be an array; only its first element becomes the current
        // User. A null or empty list reports error() and stops before any further step.
        List<User> list = JSON.parseArray(userDataJson, User.class);
        if (list == null || list.size() == 0) {
            resultObserver.error();
            KLog.e("用户list为空");
            return;
        }
        // The singleton is set and refreshed from preferences here, before the push alias, the IM
        // token request and commitMajor read User.getInstance(); moving these lines later would
        // send a stale or empty id.
        User.setUser(list.get(0));
        User.parseUserFromJsonInSP(context);
        KLog.e(User.getInstance().toString());

        //极光推送的设置别名操作
        JPushInterface.setAlias(context, User.getInstance().id, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                // The callback only logs the status code; an alias failure does not change the
                // login outcome.
                Log.i(TAG, "gotResult: 极光推送用户设置:" + i);
            }
        });
        //获取融云token
        getToken();
        //提交首页中选择的专业和科目
        ProfessionChooseHandlerOnHomePage chooseHandler = new ProfessionChooseHandlerOnHomePage(context);
        // The login result, and the "isLogin" and "userdata" preferences, are only delivered from
        // inside the commitMajor success path. If the handler returns null data, the observer gets
        // error().
        chooseHandler.get(new CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean>() {
            @Override
            public void result(HomePageChoosedClassBean data) {
                if (data != null) {
                    //用户选择的专业和科目,填写资料
                    commitMajor(new Pair<String, String>(data.getTypeBean().getTname(), data.getClassBean().getCname()), new ParseListener<Boolean>() {
                        // User.setUser has already run, so on this path the in-memory user stays
                        // set while "isLogin" and "userdata" are not saved.
                        @Override
                        public void onError() {
                            //填写科目和专业失败
                            resultObserver.error();
                        }

                        @Override
                        public void onSuccess(Boolean success) {
                            SPUtil.saveBoolean(context, "isLogin", true);
                            SPUtil.saveString(context, "userdata", userDataJson);
                            // The avatar is saved only when it is non-empty, so an earlier
                            // "person_avatar" value stays in place otherwise.
                            if (User.getInstance().avatar != null && !User.getInstance().avatar.isEmpty()) {
                                SPUtil.saveString(context, "person_avatar", User.getInstance().avatar);
                            }

                            resultObserver.result(true);
                        }
                    });
                } else {
                    // This branch posts error() through MApplication.runOnUiThread, while the
                    // commitMajor branches call the observer directly from their own callbacks.
                    MApplication.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resultObserver.error();
                        }
                    });
                }
            }
        });
        //判断当前的位置信息是否为空
        LocationDbManager locationDbManager = new LocationDbManager(context);
        // This check runs as soon as chooseHandler.get() returns, whatever its callback has done
        // by then, so it does not wait for the major commit.
        LatLonPoint latLonPoint = locationDbManager.getLatLonPoint();
        // A stored point of exactly (0, 0) is treated as no location yet, and LocationService is
        // started to fetch one.
        if (latLonPoint.getLatitude() == 0 && latLonPoint.getLongitude() == 0) {
            //位置信息不完整.再次开启定位服务.

            context.startService(new Intent(context, LocationService.class));
        }
    }

    /**
     * 获取融云token
     */
    private void getToken() {
        // Offline, this returns silently with no toast, and login still completes without an IM
        // token.
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            return;
        }
        LoadingDialog.showProgress(context);
        User user = User.getInstance();
        String userid = user.id;
        if (TextUtils.isEmpty(userid)) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("userid", userid);
        requestParams.addQueryStringParameter("token", MD5Encoder.getMD5());
        // Only the builder parameters, userid and token as GET parameters, are sent with this
        // request.
        new DataRequester
                .Builder()
                .method(HttpRequest.HttpMethod.GET)
                .url(HttpConfig.GETRONGYUNTOKEN)
                .addParams("userid", userid)
                .addParams("token", MD5Encoder.getMD5())
                .create()
                .requestData(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String jsonString = responseInfo.result;
                        KLog.json("获取融云token的json", jsonString);
                        if (TextUtils.isEmpty(jsonString)) {
                            return;
                        }
                        // JSONUtils.getNoteJson pulls the "token" value from the body. The token
                        // is used to connect first and then saved as "rYToken" in preferences.
                        String rYToken = JSONUtils.getNoteJson(jsonString, "token");
                        connect(rYToken);
                        SPUtil.saveString(context, "rYToken", rYToken);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Failure is only logged; the login flow in parserData does not depend on
                        // this request.
                        KLog.e(msg);
                    }
                });
    }

    /**
     * 融云连接
     *
     * @param token
     */
    private void connect(String token) {
        // 这里获得当前应用的进程名
        if (context.getApplicationInfo().packageName.equals(MApplication.getCurProcessName(context))) { // 此判断防止push进程获取token
            KLog.e("融云token:", token);
            // The connection is attempted only when the current process name equals the package
            // name. Each of the three callbacks below only logs, so no caller learns the outcome
            // and nothing retries.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                /*
                 * 连接融云服务器成功
                 *
                 * @param userId 当前 token 对应的用户 id
                 */
                @Override
                public void onSuccess(String userid) {
                    Log.e("LoginGenseeActivity", "--onSuccess" + userid);
                }

                /*
                 * token 不正确
                 */
                @Override
                public void onTokenIncorrect() {

                    Log.e("LoginGenseeActivity", "--onTokenIncorrect");

                }

                /*
                 * 连接融云服务器错误
                 *
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.d("LoginGenseeActivity", "--onError" + errorCode);
                }
            });
        }
    }

}
