/*
 * Second step of password recovery, titled "重置密码". It inflates a data-binding layout and builds an
 * event handler around that binding. The handler is initialised with this activity and then set on
 * the binding. It shows the back row, which closes the screen, and fills the user name field with
 * the "phone" extra.
 */
package com.torbetro.hushi.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.module.FindPasswordStepTwoActivityEventHandler;
import com.torbetro.hushi.databinding.ActivityFindPasswordSteptwoBinding;

/**
 * 找回密码第二步
 * 
 */
public class FindPasswordStepTwoActivity extends BaseActivity {

	private ActivityFindPasswordSteptwoBinding binding;

	@Override
	protected void initView(Bundle savedInstanceState) {
		// DataBindingUtil both sets the content view and returns the generated binding, so the
		// handler built next can reach the inflated views through it.
		binding = DataBindingUtil.setContentView(this, R.layout.activity_find_password_steptwo);
		FindPasswordStepTwoActivityEventHandler findPasswordStepTwoActivityEventHandler=new FindPasswordStepTwoActivityEventHandler(binding);
		findPasswordStepTwoActivityEventHandler.init(this);
		// The handler is set on the binding only after init(this), so the layout's bound
		// expressions see an already initialised handler.
		binding.setHandler(findPasswordStepTwoActivityEventHandler);

		View backView=binding.getRoot().findViewById(R.id.llBack);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView tvTopTitle= (TextView) binding.getRoot().findViewById(R.id.tv_top_title);
		tvTopTitle.setText("重置密码");
		// Puts the "phone" string extra into the user name field; if the extra is absent,
		// getStringExtra returns null.
		binding.userName.setText(getIntent().getStringExtra("phone"));
	}
}
