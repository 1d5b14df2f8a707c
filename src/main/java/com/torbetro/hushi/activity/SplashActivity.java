/*
 * Runs the launch screen. onCreate starts a countdown button, fades the root view in and restores
 * a cached user from the "userdata" preference. The screen is left through enterNextPage, which is
 * reached either when the countdown finishes or when the button is tapped; it reads the
 * first-launch flag, and enterGuideOrHome then opens the guide on a first launch and MainActivity
 * otherwise. On the MainActivity path, the cached user is parsed again on a background thread, and
 * that parse also connects the IM client when a token is cached. JPush is notified of each resume
 * and pause.
 */
package com.torbetro.hushi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cn.jpush.android.api.JPushInterface;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.bean.notice.NoticeManager;
import com.torbetro.hushi.user_info_collect.collector.UserInfoCollector;
import com.torbetro.hushi.util.DataSet;
import com.torbetro.hushi.util.JSONUtils;
import com.torbetro.hushi.util.NiceSpinnerDataUtil;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.util.ThreadPoolManager;
import com.torbetro.hushi.view.CounterButton;
import com.socks.library.KLog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.List;

public class SplashActivity extends BaseActivity implements CounterButton.OnTimerLisenter {
    public static final String IS_APP_OPEN = "is_app_open";
    /*是否是第一次启动APP*/
    boolean isFirstLaunched = false;
    String TAG = SplashActivity.class.getSimpleName();
    private View rootView;
    private NoticeManager noticeManager;
    private CounterButton btn_time_count;

    @Override
    protected int getStatusBarTintResource() {
        return R.color.splash_bg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        NiceSpinnerDataUtil.getData(SplashActivity.this,null);
        btn_time_count = (CounterButton) findViewById(R.id.btn_time_count);
        // This activity receives both the per-tick run callback and the final onTimeCountFinish
        // callback.
        btn_time_count.setOnTimerLisenter(this);
        btn_time_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the countdown before navigating, because a finished countdown also calls
                // enterNextPage through onTimeCountFinish.
                btn_time_count.stop();
                enterNextPage();
            }
        });
        btn_time_count.start();

        rootView = findViewById(R.id.rl_splash);

        // An empty listener still makes the root clickable, so taps on it are consumed and do
        // nothing.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        noticeManager = new NoticeManager(this);

        String userDataJson = SPUtil.getString(context, "userdata", "");
        if (userDataJson != "") {
            //解析User
            List<User> list = JSONUtils.json2Beans(userDataJson, User.class);
            // Only the first parsed user is installed. A null or empty result leaves User
            // untouched, and an exception from setUser is printed and ignored.
            if (list != null) {
                if (list.size() != 0) {
                    try {
                        User.setUser(list.get(0));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        DataSet.init(this);
        // 渐变展示启动屏
        AlphaAnimation aa = new AlphaAnimation(0.6f, 1.0f);
        //设置持续时间（毫秒）
        aa.setDuration(2000);
        // The fade-in runs 2000 ms from 0.6 to full opacity; its listener is empty, so navigation
        // never waits for it.
        rootView.startAnimation(aa);

        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


    @Override
    protected void initData() {
        super.initData();
        UserInfoCollector.deviceSave(this);
    }


    private void enterGuideOrHome() {
        // For a returning user, the cached user is parsed again off the main thread, and
        // navigation goes ahead without waiting for that parse.
        if (isFirstLaunched == false) {
            /*
             * 获取缓存数据
             */
            final String userDataJson = SPUtil.getString(context, "userdata", "");
            if (!TextUtils.isEmpty(userDataJson)) {
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        parserData(userDataJson);
                    }
                });

            }
            // A "next_page" extra of "DownloadListActivity" is forwarded to MainActivity under the
            // same key; without the extra, MainActivity opens plainly.
            String next_page = getIntent().getStringExtra("next_page");
            if (next_page != null && !next_page.isEmpty()) {
                if (next_page.equals("DownloadListActivity")) {
                    //直接进入下载列表跳转
                    skip("next_page", "DownloadListActivity", MainActivity.class, true);
                }
            } else {
                skip(MainActivity.class, true);
            }
        } else {
            // On a first launch the guide is opened and the splash is closed.
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
            finish();
        }
    }
    /**
     * 解析缓存的用户数据并连接融云
     */
    private void parserData(String userDataJson) {
        // 解析user
        List<User> list = JSONUtils.json2Beans(userDataJson, User.class);
        // Unlike the parse in onCreate, this path also connects the IM client, but only when a
        // user was parsed and a non-empty "rYToken" is cached.
        if (list != null) {
            if (list.size() != 0) {
                try {
                    User.setUser(list.get(0));
                    KLog.e(User.getInstance().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //链接融云
                String rYToken = SPUtil.getString(context, "rYToken", "");
                if (!TextUtils.isEmpty(rYToken)) {
                    connect(rYToken);
                }
            }
        } else {
            KLog.e("用户list为空");
        }
    }

    private void connect(String token) {
        // Connects only when the current process name equals the package name, which is the app's
        // main process, so any other process of the app skips the connection.
        if (getApplicationInfo().packageName.equals(MApplication.getCurProcessName(getApplicationContext()))) {

            KLog.e("融云token:", "connecting");
            /**
             * IMKit SDK调用第二步,建立与服务器的连接
             */
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                /**
                 * Token 错误。可以从下面两点检查 1.  Token 是否过期，如果过期您需要向 App Server 重新请求一个新的 Token
                 *                  2.  token 对应的 appKey 和工程里设置的 appKey 是否一致
                 */
                @Override
                public void onTokenIncorrect() {
                    // All three outcomes only log, so a wrong token or an error leaves the client
                    // unconnected with no retry from here.
                    Log.e("LoginGenseeActivity", "--onTokenIncorrect");
                }

                @Override
                public void onSuccess(String userid) {
                    Log.e(TAG, "--onSuccess" + userid);
                }

                /**
                 * @param errorCode 错误码，可到官网 查看错误码对应的注释
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.d("LoginGenseeActivity", "--onError" + errorCode);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    /**
     * The per-tick callback is left empty; only the finish callback triggers navigation.
     */
    @Override
    public void run(int remainTime) {
    }

    @Override
    public void onTimeCountFinish() {
        enterNextPage();
    }

    private void enterNextPage() {
        // The flag defaults to true when the preference is absent, so a fresh install goes to
        // GuideActivity. enterGuideOrHome relies on this value having just been loaded here.
        isFirstLaunched = SPUtil.getBoolean(context, "isFirstLaunched", true);
        enterGuideOrHome();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        btn_time_count.onDestroy();
    }
}
