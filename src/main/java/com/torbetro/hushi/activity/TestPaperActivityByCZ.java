/*
 * A plain fragment host: it puts TestPaperFragmentByCZ into the simple root layout and reads
 * nothing from its intent.
 */
package com.torbetro.hushi.activity;

import android.os.Bundle;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.fragment.TestPaperFragmentByCZ;

/**
 * 试卷列表（历年真题、模拟考试等）：承载 TestPaperFragmentByCZ，试卷类型由调用方先写入
 * SelfTestingFragment.positionMarkTestType
 */
public class TestPaperActivityByCZ extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.layout_simple_root);
        // Runs only on a fresh start; a recreated activity gets its fragment back from the
        // fragment manager instead.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, new TestPaperFragmentByCZ())
                    .commitAllowingStateLoss();
        }
    }
}
