/*
 * Shows a tip screen that closes on a tap anywhere on the root view or when it is paused, and
 * every close first saves is_multianswer_tiped as 1 through SPUtil.
 */
package com.torbetro.hushi.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.util.SPUtil;

public class MultiAnswerTipActivity extends BaseActivity {
	private View root;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_multianswertip);
		Log.d(TAG,"MultiAnswerTipActivity create");
		View ll_show_answer = findViewById(R.id.ll_show_answer);
		// Mode 101, which is also the default when the extra is absent, hides the answer row, and
		// any other mode shows it.
		ll_show_answer.setVisibility(getIntent().getIntExtra("mode", 101) == 101?
				View.GONE:View.VISIBLE);
		root = findViewById(R.id.root);
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void finish() {
		SPUtil.saveInt(this, "is_multianswer_tiped", 1);
		super.finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing closes the tip, so it never stays behind when the user leaves.
		finish();
	}

}
