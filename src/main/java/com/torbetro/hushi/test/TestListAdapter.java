/*
 * Adapter that shows a list of strings, one per row, using the adapter_frag_test_item layout and
 * putting each string into its tv view.
 */
package com.torbetro.hushi.test;

import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseEasyRecyclerViewAdapter;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;

import java.util.List;

class TestListAdapter extends BaseEasyRecyclerViewAdapter<String> {

    public TestListAdapter() {
        super();
    }

    /**
     * Hands the given strings to the base adapter as its rows.
     */
    public TestListAdapter(List<String> mData) {
        super(mData);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_frag_test_item;
    }

    @Override
    protected void bindData(String data, int position, EasyRecyclerViewHolder viewHolder) {

        // Looks up the tv view on every bind and sets this row's string.
        TextView tv = (TextView) viewHolder.findViewById(R.id.tv);
        tv.setText(data);
    }
}
