/*
 * Inflates a layout and puts a new MyCreditUseHelpFragmentNewByCZ into the R.id.content container
 * with a replace transaction, so the fragment supplies the whole screen.
 */
package com.torbetro.hushi.tab5_my.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.tab5_my.fragment.MyCreditUseHelpFragmentNewByCZ;
import com.lidroid.xutils.ViewUtils;

public class MyCreditUseHelpActivityNewByCZ extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_my_credit_use_help_new_by_cz);
        ViewUtils.inject(this);
        MyCreditUseHelpFragmentNewByCZ fragment = new MyCreditUseHelpFragmentNewByCZ();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content, fragment);
        // commitAllowingStateLoss does not throw if the activity's state has already been saved,
        // but the change can then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void initData() {
        super.initData();

    }
}
