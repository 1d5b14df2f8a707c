/*
 * Adds nothing to FrameLayout beyond the constructor used for XML inflation, and declares the
 * listener type for the open, close and drag progress of a header.
 */
package com.torbetro.hushi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container for a draggable header. No screen creates one or sets a listener on it; only the
 * listener type is used (PhaseTestNextActivity implements it), so the view itself is a plain
 * FrameLayout.
 */
public class HeadDragView extends FrameLayout {

    /**
     * Only the two-argument constructor exists, so the view can be inflated from XML but not built
     * from a context alone.
     */
    public HeadDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnDragUpdateListener {
        void onOpen();

        void onClose();

        /**
         * @param percent how far the header is open, from 0 (closed) to 1 (open)
         */
        void onDraging(float percent);
    }
}
