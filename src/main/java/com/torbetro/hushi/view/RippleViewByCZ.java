/*
 * Turns every tap, whether on the layout itself or on a child that takes the touch, into one
 * performClick that starts a ripple and forwards the click. dispatchTouchEvent records the down
 * point and onInterceptTouchEvent watches taps on children. dispatchDraw grows a circle from that
 * point while mRippleStart is set. A main-thread Handler runs mCompleteRunnable RIPPLE_DURATION ms
 * after the ripple starts, which clears this state and calls the listener.
 */
package com.torbetro.hushi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that answers a tap with a short ripple and calls its OnRippleCompleteListener
 * when the ripple has ended (RIPPLE_DURATION ms later), so screens navigate after the row click
 * has been recorded.
 * <p>
 * A tap on the layout itself performs its click; a tap on a child performs the layout's click
 * first and then the child's own, so a child's listener can still stop the navigation. Each click
 * starts the ripple (unless one is running) and, when the layout is a row of an AdapterView,
 * also performs that row's item click, which the list itself no longer sees.
 */
public class RippleViewByCZ extends RelativeLayout {

    private static final long RIPPLE_DURATION = 300L;

    private final int mTouchSlop;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnRippleCompleteListener mOnRippleCompleteListener;

    /**
     * The last down point in view coordinates. -1 means there is none, and the ripple then starts
     * at the centre.
     */
    private float mDownX = -1;
    private float mDownY = -1;
    /**
     * Set on each DOWN. A move past the touch slop on either axis, or a CANCEL, clears it.
     */
    private boolean mTapOnChild;
    /**
     * uptimeMillis when the running ripple began, or -1 when no ripple runs.
     */
    private long mRippleStart = -1;

    /**
     * Ends the ripple. The reset state makes the next dispatchDraw paint no circle, and then the
     * listener is told.
     */
    private final Runnable mCompleteRunnable = new Runnable() {
        @Override
        public void run() {
            mRippleStart = -1;
            mDownX = -1;
            mDownY = -1;
            invalidate();
            if (mOnRippleCompleteListener != null) {
                mOnRippleCompleteListener.onComplete(RippleViewByCZ.this);
            }
        }
    };

    public RippleViewByCZ(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Translucent black fill for the ripple.
        mPaint.setColor(0x33000000);
        // Lets the layout take taps that no child takes; those taps reach performClick through the
        // normal click handling.
        setClickable(true);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener onRippleCompleteListener) {
        mOnRippleCompleteListener = onRippleCompleteListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Sees the touches that go to a child; it never takes them from the child.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTapOnChild = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mTapOnChild = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTapOnChild) {
                    mTapOnChild = false;
                    // Runs before the child receives this UP, so the layout's click comes first.
                    performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mTapOnChild = false;
                break;
        }
        return false;
    }

    @Override
    public boolean performClick() {
        // A tap during a running ripple neither restarts it nor posts a second completion, so the
        // listener runs once per ripple.
        if (mRippleStart < 0) {
            mRippleStart = SystemClock.uptimeMillis();
            // Through a main-thread Handler rather than View.postDelayed, so the listener is
            // called even when the view is not attached to a window.
            mHandler.postDelayed(mCompleteRunnable, RIPPLE_DURATION);
            invalidate();
        }
        boolean handled = super.performClick();
        if (getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) getParent();
            int position = list.getPositionForView(this);
            if (position != AdapterView.INVALID_POSITION) {
                // A row whose position the list cannot find gets no item click.
                list.performItemClick(this, position, list.getItemIdAtPosition(position));
            }
        }
        return handled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mRippleStart >= 0) {
            float fraction = Math.min(1f, (SystemClock.uptimeMillis() - mRippleStart) / (float) RIPPLE_DURATION);
            float x = mDownX >= 0 ? mDownX : getWidth() / 2f;
            float y = mDownY >= 0 ? mDownY : getHeight() / 2f;
            // The radius reaches the farthest corner. A 200×100 view tapped at (50,20) gives
            // hypot(150,80) = 170, so 150 ms into the 300 ms ripple the circle has radius 85.
            float maxRadius = (float) Math.hypot(Math.max(x, getWidth() - x), Math.max(y, getHeight() - y));
            canvas.drawCircle(x, y, maxRadius * fraction, mPaint);
            // Redraws every frame until mCompleteRunnable clears mRippleStart. After 300 ms the
            // full circle stays until then.
            postInvalidateOnAnimation();
        }
    }

    public interface OnRippleCompleteListener {
        void onComplete(RippleViewByCZ rippleView);
    }
}
