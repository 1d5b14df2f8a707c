/**
 * Stand-in for the AMap 3D map (com.amap.api.maps.model), which no registry serves: makes marker
 * icons from bitmaps.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
