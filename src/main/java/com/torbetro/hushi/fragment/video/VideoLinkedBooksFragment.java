/*
 * Lists the books linked to one video, reusing the list screen and adapter of ExamBooksFragment
 * but with its own layout and data request. The video id "sid" comes from the fragment arguments,
 * and only the first page of results is passed on.
 */
package com.torbetro.hushi.fragment.video;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.common.request.ShopNetMaster;
import com.torbetro.hushi.tab1_home.ExamBooksFragment;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.FragmentUtil;

import java.util.List;

/**
 * Des：视频关联书种接口
 */
public class VideoLinkedBooksFragment extends ExamBooksFragment {

    /**
     * Null until the first getData, which reads it from the arguments and keeps it for later
     * pages.
     */
    private String sid=null;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_videolinkedbooks;
    }


    @Override
    protected void getData(boolean isFromHttp, int currentPage, CacheManager.ResultObserver resultObserver) {
        if (sid == null) {
            sid = FragmentUtil.getString(this, "sid");
        }
        if (shopNetMaster==null)
        {
            // The request helper is created on first use and then reused for every later page.
            shopNetMaster=new ShopNetMaster(mContext);
        }
        shopNetMaster.getVideoLinkedBooks_List(sid, currentPage, new CacheManager.ResultObserver() {
            @Override
            public void result(List data) {
                // Only page 1 delivers its list; any later page reports null, so paging stops
                // after the first page of linked books.
                if (currentPage == 1) {
                    resultObserver.result(data);
                } else {
                    resultObserver.result(null);
                }
            }

            @Override
            public void error() {
                resultObserver.error();
            }
        });

    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Shows the books in a single vertical list.
        return new LinearLayoutManager(mContext);
    }
}
