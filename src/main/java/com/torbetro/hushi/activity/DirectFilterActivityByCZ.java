/*
 * Hosts a DirectFilterFragment in R.id.content, built from the intent's int extra "page" (0 when
 * absent). A result for request 100 either rebuilds the fragment when RESULT_OK comes back or
 * closes the activity when result 0 comes back.
 */
package com.torbetro.hushi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.fragment.DirectFilterFragment;

public class DirectFilterActivityByCZ extends BaseActivity{
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.layout_simple_root);
		loadViewAfterLogin();
	}
	private void loadViewAfterLogin(){
		DirectFilterFragment fragment = new DirectFilterFragment(getIntent().getIntExtra("page", 0));
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.content, fragment);
		// Allowing state loss lets the replacement be committed even when it runs from
		// onActivityResult after the state has been saved.
		transaction.commitAllowingStateLoss();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (100 == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				this.loadViewAfterLogin();
			}
			// 0 is Activity.RESULT_CANCELED, so cancelling the request-100 screen closes this one
			// too.
			if (0 == resultCode) {
				this.finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
