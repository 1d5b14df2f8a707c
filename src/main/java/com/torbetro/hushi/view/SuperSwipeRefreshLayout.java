/*
 * Keeps one signed offset, mOffset, which onLayout turns into positions. The header container
 * slides down from above the top, the footer container slides up from below the bottom, and the
 * target moves with them when mTargetScrollWithLayout is set. Touch handling turns a vertical drag
 * into that offset through drag. On release the offset either holds at the full header or footer
 * height and the listener is called, or it returns to 0. While refreshing or loading more, touches
 * pass to the target and only setRefreshing(false) or setLoadMore(false) closes the layout.
 */
package com.torbetro.hushi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh and push-to-load-more around one scrolling child (the target, its first child).
 * <p>
 * Pulling down while the target is at its top reveals the header view above it; released once
 * the whole header shows, the layout stays open and calls onRefresh until setRefreshing(false).
 * Pushing up while the target is at its end reveals the footer view below it; released once the
 * whole footer shows, it calls onLoadMore until setLoadMore(false). While dragging, the listeners
 * get the distance and whether a release would start the action. A direction without a listener
 * does not drag.
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    /** The content follows the finger at this fraction of the drag. */
    private static final float DRAG_RATE = 0.5f;

    /**
     * Direction of the drag in progress; DRAG_NONE until a move passes the touch slop.
     */
    private static final int DRAG_NONE = 0;
    private static final int DRAG_PULL = 1;
    private static final int DRAG_PUSH = 2;

    private final int mTouchSlop;
    private final FrameLayout mHeaderContainer;
    private final FrameLayout mFooterContainer;
    private View mTarget;

    private OnPullRefreshListener mOnPullRefreshListener;
    private OnPushLoadMoreListener mOnPushLoadMoreListener;
    private boolean mTargetScrollWithLayout = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;

    /** Positive while the header shows, negative while the footer shows. */
    private int mOffset;
    private int mDragMode = DRAG_NONE;
    private float mDownY;
    /**
     * Whether releasing now would start refresh or load more. The listeners hear only when this
     * changes.
     */
    private boolean mActionEnabled;

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderContainer = new FrameLayout(context);
        mFooterContainer = new FrameLayout(context);
    }

    public void setHeaderView(View child) {
        setContainerChild(mHeaderContainer, child);
    }

    public void setFooterView(View child) {
        setContainerChild(mFooterContainer, child);
    }

    public void setHeaderViewBackgroundColor(int color) {
        mHeaderContainer.setBackgroundColor(color);
    }

    public void setFooterViewBackgroundColor(int color) {
        mFooterContainer.setBackgroundColor(color);
    }

    /**
     * @param targetScrollWithLayout true: the content moves down/up with the header/footer; false:
     *                               header and footer slide over the content.
     */
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        mTargetScrollWithLayout = targetScrollWithLayout;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener onPullRefreshListener) {
        mOnPullRefreshListener = onPullRefreshListener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener onPushLoadMoreListener) {
        mOnPushLoadMoreListener = onPushLoadMoreListener;
    }

    /**
     * Shows (true) or closes (false) the header; does not call onRefresh.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        if (refreshing) {
            mLoadingMore = false;
        }
        // Uses the header's last measured height, which is 0 before the first measure. A changed
        // offset requests a layout.
        setOffset(refreshing ? mHeaderContainer.getMeasuredHeight() : 0);
    }

    /**
     * Shows (true) or closes (false) the footer; does not call onLoadMore.
     */
    public void setLoadMore(boolean loadMore) {
        mLoadingMore = loadMore;
        if (loadMore) {
            mRefreshing = false;
        }
        // A negative offset: the footer shows its full height above the bottom edge.
        setOffset(loadMore ? -mFooterContainer.getMeasuredHeight() : 0);
    }

    private void setContainerChild(FrameLayout container, View child) {
        // A container holds at most one child, and null leaves it empty.
        container.removeAllViews();
        if (child != null) {
            container.addView(child, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // The container is added to this layout on the first call only, after any children already
        // present.
        if (container.getParent() == null) {
            addView(container);
        }
    }

    private View getTarget() {
        // The target is the first child that is neither container. It is found once and then
        // cached, and while none exists the search repeats on each call.
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeaderContainer && child != mFooterContainer) {
                    mTarget = child;
                    break;
                }
            }
        }
        return mTarget;
    }

    private boolean canTargetScrollUp() {
        // True while the target can still scroll towards its top, which blocks a pull.
        return getTarget() != null && mTarget.canScrollVertically(-1);
    }

    private boolean canTargetScrollDown() {
        return getTarget() != null && mTarget.canScrollVertically(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        // The target gets exactly the padded box. The containers get that width and their natural
        // height.
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (getTarget() != null) {
            mTarget.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        mHeaderContainer.measure(exactWidth, unspecified);
        mFooterContainer.measure(exactWidth, unspecified);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getMeasuredWidth() - getPaddingRight();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        if (getTarget() != null) {
            int targetOffset = mTargetScrollWithLayout ? mOffset : 0;
            mTarget.layout(left, top + targetOffset, right, bottom + targetOffset);
        }
        // With a 120 px header and mOffset 60, the header spans top-60 to top+60, so half of it
        // shows. At mOffset 0 it sits wholly above the top.
        int headerBottom = top + Math.max(mOffset, 0);
        mHeaderContainer.layout(left, headerBottom - mHeaderContainer.getMeasuredHeight(), right, headerBottom);
        // With mOffset -80 the footer's top is 80 px above the bottom. For any offset of 0 or more
        // it sits wholly below.
        int footerTop = bottom + Math.min(mOffset, 0);
        mFooterContainer.layout(left, footerTop, right, footerTop + mFooterContainer.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting while open keeps the target scrollable and stops a second action from
        // starting.
        if (!isEnabled() || mRefreshing || mLoadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragMode = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev.getY() - mDownY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragMode = DRAG_NONE;
                break;
        }
        // Once a drag starts, returning true takes the gesture from the target, so the rest of it
        // reaches onTouchEvent.
        return mDragMode != DRAG_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || mLoadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragMode = DRAG_NONE;
                // Claiming the DOWN keeps later events coming when no child took the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                startDragIfNeeded(dy);
                if (mDragMode == DRAG_PULL) {
                    // The slop is subtracted so the offset starts at 0. With a 16 px slop, a
                    // finger 216 px down gives (216-16)*0.5 = 100 px.
                    drag((int) (Math.max(0, dy - mTouchSlop) * DRAG_RATE));
                } else if (mDragMode == DRAG_PUSH) {
                    // The same for a push, kept at 0 or below.
                    drag((int) (Math.min(0, dy + mTouchSlop) * DRAG_RATE));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only an UP can start an action; a CANCEL always closes.
                release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                return true;
        }
        return false;
    }

    private void startDragIfNeeded(float dy) {
        if (mDragMode != DRAG_NONE) {
            return;
        }
        // Decided once per gesture, on the first move past the slop towards an end the target has
        // already reached, and only when that direction has a listener.
        if (dy > mTouchSlop && mOnPullRefreshListener != null && !canTargetScrollUp()) {
            mDragMode = DRAG_PULL;
            mActionEnabled = false;
        } else if (dy < -mTouchSlop && mOnPushLoadMoreListener != null && !canTargetScrollDown()) {
            mDragMode = DRAG_PUSH;
            mActionEnabled = false;
        }
    }

    private void drag(int offset) {
        setOffset(offset);
        if (mDragMode == DRAG_PULL) {
            // Ready once the whole header shows. onPullDistance gets every offset, and
            // onPullEnable gets only each change.
            boolean enable = offset >= mHeaderContainer.getMeasuredHeight();
            mOnPullRefreshListener.onPullDistance(offset);
            if (enable != mActionEnabled) {
                mOnPullRefreshListener.onPullEnable(enable);
            }
            mActionEnabled = enable;
        } else {
            boolean enable = -offset >= mFooterContainer.getMeasuredHeight();
            // A push also reports its distance as a positive number.
            mOnPushLoadMoreListener.onPushDistance(-offset);
            if (enable != mActionEnabled) {
                mOnPushLoadMoreListener.onPushEnable(enable);
            }
            mActionEnabled = enable;
        }
    }

    private void release(boolean up) {
        // The drag mode is cleared before any listener runs.
        int mode = mDragMode;
        mDragMode = DRAG_NONE;
        if (up && mActionEnabled && mode == DRAG_PULL) {
            setRefreshing(true);
            mOnPullRefreshListener.onRefresh();
        } else if (up && mActionEnabled && mode == DRAG_PUSH) {
            setLoadMore(true);
            mOnPushLoadMoreListener.onLoadMore();
        } else {
            setOffset(0);
        }
        mActionEnabled = false;
    }

    private void setOffset(int offset) {
        // Layout runs only when the offset actually changes.
        if (mOffset != offset) {
            mOffset = offset;
            requestLayout();
        }
    }

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }
}
