/*
 * Hosts a single MyAccountFragmentNewByCZ inside R.id.content. It forwards the launching intent's
 * "data" serializable extra to the fragment as its "data" argument.
 */
package com.torbetro.hushi.tab5_my.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.tab5_my.fragment.MyAccountFragmentNewByCZ;
import com.lidroid.xutils.ViewUtils;

/**
 * 我的钱包（新版钱包界面）
 */
public class MyAcccountActivityNewByCZ extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_my_account_new_by_cz);
        ViewUtils.inject(this);
        MyAccountFragmentNewByCZ myAccountFragmentNewByCZ = new MyAccountFragmentNewByCZ();
        Bundle bundle = new Bundle();
        // If the intent has no "data" extra, getSerializableExtra returns null and the fragment
        // receives null under the same key.
        bundle.putSerializable("data", getIntent().getSerializableExtra("data"));
        myAccountFragmentNewByCZ.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content, myAccountFragmentNewByCZ);
        // commitAllowingStateLoss still commits if the activity state has already been saved, but
        // the change may then be lost when the state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void initData() {
        super.initData();

    }

}
