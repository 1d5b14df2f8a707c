/*
 * Draws one header view over the top of the list and keeps it matched to the group of the first
 * visible row. Every layout and every scroll calls refreshHeader, which asks the listener to fill
 * the header for that group, measures and places it, and then invalidates so that dispatchDraw
 * paints it over the rows. refreshHeader sets mHeaderShown and mHeaderGroup, and
 * dispatchTouchEvent reads them to decide whether a touch lands on the header and which group a
 * tap toggles.
 */
package com.torbetro.hushi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps a header for the group at the top of the list pinned there
 * while its children scroll by. The listener makes the header view once and fills it for the
 * group shown; the next group's row pushes the header up as it arrives. A tap on the pinned
 * header opens or closes its group.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    private OnHeaderUpdateListener mOnHeaderUpdateListener;
    private View mHeaderView;
    private boolean mHeaderShown;
    /**
     * The group the header shows. It stays -1 until refreshHeader first finds a group, and it
     * keeps its last value while the header is hidden.
     */
    private int mHeaderGroup = -1;
    /**
     * True from an ACTION_DOWN on the shown header until that gesture's UP or CANCEL.
     */
    private boolean mTouchOnHeader;

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list listens to its own scrolling. Any OnScrollListener set later replaces this one,
        // and the header would then follow only layouts.
        setOnScrollListener(this);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener onHeaderUpdateListener) {
        mOnHeaderUpdateListener = onHeaderUpdateListener;
        // The header view is taken once per listener, and updatePinnedHeader only refills it. A
        // null listener leaves mHeaderView null, which hides the header.
        mHeaderView = onHeaderUpdateListener == null ? null : onHeaderUpdateListener.getPinnedHeader();
        refreshHeader();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        refreshHeader();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        refreshHeader();
    }

    private void refreshHeader() {
        // Cleared first so that every early return below leaves the header hidden.
        mHeaderShown = false;
        ExpandableListAdapter adapter = getExpandableListAdapter();
        if (mHeaderView == null || adapter == null || getChildCount() == 0) {
            invalidate();
            return;
        }
        int firstVisible = getFirstVisiblePosition();
        // The group of the first visible row, whether that row is a group or a child. It is -1
        // when the row belongs to no group.
        int group = getPackedPositionGroup(getExpandableListPosition(firstVisible));
        if (group < 0) {
            invalidate();
            return;
        }
        mHeaderGroup = group;
        mOnHeaderUpdateListener.updatePinnedHeader(mHeaderView, group);
        mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int headerHeight = mHeaderView.getMeasuredHeight();
        int headerTop = 0;
        if (group + 1 < adapter.getGroupCount()) {
            // The next group's row as an index among the visible child views. getChildAt gives
            // null when that row is not on screen.
            int nextGroupFlat = getFlatListPosition(getPackedPositionForGroup(group + 1));
            View nextGroupRow = getChildAt(nextGroupFlat - firstVisible);
            if (nextGroupRow != null && nextGroupRow.getTop() < headerHeight) {
                // Push-up example: with a 40 px header and the next group's row at top 25,
                // headerTop is -15. The header then spans -15 to 25 and ends exactly where that
                // row begins.
                headerTop = nextGroupRow.getTop() - headerHeight;
            }
        }
        mHeaderView.layout(0, headerTop, getWidth(), headerTop + headerHeight);
        mHeaderShown = true;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the header covers the rows beneath it.
        super.dispatchDraw(canvas);
        if (mHeaderShown) {
            canvas.save();
            canvas.translate(mHeaderView.getLeft(), mHeaderView.getTop());
            mHeaderView.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Uses the header's bottom, which is less than its height while the header is being pushed
        // up.
        boolean onHeader = mHeaderShown && ev.getY() < mHeaderView.getBottom();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchOnHeader = onHeader;
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchOnHeader) {
                    mTouchOnHeader = false;
                    if (onHeader) {
                        if (isGroupExpanded(mHeaderGroup)) {
                            collapseGroup(mHeaderGroup);
                        } else {
                            expandGroup(mHeaderGroup);
                        }
                        setSelectedGroup(mHeaderGroup);
                    }
                    // An UP on a gesture that started on the header is consumed even when it ends
                    // elsewhere. In that case no group changes.
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mTouchOnHeader) {
                    mTouchOnHeader = false;
                    return true;
                }
                break;
        }
        // A gesture that starts on the pinned header belongs to it, not to the row beneath.
        return mTouchOnHeader || super.dispatchTouchEvent(ev);
    }

    public interface OnHeaderUpdateListener {
        View getPinnedHeader();

        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }
}
