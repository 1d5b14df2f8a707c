/*
 * Shows test papers in a RecyclerView through the base adapter, which inflates the layout named by
 * getLayoutId and calls bindData for each position. bindData shows the title, a learner count
 * followed by a fixed label, and a VIP marker. setItemCallBack only stores the callback in
 * itemCallBack.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseEasyRecyclerViewAdapter;
import com.torbetro.hushi.bean.TestPaperBean;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;

public class TestPaperAdapter_New extends BaseEasyRecyclerViewAdapter<TestPaperBean> {

    private View.OnClickListener onClickListener;

    public TestPaperAdapter_New(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_adapter_test_paper;
    }

    @Override
    protected void bindData(TestPaperBean data, int position, EasyRecyclerViewHolder viewHolder) {
        TextView tv_title = (TextView) viewHolder.findViewById(R.id.tv_title);
        TextView tv_learned_count = (TextView) viewHolder.findViewById(R.id.tv_learned_count);
        TextView view = (TextView) viewHolder.findViewById(R.id.tv_submit_pager_count);
        View tv_vip = viewHolder.findViewById(R.id.tv_vip);
        // Any is_vip other than 1, such as 0 or 2, hides the marker with GONE, so it takes up no
        // space.
        tv_vip.setVisibility(data.is_vip == 1 ? View.VISIBLE : View.GONE);

        tv_title.setText(data.p_title);
        // p_stu_count is joined with +, so a count of 12 reads "12" followed by the fixed label.
        tv_learned_count.setText(data.p_stu_count + "人学过");
    }


    protected ListItemCallBack itemCallBack;

    public void setItemCallBack(ListItemCallBack itemCallBack) {
        this.itemCallBack = itemCallBack;
    }

    public interface ListItemCallBack {
        void onClick(EasyRecyclerViewHolder viewHolder, View view, int position, long id);
    }


}
