/*
 * Deprecated host screen that places one ShoppingMallFragmentNewByCZ in R.id.content and hands it
 * the intent's "data" extra as its argument under the same key.
 */
package com.torbetro.hushi.tab1_home;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;

@Deprecated
public class ShoppingMallActivityNewByCZ extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_shopping_mall_new_by_cz);
        ViewUtils.inject(this);

        ShoppingMallFragmentNewByCZ shoppingMallFragmentNewByCZ = new ShoppingMallFragmentNewByCZ();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", getIntent().getSerializableExtra("data"));
        shoppingMallFragmentNewByCZ.setArguments(bundle);

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content, shoppingMallFragmentNewByCZ);
        // commitAllowingStateLoss lets the transaction run even after the activity state was
        // saved, at the cost of this change being missing from that saved state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void initData() {
        super.initData();
    }

}
