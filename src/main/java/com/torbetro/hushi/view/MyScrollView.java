/*
 * Forwards each vertical scroll offset to one listener, set and cleared by the owner.
 */
package com.torbetro.hushi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its vertical scroll position to a listener on every scroll change.
 */
public class MyScrollView extends ScrollView {

    private OnScrollListener mOnScrollListener;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            // Only the new vertical offset is passed; horizontal and old values are dropped.
            mOnScrollListener.onScroll(t);
        }
    }

    /**
     * Drops the listener, so the view no longer holds the page that registered it.
     */
    public void onDestroy() {
        // Calls after this still scroll but report nothing.
        mOnScrollListener = null;
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }
}
