/**
 * Stand-in for the Gensee live SDK's video view (com.gensee.view), which no registry serves: a
 * plain SurfaceView; no video is ever shown, as no room is joined.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class GSVideoView extends SurfaceView {

    public GSVideoView(Context context) {
        super(context);
    }

    public GSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
