/*
 * Picks its header and content from its first two children once inflation finishes. Open or closed
 * is held in mState, and every change goes through setState, which shows or hides the content,
 * tells the click listener before and after, and redraws. dispatchDraw paints the arrow over the
 * children from the same state, so the arrow and the content always agree. Header taps and long
 * presses are wired to the header view itself.
 */
package com.torbetro.hushi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child is a header and whose second child is the content. A tap on
 * the header calls onHeaderClick and then opens or closes the content; a long press calls
 * onHeaderLongClick. An arrow at the header's right end points down when closed and up when open.
 * With no children the layout itself is the header. It starts closed.
 */
public class BaseArrowExpandableLayout extends LinearLayout {

    /**
     * The only two states; isOpened is true just for EXPANDED.
     */
    public enum State {
        EXPANDED, COLLAPSED
    }

    /**
     * Null until onFinishInflate runs; then the first child, or the layout itself when it has no
     * children.
     */
    private View mHeader;
    private View mContent;
    /**
     * Starts collapsed to match the content being hidden in onFinishInflate.
     */
    private State mState = State.COLLAPSED;
    private OnHeaderClickListener mOnHeaderClickListener;
    private OnHeaderLongClickListener mOnHeaderLongClickListener;
    private final Paint mArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mArrowPath = new Path();
    /**
     * Screen density, used to turn the arrow's dp sizes into pixels.
     */
    private final float mDensity;

    public BaseArrowExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mDensity = context.getResources().getDisplayMetrics().density;
        mArrowPaint.setStyle(Paint.Style.STROKE);
        mArrowPaint.setStrokeWidth(2 * mDensity);
        mArrowPaint.setColor(0xFF9E9E9E);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children after the second are left as they are; only the first two get a role.
        mHeader = getChildCount() > 0 ? getChildAt(0) : this;
        mContent = getChildCount() > 1 ? getChildAt(1) : null;
        if (mContent != null) {
            // Hiding the content here keeps it in step with the COLLAPSED start state.
            mContent.setVisibility(GONE);
        }
        mHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    // The listener hears the tap before the state flips, so isOpened inside
                    // onHeaderClick still gives the old state.
                    mOnHeaderClickListener.onHeaderClick(BaseArrowExpandableLayout.this);
                }
                // Toggling through setState makes a tap fire the same expand or collapse callbacks
                // as a call from code.
                setState(isOpened() ? State.COLLAPSED : State.EXPANDED);
            }
        });
        mHeader.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnHeaderLongClickListener != null) {
                    mOnHeaderLongClickListener.onHeaderLongClick(BaseArrowExpandableLayout.this);
                }
                // Returning true consumes the long press, so no click, and no toggle, follows it.
                return true;
            }
        });
    }

    public void setOnHeaderClickListener(OnHeaderClickListener onHeaderClickListener) {
        mOnHeaderClickListener = onHeaderClickListener;
    }

    public void setOnHeaderLongClickListener(OnHeaderLongClickListener onHeaderLongClickListener) {
        mOnHeaderLongClickListener = onHeaderLongClickListener;
    }

    public boolean isOpened() {
        return mState == State.EXPANDED;
    }

    /**
     * Closes the content if it is open.
     */
    public void hide() {
        setState(State.COLLAPSED);
    }

    /**
     * Opens or closes the content. Only a change of state calls the header click listener's
     * onExpand/onExpandFinish or onCollapse/onCollapseFinish.
     */
    public void setState(State state) {
        // An unchanged state returns here: no callbacks and no redraw, so hide on a closed layout
        // does nothing.
        if (state == mState) {
            return;
        }
        mState = state;
        boolean open = state == State.EXPANDED;
        if (mOnHeaderClickListener != null) {
            if (open) {
                // onExpand and onCollapse run before the content's visibility changes and the
                // Finish calls run right after, all on the same call with no animation between.
                mOnHeaderClickListener.onExpand(this);
            } else {
                mOnHeaderClickListener.onCollapse(this);
            }
        }
        if (mContent != null) {
            mContent.setVisibility(open ? VISIBLE : GONE);
        }
        // Redraw so dispatchDraw paints the arrow in its new direction.
        invalidate();
        if (mOnHeaderClickListener != null) {
            if (open) {
                mOnHeaderClickListener.onExpandFinish(this);
            } else {
                mOnHeaderClickListener.onCollapseFinish(this);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super paints the arrow over the children, on top of the header.
        super.dispatchDraw(canvas);
        // When the layout is its own header, or none is set yet, the arrow is centred on the
        // layout's full height.
        View header = mHeader == this ? null : mHeader;
        int top = header == null ? 0 : header.getTop();
        int height = header == null ? getHeight() : header.getHeight();
        // The arrow's centre sits 16dp in from the layout's right edge.
        float cx = getWidth() - 16 * mDensity;
        float cy = top + height / 2f;
        float half = 5 * mDensity;
        // At density 2, half is 10px and rise is 5px when open: the ends sit 5px below the centre
        // and the tip 5px above, pointing up; closed, the signs flip and it points down.
        float rise = isOpened() ? half / 2 : -half / 2;
        mArrowPath.reset();
        mArrowPath.moveTo(cx - half, cy + rise);
        mArrowPath.lineTo(cx, cy - rise);
        mArrowPath.lineTo(cx + half, cy + rise);
        canvas.drawPath(mArrowPath, mArrowPaint);
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(BaseArrowExpandableLayout expandableLayout);

        void onExpand(BaseArrowExpandableLayout expandableLayout);

        void onCollapse(BaseArrowExpandableLayout expandableLayout);

        void onExpandFinish(BaseArrowExpandableLayout expandableLayout);

        void onCollapseFinish(BaseArrowExpandableLayout expandableLayout);
    }

    public interface OnHeaderLongClickListener {
        void onHeaderLongClick(BaseArrowExpandableLayout expandableLayout);
    }
}
