/*
 * Opens a screen holding only the order fragment and forwards the intent's "data" extra to it,
 * under the same key, in its argument bundle.
 */
package com.torbetro.hushi.tab5_my.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.tab5_my.fragment.OrderFragmentNewByCZ;
import com.lidroid.xutils.ViewUtils;

/**
 * 订单
 *
 */

public class OrderActivityNewByCZ extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.layout_simple_root);
        ViewUtils.inject(this);

        OrderFragmentNewByCZ orderFragmentNewByCZ = new OrderFragmentNewByCZ();
        Bundle bundle = new Bundle();
        // When the intent carries no "data" extra, getSerializableExtra returns null and null is
        // stored under the key.
        bundle.putSerializable("data", getIntent().getSerializableExtra("data"));
        orderFragmentNewByCZ.setArguments(bundle);
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content, orderFragmentNewByCZ);
        // commitAllowingStateLoss lets the replace run even after state was saved, though the
        // transaction may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void initData() {
        super.initData();

    }
}
