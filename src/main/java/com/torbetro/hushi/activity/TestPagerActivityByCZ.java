/*
 * Sets up the generic class-choose screen for TestPaperBean items, using a TestPaperAdapter_New
 * adapter and no item decoration.
 */
package com.torbetro.hushi.activity;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.torbetro.hushi.adapter.TestPaperAdapter_New;
import com.torbetro.hushi.base.BaseEasyRecyclerViewAdapter;
import com.torbetro.hushi.bean.TestPaperBean;

public class TestPagerActivityByCZ extends BaseClassChooseActivity<TestPaperBean> {

    @Override
    protected RecyclerView.LayoutManager getLayoutManager(Context context) {
        // A span count of 2 places the cards two per row.
        return new GridLayoutManager(context, 2);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration(Context context) {
        return null;
    }


    @Override
    protected BaseEasyRecyclerViewAdapter<TestPaperBean> getAdapter(Context context) {
        return new TestPaperAdapter_New(context);
    }
}
