/*
 * Shows a screen titled 阶段测试 that hosts a PaperStageFragment in R.id.content, and a back click
 * closes the screen.
 */
package com.torbetro.hushi.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.tab3_study.fragment.PaperStageFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class PhaseTestActivity extends BaseActivity {
    @ViewInject(R.id.tv_top_title)
    TextView tvTopTitle;
    @ViewInject(R.id.rcv)
    RecyclerView rcv;
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_phase_test);
        // Injection finds the annotated views in the content view, so it must come after
        // setContentView or the fields stay null.
        ViewUtils.inject(this);
        tvTopTitle.setText("阶段测试");
        PaperStageFragment paperStageFragment = new PaperStageFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content,paperStageFragment);
        // Commits even if the activity state is already saved, at the cost of losing this
        // transaction if that state is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * The annotation binds clicks on llBack to this method through the injection above.
     */
    @OnClick(R.id.llBack)
    @Override
    public void onClick(View v) {
        finish();
    }
}
