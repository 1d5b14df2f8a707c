/*
 * Runs the settings screen. initView binds the rows and registers a local receiver that shows a
 * toast when an ADD_PAY_PASSW broadcast arrives. initData fills in the cache size and the
 * installed version name. setListener sends row clicks to onClick, which opens the password,
 * payment-password, feedback and about screens, opens the store page, or asks for confirmation
 * before clearing the cache or logging out. setListener uses llBack and tvl_exit set in initView,
 * so it must run after initView. The receiver registered in initView is unregistered in onDestroy.
 */
package com.torbetro.hushi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.tab5_my.SettingPaymentPasswordActivity;
import com.torbetro.hushi.util.DataCleanManagerS;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;

import java.io.File;

/**
 * 设置
 *
 */
public class MyClassActivity extends BaseActivity implements View.OnClickListener {

	private File externalCacheDir;
	private RelativeLayout rl_course_form, rl_task, rl_leave,rl_encourage;
    private TextView tv_registration, tv_cache_size,tv_app_version_name;

	private TextView tv_top_title;
	LinearLayout llBack;
	private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem menuItem) {
			menuItem.getItemId();

			return true;
		}
	};
	private RelativeLayout tvl_exit;
	private RelativeLayout rl_feadback;
	private Toolbar toolbar;

	/**
	 * 添加支付密码成功广播
	 */
	public static final String ADD_PAY_PASSW = "ADD_PAY_PASSW_LOCAL_BROADCAST";
	/**
	 * The same manager instance both registers and unregisters localReceiver, and it only carries
	 * broadcasts sent inside this app's process.
	 */
	private LocalBroadcastManager passwSucessBroadcast;
	private BroadcastReceiver localReceiver;

	@Override
	protected void initView(Bundle savedInstanceState) {

		super.initView(savedInstanceState);
		setContentView(R.layout.aty_my_class);
		passwSucessBroadcast = LocalBroadcastManager.getInstance(this);
		llBack = (LinearLayout) findViewById(R.id.llBack);

		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText("设置");

		rl_course_form = (RelativeLayout)findViewById(R.id.rl_course_form);
		rl_task = (RelativeLayout)findViewById(R.id.rl_task);
		rl_leave = (RelativeLayout)findViewById(R.id.rl_leave);
		tvl_exit = (RelativeLayout)findViewById(R.id.rl_exit);
        tv_app_version_name = (TextView) findViewById(R.id.tv_app_version_name);
		tv_cache_size = (TextView) findViewById(R.id.tv_cache_size);
		rl_encourage = (RelativeLayout) findViewById(R.id.rl_encourage);

		localReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, android.content.Intent intent) {
				Toast.makeText(context, "支付密码添加成功!",Toast.LENGTH_LONG).show();
			}
		};
		// While this screen exists, any local broadcast with action ADD_PAY_PASSW shows the
		// success toast; it stays registered until onDestroy.
		passwSucessBroadcast.registerReceiver(localReceiver, new IntentFilter(ADD_PAY_PASSW));
	}

	@Override
	protected void initData() {
		super.initData();

		// If measuring the cache fails, the error is only logged and the size label keeps its
		// layout text.
		try {
			String totalCacheSize = DataCleanManagerS.getTotalCacheSize(context);
			tv_cache_size.setText(totalCacheSize);
		} catch (Exception e) {
			e.printStackTrace();
		}

        /**
         * 通过包管理器获得指定包名的包信息
         * flags = 0：只获取最基本的信息
         */

        //获取包管理器
        PackageManager pm = getPackageManager();

        try {
            // The package is looked up by a literal name with flags 0, which returns basic info
            // only; if that name is not found, the exception is logged and the version label stays
            // unset.
            PackageInfo packageInfo = pm.getPackageInfo("com.torbetro.hushi",0);
            tv_app_version_name.setText(packageInfo.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

	}

	@Override
	protected void setListener() {
		super.setListener();
		// Each id must exist in aty_my_class, otherwise findViewById returns null and setting the
		// listener throws a NullPointerException.
		findViewById(R.id.rl_course_form).setOnClickListener(this);
		findViewById(R.id.rl_task).setOnClickListener(this);
		findViewById(R.id.rl_leave).setOnClickListener(this);
		findViewById(R.id.rl_feedback).setOnClickListener(this);
		llBack.setOnClickListener(this);
		tvl_exit.setOnClickListener(this);
		findViewById(R.id.rl_pay_password).setOnClickListener(this);
		findViewById(R.id.tv_goto_market_and_like_app).setOnClickListener(this);
		rl_encourage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only ids listed in setListener reach this switch; an id without a case does nothing. The
		// rl_course_form row opens the password change screen.
		switch (v.getId()) {
			case R.id.rl_course_form:
				skip(ChangePwdActivity.class, false);
				break;
			case R.id.rl_pay_password:
				skip(SettingPaymentPasswordActivity.class, false);
				break;
			// The dialog puts "yes" on its negative button and "no" on its positive button, so
			// only the negative button's listener clears the cache.
			case R.id.rl_task:
				/**
				 * 确认框
				 */
				new DialogFactory.TipDialogBuilder(this).message("确认清空缓冲")
						.negativeButton("是", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								//清空缓存:
								DataCleanManagerS.clearAllCache(context);
								//重新获取本地缓存
								try {
									// The cache is measured again after clearing so the label
									// shows what actually remains; if that fails, the old size
									// stays shown.
									String gaincache = DataCleanManagerS.getTotalCacheSize(context);
									tv_cache_size.setText(gaincache);
								} catch (Exception e) {
									e.printStackTrace();
								}
                                ToastUtil.snakeBarToast(context,"缓存已清空");
							}
						}).positiveButton("否", null).create();
				break;
			case R.id.rl_feedback:
				skip(FeedbackActivity.class, false);
				break;
			case R.id.rl_leave:
				skip(AboutUsActivity.class, false);
				break;
			case R.id.rl_encourage:
				String mAddress = "market://details?id=" + getPackageName();
				Intent marketIntent = new Intent("android.intent.action.VIEW");
				marketIntent.setData(Uri.parse(mAddress));
				startActivity(marketIntent);
				break;
			case R.id.rl_exit:
				logOut();
				break;

			case R.id.llBack:
				finish();
				break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_my_class, menu);
		// Returning true makes the inflated menu_my_class items display.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}


	/**
	 * Logging out asks for confirmation first. On confirm it saves isLogin as false, then clears
	 * the shared data through SPUtil.clearShareData, then closes this screen, in that order.
	 */
	private void logOut() {

		new DialogFactory.TipDialogBuilder(this).message("确认退出吗？")
				.negativeButton("取消", null)
				.positiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						SPUtil.saveBoolean(context,"isLogin",false);
						User user = User.getInstance();
						String phone = user.phone;
						SPUtil.clearShareData();

						finish();
					}
				}).create();


	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in initView so the broadcast manager no longer holds this
		// activity's receiver.
		passwSucessBroadcast.unregisterReceiver(localReceiver);
		super.onDestroy();
	}
}
