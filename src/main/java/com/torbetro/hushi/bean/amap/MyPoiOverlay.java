/*
 * Places NearbyInfo results on an AMap as markers and remembers them for removal, centering and
 * index lookup; it also holds centerOf, the helper that MyCloudOverlay uses as well. Data flows
 * from the NearbyInfo list through addToMap into mMarkers. zoomToSpan reads the points back from
 * the markers' objects, so it sees only what addToMap placed.
 */
package com.torbetro.hushi.bean.amap;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.nearby.NearbyInfo;
import com.torbetro.hushi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边学员的覆盖物：每个 NearbyInfo 一个 marker（snippet 为学员的用户id，object 为该 NearbyInfo），
 * 前10个用 Markers.studentMarkers 的图标，其余用 marker_other_highlight
 */
public class MyPoiOverlay {

    private Context mContext;
    private AMap mAMap;
    /**
     * Held by reference; addToMap reads whatever the list holds at the time it is called.
     */
    private List<NearbyInfo> mPois;
    private List<Marker> mMarkers = new ArrayList<>();

    public MyPoiOverlay(Context context, AMap amap, List<NearbyInfo> pois) {
        this.mContext = context;
        this.mAMap = amap;
        this.mPois = pois;
    }

    public void addToMap() {
        for (int i = 0; i < mPois.size(); i++) {
            NearbyInfo info = mPois.get(i);
            LatLonPoint point = info.getPoint();
            // Results without a point get no marker, so a marker's index from getPoiIndex can be
            // smaller than its list index.
            if (point == null) {
                continue;
            }
            // Picked by list index, not marker index, so a skipped result still uses up one of the
            // first ten icons.
            int icon = i < 10 ? Markers.studentMarkers[i] : R.drawable.marker_other_highlight;
            // The user id goes into the snippet, so it can be read from a Marker without casting
            // the marker's object.
            Marker marker = mAMap.addMarker(new MarkerOptions()
                    .position(new LatLng(point.getLatitude(), point.getLongitude()))
                    .snippet(info.getUserID())
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mContext.getResources(), icon))));
            marker.setObject(info);
            mMarkers.add(marker);
        }
    }

    public void removeFromMap() {
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
    }

    /**
     * 把镜头移到所有 marker 的中点
     */
    public void zoomToSpan() {
        List<LatLonPoint> points = new ArrayList<>();
        for (Marker marker : mMarkers) {
            // The cast relies on addToMap having set every marker's object to a NearbyInfo.
            points.add(((NearbyInfo) marker.getObject()).getPoint());
        }
        LatLng center = centerOf(points);
        if (center != null) {
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 13));
        }
    }

    /**
     * marker 在本覆盖物中的序号，不属于本覆盖物时为 -1
     */
    public int getPoiIndex(Marker marker) {
        return mMarkers.indexOf(marker);
    }

    /**
     * 各点经纬度范围的中点，没有点时为 null
     */
    static LatLng centerOf(List<LatLonPoint> points) {
        // Empty input gives null, and both callers then leave the camera where it is.
        if (points.isEmpty()) {
            return null;
        }
        // The bounds start at the extreme doubles so the first point replaces them;
        // -Double.MAX_VALUE is used for the maxima because Double.MIN_VALUE is the smallest
        // positive double, not the most negative one.
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        for (LatLonPoint p : points) {
            minLat = Math.min(minLat, p.getLatitude());
            maxLat = Math.max(maxLat, p.getLatitude());
            minLng = Math.min(minLng, p.getLongitude());
            maxLng = Math.max(maxLng, p.getLongitude());
        }
        // Example: points (30, 120) and (32, 121) give latitude bounds 30 and 32 and longitude
        // bounds 120 and 121, so the center is (31, 120.5). It is the midpoint of the bounding
        // box, not an average, so many close points plus one far point center halfway between the
        // extremes.
        return new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
    }
}
