/*
 * Turns a non-exact height into an exact one before ViewPager measures. It measures the chosen
 * page, or failing that every child, with unlimited height and then adds the padding.
 */
package com.torbetro.hushi.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * A ViewPager whose wrap_content height follows one page: the page view registered for the
 * position last passed to resetHeight, or, when none is registered, the tallest child.
 */
public class WrapContentViewpager extends ViewPager {

    /**
     * Page views by position, as registered by setObjectForPosition. A later view for the same
     * position replaces the earlier one.
     */
    private final SparseArray<View> mPageViews = new SparseArray<View>();
    /**
     * The position resetHeight last set; 0 until then.
     */
    private int mCurrent;

    public WrapContentViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sizes the pager to the page at this position from the next layout on.
     */
    public void resetHeight(int current) {
        mCurrent = current;
        requestLayout();
    }

    public void setObjectForPosition(View view, int position) {
        mPageViews.put(position, view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height, such as a fixed size, is used as given.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int height = 0;
            View page = mPageViews.get(mCurrent);
            if (page != null) {
                // Measured with the pager's full width spec, so the pager's padding is not taken
                // off the page's width.
                page.measure(widthMeasureSpec, unspecified);
                height = page.getMeasuredHeight();
            } else {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.measure(widthMeasureSpec, unspecified);
                    height = Math.max(height, child.getMeasuredHeight());
                }
            }
            // With no registered page and no children, the height is just the padding.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
