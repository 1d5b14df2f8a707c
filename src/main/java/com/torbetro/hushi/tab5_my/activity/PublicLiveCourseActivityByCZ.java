/*
 * Hosts LiveOpenFragmentByCZ under a title bar titled 公开课, with a back button that finishes the
 * page.
 */
package com.torbetro.hushi.tab5_my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.fragment.video.LiveOpenFragmentByCZ;

/**
 * 公开课（首页公开课列表的"更多"）：承载 LiveOpenFragmentByCZ
 */
public class PublicLiveCourseActivityByCZ extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_title_content);
        ((TextView) findViewById(R.id.tv_top_title)).setText("公开课");
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, new LiveOpenFragmentByCZ())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.llBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first; only the back view finishes the page.
        super.onClick(v);
        if (v.getId() == R.id.llBack) {
            finish();
        }
    }
}
