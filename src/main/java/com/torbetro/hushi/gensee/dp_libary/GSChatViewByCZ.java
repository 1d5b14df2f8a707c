/*
 * Extends the Gensee chat view of a live lesson with a bottom bar that swaps between function
 * buttons and the send and emoji buttons as the soft keyboard opens and closes. It also adds a
 * sensitive-word check before sending, a share popup, a support-chat entry with an unread badge,
 * and a heart animation with a drifting online-viewer count. initView wires the views and starts a
 * Timer whose task, every three minutes, hands a message to mHeartLayoutTaskHandler; that handler
 * chains delayed messages that add hearts and nudge the count. The host sets the live activity
 * before the consult button is used, calls onStart to refresh the badge, and calls onDestroy to
 * stop the timer.
 */
package com.torbetro.hushi.gensee.dp_libary;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.LoginActivity;
import com.torbetro.hushi.activity.MApplication;
import com.torbetro.hushi.activity.homeProfessional.MyClassRoomNetMaster;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.gensee.GeeseeLiveActivity;
import com.torbetro.hushi.share.PaperShareInfo;
import com.torbetro.hushi.share.ParseListener;
import com.torbetro.hushi.share.ShareHelper;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.PopWindowLoader;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.torbetro.hushi.util.sensitive_word_check.SensitivewordFilter;
import com.example.btsj.dpmodule_gensee.view.SoftKeyboardStateHelper;
import com.gensee.view.GSChatView;
import com.sobot.chat.SobotApi;
import com.sobot.chat.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import sobot.SobotModule;

import tyrantgit.widget.HeartLayout;

public abstract class GSChatViewByCZ extends GSChatView {

    /**
     * Log tag shared by the keyboard, share and radio-button logging below.
     */
    private static final String TAG = "GSChatViewByCZ";
    protected Context mContext;
    protected ImageButton btnExpressionInstance2, btnSendInstance2;
    protected LinearLayout lyExpressionInstance2;
    protected View ll_funcs_button_wrapper;
    private View tvShare;
    private TextView tv_online_people_count;
    /**
     * Re-entry guard for the share radio listener: while it is true, the listener ignores the
     * change events caused by its own setChecked calls.
     */
    private boolean changedGroup = false;
    private Timer mTimer;
    private Random mRandom;
    /**
     * Period of the heart timer, set in initView to 3 * 60 * 1000 = 180000 ms.
     */
    private long heartShowAutoUpdateTimeMillis;
    private TimerTask heartLayoutShowTimerTask;
    /**
     * Max1 and Max2 bound the simulated online count; toastHeartCount counts hearts in the current
     * burst and is reset to 0 when a burst ends or the user touches the screen.
     */
    private int Max1 = 300, Max2 = 500, toastHeartCount = 0;
    /**
     * What codes for mHeartLayoutTaskHandler: MSG_TYPE1 schedules a heart 200 ms later, and
     * MSG_TYPE2 draws it.
     */
    private final int MSG_TYPE1 = 0, MSG_TYPE2 = 1;
    private int currentOnLineCount;
    private User user;
    private TextView unread_msg_num;
    private MyReceiver receiver;
    private SobotModule sobotModule;
    private String liveName = "云帆直播";
    private String liveId = "", which_enter = "";
    public static final String CONSULT_URL = "http://p.qiao.baidu.com/im/index?siteid=YOUR_SITE_ID&ucid=YOUR_UCID&cp=&cr=&cw=#close-back2";
    private PopWindowLoader popWindowLoader;
    protected GeeseeLiveActivity geeseeLiveActivity;
    private HeartLayout mHeartLayout;
    /**
     * Stays null until the async sensitive-word list arrives; until then onClick sends messages
     * without checking them.
     */
    private SensitivewordFilter sensitivewordFilter;

    public void setGeeseeLiveActivity(GeeseeLiveActivity geeseeLiveActivity) {
        this.geeseeLiveActivity = geeseeLiveActivity;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    /**
     * Shows the share entry only when the value is exactly "0". It dereferences tvShare, so it
     * must run after initView has assigned it.
     */
    public void setWhichEnter(String which_enter) {
        this.which_enter = which_enter;
        tvShare.setVisibility(which_enter != null && which_enter.equals("0") ? View.VISIBLE : View.GONE);
    }

    public GSChatViewByCZ(Context context) {
        this(context, null);
    }

    public GSChatViewByCZ(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Starts loading the sensitive-word list in the background; when the result is non-null a
     * SensitivewordFilter is built from it, otherwise the field stays null.
     */
    public GSChatViewByCZ(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        MyClassRoomNetMaster myClassRoomNetMaster = new MyClassRoomNetMaster(mContext);
        myClassRoomNetMaster.getSensitive(new CacheManager.ResultObserver<String>() {
            @Override
            public void result(List<String> data) {
                if (data != null) {
                    sensitivewordFilter = new SensitivewordFilter(data);
                }
            }
        });
    }

    /**
     * Looks up the bar views, seeds the online count and registers the keyboard, timer and
     * IME-send hooks; the timer's first tick comes one full period after this call.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        unread_msg_num = (TextView) view.findViewById(R.id.unread_msg_num);
        mRandom = new Random();
        mTimer = new Timer();
        heartShowAutoUpdateTimeMillis = 3 * 60 * 1000;
        Max1 = 300;
        Max2 = 500;
        btnExpressionInstance2 = (ImageButton) view.findViewById(getExpressionBtnId());
        ll_funcs_button_wrapper = view.findViewById(R.id.ll_funcs_button_wrapper);
        btnSendInstance2 = (ImageButton) view.findViewById(getSendBtnId());
        lyExpressionInstance2 = (LinearLayout) view.findViewById(getExpressionLyId());
        tvShare = view.findViewById(R.id.tv_share);
        tvShare.setOnClickListener(this);
        view.findViewById(R.id.tv_consult).setOnClickListener(this);
        tv_online_people_count = (TextView) view.findViewById(R.id.tv_online_people_count);
        // Math.random() * 201 truncates to 0..200, so the starting count lies in 300..500
        // inclusive; for example 0.5 gives 100 and a count of 400.
        int result = Max1 + (int) (Math.random() * (Max2 - Max1 + 1));
        tv_online_people_count.setText("" + result);

        // Watches the bottom wrapper for keyboard changes: opening shows the emoji button and
        // hides the function buttons, and closing may restore them.
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(view.findViewById(R.id.ll_bottom_wrapper));
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                btnExpressionInstance2.setVisibility(View.VISIBLE);
                ll_funcs_button_wrapper.setVisibility(View.GONE);
                if (geeseeLiveActivity != null) {
                    geeseeLiveActivity.moveUpSmallWindow();
                }
            }

            @Override
            public void onSoftKeyboardClosed() {
                if (geeseeLiveActivity != null) {
                    geeseeLiveActivity.moveDownSmallWindow();
                }
                doOnSoftKeyBoardClosed();
            }
        });
        // Runs the collapse check once, 500 ms after setup, so the bar begins with the function
        // buttons when the input is empty and the emoji panel is hidden.
        MApplication.postDelay(new Runnable() {
            @Override
            public void run() {
                doOnSoftKeyBoardClosed();
            }
        }, 500);

        mHeartLayout = (HeartLayout) findViewById(R.id.heart_layout);
        // The TimerTask runs on the Timer's own thread, so it only posts MSG_TYPE1 and leaves all
        // view work to the handler.
        heartLayoutShowTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHeartLayoutTaskHandler.obtainMessage(MSG_TYPE1).sendToTarget();
            }
        };
        mTimer.scheduleAtFixedRate(heartLayoutShowTimerTask, heartShowAutoUpdateTimeMillis, heartShowAutoUpdateTimeMillis);
        // Routes the keyboard's Send action through the same onClick path as the send button, so
        // the sensitive-word check applies. Returning false lets the IME's default handling
        // continue.
        chatEditText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    GSChatViewByCZ.this.onClick(findViewById(getSendBtnId()));
                }
                return false;
            }
        });
    }

    /**
     * Collapses the bar back to the function buttons only when both the emoji panel is hidden and
     * the input is empty; otherwise the send and emoji controls stay visible.
     */
    private void doOnSoftKeyBoardClosed() {
        if (!lyExpressionInstance2.isShown() && chatEditText.getText().toString().isEmpty()) {
            btnExpressionInstance2.setVisibility(View.GONE);
            btnSendInstance2.setVisibility(View.GONE);
            ll_funcs_button_wrapper.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the send, emoji, share and consult buttons itself; the query-self and chat-to ids
     * are passed straight to the parent.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == getSendBtnId()) {
            // When the text contains filtered words, a dialog lists them and the message is not
            // sent. A filter result with no words sends nothing and shows nothing, since only the
            // else branch calls super.
            if (sensitivewordFilter != null && sensitivewordFilter.isContaintSensitiveWord(chatEditText.getText().toString(), 1)) {
                Set<String> sensitiveWord = sensitivewordFilter.getSensitiveWord(chatEditText.getText().toString(), 1);
                if (sensitiveWord != null && sensitiveWord.size() > 0) {
                    DialogFactory.ListDialogBuilder listDialogBuilder = (DialogFactory.ListDialogBuilder) new DialogFactory.ListDialogBuilder(mContext)
                            .title("发送消息不能包括以下敏感词汇：")
                            .adapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, android.R.id.text1, new ArrayList<String>(sensitiveWord)))
                            .positiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .showCloseIcon(true);
                    listDialogBuilder.build().create();
                }
            } else {
                // The parent performs the actual send; the collapse check then runs so the bar
                // shows the function buttons once the input has been cleared.
                super.onClick(v);
                doOnSoftKeyBoardClosed();
            }

        } else if (v.getId() == getExpressionBtnId()) {
            super.onClick(v);
            // 若表情栏显示，显示发送按钮并隐藏功能按钮
            if (findViewById(getExpressionLyId()).isShown()) {
                btnSendInstance2.setVisibility(View.VISIBLE);
                ll_funcs_button_wrapper.setVisibility(View.GONE);
            }
        } else if (v.getId() == getQuerySelfTvId()) {
            super.onClick(v);
        } else if (v.getId() == getTvChatToId()) {
            super.onClick(v);
        } else if (v.getId() == R.id.tv_share) {
            // The popup is built once and reused. et_share_info stays null on later clicks, so
            // focus and cursor placement happen only the first time it is shown.
            EditText et_share_info = null;
            if (popWindowLoader == null) {
                popWindowLoader = new PopWindowLoader(mContext, R.layout.gensee_live_page_share);
                popWindowLoader.init(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                popWindowLoader.setAnimationStyle(R.style.anim_pop_study_circle);

                popWindowLoader.bindClickListenerForView(R.id.rl_close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWindowLoader.dismiss();
                    }
                });

                et_share_info = (EditText) popWindowLoader.findViewById(R.id.et_share_info);
                final RadioButton rb1 = (RadioButton) popWindowLoader.findViewById(R.id.rb1);
                final RadioButton rb2 = (RadioButton) popWindowLoader.findViewById(R.id.rb2);
                final RadioButton rb3 = (RadioButton) popWindowLoader.findViewById(R.id.rb3);
                final RadioButton rb4 = (RadioButton) popWindowLoader.findViewById(R.id.rb4);
                // Tapping a platform row toggles its radio button. The checked-change listener
                // below then enforces that exactly one stays selected.
                View.OnClickListener onSharePlatFormClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.ll_wechat_friends:
                                rb1.setChecked(!rb1.isChecked());
                                break;
                            case R.id.ll_wechat_circle:
                                rb2.setChecked(!rb2.isChecked());
                                break;
                            case R.id.ll_qq:
                                rb3.setChecked(!rb3.isChecked());
                                break;
                            case R.id.ll_qq_zone:
                                rb4.setChecked(!rb4.isChecked());
                                break;
                        }
                    }
                };
                popWindowLoader.bindClickListenerForView(R.id.ll_wechat_friends, onSharePlatFormClickListener);
                popWindowLoader.bindClickListenerForView(R.id.ll_wechat_circle, onSharePlatFormClickListener);
                popWindowLoader.bindClickListenerForView(R.id.ll_qq, onSharePlatFormClickListener);
                popWindowLoader.bindClickListenerForView(R.id.ll_qq_zone, onSharePlatFormClickListener);
                // Makes the four separate RadioButtons act as one group. For example, with rb2
                // checked, tapping the QQ row checks rb3; the listener sets the guard, unchecks
                // rb1, rb2 and rb4 (their nested callbacks are ignored), then clears the guard.
                CompoundButton.OnCheckedChangeListener rbPlatCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        int checkedId = buttonView.getId();
                        Log.i(TAG, "onCheckedChanged: checkedID = " + checkedId);
                        if (!changedGroup) {
                            changedGroup = true;
                            switch (checkedId) {
                                case R.id.rb1:
                                    rb2.setChecked(false);
                                    rb3.setChecked(false);
                                    rb4.setChecked(false);
                                    // An uncheck of the selected button is undone, so once a
                                    // platform is picked, one always remains checked.
                                    if (!isChecked) {
                                        rb1.setChecked(true);
                                    }
                                    break;
                                case R.id.rb2:
                                    rb1.setChecked(false);
                                    rb3.setChecked(false);
                                    rb4.setChecked(false);
                                    if (!isChecked) {
                                        rb2.setChecked(true);
                                    }
                                    break;
                                case R.id.rb3:
                                    rb1.setChecked(false);
                                    rb2.setChecked(false);
                                    rb4.setChecked(false);
                                    if (!isChecked) {
                                        rb3.setChecked(true);
                                    }
                                    break;
                                case R.id.rb4:
                                    rb1.setChecked(false);
                                    rb2.setChecked(false);
                                    rb3.setChecked(false);
                                    if (!isChecked) {
                                        rb4.setChecked(true);
                                    }
                                    break;
                            }
                            changedGroup = false;
                        }
                    }
                };
                rb1.setOnCheckedChangeListener(rbPlatCheckedChangeListener);
                rb2.setOnCheckedChangeListener(rbPlatCheckedChangeListener);
                rb3.setOnCheckedChangeListener(rbPlatCheckedChangeListener);
                rb4.setOnCheckedChangeListener(rbPlatCheckedChangeListener);
                final EditText finalEt_share_info = et_share_info;
                et_share_info.setText("我正在观看《" + liveName + "》");
                // Picks the first checked platform in rb1..rb4 order, or shows a toast and stops
                // if none is checked. It then fetches the share data for liveId and sends it with
                // the edited text.
                popWindowLoader.bindClickListenerForView(R.id.btn_share, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Platform plat = null;
                        if (rb1.isChecked()) {
                            plat = ShareSDK.getPlatform(Wechat.NAME);
                        } else if (rb2.isChecked()) {
                            plat = ShareSDK.getPlatform(WechatMoments.NAME);
                        } else if (rb3.isChecked()) {
                            plat = ShareSDK.getPlatform(QQ.NAME);
                        } else if (rb4.isChecked()) {
                            plat = ShareSDK.getPlatform(QZone.NAME);
                        }
                        if (plat == null) {
                            Toast.makeText(mContext, "请选择分享平台", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        final Platform finalPlat = plat;
                        ShareHelper
                                .getInstance()
                                .getLiveCourseShareInfo(
                                        liveId,
                                        new ParseListener<PaperShareInfo>() {

                                            @Override
                                            public void onError() {
                                                // 回到主线程中显示界面
                                                sharedResultHandler
                                                        .obtainMessage(
                                                                SHARED_ERROR)
                                                        .sendToTarget();
                                                popWindowLoader.dismiss();
                                            }

                                            @Override
                                            public void onSuccess(
                                                    PaperShareInfo shareInfoFromServer) {
                                                // The server data keeps its other fields, but the
                                                // body is replaced by the user's edited text and the
                                                // title is rebuilt from liveName.
                                                shareInfoFromServer.setShareinfo(finalEt_share_info.getText().toString());
                                                shareInfoFromServer.setSharetitle("我正在观看《"+liveName+"》");
                                                ShareHelper
                                                        .showShare(
                                                                finalPlat.getName(),
                                                                mContext,
                                                                shareInfoFromServer
                                                                        .getDefaultInstance(),
                                                                oneKeyShareCallBack,"5");
                                                popWindowLoader.dismiss();
                                            }
                                        });
                    }
                });
            }
            // The cast means the view's context must be an Activity for the popup to be shown.
            popWindowLoader.showAtLocation((Activity) mContext, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            if (et_share_info != null) {
                et_share_info.requestFocus();
                et_share_info.setSelection(et_share_info.getText().toString().length());
            }
        } else if (v.getId() == R.id.tv_consult) {
            // The badge is hidden right away, even when mStartSobotChat stops at the login prompt.
            mStartSobotChat();
            unread_msg_num.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the soft keyboard for the focused window. The catch absorbs the exceptions raised when
     * no view has focus or when the context is not an Activity.
     */
    protected void hideInputManager(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        //判断状态，是否显示状态，有则隐藏。
        if (imm.isActive()) {
            try {
                ((InputMethodManager) context.getSystemService(
                        Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        ((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                Log.e(TAG, "hideInputManager Catch error,skip it!", e);
            }
        }
    }

    /**
     * Walks the view tree recursively and gives each non-EditText view a touch listener. The
     * listener hides the emoji panel, starts a fresh heart burst and hides the keyboard. List
     * views and their children are skipped, as are the four bar buttons.
     */
    protected void setupUI(View view) {
        if (!(view instanceof EditText)) {
            if (view instanceof AbsListView) {
                return;
            }
            if (view.getId() == getExpressionBtnId() || view.getId() == getSendBtnId() || view.getId() == R.id.tv_share || view.getId() == R.id.tv_consult)
                return;
            //点击非EditText区域，隐藏输入法
            //点击隐藏软键盘，隐藏表情键盘和输入法
            view.setOnTouchListener(new OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    lyExpressionInstance2.setVisibility(View.GONE);
                    toastHeartCount = 0;
                    mHeartLayoutTaskHandler.obtainMessage(MSG_TYPE1).sendToTarget();
                    hideInputManager(mContext);
                    // Returning false leaves the touch unconsumed, so normal clicks and scrolling
                    // still work.
                    return false;
                }
            });
        }
        //遍历集合，对子类进行处理
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }

    }
    /**
     * Cancels the timer so no further bursts are scheduled. The receiver is unregistered and
     * pending handler messages are cleared only when a support chat was opened.
     */
    public void onDestroy(){
        mTimer.cancel();
        if (receiver != null){
            geeseeLiveActivity.unregisterReceiver(receiver);
            mHeartLayoutTaskHandler.removeCallbacksAndMessages(null);
            sharedResultHandler.removeCallbacksAndMessages(null);
        }
    }
    /**
     * Runs on the looper of the thread that created the view. Each MSG_TYPE1 leads 200 ms later to
     * a MSG_TYPE2 that adds one heart. From toastHeartCount 0 the chain re-arms for counts 0
     * through 10, so a burst draws 12 hearts; the 12th resets the count to 0 and stops the chain.
     */
    private Handler mHeartLayoutTaskHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TYPE1) {
                sendMessageDelayed(obtainMessage(MSG_TYPE2), 200);
            } else if (msg.what == MSG_TYPE2) {
                mHeartLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mHeartLayout.addHeart(randomColor());
                    }
                });
                if (toastHeartCount <= 10) {
                    obtainMessage(MSG_TYPE1).sendToTarget();
                    toastHeartCount++;
                    // 在线人数在 Max1 与 Max2 附近随机浮动
                    currentOnLineCount = Integer.parseInt(tv_online_people_count.getText().toString());
                    if (currentOnLineCount <= Max2) {
                        if (mRandom.nextInt(10) == 0 && currentOnLineCount >= Max1) {
                            currentOnLineCount--;
                        } else {
                            currentOnLineCount++;
                        }
                    } else if (currentOnLineCount >= Max1) {
                        currentOnLineCount--;
                    } else {
                        currentOnLineCount++;
                    }
                    tv_online_people_count.setText("" + currentOnLineCount);
                } else {
                    toastHeartCount = 0;
                }
            }

        }
    };
    /**
     * nextInt(255) yields 0..254, so each channel of the heart colour lies in that range.
     */
    private int randomColor() {
        return Color.rgb(mRandom.nextInt(255), mRandom.nextInt(255), mRandom.nextInt(255));
    }

    /**
     * Shows the pending support-message count, or empty text when there is none.
     */
    public void onStart(){
        String s = SobotApi.getUnreadMsg(MApplication.getContext()) > 0 ? "" + SobotApi.getUnreadMsg(MApplication.getContext()) : "";
        unread_msg_num.setText(s);
    }

    /**
     * Receives the unread-count broadcast registered in mStartSobotChat and shows noReadCount on
     * the badge, which defaults to 0 when the extra is missing.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int noReadNum = intent.getIntExtra("noReadCount", 0);
            String content = intent.getStringExtra("content");
            unread_msg_num.setVisibility(View.VISIBLE);
            unread_msg_num.setText(""+noReadNum);
            LogUtils.i("新消息内容:" + content);
        }
    }

    /**
     * Opens the support chat only for a logged-in user. The module is created once and configured
     * with the user and live name, and the receiver is registered for the unread-count action.
     */
    private void mStartSobotChat() {
        if (!mIsLogin()) {
            user = User.getInstance();
            if (sobotModule == null){
                sobotModule = new SobotModule(geeseeLiveActivity);
            }
            sobotModule.startConfigureMethod(user, liveName == null ? "" : liveName,"","","");
            if (receiver == null){
                receiver = new MyReceiver();
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("sobot_unreadCountBrocast");
            geeseeLiveActivity.registerReceiver(receiver,filter);
        }
    }

    /**
     * Returns true when the user still has to log in; in that case it also shows a prompt and
     * opens the login screen.
     */
    private boolean mIsLogin() {
        boolean needLogin;
        if (!User.hasLogin(geeseeLiveActivity)) {
            ToastUtil.snakeBarToast(geeseeLiveActivity, "请您先登录");
            geeseeLiveActivity.startActivity(new Intent(geeseeLiveActivity, LoginActivity.class));
            needLogin = true;
        }else {
            needLogin = false;
        }
        return needLogin;
    }

    /**
     * Message codes for sharedResultHandler, sent by both the share-info callback and the platform
     * callback.
     */
    private final int SHARED_SUCCESS = 0, SHARED_ERROR = 1, SHARED_CANCEL = 2;

    /**
     * Turns share outcomes into toasts. Posting through this handler moves callbacks from the
     * share SDK onto the thread that created the view.
     */
    private Handler sharedResultHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHARED_SUCCESS:
                    Toast.makeText(mContext, "恭喜您，分享成功！", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case SHARED_ERROR:
                    Toast.makeText(mContext, "分享异常，请重新分享！",
                            Toast.LENGTH_SHORT).show();
                    break;
                case SHARED_CANCEL:
                    Toast.makeText(mContext, "您已经取消了分享，请重新分享！",
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Passed to ShareHelper.showShare; each platform outcome is mapped to a matching result code
     * and logged.
     */
    private PlatformActionListener oneKeyShareCallBack = new PlatformActionListener() {

        @Override
        public void onComplete(
                Platform platform,
                int i,
                HashMap<String, Object> hashMap) {
            Log.i(TAG, "onComplete: platform:" + platform.getName());
            sharedResultHandler.obtainMessage(SHARED_SUCCESS).sendToTarget();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Log.e(TAG, "onError: ");
            sharedResultHandler.obtainMessage(SHARED_ERROR).sendToTarget();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Log.i(TAG, "onCancel: ");
            sharedResultHandler.obtainMessage(SHARED_CANCEL).sendToTarget();
        }
    };
}
