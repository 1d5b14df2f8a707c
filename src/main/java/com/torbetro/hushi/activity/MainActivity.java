/*
 * Runs the app's main screen: a bottom bar of five entries, four of which swap lazily created
 * fragments in and out of the content frame while the third opens a customer-chat screen. initView
 * binds the views and registers local broadcast receivers for login, logout, push, share and badge
 * events, and onDestroy unregisters them. initData then starts the update check and the hot-fix
 * patch download, picks the first tab, connects to RongIM and asks for missing permissions. Share
 * results from the HzSDK web view come back through ShareHelper callbacks and are posted to
 * sharedResultHandler. RongIM kick-offs are posted to handler, and both end in toasts on the main
 * thread.
 */
package com.torbetro.hushi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.torbetro.hushi.R;
import com.torbetro.hushi.alertDialog.ShowDialog;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.PatchInfoBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.fragment.HomePageFragmentNewByLXB;
import com.torbetro.hushi.fragment.StudyCircleListFragment;
import com.torbetro.hushi.professional_classification.cz_refactor.ProfessionChooseHandlerOnHomePage;
import com.torbetro.hushi.service.LocationService;
import com.torbetro.hushi.share.ShareHelper;
import com.torbetro.hushi.tab1_home.ShoppingMallFragmentNewByCZ;
import com.torbetro.hushi.tab3_study.Tab3StudyFragment;
import com.torbetro.hushi.tab5_my.MyAskAndReplyActivity;
import com.torbetro.hushi.tab5_my.MyFragment;
import com.torbetro.hushi.tab5_my.activity.DownloadListActivityNewByCZ;
import com.torbetro.hushi.tab5_my.activity.RealNameAuthenticationActivity;
import com.torbetro.hushi.util.ActivityCollector;
import com.torbetro.hushi.util.BadgeViewFactory;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.IDoNextListener;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.NoticeUtil;
import com.torbetro.hushi.util.PermissionUtils;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.util.SystemUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.torbetro.hushi.util.cz_refactor.UpdateMaster;
import com.torbetro.hushi.view.BadgeView;
import com.pelnovik.hezisdk.HzSDK;
import com.pelnovik.hezisdk.bean.HzSDKAppLinksBuilder;
import com.pelnovik.hezisdk.bean.HzSDKBean;
import com.pelnovik.hezisdk.listener.HzSDKListener;
import com.iflytek.autoupdate.IFlytekDownloadListener;
import com.iflytek.autoupdate.IFlytekUpdate;
import com.iflytek.autoupdate.IFlytekUpdateListener;
import com.iflytek.autoupdate.UpdateInfo;
import com.iflytek.autoupdate.UpdateType;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sobot.chat.SobotApi;
import com.sobot.chat.utils.LogUtils;
import com.socks.library.KLog;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.umeng.analytics.AnalyticsConfig;

import solnovan.CustomPlatformActionListener;
import solnovan.HzSDK_ShareInfo;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * initData calls setTabSelection, which needs the views bound in initView, so initView must run
 * before initData.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {


	public static final String EXIT_GEESEE_LIVE = "EXIT_GEESEE_LIVE";
	public static final String EXIT_PLAY = "EXIT_PLAY";
	public static final String JPUSH_GENERAL_MSG = "JPUSH_GENERAL_MSG";
	public static final String JPUSH_STUDY_CIRCLE_MSG = "JPUSH_STUDY_CIRCLE_MSG";
	public static final String LOGIN_GIVE_UP = "LOGIN_GIVE_UP";
	public static final String LOGIN_SUCCESS = "LOGIN_SUCCESS";
	public static final String LOGOUT = "LOGOUT";
	public static final String SHARE_SUCCESS_OPEN_FORM = "SHARE_SUCCESS_OPEN_FORM";
	public static String[] array = {"text1,", "text2", "text3", "text4", "text5,", "text6", "text7", "text8"};
	private static final String TAG = "MainActivity";
	private GestureDetector gesture_detector;
	private FragmentManager fragmentManager;
	private HomePageFragmentNewByLXB homePageFragment;
	private ShoppingMallFragmentNewByCZ shoppingMallFragment;
	private MyFragment personalFragement;
	private Context context;
	/**
	 * This equals the what code that handler turns into a long toast, though handler tests the
	 * literal 0 rather than this constant.
	 */
	public static final int OTHER_LONGIN = 0;// 其他地方登录
	/**
	 * initData replaces this list with the entries of planToRequestPermissions that are not yet
	 * granted, and the doNext callback turns it into the array it requests.
	 */
	private List<String> notPassedPermissions = new ArrayList<>();
	private List<String> planToRequestPermissions = Arrays.asList(
			"android.permission.ACCESS_FINE_LOCATION",
			"android.permission.WRITE_EXTERNAL_STORAGE"
	);


	/**
	 * Both badges are created on the first refresh that needs them and are then reused, so each
	 * tab icon gets at most one BadgeView.
	 */
	private BadgeView badgeOnStudyCircleTab;
	private BadgeView badgeOnMyTab;
	FrameLayout content;
	private SystemUtil systemUtil;
	private ProfessionChooseHandlerOnHomePage professionChooseHandlerOnHomePage;
	private ImageView iv_home_page;
	public ImageView iv_testPaper;
	public ImageView iv_testPoint;
	public ImageView iv_discover;
	public ImageView iv_personal;
	private TextView text0;
	public TextView text1;
	public TextView text2;
	public TextView text3;
	public TextView text4;
	private LinearLayout linear0;
	public LinearLayout linear1;
	public LinearLayout linear2;
	public LinearLayout linear3;
	public LinearLayout linear4;
	/**
	 * Read from the "pos" extra and parsed with Integer.parseInt in initData. A missing or empty
	 * extra becomes "0", while a non-numeric value makes parseInt throw.
	 */
	private String pos = "";
	/**
	 * Written by setTabSelection with whatever index it receives, including 2 and out-of-range
	 * values.
	 */
	private int mCurrentTab = 0;
	private LocalBroadcastManager localBroadcastManager;
	private BroadcastReceiver loginSuccessReceiver;

	private BroadcastReceiver autoLoginSuccessReceiver;
	private BroadcastReceiver exitPlayReceiver;
	private BroadcastReceiver exitGeeseeLiveReceiver;
	private BroadcastReceiver shareFormReceiver;
	private BroadcastReceiver jpushGeneralMsgReceiver;// 极光推送一般信息接收器
	private BroadcastReceiver loginGiveUpReceiver;
	private BroadcastReceiver logoutReceiver;

	private BroadcastReceiver studyCircleChangeReceiver;

	private User user;
	private MyReceiver receiver;
	private TextView unread_msg_num;
	private HttpUtils_2 httpUtils;

	/**
	 * Set by mHzSDKDeepLinkS when a web-view share starts and read when the share succeeds. It
	 * stays null if no share has started.
	 */
	private String deepLink;
	/**
	 * These what codes tag the three share outcomes that oneKeyShareCallBack posts to
	 * sharedResultHandler.
	 */
	private final int SHARED_SUCCESS = 0;
	private final int SHARED_ERROR = 1;
	private final int SHARED_CANCEL = 2;
	private String shareFormUrl = "http://www.mall-site.example/ztyd/yiyuanqianggou/";
	/**
	 * The handler is built while the activity object is constructed on the main thread, so its
	 * messages are handled there. Posting share outcomes to it keeps the toasts and the HzSDK
	 * callback on that thread.
	 */
	private Handler sharedResultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SHARED_SUCCESS:
					Toast.makeText(context, "恭喜您，分享成功！", Toast.LENGTH_SHORT).show();
					// obj is the value of getCallbackurl() that onComplete attached to the
					// message. It is sent together with the deepLink built before the share.
					String callbackurl = (String) msg.obj;
					HzSDK.getInstance().requestShareCallBack(context, callbackurl, deepLink);
					break;
				case SHARED_ERROR:
					Toast.makeText(context, "分享异常，请重新分享！", Toast.LENGTH_SHORT).show();
					break;
				case SHARED_CANCEL:
					Toast.makeText(context, "您已经取消了分享，请重新分享！", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	/**
	 * The hot-fix patch is downloaded to this fixed path on external storage. tinkerHotFix deletes
	 * any old copy first, so a stale file is never handed to Tinker.
	 */
	final File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/btsj_patch_signed_7zip.apk");
	/**
	 * Assigned only in initUpdateManager. updateListener calls it, so autoUpdate must not run
	 * before the assignment, which that method's order ensures.
	 */
	private IFlytekUpdate updManager;
	/**
	 * 应用程序启动时候的升级提示
	 */
	IFlytekUpdateListener updateListener = new IFlytekUpdateListener() {
		@Override
		public void onResult(int i, final UpdateInfo updateInfo) {
			// Only result code 0 with non-null info counts as a success. Any other combination
			// goes to the logging branch.
			if (i == 0 && updateInfo != null) {
				UpdateType type = updateInfo.getUpdateType();
				if (type != UpdateType.NoNeed) {
					// The update version code arrives as a string, and a non-numeric value makes
					// parseInt throw inside this callback.
					int updateVersionCode = Integer.parseInt(updateInfo.getUpdateVersionCode());
					// Only odd version codes are acted on. For example, 5 gives 5 % 2 = 1, so the
					// dialog shows and the download starts, while 4 gives 0 and nothing happens.
					if (updateVersionCode % 2 != 0) {
						updManager.showUpdateInfo(MainActivity.this, updateInfo);
						// The download starts right after the info dialog is shown, without
						// waiting for the user's answer. Its callbacks only log progress.
						updManager.startDownload(context, updateInfo, new IFlytekDownloadListener() {

							@Override
							public void onDownloadStart() {
								//准备开始下载更新
								Log.i(TAG, "onDownloadStart: 开始下载");
							}

							@Override
							public void onDownloadUpdate(int i) {
								//当前下载的进度
								Log.i(TAG, "onDownloadStart: 下载中 " + i);
							}

							@Override
							public void onDownloadEnd(int i, String s) {
								//下载更新完毕
								Log.i(TAG, "onDownloadEnd: 下载完毕" + s);

							}
						});
					}
				}
			} else {
				// A failed check is logged only while NetWorkStatusUtil reports good Wi-Fi, so
				// failures on other networks leave no trace.
				if (NetWorkStatusUtil.isGoodWifi(MainActivity.this)) {
					Log.e(TAG, "onResult:科大讯飞更新异常请求更新失败！\n" +
							"更新错误码：" + i);
				}
			}
		}
	};

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_main);
		context = this;
		systemUtil = new SystemUtil(this);
		professionChooseHandlerOnHomePage = new ProfessionChooseHandlerOnHomePage(context);
		httpUtils = new HttpUtils_2(10 * 1000);
		// sHttpCache is static, so turning off GET and POST caching and clearing it here affects
		// every HttpUtils_2 instance, not just httpUtils.
		HttpUtils_2.sHttpCache.setEnabled(HttpRequest.HttpMethod.GET, false); // 禁用缓存
		HttpUtils_2.sHttpCache.setEnabled(HttpRequest.HttpMethod.POST, false);
		HttpUtils_2.sHttpCache.clear(); // 清除缓存

		//标记app已经启动过了
		SPUtil.saveBoolean(context, "isFirstLaunched", false);
		// 先设置界面
		content = (FrameLayout) findViewById(R.id.content);
		linear0 = (LinearLayout) findViewById(R.id.linear0);
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		// The third bar entry is bound to ll_task rather than a linear2 id. onClick matches that
		// id and opens the chat screen instead of a fragment.
		linear2 = (LinearLayout) findViewById(R.id.ll_task);
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		linear4 = (LinearLayout) findViewById(R.id.linear4);

		text0 = (TextView) findViewById(R.id.text0);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);

		iv_home_page = (ImageView) findViewById(R.id.iv_home_page);
		iv_testPaper = (ImageView) findViewById(R.id.iv_testpaper);
		iv_testPoint = (ImageView) findViewById(R.id.iv_testpoint);
		iv_discover = (ImageView) findViewById(R.id.iv_discover);
		iv_personal = (ImageView) findViewById(R.id.iv_personal);
		unread_msg_num = (TextView) findViewById(R.id.unread_msg_num);

		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		// When the user backs out of login, the bar returns to the home tab at index 0.
		loginGiveUpReceiver = new BroadcastReceiver() {//放弃登录后 使用
			@Override
			public void onReceive(Context context, Intent intent) {
				setTabSelection(0);
			}
		};
		// Manual and automatic login both run the real-name check in mTriggerAuthenticationForm.
		loginSuccessReceiver = new BroadcastReceiver() {//登录成功后 使用
			@Override
			public void onReceive(Context context, Intent intent) {
				mTriggerAuthenticationForm();
			}
		};

		autoLoginSuccessReceiver = new BroadcastReceiver() {//自动登录成功后 使用
			@Override
			public void onReceive(Context context, Intent intent) {
				mTriggerAuthenticationForm();
			}
		};

		exitPlayReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

			}
		};
		exitGeeseeLiveReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

			}
		};

		// After a share succeeds, another screen broadcasts SHARE_SUCCESS_OPEN_FORM, and
		// shareFormUrl opens in BaseWebViewActivity.
		shareFormReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				skip("url", shareFormUrl, BaseWebViewActivity.class, false);
			}
		};

		// Shows each general push as a dialog. A null or empty title becomes a default heading,
		// and the confirm button opens MyAskAndReplyActivity only when the title starts with the
		// study-circle prefix.
		jpushGeneralMsgReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = intent.getExtras();
				Log.i(TAG, "onReceive: main jpush");
				if (bundle != null) {
					String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
					if (title == null || title.equals("")) {
						title = "最新消息";
					}
					// The title is copied to a final local so the anonymous dialog callback can
					// read it.
					final String finalTitle = title;
					String content = bundle.getString(JPushInterface.EXTRA_ALERT);
					bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
					ShowDialog.createMaterialDialog(MainActivity.this,
							title,
							content,
							"确认",
							new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(MaterialDialog dialog, DialogAction which) {
									if (finalTitle.startsWith("学习圈")) {
										skip(MyAskAndReplyActivity.class, false);
									}
								}
							}, null);
				}
			}
		};

		// One receiver serves both refresh actions and picks the badge to update by comparing the
		// intent action.
		studyCircleChangeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("REFRESH_ALL_ASK_AND_REPLY_ACTION".equals(action)) {
					refreshCircleBadgeCount();
				} else if ("REFRESH_MY_ASK_AND_REPLY_ACTION".equals(action)) {
					refreshMyBadgeCount();
				}
			}
		};

		logoutReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				logOut();
			}
		};

		// These registrations go through LocalBroadcastManager, so only broadcasts sent inside
		// this process reach the receivers. Each one is matched by an unregister call in
		// onDestroy.
		localBroadcastManager.registerReceiver(loginGiveUpReceiver,
				new IntentFilter(LOGIN_GIVE_UP));
		localBroadcastManager.registerReceiver(jpushGeneralMsgReceiver, new IntentFilter(JPUSH_GENERAL_MSG));//注册极光推送接收器
		// The same receiver is registered with two filters. The single unregisterReceiver call in
		// onDestroy removes it for both.
		localBroadcastManager.registerReceiver(studyCircleChangeReceiver, new IntentFilter("REFRESH_ALL_ASK_AND_REPLY_ACTION"));
		localBroadcastManager.registerReceiver(studyCircleChangeReceiver, new IntentFilter("REFRESH_MY_ASK_AND_REPLY_ACTION"));
		localBroadcastManager
				.registerReceiver(loginSuccessReceiver, new IntentFilter(LOGIN_SUCCESS));//注册登录监听接收器
		localBroadcastManager.registerReceiver(autoLoginSuccessReceiver,
				new IntentFilter("ACTION_AUTO_LOGIN_SUCCESS"));// 自动登录完成后的处理
		localBroadcastManager.registerReceiver(exitPlayReceiver, new IntentFilter(EXIT_PLAY));
		localBroadcastManager.registerReceiver(exitGeeseeLiveReceiver, new IntentFilter(
				EXIT_GEESEE_LIVE));
		localBroadcastManager.registerReceiver(shareFormReceiver, new IntentFilter(SHARE_SUCCESS_OPEN_FORM));
		localBroadcastManager.registerReceiver(logoutReceiver, new IntentFilter(LOGOUT));

		String next_page = getIntent().getStringExtra("next_page");
		// If the launching intent asks for "DownloadListActivity", the download list opens on top
		// of this screen right after setup.
		if (next_page != null && !next_page.isEmpty() && next_page.equals("DownloadListActivity")) {
			skip(DownloadListActivityNewByCZ.class, false);
		}
	}

	private void mHzSDKDeepLinkS(String linkUrl, String callbackurl) {
		HzSDKAppLinksBuilder appLinksBuilder = new HzSDKAppLinksBuilder();
		deepLink = appLinksBuilder
				.build(context)
				//配置目标的deeplink
				.configScheme("hzsdk://")
				//添加自定义参数
				.addCustomeParams("channle", "qq")
				.addCustomeParams("page", "homePage")
				.buildUrl(linkUrl);
		Log.e("deepLink===>", deepLink);

	}

	/**
	 * 公用方法
	 * @param hzsdkBean
	 */
	private void mCommonMethod(HzSDKBean hzsdkBean) {
		// Attaches customsharelistener before triggering, so shares started from the HzSDK web
		// view go through this activity's share flow.
		hzsdkBean.setHzSDKListener(customsharelistener);
		HzSDK.getInstance().trigger(MainActivity.this, hzsdkBean);
	}

	private HzSDKListener customsharelistener = new HzSDKListener() {


		// The deep link is built before the share sheet opens, so deepLink is ready by the time
		// onComplete posts SHARED_SUCCESS.
		@Override
		public void onWebViewShareClick(Context context, String linkUrl, String title, String content, String imgUrl, String callBackUrl) {
			//自定义分享
			mHzSDKDeepLinkS(linkUrl, callBackUrl);
			ShareHelper.getInstance().showShare(MainActivity.this,
					new HzSDK_ShareInfo(imgUrl, linkUrl, title, content).getDefaultInstance(),
					oneKeyShareCallBack);

		}

		@Override
		public void onWebViewFinish() {
			//webview Activity finish()调用
		}

		// This always returns true for every URL, so the plain-open case the note describes is
		// never chosen here.
		@Override
		public boolean onWebViewOpen(Context context, String url) {
			//return false,普通打开
			return true;
		}
	};
	/**
	 * Every outcome is turned into a sharedResultHandler message, and that handler shows the
	 * toasts and reports success to HzSDK.
	 */
	private CustomPlatformActionListener oneKeyShareCallBack = new CustomPlatformActionListener() {
		@Override
		public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
			Log.i(TAG, "onComplete: platform:" + platform.getName());
			sharedResultHandler.obtainMessage(SHARED_SUCCESS, getCallbackurl()).sendToTarget();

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


	/**
	 * 触发登录实名认证弹窗
	 */
	private void mTriggerAuthenticationForm() {
		// The isClosePage flag is reset to false first. RealNameAuthenticationActivity then opens
		// only when the user's is_alert field equals "0".
		SPUtil.saveBoolean(context, "isClosePage", false);
		if (User.getInstance().is_alert.equals("0")) {

			skip(RealNameAuthenticationActivity.class, false);

		}
	}

	/**
	 * 科大讯飞强制升级初始化工作
	 */
	private void initUpdateManager() {
		// Configures the IFlytek manager with string parameters, then autoUpdate delivers its
		// result to updateListener, which reads the updManager assigned on this line.
		updManager = IFlytekUpdate.getInstance(getApplicationContext());
		updManager.setDebugMode(false);//是否调试模式
		updManager.setParameter("update_wifi", "true");
		updManager.setParameter("update_icon", "true");
		updManager.setParameter("update_style", "dialog");//更新提示的样式，对话框模式
		updManager.autoUpdate(this, updateListener);

	}

	@Override
	protected void onStart() {
		// Both badges and the unread chat count are refreshed every time the screen becomes
		// visible again. For example, 3 unread messages show "3", while 0 leaves the text empty.
		super.onStart();
		refreshCircleBadgeCount();
		refreshMyBadgeCount();
		String v = "";
		if (SobotApi.getUnreadMsg(getApplicationContext()) > 0) {
			v += SobotApi.getUnreadMsg(getApplicationContext());
		} else {
			v = "";
		}
		unread_msg_num.setText(v);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "MAIN onResume: ");
	}

	/**
	 * 更新学习圈的小红点消息数
	 */
	private void refreshCircleBadgeCount() {

		// The study-circle badge follows the NoticeUtil flag, and tapping that tab clears the flag
		// in onClick.
		boolean hasSend = NoticeUtil.getHasSend(this);
		if (hasSend) {
			if (badgeOnStudyCircleTab == null) {
				badgeOnStudyCircleTab = BadgeViewFactory.create(this, iv_discover);
			}
			badgeOnStudyCircleTab.show();
		} else {
			// The badge is hidden only if it already exists and is showing, so no badge is created
			// just to be hidden.
			if (badgeOnStudyCircleTab != null && badgeOnStudyCircleTab.isShown()) {
				badgeOnStudyCircleTab.hide(true);
			}
		}
	}

	/**
	 * 更新“我”的显示消息
	 */
	private void refreshMyBadgeCount() {
		// Same pattern as refreshCircleBadgeCount, but driven by the reply flag and attached to
		// the "my" tab icon.
		boolean hasReply = NoticeUtil.getHasReply(this);
		if (hasReply) {
			if (badgeOnMyTab == null) {
				badgeOnMyTab = BadgeViewFactory.create(this, iv_personal);
			}
			badgeOnMyTab.show();
		} else {
			if (badgeOnMyTab != null && badgeOnMyTab.isShown()) {
				badgeOnMyTab.hide(true);
			}
		}
	}

	@Override
	protected void initData() {
		super.initData();

		// fragmentManager must be set before setTabSelection runs, because that method starts a
		// transaction on it.
		UpdateMaster.getInstance().tryToUpdate(this);
		tinkerHotFix();
		fragmentManager = getSupportFragmentManager();

		// For example, pos "3" selects the study-circle tab, while a missing extra falls back to
		// "0", the home tab.
		pos = getIntent().getStringExtra("pos");
		if (pos == null || pos.equals("")) {

			pos = "0";
			mCurrentTab = 0;
		}

		setTabSelection(Integer.parseInt(pos));

		// The listener returns true for every message.
		RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());
		//        连接融云服务器
		connect(SPUtil.getString(context, "rYToken", ""));
		// The connection status listener is installed again on each initData call, so kick-offs
		// reach MyConnectionStatusListener.
		if (io.rong.imkit.RongIM.getInstance() != null && io.rong.imkit.RongIM.getInstance().getRongIMClient() != null) {// 防止空指针异常
			RongIM.getInstance().getRongIMClient();
			//保证每次都设置登录状态监听
			io.rong.imkit.RongIMClientWrapper.setConnectionStatusListener(new MyConnectionStatusListener());
		}

		// If any permission is missing, an explanation dialog runs first and then the system
		// request. LocationService is started here only when every permission is already granted.
		notPassedPermissions = PermissionUtils.getNotPassedPermissions(context, planToRequestPermissions);
		if (notPassedPermissions != null && notPassedPermissions.size() > 0) {
			PermissionUtils.showAgreePermissonDialog(context, new IDoNextListener() {
				@Override
				public void doNext() {
					ActivityCompat.requestPermissions(
							MainActivity.this,
							notPassedPermissions.toArray(new String[0]),
							REQUEST_PERMISSION_ALL_NEEDED);
				}
			});
		} else {
			this.startService(new Intent(MainActivity.this, LocationService.class));
		}

	}

	/**
	 * Deletes the old patch file, then asks UpdateMaster for patch info for this channel. It
	 * downloads only when the target version code is 10 and the stored "lastTipHotFixVersionCode"
	 * differs from it.
	 */
	private void tinkerHotFix() {
		String channel = AnalyticsConfig.getChannel(context);
		if (file.exists()) {
			file.delete();
		}

		UpdateMaster.getInstance().getPatchInfo(channel, 10, new CacheManager.SingleBeanResultObserver<PatchInfoBean>() {
			@Override
			public void result(final PatchInfoBean data) {
				final int force = data.getForce();
				int lastTipVersionCode = SPUtil.getInt(context, "lastTipHotFixVersionCode", -1);
				// For example, the first run reads the default -1, so a target of 10 downloads.
				// After the user picks "later", 10 is stored and the next launch skips the
				// download.
				if (data.getTargetVersionCode() == 10
						&& lastTipVersionCode != data.getTargetVersionCode()) {
					//下载
					httpUtils.download(data.getPatchurl(), file.getAbsolutePath(), true, new RequestCallBack<File>() {
						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							// A force value of 0 asks the user first. Any other value hands the
							// patch to Tinker right away.
							if (force == 0) {
								new DialogFactory.TipDialogBuilder(MainActivity.this)
										.message("检测到更新")
										.message2("提示：此为热更新技术，大约3秒钟之内即可更新完毕。更新完,APP会自动关闭，需您重新点击打开。\n更新内容：\n" + data.getUpdateInfo())
										.negativeButton("立即更新", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												// Tinker receives the path of the file just
												// downloaded and applies the patch from there.
												TinkerInstaller.onReceiveUpgradePatch(MainActivity.this,
														file.getAbsolutePath());
											}
										})
										.positiveButton("以后再说", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												// Declining schedules the file for deletion at exit
												// and records 10, so the same patch is not offered
												// again.
												file.deleteOnExit();
												SPUtil.saveInt(context, "lastTipHotFixVersionCode", 10);
											}
										})
										.positiveButtonTxtColor(R.color.gray)
										.build().create(true)
										.setOnDismissListener(new DialogInterface.OnDismissListener() {
											@Override
											public void onDismiss(DialogInterface dialog) {
											}
										});
							} else {
								TinkerInstaller.onReceiveUpgradePatch(MainActivity.this,
										file.getAbsolutePath());
							}
						}

						@Override
						public void onFailure(HttpException e, String s) {
							e.printStackTrace();
						}

						@Override
						public void onLoading(long total, long current, boolean isUploading) {
							super.onLoading(total, current, isUploading);
							Log.d(TAG, "onLoading: " + current + "/" + total);
						}
					});
				}
			}
		});
	}

	@Override
	protected void setListener() {
		super.setListener();

		// All five bar entries share this activity as their listener, and onClick tells them apart
		// by view id.
		linear0.setOnClickListener(this);
		linear1.setOnClickListener(this);
		linear2.setOnClickListener(this);
		linear3.setOnClickListener(this);
		linear4.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Entries 0, 1, 3 and 4 switch fragments. The ll_task entry hides the unread badge and
		// opens chat instead, so it never calls setTabSelection.
		switch (v.getId()) {
			case R.id.linear0:
				setTabSelection(0);
				break;

			case R.id.linear1:
				setTabSelection(1);
				break;
			case R.id.ll_task:
				unread_msg_num.setVisibility(View.GONE);
				mStartSobotChat();
				break;
			case R.id.linear3:
				setTabSelection(3);
				// Clearing the flag lets the next refreshCircleBadgeCount call, in onStart, hide
				// the study-circle badge.
				NoticeUtil.setHasSend(this, false);//去除小红点
				break;
			case R.id.linear4:
				setTabSelection(4);
				break;

			default:
				break;
		}

	}

	private void clearTab2Selection() {
		iv_testPoint.setImageResource(R.drawable.img_zixun_normal);
		text2.setTextColor(getResources().getColor(R.color.main_bottom_unselected));
	}

	// 用户只要是登录状态就允许开启智齿客户聊天界面
	private void mStartSobotChat() {
		// mIsLogin returns true when the user is not logged in, so this block runs only for a
		// logged-in user.
		if (!mIsLogin()) {
			user = User.getInstance();
			sobotModule.startConfigureMethod(user, "", "", "", "");
			// The receiver is created once and kept for the activity's life. It listens for the
			// chat SDK's unread-count broadcast, and onDestroy unregisters it.
			if (receiver == null) {
				receiver = new MyReceiver();
			}
			IntentFilter filter = new IntentFilter();
			filter.addAction("sobot_unreadCountBrocast");
			registerReceiver(receiver, filter);
		}
	}

	/**
	 * Returns true when the user is not logged in, after showing a prompt and opening
	 * LoginActivity. It returns false for a logged-in user.
	 */
	private boolean mIsLogin() {
		boolean flag = false;
		if (!User.hasLogin(context)) {
			ToastUtil.snakeBarToast(context, "请您先登录");
			skip(LoginActivity.class, false);
			flag = true;
		}
		return flag;
	}

	/**
	 * Resets every icon, hides every existing fragment, then shows the chosen one in a single
	 * transaction. Index 2 only recolors its icon, and any index outside 0 to 4 leaves all
	 * fragments hidden.
	 */
	public void setTabSelection(int index) {
		mCurrentTab = index;
		clearSelection();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(
				R.anim.anim_frag_show,
				R.anim.anim_frag_hide,
				R.anim.anim_frag_show,
				R.anim.anim_frag_hide
		);
		hideFragments(transaction);
		switch (index) {
			case 0:
				showTab0(transaction);
				break;

			case 1:
				showTab1(transaction);
				break;

			case 2:
				showTab2(transaction);
				break;

			case 3:
				showTab3(transaction);
				break;

			case 4:
				showTab4(transaction);
				break;

			default:
				break;
		}
		// Receivers may call this after the state was saved, and commitAllowingStateLoss then does
		// not throw.
		transaction.commitAllowingStateLoss();
	}

	private Tab3StudyFragment tab3StudyFragment;

	private StudyCircleListFragment studyCircleListFragment;


	/**
	 * Like the other showTab methods, this highlights its entry, creates the fragment on first use
	 * and hands it to hideOrShowFragment.
	 */
	private void showTab4(FragmentTransaction transaction) {
		iv_personal.setImageResource(R.drawable.mine_selected);
		text4.setTextColor(getResources().getColor(R.color.main_bottom_selected));
		if (personalFragement == null) {
			personalFragement = new MyFragment();
		}
		hideOrShowFragment(transaction, personalFragement);
	}

	private void showTab1(FragmentTransaction transaction) {
		iv_testPaper.setImageResource(R.drawable.teacher_custom_selected);
		text1.setTextColor(getResources().getColor(R.color.main_bottom_selected));
		if (shoppingMallFragment == null) {
			shoppingMallFragment = new ShoppingMallFragmentNewByCZ();
		}
		hideOrShowFragment(transaction, shoppingMallFragment);
	}

	// 首页 0
	private void showTab0(FragmentTransaction transaction) {
		iv_home_page.setImageResource(R.drawable.home_selected);
		text0.setTextColor(getResources().getColor(R.color.main_bottom_selected));
		if (homePageFragment == null) {
			homePageFragment = new HomePageFragmentNewByLXB();
		}
		hideOrShowFragment(transaction, homePageFragment);
	}

	private void showTab3(FragmentTransaction transaction) {//学习动态
		iv_discover.setImageResource(R.drawable.tab_study_circle_selected);
		text3.setTextColor(getResources().getColor(R.color.main_bottom_selected));
		if (studyCircleListFragment == null) {
			studyCircleListFragment = new StudyCircleListFragment();
		}
		hideOrShowFragment(transaction, studyCircleListFragment);
	}

	/**
	 * No fragment belongs to tab 2, so only its icon and text are highlighted.
	 */
	private void showTab2(FragmentTransaction transaction) {
		iv_testPoint.setImageResource(R.drawable.img_zixun_selected);
		text2.setTextColor(getResources().getColor(R.color.main_bottom_selected));
	}

	private void showTab(FragmentTransaction transaction, int position) {
		switch (position) {
			case 0:
				showTab0(transaction);
				break;
			case 1:
				showTab1(transaction);
				break;
			case 2:
				showTab2(transaction);
				break;
			case 3:
				showTab3(transaction);
				break;
			case 4:
				showTab4(transaction);
				break;
			default:
				break;
		}
	}

	/**
	 * The first visit adds the fragment to the content frame and later visits only show it. Hidden
	 * fragments stay added, so each tab keeps its state between switches.
	 */
	private void hideOrShowFragment(FragmentTransaction transaction, Fragment fragment) {
		if (!fragment.isAdded()) {
			transaction.add(R.id.content, fragment);
		} else {
			transaction.show(fragment);
		}
	}

	/**
	 * Tab 2's icon and text are not reset here. clearTab2Selection handles those.
	 */
	private void clearSelection() {

		iv_home_page.setImageResource(R.drawable.home_unselected);
		text0.setTextColor(getResources().getColor(R.color.main_bottom_unselected));

		iv_testPaper.setImageResource(R.drawable.teacher_custom_unselected);
		text1.setTextColor(getResources().getColor(R.color.main_bottom_unselected));

		iv_discover.setImageResource(R.drawable.tab_study_circle_unselected);
		text3.setTextColor(getResources().getColor(R.color.main_bottom_unselected));

		iv_personal.setImageResource(R.drawable.mine_unselected);
		text4.setTextColor(getResources().getColor(R.color.main_bottom_unselected));

	}

	/**
	 * Only fragments already created are hidden. Hiding does not remove them, so none of them is
	 * rebuilt when shown again.
	 */
	private void hideFragments(FragmentTransaction transaction) {

		if (homePageFragment != null) {
			transaction.hide(homePageFragment);
		}
		if (shoppingMallFragment != null) {
			transaction.hide(shoppingMallFragment);
		}
		if (studyCircleListFragment != null) {
			transaction.hide(studyCircleListFragment);
		}
		if (personalFragement != null) {
			transaction.hide(personalFragement);
		}

	}

	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For example, a first press at 10000 ms is more than 2000 ms after the initial exitTime
		// of 0, so it shows the toast and stores 10000. A press at 11500 ms is only 1500 ms later,
		// so every activity is finished and the process exits.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {//如果两次按键时间间隔大于2秒，则不退出
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();//更新firstTime;
			} else {//两次按键小于2秒时，退出应用
				ActivityCollector.finishAll();
				System.exit(0);
			}
			// Returning true consumes the back press, so the default back handling never finishes
			// this activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * what 0 shows obj as a long toast on the main thread. The connection listener uses it because
	 * status changes are not handled on that thread by this code.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case 0:
					ToastUtil.showLong(context, (String) msg.obj);
					break;

				default:
					break;
			}

		}
	};

	private class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

		//收到消息的处理。
		@Override
		public boolean onReceived(io.rong.imlib.model.Message message, int i) {
			return true;
		}
	}

	private class MyConnectionStatusListener implements RongIMClient.ConnectionStatusListener {

		/**
		 * 连接状态监听 返回的状态码
		 */
		@Override
		public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
			// A Message is created on every status change but is sent only in the kick-off case.
			Message message = new Message();
			switch (connectionStatus) {

				case CONNECTED:
					KLog.e("监听融云connect", "连接成功");
					break;

				case DISCONNECTED:
					KLog.e("监听融云connect,网络断开融云连接");
					break;

				case NETWORK_UNAVAILABLE:
					KLog.e("监听融云connect,网络不可用了");
					break;

				// When another device logs in with this account, a toast is queued through
				// handler, and logOut clears the session and opens the login screen.
				case KICKED_OFFLINE_BY_OTHER_CLIENT:
					message.what = 0;
					message.obj = "本账户在其他设备登录,若不是您个人所为请修改密码重新登录";
					handler.sendMessage(message);
					logOut();
					break;

				default:
					break;
			}
		}
	}

	// 建立与融云服务器的连接
	private void connect(String token) {
		// Connects only when the current process name equals the package name, so other processes
		// of the app skip the RongIM connection.
		if (getApplicationInfo().packageName.equals(MApplication.getCurProcessName(getApplicationContext()))) {

			KLog.e("融云token:", token);

			RongIM.connect(token, new RongIMClient.ConnectCallback() {
				/**
				 * Token 错误
				 */
				@Override
				public void onTokenIncorrect() {
					Log.e("LoginGenseeActivity", "--onTokenIncorrect");
				}

				/**
				 * 连接融云成功
				 *
				 * @param userid 当前 token 对应的用户 id
				 */
				@Override
				public void onSuccess(String userid) {
					Log.e("LoginGenseeActivity", "--onSuccess" + userid);

					final User user = User.getInstance();
					// The provider answers only for the logged-in user's id and returns null for
					// anyone else. The avatar URI is the base URL followed by user.avatar.
					RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
						@Override
						public UserInfo getUserInfo(String userId) {
							if (user.id.equals(userId)) {
								return new UserInfo(user.id, user.user_nicename,
										Uri.parse(HttpConfig.USER_AVATAR_BASE_URL + user.avatar));
							}
							return null;
						}
					}, false);

					// The current user's entry is pushed into the cache straight away rather than
					// waiting for the provider to be asked.
					RongIM.getInstance().refreshUserInfoCache(new UserInfo(user.id, user.user_nicename,
							Uri.parse(HttpConfig.USER_AVATAR_BASE_URL + user.avatar)));
				}

				/**
				 * 连接融云失败
				 *
				 * @param errorCode 错误码
				 */
				@Override
				public void onError(io.rong.imlib.RongIMClient.ErrorCode errorCode) {
					Log.d("LoginGenseeActivity", "--onError" + errorCode);
				}
			});
		}
	}

	/**
	 * Clears the stored login, shared preferences and the User singleton, closes every other
	 * activity, logs out of RongIM, opens the login screen and refreshes the home fragment's top
	 * text.
	 */
	private void logOut() {
		SPUtil.saveBoolean(context, "isLogin", false);// 退出登录
		SPUtil.clearShareData();// 清除注销的数据缓存
		User.getInstance().remove();
		ActivityCollector.finishAllExcept(MainActivity.class);
		RongIM.getInstance().logout();
		skip(LoginActivity.class, false);
		if (homePageFragment != null) {
			homePageFragment.refreshTopSaveTxt();
		}
	}

	@Override
	protected void onDestroy() {

		// Pending messages are removed first, so no toast or share callback runs after the
		// activity is gone. The local receivers are then released one by one.
		handler.removeCallbacksAndMessages(null);
		sharedResultHandler.removeCallbacksAndMessages(null);
		localBroadcastManager.unregisterReceiver(loginGiveUpReceiver);
		localBroadcastManager.unregisterReceiver(jpushGeneralMsgReceiver);
		localBroadcastManager.unregisterReceiver(studyCircleChangeReceiver);
		localBroadcastManager.unregisterReceiver(autoLoginSuccessReceiver);
		localBroadcastManager.unregisterReceiver(loginSuccessReceiver);
		localBroadcastManager.unregisterReceiver(exitPlayReceiver);
		localBroadcastManager.unregisterReceiver(exitGeeseeLiveReceiver);
		localBroadcastManager.unregisterReceiver(shareFormReceiver);
		localBroadcastManager.unregisterReceiver(logoutReceiver);

		if (RongIM.getInstance() != null) {
			RongIM.getInstance().disconnect();
		}
		super.onDestroy();
		// The chat unread receiver was registered with the activity context only if chat was
		// opened, so it is unregistered only when it exists. HzSDK's stopShow runs in that branch
		// too.
		if (receiver != null) {
			unregisterReceiver(receiver);
			HzSDK.getInstance().stopShow();
		}
	}

	/**
	 * Without the superclass call, the fragment manager writes no state. After recreation the tabs
	 * come back only through the showTab methods, which create fresh fragments.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不调用父类，不保存状态
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Shows the unread count from the chat broadcast. A missing "noReadCount" extra reads as 0 and
	 * is still shown, unlike onStart, which leaves the text empty for 0.
	 */
	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int noReadNum = intent.getIntExtra("noReadCount", 0);
			String content = intent.getStringExtra("content");
			unread_msg_num.setVisibility(View.VISIBLE);
			unread_msg_num.setText(noReadNum + "");

			LogUtils.i("新消息内容:" + content);
		}

	}

	// 权限申请的请求码
	private static final int REQUEST_PERMISSION_ALL_NEEDED = 0;
}
