package com.torbetro.hushi.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the question screens. Callers use it as a ViewPager and listen through
 * {@link LazyViewPager.OnPageChangeListener}. setOffscreenPageLimit(0) is taken as the support
 * pager's smallest limit, one page on each side.
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
