/*
 * Drives the login screen: it ties the username and password inputs to a validating binder, sends
 * the credentials through UserRequester, and on result code 0 stores the returned user, sets the
 * push alias, fetches the chat token and connects, then commits the major chosen earlier before
 * returning RESULT_OK and finishing. init must run before setmBinding, since the binder, requester
 * and major handler are all built from attachedActivity. The loading dialog is shown and hidden
 * through mHandler messages, while failure paths dismiss it directly and show a shaking warning
 * text. setLoginParams_Module must be called before any login attempt, because realLogin logs its
 * toString.
 */
package com.torbetro.hushi.bean.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.LatLonPoint;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.FindPasswordStepOneActivity;
import com.torbetro.hushi.activity.MApplication;
import com.torbetro.hushi.activity.RegisterActivityNew;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.base.BaseHandlerModule;
import com.torbetro.hushi.bean.HomePageChoosedClassBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.common.request.UserRequester;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.databinding.ActivityLoginNewBinding;
import com.torbetro.hushi.professional_classification.cz_refactor.ProfessionChooseHandlerOnHomePage;
import com.torbetro.hushi.service.LocationService;
import com.torbetro.hushi.share.ParseListener;
import com.torbetro.hushi.tab5_my.UserDefaultAvatars;
import com.torbetro.hushi.util.ActivityCollector;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.JSONUtils;
import com.torbetro.hushi.util.LocationDbManager;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.et_bind.EmptyValidator;
import com.torbetro.hushi.util.et_bind.PasswordValidator;
import com.torbetro.hushi.util.et_bind.base.EditInputBinder;
import com.torbetro.hushi.util.et_bind.base.IButtonCallBack;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.socks.library.KLog;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面的handler
 */

public class LoginHandler_Module extends BaseHandlerModule {

    private static final String TAG = "LoginHandler_Module";
    private static final String NO_AUTHENTICATION = "account_login";
    /**
     * Read by the log line at the start of realLogin, so it must be non-null by then or that line
     * throws.
     */
    private LoginParams_Module loginParams_Module;
    private ActivityLoginNewBinding mBinding;
    private TextView tvWarningTip;
    /**
     * Created on the first shake and reused afterwards, so its update listener keeps moving the
     * view passed on that first call.
     */
    private ValueAnimator shakeAnimator;
    private LocalBroadcastManager localBroadcastManager;
    private UserRequester userRequester;
    //专业选择的handler
    private ProfessionChooseHandlerOnHomePage professionChooseHandlerOnHomePage;
    /**
     * Message codes for mHandler: 100 shows the loading dialog and 101 hides it.
     */
    public final int MSG_TYPE_SHOW_PROGRESS = 100;
    public final int MSG_TYPE_HIDE_PROGRESS = 101;
    /**
     * Bound to the looper of the thread that builds this object, so dialog work posted here runs
     * on that thread; the hide message also reports the login to TalkingData with the current
     * user's login name before dismissing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case MSG_TYPE_SHOW_PROGRESS:
                    LoadingDialog.showProgress(attachedActivity, "登录中...", new boolean[]{true});
                    break;

                case MSG_TYPE_HIDE_PROGRESS:
                    TalkingDataAppCpa.onLogin(User.getInstance().getUser_login());
                    LoadingDialog.dismissProgressDialog();

                    break;
            }
        }
    };

    @Override
    public void init(Activity mActivity) {
        // The three helpers below are built from attachedActivity, so this must run before
        // setmBinding or any login.
        super.init(mActivity);
        localBroadcastManager = LocalBroadcastManager.getInstance(attachedActivity);
        userRequester = new UserRequester(attachedActivity);
        professionChooseHandlerOnHomePage = new ProfessionChooseHandlerOnHomePage(attachedActivity);
    }


    public void setmBinding(ActivityLoginNewBinding mBinding) {
        this.mBinding = mBinding;
        this.tvWarningTip = mBinding.tvWarningTip;
        // The binder pairs each input with a validator and calls onNext from the login button,
        // which starts realLogin; the lock and unlock callbacks are left empty.
        new EditInputBinder(attachedActivity)
                .et(mBinding.etUserName, new EmptyValidator())
                .et(mBinding.etPassword, new PasswordValidator())
                .bt(mBinding.btnLogin, new IButtonCallBack() {
                    @Override
                    public void onButtonLocked(View button) {

                    }

                    @Override
                    public void onButtonUnLocked(View button) {

                    }

                    @Override
                    public void onNext(View button, TextView[] ets, String[] contents) {
                        realLogin();
                    }
                });

    }


    /**
     * 放弃登录
     *
     * @param view
     */
    public void giveUpLogin(View view) {
        // Finishes every activity tracked by ActivityCollector, not only the login screen.
        ActivityCollector.finishAll();
    }


    private void realLogin() {
        Log.i(TAG, "handleLogin: " + loginParams_Module.toString());

        // Network is checked before the inputs are read, so an offline attempt shows the warning
        // and sends no request.
        if (!NetWorkStatusUtil.isNetworkAvailable(attachedActivity)) {
            tvWarningTip.setText("请先链接网络");
            shake(tvWarningTip);
            return;
        } else {
            // Both fields are read again and trimmed here, so input made only of spaces counts as
            // empty below even if a validator accepted it.
            final String username = ((EditText) (mBinding.getRoot().findViewById(R.id.et_user_name))).getText().toString().trim();
            String password = ((EditText) (mBinding.getRoot().findViewById(R.id.et_password))).getText().toString().trim();
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                //提交
                mHandler.obtainMessage(MSG_TYPE_SHOW_PROGRESS).sendToTarget();
                // The callback reads the top-level result field; codes other than 0, 1 and 2 fall
                // through the switch and only get the dialog dismissed by the finally block.
                userRequester.login(username, password, new CacheManager.SingleBeanResultObserver<String>() {
                    @Override
                    public void result(String jsonString) {
                        try {

                            final JSONObject jsonObject = new JSONObject(jsonString);
                            int resultCode = jsonObject.getInt("result");
                            KLog.e("结果码:" + resultCode);
                            switch (resultCode) {

                                case 0://验证通过;保存用户信息

                                    //保存用户名
                                    SPUtil.saveString(attachedActivity, "loginUserName", username);
                                    // Only code 0 continues into parserData, with the data field
                                    // passed on as a JSON array string.
                                    parserData(jsonObject.getString("data"));

                                    break;
                                case 1://用户名不存在
                                    LoadingDialog.dismissProgressDialog();
                                    tvWarningTip.setText("用户名不存在");
                                    shake(tvWarningTip);
                                    break;
                                case 2://密码错误
                                    LoadingDialog.dismissProgressDialog();
                                    tvWarningTip.setText("密码错误");
                                    shake(tvWarningTip);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs on every path, including success, so the dialog closes once
                            // parserData returns even though its token and major requests may
                            // still be pending.
                            LoadingDialog.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void error() {
                        LoadingDialog.dismissProgressDialog();
                        tvWarningTip.setText("网络错误,请稍后在试");
                        shake(tvWarningTip);
                    }
                }, false);
            } else {
                tvWarningTip.setText("用户名或密码不能为空");
                shake(tvWarningTip);
            }
        }
    }


    /**
     * 跳转到注册页面
     *
     * @param view
     */
    public void goToRegisterPage(View view) {
        skip(RegisterActivityNew.class, false);
    }

    /**
     * 跳转到找回密码页面
     *
     * @param view
     */
    public void goToFindPasswordPage(View view) {
        skip(FindPasswordStepOneActivity.class, false);
    }


    public LoginParams_Module getLoginParams_Module() {
        return loginParams_Module;
    }

    public void setLoginParams_Module(LoginParams_Module loginParams_Module) {
        this.loginParams_Module = loginParams_Module;
    }

    /**
     * 解析并保存用户数据
     */
    private void parserData(String userDataJson) {

        KLog.json(userDataJson);
        // fastjson reads the data as an array of User; a null result only logs, and an empty list
        // does nothing at all.
        List<User> list = JSON.parseArray(userDataJson, User.class);
        if (list != null) {
            if (list.size() != 0) {
                try {
                    // setUser runs before parseUserFromJsonInSP; an exception from either is
                    // logged and the login goes on with whatever User.getInstance then holds.
                    User.setUser(list.get(0));
                    User.parseUserFromJsonInSP(attachedActivity);
                    KLog.e(User.getInstance().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 设置极光推送别名
                JPushInterface.setAlias(attachedActivity, User.getInstance().id, new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                        Log.i(TAG, "gotResult: 极光推送用户设置:" + i);
                    }
                });

                //登录成功
                SPUtil.saveBoolean(attachedActivity, "isLogin", true);
                //保存用户信息
                SPUtil.saveString(attachedActivity, "userdata", userDataJson);
                //保存该用户的头像(读保存)
                if (User.getInstance().avatar != null && !User.getInstance().avatar.isEmpty()) {
                    SPUtil.saveString(attachedActivity, "person_avatar", User.getInstance().avatar);
                } else {
                    int default_person_avatar_position = SPUtil.getInt(attachedActivity, "default_person_avatar_position", -1);
                    if (default_person_avatar_position == -1) {
                        SPUtil.saveInt(attachedActivity, "default_person_avatar_position", UserDefaultAvatars.generateRandomAvataPosition());
                    }
                }
                //保存融云token
                getToken();
                //判断首页是否有选专业数据
                professionChooseHandlerOnHomePage.get(new CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean>() {
                    @Override
                    public void result(HomePageChoosedClassBean data) {
                        if (data != null) {
                            //登录并选专业
                            userRequester.commitMajor(new Pair<>(data.getTypeBean().getTname(), data.getClassBean().getCname()),
                                    new ParseListener<Boolean>() {
                                        @Override
                                        public void onError() {
                                            // The hide message also reports the login to
                                            // TalkingData before closing the dialog, even on this
                                            // failure path.
                                            mHandler.obtainMessage(MSG_TYPE_HIDE_PROGRESS).sendToTarget();
                                            tvWarningTip.setText("登录异常");
                                            shake(tvWarningTip);
                                            //清空用户数据
                                            User.getInstance(attachedActivity).clearUserData();
                                        }

                                        @Override
                                        public void onSuccess(Boolean success) {
                                            mHandler.obtainMessage(MSG_TYPE_HIDE_PROGRESS).sendToTarget();
                                            //登录成功返回
                                            Intent intent = new Intent();
                                            // RESULT_OK with an empty intent reports success to
                                            // the caller; LOGIN_SUCCESS goes through
                                            // LocalBroadcastManager, so only receivers inside this
                                            // app process get it.
                                            attachedActivity.setResult(Activity.RESULT_OK, intent);

                                            //通知登录成功
                                            Intent intentType = new Intent("LOGIN_SUCCESS");
                                            localBroadcastManager.sendBroadcast(intentType);

                                            attachedActivity.finish();
                                        }
                                    });
                        } else {
                            ToastUtil.snakeBarToast(attachedActivity, "请您先回到首页选择专业");
                        }
                    }
                });

                LocationDbManager locationDbManager = new LocationDbManager(attachedActivity);
                LatLonPoint latLonPoint = locationDbManager.getLatLonPoint();
                // A stored point of exactly 0,0 counts as no location yet, and LocationService is
                // started to obtain one.
                if (latLonPoint.getLatitude() == 0.0 && latLonPoint.getLongitude() == 0.0) {
                    attachedActivity.startService(new Intent(attachedActivity, LocationService.class));
                }

            }

        } else {
            KLog.e("用户list为空");
        }

    }

    /**
     * 获取融云token
     */
    private void getToken() {
        // Checks run in order, network then user id; each early return shows a toast and sends no
        // request.
        if (!NetWorkStatusUtil.isNetworkAvailable(attachedActivity)) {
            snakeBarToast("请先链接网络");
            return;
        } else {
            LoadingDialog.showProgress(attachedActivity);
            User user = User.getInstance();
            String userid = user.id;
            if (TextUtils.isEmpty(userid)) {
                snakeBarToast("用户id为空");
                return;
            }
            // The request sends userid and the value from MD5Encoder.getMD5 as query parameters
            // with GET to HttpConfig.GETRONGYUNTOKEN.
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("userid", userid);
            params.addQueryStringParameter("token", MD5Encoder.getMD5());
            String urlString = HttpConfig.GETRONGYUNTOKEN;
            requestData(HttpRequest.HttpMethod.GET, urlString, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String jsonString = responseInfo.result;
                    // An empty body is ignored; otherwise the token field is read, used to connect
                    // and saved under rYToken.
                    if (!TextUtils.isEmpty(jsonString)) {
                        String rYToken = JSONUtils.getNoteJson(jsonString, "token");
                        connect(rYToken);
                        SPUtil.saveString(attachedActivity, "rYToken", rYToken);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LoadingDialog.dismissProgressDialog();
                    snakeBarToast("网络错误,请稍后在试");
                    KLog.e(msg);
                }
            });
        }
    }

    /**
     * 连接融云服务器（仅在主进程中连接）
     *
     * @param token 从服务端获取的用户身份令牌（Token）。
     */
    private void connect(String token) {
        // Connects only when the current process name equals the package name, that is in the main
        // app process; other processes of the app skip the connection.
        if (attachedActivity.getApplicationInfo().packageName.equals(MApplication.getCurProcessName(attachedActivity))) {

            // All three callbacks only log, so an incorrect token or failed connection does not
            // change the login flow.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                /**
                 * token无效
                 * */
                @Override
                public void onTokenIncorrect() {
                    Log.e("LoginGenseeActivity", "--onTokenIncorrect");
                }

                /**
                 * 连接融云成功
                 * @param userid 当前 token 对应的用户 id。
                 * */
                @Override
                public void onSuccess(String userid) {
                    Log.e("LoginGenseeActivity", "--onSuccess" + userid);
                }

                /**
                 * 连接融云失败
                 * */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.d("LoginGenseeActivity", "--onError" + errorCode);
                }
            });
        }
    }


    public void shake(final View view) {
        if (shakeAnimator == null) {
            // Keyframes 0, 30, 0 over 200 ms with linear timing: at 50 ms the view sits 15 px
            // right, at 100 ms 30 px, and at 200 ms back at 0.
            shakeAnimator = ValueAnimator.ofFloat(0f, 30f, 0f);
            // Repeat count 3 gives four plays in all, so one shake lasts 800 ms; REVERSE makes no
            // visible difference because the keyframes are symmetric.
            shakeAnimator.setDuration(200).setRepeatCount(3);//重复3次
            shakeAnimator.setRepeatMode(ValueAnimator.REVERSE);
            shakeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float curValue = (float) animation.getAnimatedValue();
                    view.setTranslationX(curValue);
                }
            });
            // Linear blend between neighbouring keyframes: from 0 to 30 at fraction 0.5 it gives
            // 15.
            shakeAnimator.setEvaluator(new TypeEvaluator<Float>() {
                @Override
                public Float evaluate(float fraction, Float startValue, Float endValue) {
                    return startValue + (endValue - startValue) * fraction;
                }
            });
            shakeAnimator.setInterpolator(new LinearInterpolator());
            shakeAnimator.start();
        } else {
            // Later calls replay the stored animator; the view argument is not used here.
            shakeAnimator.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending show and hide messages so none runs after the screen is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
