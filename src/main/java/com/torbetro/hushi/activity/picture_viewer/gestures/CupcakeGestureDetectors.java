/*
 * Turns single-pointer touch events into drag and fling callbacks on the listener. ACTION_DOWN
 * opens a VelocityTracker and records the reference point. Each ACTION_MOVE measures its offset
 * from that point, and once the offset first reaches the touch slop it reports every move as a
 * drag and makes that move the new reference. ACTION_UP turns the tracked motion into a velocity
 * and may report a fling, and both ACTION_UP and ACTION_CANCEL release the tracker. Subclasses
 * choose which pointer supplies coordinates by overriding getActiveX and getActiveY.
 */
package com.torbetro.hushi.activity.picture_viewer.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * One-finger detector: reports drags once the finger has moved past the touch slop, and a fling
 * when the finger leaves fast enough. It never scales.
 */
public class CupcakeGestureDetectors implements GestureDetectors {

    protected OnGestureListener mListener;

    private final float mTouchSlop;
    private final float mMinimumVelocity;
    private VelocityTracker mVelocityTracker;
    private boolean mIsDragging;
    /**
     * Package-private so a subclass can move the reference point when the drag switches pointers.
     * Until the slop is crossed, the reference stays at the down position.
     */
    float mLastTouchX;
    float mLastTouchY;

    public CupcakeGestureDetectors(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    @Override
    public void setOnGestureListener(OnGestureListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isScaling() {
        return false;
    }

    /**
     * Position of the finger that drives the drag; subclasses pick it among several pointers.
     */
    float getActiveX(MotionEvent ev) {
        return ev.getX();
    }

    float getActiveY(MotionEvent ev) {
        return ev.getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Masking strips the pointer index bits, so multi-pointer variants reach the same cases as
        // their base action.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(ev);
                mLastTouchX = getActiveX(ev);
                mLastTouchY = getActiveY(ev);
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = getActiveX(ev);
                float y = getActiveY(ev);
                float dx = x - mLastTouchX;
                float dy = y - mLastTouchY;
                if (!mIsDragging) {
                    // Because the reference is not updated before dragging starts, offsets add up
                    // from the down point. With a slop of 8, a down at (100,100) and a move to
                    // (105,105) is about 7.07 away, so nothing is reported. A next move to
                    // (106,106) is about 8.49 away, so onDrag(6,6) is reported.
                    mIsDragging = Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
                }
                if (mIsDragging) {
                    if (mListener != null) {
                        mListener.onDrag(dx, dy);
                    }
                    mLastTouchX = x;
                    mLastTouchY = y;
                    if (mVelocityTracker != null) {
                        mVelocityTracker.addMovement(ev);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                recycleTracker();
                break;
            case MotionEvent.ACTION_UP:
                if (mIsDragging && mVelocityTracker != null) {
                    mLastTouchX = getActiveX(ev);
                    mLastTouchY = getActiveY(ev);
                    mVelocityTracker.addMovement(ev);
                    // A unit of 1000 gives velocities in pixels per second, the same unit as the
                    // scaled minimum fling velocity.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float vx = mVelocityTracker.getXVelocity();
                    float vy = mVelocityTracker.getYVelocity();
                    // The faster axis decides: vx -50 and vy 300 against a minimum of 150 give a
                    // fling.
                    if (Math.max(Math.abs(vx), Math.abs(vy)) >= mMinimumVelocity && mListener != null) {
                        mListener.onFling(mLastTouchX, mLastTouchY, vx, vy);
                    }
                }
                recycleTracker();
                break;
        }
        // Every action returns true, including ones no case handles, so the caller sees the event
        // as consumed.
        return true;
    }

    private void recycleTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
