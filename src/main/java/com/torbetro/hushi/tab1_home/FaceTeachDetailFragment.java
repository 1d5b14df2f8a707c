/*
 * Supplies a vertical list layout to the base swipe-list class for the face-teaching detail
 * screen. Layout id, item binding, data loading and delete have no behaviour here.
 */
package com.torbetro.hushi.tab1_home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.torbetro.hushi.base.BaseSwipeEditFragment;
import com.torbetro.hushi.bean.FaceTeachDetailBean;
import com.torbetro.hushi.tab5_my.adapter.IEdit;
import com.torbetro.hushi.util.CacheManager;

import org.byteam.superadapter.internal.SuperViewHolder;

public class FaceTeachDetailFragment extends BaseSwipeEditFragment<FaceTeachDetailBean> {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void bindData(SuperViewHolder holder, int viewType, int layoutPosition, IEdit item) {

    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // The default LinearLayoutManager lays items out vertically.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        return linearLayoutManager;
    }


    @Override
    protected void getData(boolean refresh, int currentPage, CacheManager.ResultObserver resultObserver) {

    }

    @Override
    public void delete() {

    }
}
