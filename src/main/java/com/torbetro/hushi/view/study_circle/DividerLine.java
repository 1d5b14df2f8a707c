/*
 * Reserves the line's space in getItemOffsets and paints into it in onDraw. Both use the same
 * mSize and orientation, so the line fills exactly the gap.
 */
package com.torbetro.hushi.view.study_circle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a solid line of a set size (px) and colour after each item of a RecyclerView. The
 * orientation is the list's (LinearLayoutManager.VERTICAL: a line below each item, HORIZONTAL: a
 * line to the right of each item).
 */
public class DividerLine extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    /**
     * Line thickness in px; 1 unless setSize is called.
     */
    private int mSize = 1;
    private final Paint mPaint = new Paint();

    public DividerLine(int orientation) {
        mOrientation = orientation;
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setSize(int size) {
        mSize = size;
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than VERTICAL is treated as horizontal. Every item gets the gap,
        // the last one included.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The gap starts after the item's bottom margin. A child ending at 300 with a 10
                // px margin and size 2 gets a line from 310 to 312.
                int top = child.getBottom() + params.bottomMargin;
                // Spans the list's width inside its padding.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mSize, mPaint);
            } else {
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + mSize, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
