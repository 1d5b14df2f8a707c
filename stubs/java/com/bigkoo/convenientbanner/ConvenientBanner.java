/*
 * A banner that pages through its items in a ViewPager and turns to the next page on a timer. In
 * this stub the timer keeps turning while a finger is on the banner, unlike ConvenientBanner,
 * which stops turning on touch down and starts again on lift or cancel.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Stand-in for ConvenientBanner (com.bigkoo.convenientbanner), which no registry serves: a banner
 * holding a ViewPager whose pages are made by the given holder creator, one per data item, with a
 * row of indicator dots at the bottom. Once started it turns to the next page at the given interval
 * (back to the first page only when it may loop); a tapped page is reported with its position.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    private final ViewPager mViewPager;
    private final LinearLayout mIndicatorBox;
    private final Handler mHandler = new Handler();
    private CBViewHolderCreator mHolderCreator;
    private List<T> mData;
    private int[] mIndicatorRes;
    private boolean mCanLoop;
    private boolean mTurning;
    private long mTurningInterval;
    private OnItemClickListener mOnItemClickListener;

    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            int count = mData == null ? 0 : mData.size();
            int next = mViewPager.getCurrentItem() + 1;
            if (next < count) {
                mViewPager.setCurrentItem(next, true);
            } else if (mCanLoop && count > 1) {
                mViewPager.setCurrentItem(0, true);
            }
            mHandler.postDelayed(this, mTurningInterval);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorBox = new LinearLayout(context);
        mIndicatorBox.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams boxParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        boxParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mIndicatorBox, boxParams);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> data) {
        mHolderCreator = holderCreator;
        mData = data;
        mViewPager.setAdapter(new BannerPagerAdapter());
        buildIndicator();
        return this;
    }

    public void setPageIndicator(int[] indicatorRes) {
        mIndicatorRes = indicatorRes;
        buildIndicator();
    }

    public void setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) mIndicatorBox.getLayoutParams();
        // The align argument is ignored and the dots are always centred, unlike ConvenientBanner,
        // which sets its left, right or centre rules from the argument.
        params.addRule(CENTER_HORIZONTAL);
        mIndicatorBox.setLayoutParams(params);
    }

    /**
     * Looping is off here until this is called, unlike ConvenientBanner, where it is on by
     * default. In this stub a swipe never goes past the last page; only the turning task jumps
     * back to page 0. ConvenientBanner's looping pager instead swipes on from the last page to the
     * first.
     */
    public void setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
    }

    /** Makes each page change, by turning or by a swipe, take this many milliseconds. */
    public void setScrollDuration(final int duration) {
        Scroller scroller = new Scroller(getContext(), new DecelerateInterpolator()) {
            @Override
            public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                super.startScroll(startX, startY, dx, dy, duration);
            }
        };
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(mViewPager, scroller);
        } catch (Exception e) {
            throw new IllegalStateException("ViewPager has no mScroller field", e);
        }
    }

    public void startTurning(long turningInterval) {
        mTurningInterval = turningInterval;
        mTurning = true;
        mHandler.removeCallbacks(mTurnTask);
        mHandler.postDelayed(mTurnTask, turningInterval);
    }

    public boolean isTurning() {
        return mTurning;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTurning) {
            mHandler.removeCallbacks(mTurnTask);
            mHandler.postDelayed(mTurnTask, mTurningInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The turning task must not keep a banner that left the screen (and its activity) alive.
        mHandler.removeCallbacks(mTurnTask);
        super.onDetachedFromWindow();
    }

    private void buildIndicator() {
        mIndicatorBox.removeAllViews();
        if (mIndicatorRes == null || mData == null) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(5, 0, 5, 0);
            mIndicatorBox.addView(dot);
        }
        showIndicator(mViewPager.getCurrentItem());
    }

    private void showIndicator(int position) {
        if (mIndicatorRes == null) {
            return;
        }
        for (int i = 0; i < mIndicatorBox.getChildCount(); i++) {
            ImageView dot = (ImageView) mIndicatorBox.getChildAt(i);
            dot.setImageResource(i == position ? mIndicatorRes[1] : mIndicatorRes[0]);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            Holder<T> holder = mHolderCreator.createHolder();
            View page = holder.createView(getContext());
            holder.UpdateUI(getContext(), position, mData.get(position));
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
