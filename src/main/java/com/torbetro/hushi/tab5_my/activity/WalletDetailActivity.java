/*
 * Shows the wallet's account detail screen: a titled page whose content area is filled with a new
 * AccountDetailFragment, and whose back button closes the activity.
 */
package com.torbetro.hushi.tab5_my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.tab5_my.fragment.AccountDetailFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 账户明细: the whole account flow of the wallet (AccountDetailFragment), opened from the wallet's
 * detail row.
 */
public class WalletDetailActivity extends BaseActivity {

    @ViewInject(R.id.tv_top_title)
    TextView tv_top_title;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_title_content);
        // Injection has to follow setContentView, since the annotated views are looked up in the
        // layout just set; tv_top_title is still null before this call.
        ViewUtils.inject(this);
        tv_top_title.setText("账户明细");
        // commitAllowingStateLoss lets the fragment be placed even when the activity's state has
        // already been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, new AccountDetailFragment())
                .commitAllowingStateLoss();
    }

    @OnClick(R.id.llBack)
    public void back(View v) {
        finish();
    }
}
