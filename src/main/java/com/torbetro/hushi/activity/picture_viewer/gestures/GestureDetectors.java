/*
 * Contract for a touch detector that is fed motion events, reports whether a scale gesture is in
 * progress, and delivers gestures to an OnGestureListener.
 */
package com.torbetro.hushi.activity.picture_viewer.gestures;

import android.view.MotionEvent;

public interface GestureDetectors {

	boolean isScaling();

	boolean onTouchEvent(MotionEvent ev);

	void setOnGestureListener(OnGestureListener listener);

}
