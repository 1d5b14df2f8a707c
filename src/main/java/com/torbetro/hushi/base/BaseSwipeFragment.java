/*
 * Base for fragments that show a paged list in an EasyRecyclerView under a pull-to-refresh layout.
 * initViewsAndEvents wires the views, the adapter and the RefreshHandler, then fetches page 1.
 * onRefresh and forceToRefresh reload page 1 and onLoadMore asks for the next page, each through
 * the subclass's getData with one of two result observers. The refresh observer replaces the list
 * and toggles the empty view, and the load-more observer appends. currentPage is shared by these
 * paths, and a Controller or ConflictSolver only takes effect if set before initViewsAndEvents
 * reads it.
 */
package com.torbetro.hushi.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MApplication;
import com.torbetro.hushi.tab5_my.adapter.IEditOperator;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.view.RefreshHandler;
import com.torbetro.hushi.view.SuperSwipeRefreshLayout;
import com.torbetro.hushi.view.WrapContentViewpager;
import com.torbetro.hushi.view.study_circle.DividerLine;
import com.camnter.easyrecyclerview.widget.EasyRecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 下拉刷新上拉加载父类
 */
public abstract class BaseSwipeFragment<T> extends BaseFragmentByCZ implements RefreshHandler.OnActionListener {

    /**
     * One-based page counter. Every refresh sets it to 1, onLoadMore raises it, and a failed
     * load-more lowers it again.
     */
    protected int currentPage = 1;

    private Controller controller;
    private ConflictSolver conflictSolver;

    EasyRecyclerView easy_recyclerview;
    SuperSwipeRefreshLayout swipeRefreshLayout;
    View tv_empty;
    View fl_title_root;

    private RecyclerView.Adapter mAdapter;

    /**
     * Handles page-1 results. A non-empty list replaces the adapter data and a non-null empty list
     * clears it. A null list leaves the data as it is while the empty view is requested.
     */
    private CacheManager.ResultObserver<T> refreshResultObserver = new CacheManager.ResultObserver<T>() {
        @Override
        public void result(List<T> mList) {
            if (mList != null && mList.size() > 0) {
                /**
                 * 有limit限制逻辑
                 */
                List<T> newList = mList;
                // Example: with limitCount 5 and 8 items, items 0 to 4 are kept. The default -1,
                // or 0, turns trimming off, and subList returns a view backed by mList.
                if (controller != null && controller.limitCount > 0 && mList.size() > controller.limitCount) {
                    newList = mList.subList(0, controller.limitCount);
                }
                handleGettedData(mAdapter, true, newList);
                showEmptyView(false);
            } else {
                if (mList != null) {
                    handleGettedData(mAdapter, true, mList);
                }
                showEmptyView(true);
            }
            // Called after both data and error outcomes, so the refresh spinner is stopped either
            // way.
            refreshHandler.finishRefresh();
        }

        @Override
        public void result(List<T> mList, CacheManager.DataFilledObserver mDataFilledObserver) {
            // The two-argument form delivers the data first and then notifies the observer, if one
            // was passed.
            result(mList);
            if (mDataFilledObserver != null) {
                mDataFilledObserver.onDataFilled();
            }
        }

        @Override
        public void error() {
            // Items already shown stay visible, because showEmptyView(true) hides the list only
            // when the adapter holds no data.
            showEmptyView(true);
            refreshHandler.finishRefresh();
        }
    };

    private CacheManager.ResultObserver<T> loadMoreResultObserver = new CacheManager.ResultObserver<T>() {
        @Override
        public void result(List<T> mList) {
            if (mList != null && mList.size() > 0) {
                handleGettedData(mAdapter, false, mList);
            } else {
                // An empty or null page adds nothing and only shows a snackbar message.
                // currentPage keeps its raised value.
                ToastUtil.snakeBarToast(mContext, "没有更多数据了!");
            }
            refreshHandler.finishLoadMore();
        }

        @Override
        public void result(List<T> mList, CacheManager.DataFilledObserver mDataFilledObserver) {
            result(mList);
            if (mDataFilledObserver != null) {
                mDataFilledObserver.onDataFilled();
            }
        }

        @Override
        public void error() {
            // Undoes onLoadMore's increment so the next attempt asks for the same page. Example:
            // with page 2 shown, onLoadMore asks for 3, and the error sets it back to 2.
            currentPage--;
            refreshHandler.finishLoadMore();
        }
    };

    @Override
    protected void initViewsAndEvents(View view) {
        // This hook runs first, so a subclass can call setController or setConflictSolver here
        // before they are read below.
        initSomeThingHere();
        if (conflictSolver != null) {
            // Hands this fragment's root view to the wrapping pager under this fragment's
            // position.
            conflictSolver.viewpager.setObjectForPosition(view, conflictSolver.currentPosition);
        }
        view.findViewById(R.id.fl_title_root).setVisibility(View.GONE);
        easy_recyclerview = (EasyRecyclerView) view.findViewById(R.id.easy_recyclerview);
        swipeRefreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        if (controller != null) {
            // Without a Controller the layout keeps its default enabled state.
            swipeRefreshLayout.setEnabled(controller.showSwipeRefreshLayout);
        }
        tv_empty = view.findViewById(R.id.tv_empty);
        easy_recyclerview.setLayoutManager(getLayoutManager());
        // The adapter is created before it is attached, and subclasses assign their own adapter
        // field inside getAdapter.
        mAdapter = getAdapter();
        easy_recyclerview.setAdapter(mAdapter);
        // getItemDecoration is called twice, so the decoration added is a second, newly built
        // DividerLine. Returning null skips decoration.
        if (getItemDecoration() != null) {
            easy_recyclerview.addItemDecoration(getItemDecoration());
        }
        // The handler is created before the first fetch because both observers call it when
        // results arrive.
        refreshHandler = new RefreshHandler(swipeRefreshLayout);
        refreshHandler.setOnActionListener(this);
        currentPage = 1;
        getData(true, currentPage, refreshResultObserver);
    }


    /**
     * Default divider: a DividerLine of size 16 in the grayBg colour.
     */
    protected RecyclerView.ItemDecoration getItemDecoration() {
        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setSize(16);
        dividerLine.setColor(getResources().getColor(R.color.grayBg));
        return dividerLine;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.layout_swipe_edit;
    }


    @Override
    protected void onLazyLoad() {


    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        getData(true, currentPage, refreshResultObserver);
    }

    private RefreshHandler refreshHandler;

    private void showEmptyView(final boolean showEmptyView) {
        // Posted through MApplication.runOnUiThread, so the views change there whichever thread
        // the observer ran on.
        MApplication.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!showEmptyView) {
                    easy_recyclerview.setVisibility(View.VISIBLE);
                    tv_empty.setVisibility(View.GONE);
                } else if (getAdapterData() == null || getAdapterData().size() <= 0) {
                    easy_recyclerview.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public void onLoadMore() {
        currentPage++;
        getData(false, currentPage, loadMoreResultObserver);
    }

    protected abstract void handleGettedData(RecyclerView.Adapter mAdapter, boolean isClearList, List<T> mList);

    protected abstract List<T> getAdapterData();

    protected abstract RecyclerView.Adapter getAdapter();

    protected abstract RecyclerView.LayoutManager getLayoutManager();

    protected abstract void getData(boolean isClearList, int currentPage,
                                    CacheManager.ResultObserver<T> ro);


    protected void initSomeThingHere() {

    }

    /**
     * Lets a subclass bring the empty view back in line after it changes the adapter data itself.
     */
    protected void notifyDataSetChangedForParent() {
        List<T> mList = getAdapterData();
        if (mList != null && mList.size() > 0) {
            showEmptyView(false);
        } else {
            showEmptyView(true);
        }
    }

    public void setController(Controller controller) {
        this.controller = controller;
    }

    public void setConflictSolver(ConflictSolver conflictSolver) {
        this.conflictSolver = conflictSolver;
    }

    public static class ConflictSolver {
        public WrapContentViewpager viewpager;
        public int currentPosition;

        public ConflictSolver(WrapContentViewpager viewpager, int currentPosition) {
            this.viewpager = viewpager;
            this.currentPosition = currentPosition;
        }
    }

    public static class Controller {
        /**
         * Defaults are refresh gesture enabled and no item limit. build returns this same
         * instance.
         */
        private boolean showSwipeRefreshLayout = true;
        private int limitCount = -1;

        public Controller showSwipeRefreshLayout(boolean showSwipeRefreshLayout) {
            this.showSwipeRefreshLayout = showSwipeRefreshLayout;
            return this;
        }

        public Controller limitCount(int limitCount) {
            this.limitCount = limitCount;
            return this;
        }

        public Controller build() {
            return this;
        }
    }

    /**
     * Static, so all instances of these fragments share one edit operator. Weak, so this field
     * alone does not keep the operator alive.
     */
    protected static WeakReference<IEditOperator> editOperatorReference;

    public void forceToRefresh() {
        currentPage = 1;
        getData(true, currentPage, refreshResultObserver);
    }
}
