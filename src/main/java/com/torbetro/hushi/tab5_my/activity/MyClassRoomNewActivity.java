/*
 * Shows a fixed menu of classroom entries and sends each tap to its screen. Rows are built by
 * pairing a string array of titles with a matching list of icons by index. On load the page also
 * asks for the user's latest class-change application and shows a tip dialog when its status is 1
 * or 2. Tapping the last entry asks again and opens the class-change form only for statuses 1, 2
 * or 4. The course and download entries first send users who are not logged in to the login
 * screen.
 */
package com.torbetro.hushi.tab5_my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.LoginActivity;
import com.torbetro.hushi.activity.PhaseTestActivity;
import com.torbetro.hushi.activity.PinnedHistoryClassRoomActivity;
import com.torbetro.hushi.activity.homeProfessional.MyClassRoomActivity;
import com.torbetro.hushi.activity.homeProfessional.MyClassRoomNetMaster;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.MyClassRoomNewBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.bean.personal.ApplyChangeClassStatusResultBean;
import com.torbetro.hushi.tab5_my.adapter.MyClassRoomNewAdapter;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的课堂-新版（个人课堂）
 */
public class MyClassRoomNewActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	@ViewInject(R.id.llBack)
	public LinearLayout llBack;

	@ViewInject(R.id.tv_top_title)
	public TextView tv_top_title;

	@ViewInject(R.id.listview)
	public ListView listview;

	//联网数据
	private MyClassRoomNetMaster myClassRoomNetMaster;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		setContentView(R.layout.activity_myclassroom_new);
		ViewUtils.inject(this);
		myClassRoomNetMaster = new MyClassRoomNetMaster(MyClassRoomNewActivity.this);
		setUpView();
	}

	private void setUpView() {

	}

	@Override
	protected void initData() {
		super.initData();
		tv_top_title.setText("我的课堂");
		List<String> mTitles = Arrays.asList(getResources().getStringArray(R.array.my_class_room_new));
		//图标
		List<Integer> mImages = Arrays.asList(new Integer[]{R.drawable.icon_my_course, R.drawable.icon_my_download,
				R.drawable.icon_my_ask_and_reply, R.drawable.icon_my_answer_record,R.drawable.icon_my_wallet,R.drawable.icon_my_order});
		//封装数据
		List<MyClassRoomNewBean> totalList = new ArrayList<>();
		// Titles and icons are paired by index, and the loop follows the title count. The string
		// array must therefore have no more than the six icons, or mImages.get throws; with six
		// titles there are six rows.
		for (int i = 0; i < mTitles.size(); i++){
			totalList.add(new MyClassRoomNewBean(mImages.get(i),mTitles.get(i)));
		}
		MyClassRoomNewAdapter myClassRoomNewAdapter = new MyClassRoomNewAdapter(context,totalList);
		listview.setAdapter(myClassRoomNewAdapter);

		getLatestApplyState();
	}

	@Override
	protected void setListener() {
		super.setListener();
		llBack.setOnClickListener(this);
		listview.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.llBack:
				finish();
				break;
		}

	}

	/**
	 * Positions 0 to 4 open fixed screens, and only 1 and 2 require a login. Any other position
	 * runs the class-change status check.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//列表点击事件
		if (position == 0){/*我的课程表*/
			skip(MyCurriculumScheduleActivity.class,false);
		}else if (position == 1){/*我的课程*/
			if(!mIsMustLogin()){
				skip(MyClassRoomActivity.class, false);
			}
		}else if (position == 2){/*我下载的*/
			if(!mIsMustLogin()){
				skip(PinnedHistoryClassRoomActivity.class, false);
			}
		}else if (position == 3){
			skip(PhaseTestActivity.class, false);
		}else if (position == 4){
			skip(AttendanceRecordActivity.class, false);
		}else {
			/**
			 * 申请转班
			 */
			myClassRoomNetMaster.getApplyChangeClassStatus(User.getInstance().getId(), new CacheManager.SingleBeanResultObserver<ApplyChangeClassStatusResultBean>() {
				@Override
				public void result(ApplyChangeClassStatusResultBean data) {
					// Assumes data is not null. Statuses 1, 2 and 4 open ApplyForShiftActivity
					// with request code 100; any other status shows the message from the server
					// instead.
					int class_status = data.getClass_status();
					//状态为1、2、4时可以转班
					if (class_status == 1 || class_status == 2 || class_status == 4) {
						skipForResult(ApplyForShiftActivity.class, 100);
					} else {
						ToastUtil.showShort(MyClassRoomNewActivity.this, data.getClass_status_mes());
					}
				}
			}, true);
		}
	}

	/****************************页面跳转逻辑********************************/

	private boolean mIsMustLogin() {
		// Returns true after launching LoginActivity when no user is logged in, so the caller
		// skips its own target. It returns false when a user is logged in.
		boolean isShouldNotGo = false;
		if (!User.hasLogin(context)) {
			skip(LoginActivity.class, false);
			isShouldNotGo = true;
			return isShouldNotGo;
		}
		return isShouldNotGo;
	}

	/**
	 * 获取上次申请转班的部分状态
	 */
	private void getLatestApplyState() {
		// Called once from initData. The result is read without a null check.
		myClassRoomNetMaster.getApplyChangeClassStatus(User.getInstance().getId(),
				new CacheManager.SingleBeanResultObserver<ApplyChangeClassStatusResultBean>() {
					@Override
					public void result(ApplyChangeClassStatusResultBean data) {
						int class_status = data.getClass_status();
						// Only statuses 1 and 2 prompt here, although the menu tap also accepts
						// status 4.
						if (class_status == 1 || class_status == 2) {
							// A tip dialog with the server's status message and a confirm button
							// that has no listener.
							new DialogFactory.TipDialogBuilder(MyClassRoomNewActivity.this)
									.message(data.getClass_status_mes())
									.positiveButton("确认", null)
									.build()
									.create();
						}
					}

				}, false);
	}

}
