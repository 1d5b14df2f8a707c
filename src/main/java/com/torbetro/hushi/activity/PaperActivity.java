/*
 * Hosts SelfTestingFragment in the content container of the simple root layout; it has no views or
 * extras of its own.
 */
package com.torbetro.hushi.activity;

import android.os.Bundle;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.fragment.SelfTestingFragment;

/**
 * 题库：承载 SelfTestingFragment（标题栏和返回键在碎片自己的布局里）
 */
public class PaperActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.layout_simple_root);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing one, which this check keeps from being replaced.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, new SelfTestingFragment())
                    .commitAllowingStateLoss();
        }
    }
}
