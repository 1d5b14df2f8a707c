/*
 * Feeds every event first to a ScaleGestureDetector and then to the multi-touch drag logic, so one
 * stream of events yields both scale steps and drags. Scale steps reach the shared listener with
 * their focus point.
 */
package com.torbetro.hushi.activity.picture_viewer.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Adds pinch zoom to the multi-touch drag detector: scale steps go to onScale with their focus
 * point.
 */
public class FroyoGestureDetectors extends EclairGestureDetectors {

    private final ScaleGestureDetector mScaleDetector;

    public FroyoGestureDetectors(Context context) {
        super(context);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // Returning false skips the listener, and the detector keeps measuring the next
                // step from the same starting span.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }
                if (mListener != null) {
                    mListener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
        });
    }

    @Override
    public boolean isScaling() {
        // True while a pinch is under way, which lets callers tell a pinch from a drag.
        return mScaleDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mScaleDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
