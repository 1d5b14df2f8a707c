/*
 * Switches to lazy paging when the offscreen limit is set to 0 or less: setAdapter then wraps the
 * adapter in LazyAdapter. The wrapper gives the pager empty frames as pages and asks the wrapped
 * adapter for real content only in setPrimaryItem, destroying the previous page's content there.
 * Data changes of the wrapped adapter are forwarded, and every page is rebuilt after one.
 */
package com.torbetro.hushi.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The pager of the question screens. Callers use it as a ViewPager and listen through
 * {@link LazyViewPager.OnPageChangeListener}. After setOffscreenPageLimit(0) only the page shown
 * holds its content: the adapter makes a page when it becomes the current one and drops it when
 * another one does (the question adapters keep the views of the page made last and answer taps
 * on those). The pages beside it stay empty frames.
 */
public class LazyViewPager extends ViewPager {

    /**
     * Set only by setOffscreenPageLimit and read only by setAdapter, so the limit must be set
     * before the adapter for lazy paging to apply.
     */
    private boolean mLazy;

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOffscreenPageLimit(int limit) {
        mLazy = limit <= 0;
        // The pager still keeps at least one page on each side; in lazy mode those neighbours are
        // only empty frames.
        super.setOffscreenPageLimit(Math.max(1, limit));
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // A null adapter, or any adapter when not lazy, is passed through unwrapped.
        super.setAdapter(mLazy && adapter != null ? new LazyAdapter(adapter) : adapter);
    }

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    /** A page: its frame in the pager and, while it is the current page, the adapter's own object. */
    private static class Page {
        /**
         * Fixed when the frame is made; later destroy calls to the wrapped adapter pass this
         * position.
         */
        final int position;
        final FrameLayout frame;
        Object content;

        Page(int position, FrameLayout frame) {
            this.position = position;
            this.frame = frame;
        }
    }

    private static class LazyAdapter extends PagerAdapter {
        private final PagerAdapter mAdapter;
        private Page mCurrent;

        LazyAdapter(PagerAdapter adapter) {
            mAdapter = adapter;
            // Forwards the wrapped adapter's changes so the pager learns of them through this
            // wrapper.
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Only an empty frame is made here; the wrapped adapter is not called until this page
            // becomes primary.
            Page page = new Page(position, new FrameLayout(container.getContext()));
            container.addView(page.frame);
            return page;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            Page page = (Page) object;
            // The pager may call this again for the same page, which would otherwise rebuild its
            // content each time.
            if (page == mCurrent) return;
            if (mCurrent != null && mCurrent.content != null) {
                // The previous page's content is removed from its frame, so only one page holds
                // content at a time.
                mAdapter.destroyItem(mCurrent.frame, mCurrent.position, mCurrent.content);
                mCurrent.content = null;
            }
            mCurrent = page;
            // The wrapped adapter builds its content into the frame, so its views become children
            // of the page frame.
            page.content = mAdapter.instantiateItem(page.frame, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Page page = (Page) object;
            if (page.content != null) mAdapter.destroyItem(page.frame, position, page.content);
            // Clearing mCurrent keeps the next setPrimaryItem from destroying content that is
            // already gone.
            if (page == mCurrent) mCurrent = null;
            container.removeView(page.frame);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((Page) object).frame;
        }

        /** The pages are made again after a change of the data, so the current one shows it. */
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and rebuild every page on a data change, so
            // positions held by pages stay correct.
            return POSITION_NONE;
        }
    }
}
