/*
 * A ScrollView that passes every touch event to an attached GestureDetector and still scrolls
 * normally. setGestureDetector must be called before the first touch, or both touch methods throw
 * a RuntimeException.
 */
package com.torbetro.hushi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewFixConflictWithGesture extends ScrollView {
    GestureDetector gestureDetector;

    public ScrollViewFixConflictWithGesture(Context context) {
        super(context);
    }

    public ScrollViewFixConflictWithGesture(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewFixConflictWithGesture(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (gestureDetector == null) {
            throw new RuntimeException("请给ScrollViewFixConflictWithGesture关联手势类");
        }
        // Scrolling handles the event; the detector already received it in dispatchTouchEvent.
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector == null) {
            throw new RuntimeException("请给ScrollViewFixConflictWithGesture关联手势类");
        }
        // The detector sees every event first, whether or not a child or the scroll consumes it.
        gestureDetector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        // Always returns true, so this view keeps getting the rest of each gesture even when no
        // child handles the first event.
        return true;

    }
}
