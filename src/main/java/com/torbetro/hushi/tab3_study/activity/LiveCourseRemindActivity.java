/*
 * Hosts MyRemindFragment in the content container under a fixed title, and the back control
 * finishes the activity.
 */
package com.torbetro.hushi.tab3_study.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.tab5_my.MyRemindFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class LiveCourseRemindActivity extends BaseActivity {

	@ViewInject(R.id.tv_top_title)
	TextView tv_top_title;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_live_course_remind);
		
		MyRemindFragment fragment = new MyRemindFragment();
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		ft.replace(R.id.content, fragment);
		// A plain commit would throw once state is saved; this variant still proceeds, but the
		// change may be lost if the activity is restored.
		ft.commitAllowingStateLoss();
		// Injection runs after setContentView, so tv_top_title is found before the title is set.
		ViewUtils.inject(this);
		tv_top_title.setText("我的提醒");
	}

	@OnClick(R.id.llBack)
	public void backClick(View v){
		finish();
	}
}
