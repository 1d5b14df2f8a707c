/*
 * Builds a gesture detector suited to the running Android SDK level and wires the given listener
 * into it before handing it back.
 */
package com.torbetro.hushi.activity.picture_viewer.gestures;

import android.content.Context;
import android.os.Build;

public final class VersionedGestureDetector {

    public static GestureDetectors newInstance(Context context, OnGestureListener listener) {
        final int sdkVersion = Build.VERSION.SDK_INT;
        GestureDetectors detector;
        // Below Eclair the Cupcake class is used, from Eclair up to but not including Froyo the
        // Eclair class, and on Froyo or later the Froyo class.
        if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
            detector = new CupcakeGestureDetectors(context);
        } else if (sdkVersion < Build.VERSION_CODES.FROYO) {
            detector = new EclairGestureDetectors(context);
        } else {
            detector = new FroyoGestureDetectors(context);
        }

        detector.setOnGestureListener(listener);

        return detector;
    }
}
