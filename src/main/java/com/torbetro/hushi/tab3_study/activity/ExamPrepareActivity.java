/*
 * Shows an exam's title, time, type and pass score from the launching intent's string extras.
 * Starting to answer forwards that same intent, with all its extras, to QuestionActivityNew, and
 * the back control simply finishes.
 */
package com.torbetro.hushi.tab3_study.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.QuestionActivityNew;
import com.torbetro.hushi.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ExamPrepareActivity extends BaseActivity {

	@ViewInject(R.id.tv_top_title)
	TextView tv_top_title;
	@ViewInject(R.id.tv_exam_time)
	TextView tv_exam_time;
	@ViewInject(R.id.tv_exam_type)
	TextView tv_exam_type;
	@ViewInject(R.id.tv_exam_pass_score)
	TextView tv_exam_pass_score;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_exam_prepare);
		// Injection must follow setContentView so the annotated TextViews are found in the
		// inflated layout; before it they are null.
		ViewUtils.inject(this);
		
		Intent openMeIntent = getIntent();
		tv_top_title.setText(openMeIntent.getStringExtra("p_title"));
		tv_exam_time.setText(openMeIntent.getStringExtra("p_time"));
		tv_exam_type.setText(openMeIntent.getStringExtra("tname"));
		tv_exam_pass_score.setText(openMeIntent.getStringExtra("qualified"));
	}

	@Override
	protected void onStart() {
		super.onStart();
		
	}
	
	@OnClick({R.id.llBack,R.id.btn_begin_answer})
	public void onButtonClick(View v){
		switch (v.getId()) {
		case R.id.btn_begin_answer:
			// Reuses the incoming intent instead of a new one, so every extra passed to this
			// screen reaches the question screen unchanged.
			Intent intent = getIntent();
			intent.setClass(context, QuestionActivityNew.class);
			startActivity(intent);
			
			break;
		case R.id.llBack:
			finish();
			break;
		}
	}
}
