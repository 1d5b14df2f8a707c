/*
 * Stores the last known location through SPUtil and reads it back. saveLocation writes the city,
 * the latitude and longitude narrowed to float, and a readable address, and the getters read those
 * same keys. Before any save, the coordinates read as 0 and the city falls back to a fixed default
 * name.
 */
package com.torbetro.hushi.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.example.dpmodule_amap332.AMapUtils;

public class LocationDbManager {
    private Context mContext;

    public LocationDbManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The point comes from AMapUtils.getLatLonPoint rather than from the location fields directly.
     * The float cast keeps about seven significant digits, so for example 39.9087654 can be stored
     * as 39.908764.
     */
    public void saveLocation(AMapLocation aMapLocation) {
        LatLonPoint latLonPoint = AMapUtils.getLatLonPoint(aMapLocation);
        SPUtil.saveString(mContext, "amap_city", aMapLocation.getCity());
        SPUtil.saveFloat(mContext, "centerLatitude", (float) latLonPoint.getLatitude());
        SPUtil.saveFloat(mContext, "centerLongitude", (float) latLonPoint.getLongitude());
        SPUtil.saveString(mContext, "location_name", AMapUtils.getFriendlyLocationAddress(aMapLocation));
    }

    private void clearAllData() {
        SPUtil.clearShareDatas("centerLatitude");
        SPUtil.clearShareDatas("centerLongitude");
    }

    public AMapLocation getLocation() {
        return null;
    }

    public LatLonPoint getLatLonPoint() {
        return new LatLonPoint(SPUtil.getFloat(mContext, "centerLatitude", 0), SPUtil.getFloat(mContext, "centerLongitude", 0));
    }

    public float getLatitude() {
        return SPUtil.getFloat(mContext, "centerLatitude", 0);
    }

    public float getLongitude() {
        return SPUtil.getFloat(mContext, "centerLongitude", 0);
    }

    public String getCity() {
        return SPUtil.getString(mContext, "amap_city", "北京");
    }

    public String getLocationName() {
        return SPUtil.getString(mContext, "location_name", "");
    }

}
