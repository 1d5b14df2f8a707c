/*
 * Shows a static credits help page from the fragment_credit_how_to_get layout. It reads no
 * arguments, does nothing on lazy load or view setup, and turns autoRefresh off, so the layout
 * alone supplies the content; create() is its factory.
 */
package com.torbetro.hushi.tab5_my.fragment;

import android.os.Bundle;
import android.view.View;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseFragmentByCZ;

public class CreditHowToGetFragmentByCZ extends BaseFragmentByCZ {
    public static CreditHowToGetFragmentByCZ create() {
        return new CreditHowToGetFragmentByCZ();
    }

    @Override
    protected void initFromArguments(Bundle arguments) {
    }

    @Override
    protected boolean autoRefresh() {
        return false;
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void initViewsAndEvents(View view) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_credit_how_to_get;
    }


}
