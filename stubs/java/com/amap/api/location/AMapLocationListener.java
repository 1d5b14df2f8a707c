/**
 * Stand-in for AMap location (com.amap.api.location), which no registry serves: receives the fixes
 * of an AMapLocationClient.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
