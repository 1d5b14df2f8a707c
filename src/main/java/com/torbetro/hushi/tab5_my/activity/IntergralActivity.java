/*
 * Shows the "my points" page, which holds only a title bar. setUpView looks up the back button and
 * the title, initData sets the title text, and tapping back finishes the activity.
 */
package com.torbetro.hushi.tab5_my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;

/**
 * 我的积分
 */
public class IntergralActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_top_title;
    private LinearLayout llBack;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_integral);
        setUpView();
    }

    private void setUpView() {

        // These views are found by hand rather than by injection, so setUpView must run after
        // setContentView or both lookups return null.
        llBack = (LinearLayout) findViewById(R.id.llBack);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);

    }

    @Override
    protected void initData() {
        super.initData();
        tv_top_title.setText("我的积分");
    }

    @Override
    protected void setListener() {
        super.setListener();
        llBack.setOnClickListener(this);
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

}
