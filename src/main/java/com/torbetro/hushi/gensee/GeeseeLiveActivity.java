/*
 * Runs a live classroom screen: it joins a room through the Gensee Player, shows the video and the
 * slide document in two frames whose holders can be swapped (one of them a floating, movable
 * window), and keeps a chat or Q&A fragment in the bottom area. The activity itself is the
 * player's OnPlayListener, and its join, leave, error, publish, rollcall, invitation and
 * microphone callbacks are turned into UI work through mHandler or runOnUiThread. bJoinSuccess is
 * the shared join state read by back handling, player release and saved state, while courseInfo,
 * functionTabInfo and controllerStateInfo are observable objects set on the binding that drive the
 * layout. initView must create the player and binding before reading the intent and joining, and
 * the fragments are built after the intent values they need. A handled join starts a counter whose
 * progress feeds onTime and the leave dialog, and every finish starts an upload service with the
 * video id.
 */
package com.torbetro.hushi.gensee;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.LoginActivity;
import com.torbetro.hushi.activity.MApplication;
import com.torbetro.hushi.activity.homeProfessional.MyClassRoomNetMaster;
import com.torbetro.hushi.alertDialog.ShowDialog;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.HomePageChoosedClassBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.databinding.ActivityGeeseeLiveBinding;
import com.torbetro.hushi.gensee.fragment.ChatFragment;
import com.torbetro.hushi.gensee.fragment.DocFragment;
import com.torbetro.hushi.gensee.fragment.QaFragment;
import com.torbetro.hushi.gensee.fragment.ViedoFragment;
import com.torbetro.hushi.gensee.module.ControllerStateInfo;
import com.torbetro.hushi.gensee.module.CourseInfo;
import com.torbetro.hushi.gensee.module.FunctionTabInfo;
import com.torbetro.hushi.professional_classification.cz_refactor.ProfessionChooseHandlerOnHomePage;
import com.torbetro.hushi.service.UploadInfoService;
import com.torbetro.hushi.share.ShareHelper;
import com.torbetro.hushi.user_info_collect.collector.VideoPageCollector;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.DensityUtil;
import com.torbetro.hushi.util.PopWindowLoader;
import com.torbetro.hushi.util.SystemUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.ViewUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.torbetro.hushi.view.FreeMoveView;
import com.torbetro.hushi.view.GeeseeLiveRoomLoginControllerView;
import com.torbetro.hushi.view.TimeCounter;
import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.entity.UserInfo;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.gensee.player.VideoRate;
import com.gensee.taskret.OnTaskRet;
import com.gensee.utils.GenseeLog;
import com.pelnovik.hezisdk.HzSDK;
import com.pelnovik.hezisdk.bean.HzSDKAppLinksBuilder;
import com.pelnovik.hezisdk.listener.HzSDKListener;
import com.socks.library.KLog;

import solnovan.CustomPlatformActionListener;
import solnovan.HzSDK_ShareInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sobot.SobotModule;

/**
 * @describe 展示直播间内视频播放、视频PPT切换、直播问答、实时聊天等
 */

public class GeeseeLiveActivity extends BaseActivity implements OnPlayListener, TimeCounter.TimeCallBack {

    private final static String TAG = "GeeseeLiveActivity";

    /**
     * Keys for the saved-state bundle: the join flag and whether the requested orientation was
     * sensor landscape; the nickname and password keys are written only after a successful join
     * and read back only in that case.
     */
    private static final String PARAMS_JOINSUCCESS = "PARAMS_JOINSUCCESS";
    private static final String PARAMS_VIDEO_FULLSCREEN = "PARAMS_VIDEO_FULLSCREEN";
    public static final String PARAMS_NICKNAME = "PARAMS_NICKNAME";
    public static final String PARAMS_JOINPWD = "PARAMS_JOINPWD";
    private ActivityGeeseeLiveBinding mBinding;
    private SystemUtil systemUtil;
    private FragmentManager mFragmentManager;
    private ViedoFragment mViedoFragment;
    private DocFragment mDocFragment;
    private ChatFragment mChatFragment;
    private QaFragment mQaFragment;
    /**
     * Inflated wrappers that carry the video and document fragments; onVideoDocExchange moves them
     * between flVideoViewHolder and flDocPlayViewHolder, so each must sit in at most one parent at
     * a time.
     */
    private ViewGroup geesee_live_video_frag_holder;
    private ViewGroup geesee_live_doc_frag_holder;
    private MaterialDialog attendanceDialog;
    /**
     * The countdown Runnable currently ticking on mHandler; a new rollcall cancels the tick queued
     * by the previous one before taking this slot.
     */
    private Runnable rollcallRunnable;
    /**
     * True when a saved state recorded a successful join; initIntent then skips its own join and
     * onRestoreInstanceState joins with the saved nickname and password instead.
     */
    private boolean bRestoreJoin = false;
    private Intent serviceIntent;
    private String nickname;
    private PopWindowLoader popWindowLoader;
    /**
     * Set on the main thread when SUCCESSJOIN is handled and cleared by releasePlayer; it gates
     * the leave dialog on back press, the player leave and release, and what onSaveInstanceState
     * stores.
     */
    private boolean bJoinSuccess = false;
    /**
     * What-codes for mHandler messages posted from player callbacks; a code only triggers UI work
     * when mHandler has a case for it, otherwise it just reaches super.handleMessage.
     */
    interface HANDlER {
        int USERINCREASE = 1;
        int USERDECREASE = 2;
        int USERUPDATE = 3;
        int SUCCESSJOIN = 4;
        int SUCCESSLEAVE = 5;
        int CACHING = 6;
        int CACHING_END = 7;
        int RECONNECTING = 8;
        int NOTIFY_LOGIN_STATE_OF_FAILURE = 9;
        int NOTIFY_LOGIN_STATE_OF_RUNNING = 10;
    }

    private MaterialDialog inviteOpenDialog;
    /**
     * Answers a teacher invitation by opening or closing the microphone through the player; the
     * player later reports the outcome through onMicNotify, which sends the matching invite
     * acknowledgement.
     */
    private void accept(boolean accept) {
        mPlayer.openMic(this, accept, null);
    }
    /**
     * Media type of the latest open invitation (1 audio, 2 video per the invitation comment);
     * every inviteAck call, including those in onMicNotify and onMicClosed, reuses this value.
     */
    private int inviteMediaType;
    private MyClassRoomNetMaster myClassRoomNetMaster;
    private String liveName;
    private String password;
    private String roomid;
    private CourseInfo courseInfo;
    private FunctionTabInfo functionTabInfo;
    private ControllerStateInfo controllerStateInfo;
    private User user;
    private String beanid;
    private Player mPlayer;
    /**
     * Started each time SUCCESSJOIN is handled; it reports elapsed counts to onTime and is read by
     * the leave dialog through getPassedTime.
     */
    private TimeCounter timeCounter;
    private VideoPageCollector videoPageCollector;
    /**
     * Entry source read from the intent; the value "1" makes a handled join record a live-seen
     * entry, and it is also handed to ChatFragment.
     */
    private String which_enter;

    /**
     * At exactly 600 the chosen-class lookup runs once; the first callback above 600 stops the
     * counter. If callbacks arrive for 600 and then 601, the first triggers the lookup and the
     * second ends counting.
     */
    @Override
    public void onTime(int passedSeconds) {
        KLog.e("Ontime-------------" + passedSeconds);
        if (passedSeconds == 600) {
            mCurrentPageTouchActivity();
        } else if (passedSeconds > 600) {
            timeCounter.endCount();
        }
    }
    private void mCurrentPageTouchActivity() {
        // The chosen class is delivered to the observer; a null bean ends the callback, and tid
        // and cid are trimmed and parsed, so a non-numeric value throws NumberFormatException
        // inside the callback.
        new ProfessionChooseHandlerOnHomePage(this).get(new CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean>() {
            @Override
            public void result(HomePageChoosedClassBean obj) {
                if (obj == null) return;
                if (Integer.parseInt(obj.getClassBean().tid.trim()) == 2) {
                    if (Integer.parseInt(obj.getClassBean().cid.trim()) == 30) {

                    } else if (Integer.parseInt(obj.getClassBean().cid.trim()) == 31) {

                    }
                }
            }
        });
    }


    /**
     * Deep link built by mHzSDKDeepLinkS just before a share panel opens; the success message
     * reads it again, so it always belongs to the most recent share click.
     */
    private String deepLink;

    /**
     * 执行该方法会获取到一个新的deepLink
     */
    private void mHzSDKDeepLinkS(String linkUrl, String callbackurl) {
        // Builds the link from the shared page URL with the fixed scheme and two custom parameters
        // and stores it in deepLink, overwriting the link of any earlier share.
        HzSDKAppLinksBuilder sdk = new HzSDKAppLinksBuilder();
        deepLink = sdk
                .build(context)
                .configScheme("hzsdk://")
                .addCustomeParams("channle", "qq")
                .addCustomeParams("page", "homePage")
                .buildUrl(linkUrl);

        Log.e("deepLink===>", deepLink);
    }

    /**
     * What-codes for sharedResultHandler; the share platform listener maps onComplete, onError and
     * onCancel to these three values.
     */
    private final int SHARED_SUCCESS = 0;
    private final int SHARED_ERROR = 1;
    private final int SHARED_CANCEL = 2;

    //分享结果回调
    private Handler sharedResultHandler = new Handler(){
        // Runs on the main looper because the handler was created with the no-argument constructor
        // while the activity was being built; on success msg.obj carries the callback URL, which
        // is reported to the deep-link SDK together with the stored deepLink.
        public void handleMessage(Message msg) {
            switch(msg.what){
                case SHARED_SUCCESS:
                    Toast.makeText(context,"恭喜您，分享成功！",Toast.LENGTH_SHORT).show();
                    String callbackurl = (String) msg.obj;
                    HzSDK.getInstance().requestShareCallBack(context, callbackurl, deepLink);
                    break;
                case SHARED_ERROR:
                    Toast.makeText(context,"分享异常，请重新分享！",Toast.LENGTH_SHORT).show();
                    break;
                case SHARED_CANCEL:
                    Toast.makeText(context,"您已经取消了分享，请重新分享！",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 宿主App分享的监听事件
     */
    private HzSDKListener customsharelistener = new HzSDKListener() {
        @Override
        public boolean onWebViewOpen(Context context, String url) {
            return true;
        }

        // A share click from the SDK web page first rebuilds deepLink and then opens the share
        // panel with oneKeyShareCallBack, so the matching link is already stored when onComplete
        // fires.
        @Override
        public void onWebViewShareClick(Context context, String linkUrl, String title, String content, String imgUrl, String callbackurl) {
            mHzSDKDeepLinkS(linkUrl,callbackurl);
            ShareHelper.getInstance();
            ShareHelper.showShare(GeeseeLiveActivity.this,new HzSDK_ShareInfo(imgUrl,linkUrl,title,content).getDefaultInstance(),oneKeyShareCallBack,"2");
        }

        @Override
        public void onWebViewFinish() {
        }
    };

    //ShareSDK平台回调
    private CustomPlatformActionListener oneKeyShareCallBack = new CustomPlatformActionListener() {
        // Each platform result becomes a message for sharedResultHandler rather than being handled
        // here, so the toast and the SDK callback run on the main thread; the success message
        // carries getCallbackurl() from the listener's base class.
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            Log.i(TAG, "onComplete: platform:" + platform.getName());
            sharedResultHandler.obtainMessage(SHARED_SUCCESS, getCallbackurl()).sendToTarget();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Log.e("GeeseeLiveActivity", "onError: ");
            sharedResultHandler.obtainMessage(SHARED_ERROR).sendToTarget();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Log.i("GeeseeLiveActivity", "onCancel: ");
            sharedResultHandler.obtainMessage(SHARED_CANCEL).sendToTarget();
        }
    };

    /**
     * Order matters: the player exists before the binding and the fragments that receive it, the
     * binding before the three info objects set on it, courseInfo before initIntent writes the
     * live name into it, and bRestoreJoin before initIntent decides whether to join.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Keeps the screen on from the start; initCourseInfo then queues markPlayingState with
        // NOT_START, which clears the flag again until onPublish reports playing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        timeCounter = new TimeCounter();
        timeCounter.setTimeCallBack(this);
        myClassRoomNetMaster = new MyClassRoomNetMaster(this);
        mFragmentManager = getSupportFragmentManager();
        systemUtil = new SystemUtil(this);

        videoPageCollector = VideoPageCollector.getInstance();

        mPlayer = new Player();
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_geesee_live);
        mBinding.setEventHandler(this);
        startLogService();
        initCourseInfo();
        initFunctionTabInfo();
        initControllerStateInfo();

        // savedInstanceState is non-null only on re-creation; a saved join then defers joining to
        // onRestoreInstanceState.
        bRestoreJoin = savedInstanceState != null && savedInstanceState.getBoolean(PARAMS_JOINSUCCESS);
        initIntent();

        initWidget();
        initFragment();

        localBroadcastManager = LocalBroadcastManager.getInstance(this);

    }

    /**
     * 切换视频和PPT的位置
     */
    private void changeToDocAndroidFullScreen() {
        // Uses the same swap as the exchange button; it runs on every handled SUCCESSJOIN, so each
        // handled join toggles the current video and document arrangement.
        onVideoDocExchange(mBinding.tvOnvideodocexchange);
    }

    @Override
    protected int getStatusBarTintResource() {
        return R.color.status_bar_color;
    }

    private void initControllerStateInfo() {
        controllerStateInfo = new ControllerStateInfo();
        mBinding.setControllerStateInfo(controllerStateInfo);
    }

    private void initWidget() {
        initClarityView();
        // Tapping the floating window toggles its close button; isShown is false while the button
        // or any ancestor is hidden, so the first tap on a hidden button makes it visible.
        mBinding.rlDocPlayViewHolderRoot.setMyClickListener(new FreeMoveView.MyClickListener() {
            @Override
            public void onClick(View view) {
                // 切换关闭按钮的显示
                mBinding.ivDocViewHolderClose.setVisibility(mBinding.ivDocViewHolderClose.isShown() ? View.INVISIBLE : View.VISIBLE);
            }
        });

        //竖屏
        videoNormalScreen();
        // Portrait sizing is applied before this so the layout pass it observes measures the
        // portrait root.
        refreshSmallWindowMoveLimitRect();
    }

    /**
     * Registers a one-shot global layout listener on llRoot that hands its measured width and
     * height to the floating view as movement bounds; it removes itself, so later layout passes
     * keep those bounds until onConfigurationChanged registers a new one.
     */
    private void refreshSmallWindowMoveLimitRect() {
        //设置浮动的那个层的移动的区域
        mBinding.llRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //确定view测量完的宽和高
                Log.i(TAG, "refreshSmallWindowMoveLimitRect: qqqq= " + mBinding.llRoot.getMeasuredWidth() + "mmm =" + mBinding.llRoot.getMeasuredHeight());
                mBinding.rlDocPlayViewHolderRoot.notityParentWH(new int[]{mBinding.llRoot.getMeasuredWidth(), mBinding.llRoot.getMeasuredHeight()});
                //布局完成之后，必须记得 remove掉onGlobalLayout, 否则因为是多次布局，函数可以被一再被调动
                mBinding.llRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Shifts the floating window up by its own measured height, e.g. topMargin 648 with a height
     * of 270 becomes 378; moveDownSmallWindow adds the height back. Nothing here clamps the
     * margin, so repeated calls can make it negative.
     */
    public void moveUpSmallWindow() {
        RelativeLayout.LayoutParams lpFeedback = (RelativeLayout.LayoutParams) mBinding.rlDocPlayViewHolderRoot.getLayoutParams();
        lpFeedback.topMargin = lpFeedback.topMargin - mBinding.rlDocPlayViewHolderRoot.getMeasuredHeight();
        mBinding.rlDocPlayViewHolderRoot.setLayoutParams(lpFeedback);
    }

    public void moveDownSmallWindow() {
        RelativeLayout.LayoutParams lpFeedback = (RelativeLayout.LayoutParams) mBinding.rlDocPlayViewHolderRoot.getLayoutParams();
        lpFeedback.topMargin = lpFeedback.topMargin + mBinding.rlDocPlayViewHolderRoot.getMeasuredHeight();
        mBinding.rlDocPlayViewHolderRoot.setLayoutParams(lpFeedback);
    }

    /**
     * Spinner positions map to rates by index, 0 normal and 1 low, matching the order the two
     * strings are added; every selection also restyles the selected row view.
     */
    private void initClarityView() {
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.video_rate_nor));
        list.add(getString(R.string.video_rate_low));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_layout, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mBinding.clarity.setAdapter(adapter);
        mBinding.clarity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i,
                                       long l) {
                // Rate switching is skipped without a player, while the text styling below runs
                // regardless.
                if (mPlayer != null) {
                    switch (i) {
                        case 0:
                            mPlayer.switchRate(VideoRate.RATE_NORMAL, null);
                            break;
                        case 1:
                            mPlayer.switchRate(VideoRate.RATE_LOW, null);
                            break;
                    }
                }

                // The cast relies on the root of spinner_layout being a TextView.
                TextView TV = ((TextView) view);
                TV.setTextColor(getResources().getColor(android.R.color.white));
                TV.setGravity(Gravity.CENTER);
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Toggles the floating title bar; showing it also schedules an automatic hide after 5000 ms
     * through hidePlayHander.
     */
    public void onVideoRootClick(View view) {
        setPlayControllerVisible(!mBinding.rlFloatTitleFuncs.isShown());
    }

    /**
     * Builds one transaction: doc and video fragments go into their inflated holders, chat and QA
     * are added to the bottom area, hideFragment hides both, and the second processChatFragment
     * call shows chat because it now exists. Net result on first run: chat visible, QA hidden. Doc
     * is processed before video, so its setVideoViewVisible(false) finds no video fragment yet and
     * the video view ends visible.
     */
    private void initFragment() {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        processDocFragment(ft);
        processVideoFragment(ft);
        processChatFragment(ft);
        processQaFragment(ft);
        hideFragment(ft);

        processChatFragment(ft);

        ft.commit();
    }

    /**
     * Hides whichever of chat and QA exist, so showing one afterwards leaves a single bottom
     * fragment visible.
     */
    public void hideFragment(FragmentTransaction ft) {
        if (mChatFragment != null) {
            ft.hide(mChatFragment);
        }

        if (mQaFragment != null) {
            ft.hide(mQaFragment);
        }
    }

    public void hideFragment(FragmentTransaction ft, Fragment fragment) {
        if (fragment != null) {
            ft.hide(fragment);
        }
    }

    /**
     * The first call creates the fragment, inflates its holder and puts the holder into the large
     * frame in place of anything there; the fragment is added to the container id inside that
     * holder. Later calls only show the existing fragment.
     */
    private void processVideoFragment(FragmentTransaction ft) {
        if (mViedoFragment == null) {
            mViedoFragment = new ViedoFragment(mPlayer);

            geesee_live_video_frag_holder = (ViewGroup) ViewUtil.inflate(this, R.layout.geesee_live_video_frag_holder);
            mBinding.flVideoViewHolder.removeAllViews();
            mBinding.flVideoViewHolder.addView(geesee_live_video_frag_holder);
            //将视频Fragment添加到  geesee_live_video_frag_holder 视图中
            ft.add(R.id.fl_video_frag_holder, mViedoFragment);

        } else {
            ft.show(mViedoFragment);
        }
        if (mViedoFragment != null) {
            mViedoFragment.setVideoViewVisible(true);
        }

    }

    /**
     * Same pattern as the video fragment, but the holder goes into the floating small frame; when
     * a video fragment already exists its video view is turned off here.
     */
    private void processDocFragment(FragmentTransaction ft) {
        if (mDocFragment == null) {
            mDocFragment = new DocFragment(mPlayer);

            geesee_live_doc_frag_holder = (ViewGroup) ViewUtil.inflate(this, R.layout.geesee_live_doc_frag_holder);
            mBinding.flDocPlayViewHolder.removeAllViews();
            mBinding.flDocPlayViewHolder.addView(geesee_live_doc_frag_holder);
            //将PPT的Fragment添加到 geesee_live_doc_frag_holder
            ft.add(R.id.fl_doc_frag_holder, mDocFragment);
        } else {
            ft.show(mDocFragment);
        }
        if (mViedoFragment != null) {
            mViedoFragment.setVideoViewVisible(false);
        }
    }

    /**
     * QA and chat share one bottom container and are switched with show and hide, so both stay
     * added once created.
     */
    private void processQaFragment(FragmentTransaction ft) {
        if (mQaFragment == null) {
            mQaFragment = new QaFragment(mPlayer);
            ft.add(R.id.fl_bottom_function_frag_handler, mQaFragment);
        } else {
            ft.show(mQaFragment);
        }
    }

    /**
     * The chat fragment is built with liveName, beanid and which_enter, so it must be created
     * after initIntent has read them, which initView's call order ensures.
     */
    private void processChatFragment(FragmentTransaction ft) {
        if (mChatFragment == null) {
            mChatFragment = new ChatFragment(this, mPlayer, liveName, beanid, which_enter);
            ft.add(R.id.fl_bottom_function_frag_handler, mChatFragment);
        } else {
            ft.show(mChatFragment);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The fullscreen flag comes from the requested orientation, not the current configuration;
        // credentials are stored only when joined, matching the only case onRestoreInstanceState
        // reads them.
        outState.putBoolean(PARAMS_JOINSUCCESS, bJoinSuccess);
        outState.putBoolean(PARAMS_VIDEO_FULLSCREEN, getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        if (bJoinSuccess) {//如果已经加载成功了，那么需要将 参数进行存储  ，
            outState.putString(PARAMS_NICKNAME, nickname);
            outState.putString(PARAMS_JOINPWD, password);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // recover the player UI and join state
        boolean bJoinSuccess = savedInstanceState.getBoolean(PARAMS_JOINSUCCESS);

        // Landscape layout is reapplied directly because the saved requested orientation was
        // sensor landscape.
        boolean bVideoFullScreen = savedInstanceState.getBoolean(PARAMS_VIDEO_FULLSCREEN);
        if (bVideoFullScreen) {
            videoFullScreen();
        }

        // Rejoins with the saved nickname and password; roomid is not saved, so it is the value
        // initIntent read from the intent. This pairs with bRestoreJoin, which stopped initIntent
        // from joining.
        if (bJoinSuccess) {
            nickname = savedInstanceState.getString(PARAMS_NICKNAME);
            password = savedInstanceState.getString(PARAMS_JOINPWD);
            loginToLiveRoom(nickname, password, roomid);
        }
    }

    /**
     * Tab 0 is chat and 1 is QA, as in onFunctionTabChanged; chat is also the fragment
     * initFragment leaves visible.
     */
    private void initFunctionTabInfo() {
        functionTabInfo = new FunctionTabInfo();
        functionTabInfo.selectedTab.set(0);
        mBinding.setFunctionTabInfo(functionTabInfo);
    }

    /**
     * The fixed title is overwritten by initIntent with the intent's live name; the initial
     * NOT_START state makes markPlayingState show the not-started title and clear keep-screen-on.
     */
    private void initCourseInfo() {
        courseInfo = new CourseInfo();
        courseInfo.courseTitle.set("示例学院公开课");
        courseInfo.mState.set(CourseInfo.State.NOT_START);
        courseInfo.isPlaying.set(false);
        courseInfo.isVedioDocExchanged.set(false);
        markPlayingState();
        mBinding.setCourseInfo(courseInfo);
    }

    /**
     * Reads the room parameters from the intent; a missing whereOpenMeTag becomes -1 and is later
     * sent to the upload service on finish. The join starts here only when no saved join is being
     * restored.
     */
    private void initIntent() {
        //传过来的直播间的名称
        liveName = getIntent().getStringExtra("livename");
        courseInfo.courseTitle.set(liveName);
        nickname = getIntent().getStringExtra("nickname");
        password = getIntent().getStringExtra("password");
        roomid = getIntent().getStringExtra("roomid");
        beanid = getIntent().getStringExtra("beanid");
        which_enter = getIntent().getStringExtra("which_enter");
        whereOpenMeTag = getIntent().getIntExtra("whereOpenMeTag", -1);
        if (!bRestoreJoin) {
            loginToLiveRoom(nickname, password, roomid);
        }
    }

    private int whereOpenMeTag;

    /**
     * Builds the join parameters with an empty login account and the room password used as both
     * login and join password, for the training service type. The controller view enters its
     * logging-in state before join, and the outcome arrives later through onJoin or onErr because
     * this activity is passed as the listener.
     */
    private void loginToLiveRoom(String nickname, String password, String roomId) {
        Log.i(TAG, "loginToLiveRoom: nickname = " + nickname);
        //设置自己的信息
        InitParam initParam = new InitParam();
        initParam.setDomain("demo-school.example");
        initParam.setNumber(roomId);
        initParam.setLoginAccount("");
        initParam.setLoginPwd(password);
        initParam.setNickName(nickname);
        initParam.setJoinPwd(password);
        initParam.setServiceType(ServiceType.TRAINING);
        mBinding.geeseeLoginControllerView.notifyStateChanged(GeeseeLiveRoomLoginControllerView.State.LOGING);
        mPlayer.join(this, initParam, this);
    }

    /**
     * Started from initView and stopped in onDestroy through the kept serviceIntent.
     */
    private void startLogService() {
        serviceIntent = new Intent(this, LogCatService.class);
        startService(serviceIntent);
    }

    private void stopLogService() {
        if (null != serviceIntent) {
            stopService(serviceIntent);
        }
    }

    /**
     * Confirming the tip finishes the activity, which in turn starts the upload service from
     * finish.
     */
    protected void showKickTip() {
        new DialogFactory.TipDialogBuilder(this).message("你已经被踢出")
                .positiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).create(false);
    }

    /**
     * Dialog creation is posted with runOnUiThread so this can be called from player callbacks;
     * confirming finishes the activity.
     */
    private void showErrorMsg(final String sMsg) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                new DialogFactory.TipDialogBuilder(context).message(sMsg)
                        .positiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }).create(false);
            }
        });
    }

    /**
     * Null messages are dropped; others are shown on the UI thread through snakeBarToast.
     */
    private void toastMsg(final String msg) {
        if (msg != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    snakeBarToast(msg);
                }
            });
        }
    }

    private LocalBroadcastManager localBroadcastManager;

    /**
     * Button1 leaves: when the counter is below 600 it looks up the chosen class and broadcasts
     * EXIT_GEESEE_LIVE for tid 2 with cid 30 or 31, and finish is called right after starting that
     * lookup, not from its callback. Button2 opens customer chat; buttons 3 and 4 only dismiss.
     */
    public void dialogLeave() {
        new DialogFactory.GenseeLeaveTipDialogBuilder(this).button1(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (timeCounter.getPassedTime() < 600) {
                    KLog.e("getPassedTime========" + timeCounter.getPassedTime());
                    //班型为2且课程为30或31时，退出发送广播
                    new ProfessionChooseHandlerOnHomePage(GeeseeLiveActivity.this).get(new CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean>() {
                        @Override
                        public void result(HomePageChoosedClassBean obj) {
                            if (obj == null) return;
                            if (Integer.parseInt(obj.getClassBean().tid.trim()) == 2) {
                                if (Integer.parseInt(obj.getClassBean().cid.trim()) == 30 ||
                                        Integer.parseInt(obj.getClassBean().cid.trim()) == 31 ) {
                                    Intent intentType = new Intent("EXIT_GEESEE_LIVE");
                                    localBroadcastManager.sendBroadcast(intentType);
                                }
                            }
                        }

                    });
                }

                finish();

            }
        }).button2(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mStartSobotChat();
            }
        }).button3(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).button4(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).showCloseIcon(true).build().create();
    }

    /**
     * mIsLogin returns true when no user is logged in, so this returns after redirecting to login.
     * The chat module is created once and reused, with an empty string passed when liveName is
     * null.
     */
    private void mStartSobotChat() {
        if (mIsLogin())
            return;

        user = User.getInstance();
        if (sobotModule == null) {
            sobotModule = new SobotModule(this);
        }
        sobotModule.startConfigureMethod(user, liveName == null ? "" : liveName, "", "", "");
    }

    /**
     * Returns true when no user is logged in, after prompting and opening LoginActivity; false
     * means a user is logged in.
     */
    private boolean mIsLogin() {
        boolean b = !User.hasLogin(this);
        if (b) {//如果当前没有登录
            ToastUtil.snakeBarToast(this, "请您先登录");
            startActivity(new Intent(this, LoginActivity.class));
        }
        return b;
    }

    /**
     * Every call, including those from the leave, kick and error dialogs, clears the collector's
     * network field and starts UploadInfoService with action "1", whereOpenMeTag as video_type and
     * beanid as video_id.
     */
    @Override
    public void finish() {
        super.finish();
        Intent intent = new Intent(this, UploadInfoService.class);
        intent.setAction("1");
        intent.putExtra("video_type", whereOpenMeTag);
        intent.putExtra("video_id", beanid);
        videoPageCollector.setNet_work(null);
        startService(intent);
    }

    /**
     * Back first leaves sensor landscape, then asks before leaving once joined; before a handled
     * join it closes the activity directly.
     */
    @Override
    public void onBackPressed() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (bJoinSuccess) {
            dialogLeave();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Stops the log service and releases the player, then clears both handlers so queued rollcall
     * ticks, the controller auto-hide and pending share or join messages do not run after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        stopLogService();
        releasePlayer();
        timeCounter.endCount();
        timeCounter.onDestroy();

        sharedResultHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Leave and release happen only after a handled join; resetting courseInfo to NOT_START also
     * makes markPlayingState clear keep-screen-on.
     */
    private void releasePlayer() {
        if (mPlayer != null) {
            if (bJoinSuccess) {
                mPlayer.leave();
                mPlayer.release(this);
                bJoinSuccess = false;
                courseInfo.mState.set(CourseInfo.State.NOT_START);
                courseInfo.isPlaying.set(false);
                markPlayingState();
            }
        }
    }

    /**
     * Maps the course state to the title: NOT_START clears keep-screen-on, PAUSE leaves the flag
     * unchanged, PLAYING clears and re-adds it so it ends set. The update is posted to the UI
     * thread because callers include player callbacks such as onPublish.
     */
    private void markPlayingState() {
        MApplication.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                CourseInfo.State state = courseInfo.mState.get();

                if (state == CourseInfo.State.NOT_START) {
                    courseInfo.playTitle.set("未开始");
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else if (state == CourseInfo.State.PAUSE) {
                    courseInfo.playTitle.set("已暂停");
                } else if (state == CourseInfo.State.PLAYING) {
                    courseInfo.playTitle.set("直播中");
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });

    }

    /**
     * Result 6 is treated as success and posts SUCCESSJOIN; 6 and 7 are shown as toasts, and every
     * other code goes to the controller view as a failure with its message. Example: 12 shows the
     * room-full text in the failure state, while an unlisted 99 shows the generic text with 99
     * appended.
     */
    @Override
    public void onJoin(int result) {
        String msg = null;
        switch (result) {
            case 8:
                msg = "连接失败";
                break;
            case 10:
                msg = "连接服务器失败";
                break;
            case 6:
                msg = "加入成功";
                mHandler.sendEmptyMessage(HANDlER.SUCCESSJOIN);
                break;
            case 12:
                msg = "人数已满";
                break;
            case 7:
                msg = "正在加入";
                break;
            case 11:
                msg = "直播未开始请稍后";
                break;
            default:
                msg = "加入返回错误" + result;
                break;
        }
        if (result != 6 && result != 7) {
            Message message = mHandler.obtainMessage();
            message.what = HANDlER.NOTIFY_LOGIN_STATE_OF_FAILURE;
            message.obj = msg != null ? msg : "";
            mHandler.sendMessage(message);
        } else {
            toastMsg(msg);
        }
    }

    @Override
    public void onUserJoin(UserInfo user) {
        // User events are forwarded to mHandler with the UserInfo as obj.
        mHandler.sendMessage(mHandler.obtainMessage(HANDlER.USERINCREASE, user));
    }

    @Override
    public void onUserLeave(UserInfo user) {
        mHandler.sendMessage(mHandler.obtainMessage(HANDlER.USERDECREASE, user));
    }

    @Override
    public void onUserUpdate(UserInfo user) {
        mHandler.sendMessage(mHandler.obtainMessage(HANDlER.USERUPDATE, user));
    }

    @Override
    public void onReconnecting() {
        GenseeLog.d("GeeseeLiveActivity", "onReconnecting");
        // The reconnect notice goes through mHandler so its snackbar is shown on the main thread.
        mHandler.sendEmptyMessage(HANDlER.RECONNECTING);
    }

    /**
     * Codes 1 to 5 each get a message shown in a dialog whose confirm finishes the activity; other
     * codes leave msg null and show nothing. Code 2 also posts SUCCESSLEAVE, which shows the kick
     * tip, and code 4 also runs the chosen-class lookup.
     */
    @Override
    public void onLeave(int result) {
        String msg = null;
        switch (result) {
            case 1:
                msg = "您已经退出直播间";
                break;
            case 2:
                msg = "您已被踢出直播间";
                mHandler.sendEmptyMessage(HANDlER.SUCCESSLEAVE);
                break;
            case 3:
                msg = "连接超时，您已经退出直播间";
                break;
            case 4:
                msg = "直播已经停止";
                mCurrentPageTouchActivity();
                break;
            case 5:
                msg = "您已退出直播间，请检查网络、直播间等状态";
                break;
        }
        if (msg != null) {
            showErrorMsg(msg);
        }
    }

    @Override
    public void onCaching(boolean isBegin) {
        GenseeLog.d("GeeseeLiveActivity", "onCaching isCaching = " + isBegin);
        // Begin posts CACHING, which shows a buffering snackbar, besides the toast below; end
        // posts CACHING_END, whose case does no work.
        mHandler.sendEmptyMessage(isBegin ? HANDlER.CACHING : HANDlER.CACHING_END);
        toastMsg(isBegin ? "正在缓冲" : "缓冲完成");
    }

    @Override
    public void onDocSwitch(int vecDocInfors, String docId) {
    }

    @Override
    public void onVideoBegin() {
        GenseeLog.d("GeeseeLiveActivity", "onVideoBegin");
        // isVideoPlayed is an observable bound to the layout, so bound views follow whether video
        // is running.
        controllerStateInfo.isVideoPlayed.set(true);
    }


    @Override
    public void onVideoEnd() {
        GenseeLog.d("GeeseeLiveActivity", "onVideoEnd");
        controllerStateInfo.isVideoPlayed.set(false);
        hideFragment(mFragmentManager.beginTransaction(), mViedoFragment);
    }

    @Override
    public void onVideoSize(int w, int h, boolean isResize) {
        Log.i(TAG, "onVideoSize: width = " + w + ",height =" + h);
    }

    @Override
    public void onAudioLevel(int level) {
    }

    /**
     * Every code gets a message, the default branch covering unlisted ones, so msg is never null
     * here; it is toasted and also sent to the controller view as a failure state. Example: -104
     * yields the network-unavailable text.
     */
    @Override
    public void onErr(int err) {
        String msg = null;
        switch (err) {
            case 0:
                msg = "编号不存在";
                break;
            case 4:
                msg = "口令错误";
                break;
            case 5:
                msg = "站点登录帐号或登录密码错误";
                break;
            case -100:
                msg = "域名domain不正确";
                break;
            case -101:
                msg = "请求超时，稍后重试";
                break;
            case -103:
                msg = "站点不可用，请联系客服或相关人员";
                break;
            case -104:
                msg = "网络不可用，请检查网络连接正常后再试";
                break;
            case -106:
                msg = "service  错误，请确认是webcast还是training";
                break;
            case -107:
                msg = "initparam参数不全";
                break;
            case -108:
                msg = "第三方认证失败";
                break;
            default:
                msg = "错误：errCode = " + err;
                break;
        }
        if (msg != null) {
            toastMsg(msg);
        }
        Message message = mHandler.obtainMessage();
        message.what = HANDlER.NOTIFY_LOGIN_STATE_OF_FAILURE;
        message.obj = msg != null ? msg : "";
        mHandler.sendMessage(message);
    }

    /**
     * Created during activity construction, so it handles messages on the main looper; it also
     * runs the rollcall countdown and the controller auto-hide Runnables.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDlER.SUCCESSLEAVE:
                    showKickTip();
                    break;
                case HANDlER.SUCCESSJOIN:
                    //连接服务器成功之后就开始计时
                    timeCounter.startCount();

                    // The join flag is set here on the main thread rather than in onJoin;
                    // which_enter is dereferenced directly, so the intent must supply it or this
                    // case throws NullPointerException.
                    bJoinSuccess = true;
                    controllerStateInfo.isUserLogin.set(true);
                    markPlayingState();
                    changeToDocAndroidFullScreen();
                    if (which_enter.equals("1")) {
                        myClassRoomNetMaster.addLiveSeenRecord(User.getInstance(GeeseeLiveActivity.this).getId(), beanid, nickname, new CacheManager.ResultObserver() {
                            @Override
                            public void result(List obj) {

                            }

                        });
                    }

                    // Enter time is recorded for the collector on each handled join.
                    videoPageCollector.recordEnterTime();

                    break;
                case HANDlER.CACHING:
                    //正在缓冲
                    snakeBarToast("正在缓冲...");
                    break;
                case HANDlER.CACHING_END:
                    //缓冲完毕
                    break;
                case HANDlER.RECONNECTING:
                    snakeBarToast("正在重连...");
                    break;
                // obj always holds a String here, since both senders replace a null message with
                // an empty string.
                case HANDlER.NOTIFY_LOGIN_STATE_OF_FAILURE:
                    mBinding.geeseeLoginControllerView.notifyStateChanged(GeeseeLiveRoomLoginControllerView.State.FAILURE, (String) msg.obj);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Waits for the first layout after the change, then resizes the top part for the new
     * orientation, records the orientation in controllerStateInfo and registers a second one-shot
     * listener that places the floating window once partTop has its new size. Both listeners
     * remove themselves after one run.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mBinding.llRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Log.i(TAG, "onConfigurationChanged: width = " + mBinding.partTop.getMeasuredWidth());
                Log.i(TAG, "onConfigurationChanged: height = " + mBinding.partTop.getMeasuredHeight());
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // 切换为横屏
                    videoFullScreen();
                    if (mBinding != null && controllerStateInfo != null) {
                        controllerStateInfo.now_screen_orientation.set(ControllerStateInfo.SCREEN_HORIZONTAL.get());
                    }

                    //===================布局完成之后移动模块的位置
                    mBinding.partTop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {

                            // Places the window at the right edge, 30 dp above the bottom of
                            // partTop. Example: partTop 1920x1080, window 480x270 and 30 dp as 90
                            // px give leftMargin 1440 and topMargin 720. Passing 0 for
                            // ALIGN_PARENT_RIGHT clears that rule so the left margin decides the
                            // position.
                            RelativeLayout.LayoutParams lpFeedback = (RelativeLayout.LayoutParams) mBinding.rlDocPlayViewHolderRoot.getLayoutParams();
                            lpFeedback.leftMargin = mBinding.partTop.getMeasuredWidth() - mBinding.rlDocPlayViewHolderRoot.getMeasuredWidth();
                            lpFeedback.topMargin = mBinding.partTop.getMeasuredHeight() - mBinding.rlDocPlayViewHolderRoot.getMeasuredHeight() - DensityUtil.dp2px(GeeseeLiveActivity.this, 30);
                            lpFeedback.setMargins(lpFeedback.leftMargin, lpFeedback.topMargin, 0, 0);
                            lpFeedback.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                            mBinding.rlDocPlayViewHolderRoot.setLayoutParams(lpFeedback);

                            //布局完成之后，必须记得 remove掉onGlobalLayout, 否则因为是多次布局，函数可以被一再被调动
                            mBinding.partTop.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        }
                    });

                } else {
                    // 切换为竖屏
                    videoNormalScreen();
                    if (mBinding != null && controllerStateInfo != null) {
                        controllerStateInfo.now_screen_orientation.set(ControllerStateInfo.SCREEN_VERTICAL.get());
                    }

                    //===================布局完成之后移动模块的位置
                    mBinding.partTop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // In portrait the window sits right-aligned just below partTop: width
                            // 1080, partTop height 648 and window width 360 give leftMargin 720
                            // and topMargin 648.
                            RelativeLayout.LayoutParams lpFeedback = (RelativeLayout.LayoutParams) mBinding.rlDocPlayViewHolderRoot.getLayoutParams();
                            lpFeedback.leftMargin = mBinding.partTop.getMeasuredWidth() - mBinding.rlDocPlayViewHolderRoot.getMeasuredWidth();
                            lpFeedback.topMargin = mBinding.partTop.getMeasuredHeight();

                            lpFeedback.setMargins(lpFeedback.leftMargin, lpFeedback.topMargin, 0, 0);
                            lpFeedback.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                            mBinding.rlDocPlayViewHolderRoot.setLayoutParams(lpFeedback);
                            //布局完成之后，必须记得 remove掉onGlobalLayout, 否则因为是多次布局，函数可以被一再被调动
                            mBinding.partTop.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        }
                    });

                }
                //更新小窗口可移动的范围
                mBinding.rlDocPlayViewHolderRoot.notityParentWH(new int[]{mBinding.llRoot.getMeasuredWidth(), mBinding.llRoot.getMeasuredHeight()});

                //布局完成之后，必须记得 remove掉onGlobalLayout, 否则因为是多次布局，函数可以被一再被调动
                mBinding.llRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

    }


    /**
     * 横屏
     */
    private void videoFullScreen() {


        // Hides the bottom area and sizes partTop to the first and second entries of
        // systemUtil.screenSize(); rlNoUseView is shown only in this layout and hidden again by
        // videoNormalScreen.
        mBinding.partBottom.setVisibility(View.GONE);

        ViewGroup.LayoutParams params = mBinding.partTop.getLayoutParams();
        params.width = systemUtil.screenSize()[0];
        params.height = systemUtil.screenSize()[1];
        mBinding.partTop.setLayoutParams(params);
        mBinding.rlNoUseView.setVisibility(View.VISIBLE);
    }

    /**
     * 竖屏
     */
    private void videoNormalScreen() {

        mBinding.partBottom.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams params = mBinding.partTop.getLayoutParams();
        params.width = systemUtil.screenSize()[0];
        // Height is 0.6 of the width, truncated to int: a width of 1080 gives 648, a width of 1079
        // gives 647.
        params.height = (int) (params.width * 0.6);
        mBinding.partTop.setLayoutParams(params);
        mBinding.rlNoUseView.setVisibility(View.GONE);
    }

    @Override
    public void onPublish(boolean publish) {
        // true becomes PLAYING with isPlaying set, false becomes PAUSE; markPlayingState then
        // updates the title and the keep-screen-on flag.
        toastMsg(publish ? "直播（上课）中" : "直播暂停（下课）");
        courseInfo.isPlaying.set(publish);
        courseInfo.mState.set(publish ? CourseInfo.State.PLAYING : CourseInfo.State.PAUSE);
        markPlayingState();
    }

    @Override
    public void onPageSize(int pageNum, int w, int h) {
    }

    @Override
    public void onSubject(String subject) {
        GenseeLog.d("GeeseeLiveActivity", "onSubject subject = " + subject);
    }

    @Override
    public void onRosterTotal(int total) {
        GenseeLog.d("GeeseeLiveActivity", "onRosterTotal total = " + total);
    }

    @Override
    public void onPublicMsg(long time, String msg) {
        GenseeLog.d("GeeseeLiveActivity", "onPublicMsg userId = " + time + " msg = " + msg);
    }

    @Override
    public void onLiveText(String time, String msg) {
        toastMsg("文字直播\n语言：" + time + "\n内容：" + msg);
    }

    @Override
    public void onRollcall(final int timeOut) {

        // Runs on mHandler and reposts itself every 1000 ms; the same Runnable instance holds the
        // countdown, so a second onRollcall while attendanceDialog is non-null reuses the dialog
        // and replaces the earlier countdown with a new one.
        mHandler.post(new Runnable() {
            private int itimeOut = timeOut;

            // Cancels the queued tick before replying so the countdown stops; the dialog is
            // dismissed and cleared only in the reply callback, after which the next rollcall
            // builds a new dialog and restarts from its own timeOut.
            private void rollcallAck(final boolean rollcall) {
                mHandler.removeCallbacks(this);
                mPlayer.rollCallAck(rollcall, new OnTaskRet() {
                    @Override
                    public void onTaskRet(boolean isSucceed, int id, String desc) {
                        attendanceDialog.dismiss();
                        attendanceDialog = null;
                        toastMsg(isSucceed ? (rollcall ? "本次签到成功" : "您本次未签到") : "操作失败");
                    }
                });
            }

            @Override
            public void run() {
                if (rollcallRunnable != this) {
                    mHandler.removeCallbacks(rollcallRunnable);
                    rollcallRunnable = this;
                }
                if (attendanceDialog == null) {
                    // The countdown starts from timeOut; a timeOut of 3 shows 3, 2, 1, 0 and then
                    // acknowledges as not signed in on the fifth tick.
                    itimeOut = timeOut;
                    // Only a positive button is given, and it acknowledges as signed in;
                    // setCancelable(false) below keeps back and outside taps from dismissing the
                    // dialog.
                    attendanceDialog = ShowDialog.createMaterialDialog(GeeseeLiveActivity.this, "签到提示", null, "签到", new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            rollcallAck(true);
                        }
                    }, null);
                }
                attendanceDialog.setCancelable(false);
                attendanceDialog.setMessage("点名倒计时剩余秒数：" + itimeOut);
                --itimeOut;
                if (itimeOut < 0) {
                    rollcallAck(false);
                } else {
                    mHandler.postDelayed(this, 1000);
                }
            }
        });
    }

    @Override
    public void onLottery(int i, String s) {

    }

    @Override
    public void onFileShare(int i, String s, String s1) {
    }

    @Override
    public void onFileShareDl(int i, String s, String s1) {
    }

    /**
     * Handled on the UI thread because postInvite builds a dialog.
     */
    @Override
    public void onInvite(final int type, final boolean isOpen) {
        //  音频 1 视频 2
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                postInvite(type, isOpen);
            }
        });
    }

    /**
     * On open it remembers the media type for later acknowledgements and asks the user, both
     * buttons routing to accept(); type 1 names audio, 2 video, any other value both. On close it
     * dismisses a showing invite dialog and closes the microphone.
     */
    private void postInvite(final int type, final boolean isOpen) {
        if (isOpen) {
            inviteMediaType = type;
            String media;
            if (type == 1) {
                media = "音频";
            } else if (type == 2) {
                media = "视频";
            } else {
                media = "音视频";
            }
            inviteOpenDialog = ShowDialog.createMaterialDialog(this,
                    "提示",
                    "老师邀请你打开" + media,
                    "接受",
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            accept(true);
                        }
                    },
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            accept(false);
                        }
                    });
        } else {
            if (inviteOpenDialog != null && inviteOpenDialog.isShowing()) {
                inviteOpenDialog.dismiss();
            }
            accept(false);
        }
    }


    /**
     * Status 1 and 2 update isMicOpened on the UI thread and acknowledge the last invitation as
     * accepted or declined; status 3 reports the failure, closes the microphone and declines.
     * Other statuses are ignored.
     */
    @Override
    public void onMicNotify(int status) {
        GenseeLog.d("GeeseeLiveActivity", "onMicNotify notify = " + status);
        switch (status) {
            case 2:// 关闭
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        controllerStateInfo.isMicOpened.set(false);
                    }
                });
                mPlayer.inviteAck(inviteMediaType, false, null);
                break;
            case 1: // 打开
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        controllerStateInfo.isMicOpened.set(true);
                    }
                });
                mPlayer.inviteAck(inviteMediaType, true, null);
                break;
            case 3: // 异常
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toastMsg("麦克风打开失败，请重试并允许程序打开麦克风");
                    }
                });
                mPlayer.openMic(this, false, null);
                mPlayer.inviteAck(inviteMediaType, false, null);
                break;
        }
    }

    /**
     * A tab click records its index, hides both bottom fragments and shows or adds the chosen one
     * in a single committed transaction; other view ids do nothing.
     */
    public void onFunctionTabChanged(View view) {
        switch (view.getId()) {
            case R.id.ll_tab_chat:
                functionTabInfo.selectedTab.set(0);
                FragmentTransaction ftChat = mFragmentManager.beginTransaction();
                hideFragment(ftChat);
                processChatFragment(ftChat);
                ftChat.commit();
                break;
            case R.id.ll_tab_ask_answer:
                functionTabInfo.selectedTab.set(1);
                FragmentTransaction ftqa = mFragmentManager.beginTransaction();
                hideFragment(ftqa);
                processQaFragment(ftqa);
                ftqa.commit();
                break;
        }
    }

    /**
     * Unlike onBackPressed, this shows the leave dialog even before a handled join.
     */
    public void onLeftExitClick(View view) {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {//横屏 之下 退出
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            dialogLeave();
        }
    }

    /**
     * The popup is built once and reused; its rejoin item calls refresh with the anchor view and
     * then dismisses the popup.
     */
    public void onRightOptionsClick(final View view) {
        if (popWindowLoader == null) {
            popWindowLoader = new PopWindowLoader(this, R.layout.layout_pop_geesee_options);
            popWindowLoader.init(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.R.color.transparent);
            popWindowLoader.bindClickListenerForView(R.id.ll_re_join_room, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refresh(view);
                    popWindowLoader.dismiss();
                }
            });
        } else {
            popWindowLoader.showAsDropDown(view);
        }

    }

    /**
     * Both frames are emptied before re-adding because a view can have only one parent; addView
     * would otherwise throw IllegalStateException. With the flag false the document holder moves
     * to the large frame and the video holder to the floating one, and true reverses it. The
     * floating root is made visible again, which also reopens a window hidden by
     * onSmallDocHolderClosed.
     */
    public void onVideoDocExchange(View view) {
        if (courseInfo.isVedioDocExchanged.get() == false) {
            mBinding.flVideoViewHolder.removeAllViews();
            mBinding.flDocPlayViewHolder.removeAllViews();
            mBinding.flVideoViewHolder.addView(geesee_live_doc_frag_holder);
            mBinding.flDocPlayViewHolder.addView(geesee_live_video_frag_holder);
            mViedoFragment.setOnTop(true);
            mDocFragment.setOnTop(false);
        } else {
            mBinding.flVideoViewHolder.removeAllViews();
            mBinding.flDocPlayViewHolder.removeAllViews();
            mBinding.flVideoViewHolder.addView(geesee_live_video_frag_holder);
            mBinding.flDocPlayViewHolder.addView(geesee_live_doc_frag_holder);
            mDocFragment.setOnTop(true);
            mViedoFragment.setOnTop(false);
        }
        courseInfo.isVedioDocExchanged.set(!courseInfo.isVedioDocExchanged.get());

        mBinding.rlDocPlayViewHolderRoot.setVisibility(View.VISIBLE);

        //刷新界面
        mBinding.flVideoViewHolder.refreshDrawableState();
        mBinding.flDocPlayViewHolder.refreshDrawableState();

    }


    /**
     * Portrait, sensor or fixed, switches to sensor landscape; any other requested orientation,
     * including unspecified, switches to sensor portrait.
     */
    public void onFullScreen(View view) {
        int orientation = getRequestedOrientation();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        setRequestedOrientation(orientation);
    }

    /**
     * Empties the floating frame and hides its root; the holder stays in its field, so
     * onVideoDocExchange can put it back.
     */
    public void onSmallDocHolderClosed(View view) {
        mBinding.flDocPlayViewHolder.removeAllViews();
        mBinding.rlDocPlayViewHolderRoot.setVisibility(View.GONE);
    }

    /**
     * Passes the current isAudioVoiceOpened value to audioSet and then flips it; nothing changes
     * when no player exists.
     */
    public void onOpenOrCloseAudioVoice(View view) {
        if (mPlayer != null) {
            boolean isAudioOpened = controllerStateInfo.isAudioVoiceOpened.get();
            if (isAudioOpened) {
                mPlayer.audioSet(true);
            } else {
                mPlayer.audioSet(false);
            }
            controllerStateInfo.isAudioVoiceOpened.set(!controllerStateInfo.isAudioVoiceOpened.get());
        }
    }

    /**
     * Closes the microphone and declines the last invitation type; isMicOpened is cleared even
     * without a player.
     */
    public void onMicClosed(View view) {
        if (mPlayer != null) {
            mPlayer.openMic(this, false, null);
            mPlayer.inviteAck(inviteMediaType, false, null);
        }
        controllerStateInfo.isMicOpened.set(false);
    }

    /**
     * Hiding also dismisses a showing options popup; showing restarts the 5000 ms auto-hide.
     */
    private void setPlayControllerVisible(boolean bViseble) {
        if (!bViseble) {//如果是隐藏掉
            if (popWindowLoader != null && popWindowLoader.isShowing()) {
                popWindowLoader.dismiss();
            }
        }

        mBinding.rlFloatTitleFuncs.setVisibility(bViseble ? View.VISIBLE : View.GONE);

        if (bViseble) {
            hidePlayHander();
        }
    }

    /**
     * Removing the pending runnable before posting restarts the delay: a bar shown at 0 ms, hidden
     * by a tap at 2000 ms and shown again at 3000 ms hides at 8000 ms, not 5000 ms.
     */
    private void hidePlayHander() {
        mHandler.removeCallbacks(playHideRunnable);
        mHandler.postDelayed(playHideRunnable, 5000);
    }

    private Runnable playHideRunnable = new Runnable() {
        @Override
        public void run() {
            setPlayControllerVisible(false);
        }
    };

    /**
     * Joins again only while isUserLogin is false, with the nickname, password and roomid already
     * held; once a join has been handled the call does nothing.
     */
    public void refresh(View view) {
        if (!controllerStateInfo.isUserLogin.get()) {
            loginToLiveRoom(nickname, password, roomid);
        }
    }
}
