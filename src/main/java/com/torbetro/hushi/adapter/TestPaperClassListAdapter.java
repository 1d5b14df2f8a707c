/*
 * Lists paper categories in a RecyclerView. For each row, bindData sets the item's title and an
 * icon taken from a drawable resource id, while the base adapter inflates test_paper_class_item
 * and supplies the holder.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseEasyRecyclerViewAdapter;
import com.torbetro.hushi.bean.PaperClassItemBean;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;

public class TestPaperClassListAdapter extends BaseEasyRecyclerViewAdapter<PaperClassItemBean> {

    private static final String TAG = TestPaperClassListAdapter.class.getSimpleName();

    public TestPaperClassListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.test_paper_class_item;
    }

    @Override
    protected void bindData(PaperClassItemBean data, int position, EasyRecyclerViewHolder viewHolder) {

        TextView tv_title = (TextView) viewHolder.findViewById(R.id.title);
        ImageView tv_content = (ImageView) viewHolder.findViewById(R.id.icon);

        tv_title.setText(data.getTitle());
        // getIcon must return a valid drawable resource id, because setImageResource loads it
        // straight from resources.
        tv_content.setImageResource(data.getIcon());

    }
}
