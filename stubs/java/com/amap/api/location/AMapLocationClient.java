/**
 * Stand-in for AMap location (com.amap.api.location), which no registry serves. There is no
 * positioning engine: startLocation reports nothing, unless a test handed a position to
 * setNextLocationForTest first; that position is then reported once, on the main thread.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private static AMapLocation nextLocation;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    /** Test hook: the next startLocation of any client reports this position, once. */
    public static synchronized void setNextLocationForTest(double latitude, double longitude, String province,
                                                           String city, String district, String street) {
        nextLocation = new AMapLocation(latitude, longitude, province, city, district, street);
    }

    private static synchronized AMapLocation takeNextLocation() {
        AMapLocation location = nextLocation;
        nextLocation = null;
        return location;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** No positioning engine here, so the options change nothing. */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    /**
     * Reports at most once for each position set by the test hook, while AMap keeps reporting
     * fixes at the option's interval until it is stopped.
     */
    public void startLocation() {
        final AMapLocation location = takeNextLocation();
        if (location == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
