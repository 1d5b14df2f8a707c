/*
 * Receives gestures from a detector: drag offsets, a fling's start point with its velocities, and
 * a scale factor around a focus point.
 */
package com.torbetro.hushi.activity.picture_viewer.gestures;

public interface OnGestureListener {
    public void onDrag(float dx, float dy);

    public void onFling(float startX, float startY, float velocityX,
                        float velocityY);

    public void onScale(float scaleFactor, float focusX, float focusY);
}
