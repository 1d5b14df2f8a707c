/*
 * Draws a list of CloudItem results as markers on an AMap and keeps those markers so they can
 * later be removed, centered on, or looked up by index. addToMap must run before zoomToSpan or
 * getPoiIndex, because both read mMarkers, and removeFromMap empties that list. Calling addToMap
 * twice without a removal in between appends a second set of markers.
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
import com.amap.api.services.cloud.CloudItem;
import com.amap.api.services.core.LatLonPoint;
import com.torbetro.hushi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近培训机构的覆盖物：每个 CloudItem 一个 marker（marker 的 object 为该 CloudItem），
 * 前10个用 Markers.studyCenterMarkers 的图标，其余用 marker_other_highlight
 */
public class MyCloudOverlay {

    private Context mContext;
    private AMap mAMap;
    /**
     * Held by reference, not copied; changing the list after construction changes what addToMap
     * draws.
     */
    private List<CloudItem> mPois;
    private List<Marker> mMarkers = new ArrayList<>();

    public MyCloudOverlay(Context context, AMap amap, List<CloudItem> pois) {
        this.mContext = context;
        this.mAMap = amap;
        this.mPois = pois;
    }

    public void addToMap() {
        for (int i = 0; i < mPois.size(); i++) {
            CloudItem item = mPois.get(i);
            LatLonPoint point = item.getLatLonPoint();
            // Items without a location are skipped, so marker indexes can fall behind list
            // indexes: if item 1 has no point, item 2 becomes marker 1.
            if (point == null) {
                continue;
            }
            // The icon is chosen by the list index i, so skipped items still use up an icon; items
            // from index 10 on get the shared highlight drawable.
            int icon = i < 10 ? Markers.studyCenterMarkers[i] : R.drawable.marker_other_highlight;
            Marker marker = mAMap.addMarker(new MarkerOptions()
                    .position(new LatLng(point.getLatitude(), point.getLongitude()))
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mContext.getResources(), icon))));
            // The CloudItem is stored on the marker so that zoomToSpan and other code holding the
            // marker can get the item back.
            marker.setObject(item);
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
            points.add(((CloudItem) marker.getObject()).getLatLonPoint());
        }
        // Reuses MyPoiOverlay's bounding-box midpoint, which is null when there are no markers; in
        // that case the camera stays where it is.
        LatLng center = MyPoiOverlay.centerOf(points);
        if (center != null) {
            // A fixed zoom of 13: the camera centers on the points but does not widen to fit them,
            // so points far apart may fall outside the view.
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 13));
        }
    }

    /**
     * marker 在本覆盖物中的序号，不属于本覆盖物时为 -1
     */
    public int getPoiIndex(Marker marker) {
        return mMarkers.indexOf(marker);
    }
}
