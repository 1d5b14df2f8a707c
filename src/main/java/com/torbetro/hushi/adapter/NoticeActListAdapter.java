/*
 * Recycler adapter for notice entries built on BaseEasyRecyclerViewAdapter. It supplies the
 * notice_item layout through getLayoutId and writes each entry's title and content into two text
 * views in bindData.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseEasyRecyclerViewAdapter;
import com.torbetro.hushi.bean.notice.AbsNoticeBean;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;

public class NoticeActListAdapter extends BaseEasyRecyclerViewAdapter<AbsNoticeBean> {
    private static final String TAG = NoticeActListAdapter.class.getSimpleName();

    public NoticeActListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.notice_item;
    }

    @Override
    protected void bindData(AbsNoticeBean object, int position, EasyRecyclerViewHolder viewHolder) {
        // Both views are looked up through the holder on every bind rather than kept in cached
        // fields.
        TextView tv_title = (TextView) viewHolder.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) viewHolder.findViewById(R.id.tv_content);

        tv_title.setText(object.getTitle());
        tv_content.setText(object.getContent());
    }
}
