/**
 * Stand-in for AMap nearby search (com.amap.api.services.nearby), which no registry serves. There
 * is no AMap nearby service behind it: the positions uploaded in this app process (one per user,
 * the latest) are kept, and a search reports to every listener, on the main thread with the
 * success code, the users whose position lies within the query's radius and was uploaded within
 * its time range, nearest first, with the straight-line distance (no road routing here).
 */
package com.amap.api.services.nearby;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NearbySearch {

    public static final int AMAP = 1;

    public interface NearbyListener {
        void onUserInfoCleared(int code);

        void onNearbyInfoSearched(NearbySearchResult result, int code);

        void onNearbyInfoUploaded(int code);
    }

    public static class NearbyQuery {
        private LatLonPoint centerPoint;
        private int coordType;
        private int radius;
        private int timeRange;
        /**
         * coordType and type are stored but never read, so a driving-distance query also gets
         * straight-line distances, while AMap measures by road for it.
         */
        private NearbySearchFunctionType type;

        public void setCenterPoint(LatLonPoint centerPoint) {
            this.centerPoint = centerPoint;
        }

        public void setCoordType(int coordType) {
            this.coordType = coordType;
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }

        public void setTimeRange(int timeRange) {
            this.timeRange = timeRange;
        }

        public void setType(NearbySearchFunctionType type) {
            this.type = type;
        }
    }

    private static NearbySearch instance;
    private static Context instanceContext;

    private final Map<String, NearbyInfo> uploaded = new LinkedHashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<NearbyListener> listeners = new ArrayList<>();

    private NearbySearch() {
    }

    public static synchronized NearbySearch getInstance(Context context) {
        if (instance == null || instanceContext != context.getApplicationContext()) {
            instance = new NearbySearch();
            instanceContext = context.getApplicationContext();
        }
        return instance;
    }

    public synchronized void addNearbyListener(NearbyListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeNearbyListener(NearbyListener listener) {
        listeners.remove(listener);
    }

    public void searchNearbyInfoAsyn(final NearbyQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<NearbyListener> copy;
                List<NearbyInfo> found = new ArrayList<>();
                synchronized (NearbySearch.this) {
                    copy = new ArrayList<>(listeners);
                    long now = System.currentTimeMillis();
                    for (NearbyInfo info : uploaded.values()) {
                        int distance = distance(query.centerPoint, info.getPoint());
                        if (distance <= query.radius && now - info.getTimeStamp() <= query.timeRange * 1000L) {
                            found.add(new NearbyInfo(info.getUserID(), info.getPoint(), distance, info.getTimeStamp()));
                        }
                    }
                }
                Collections.sort(found, new Comparator<NearbyInfo>() {
                    @Override
                    public int compare(NearbyInfo a, NearbyInfo b) {
                        return a.getDistance() - b.getDistance();
                    }
                });
                for (NearbyListener listener : copy) {
                    listener.onNearbyInfoSearched(new NearbySearchResult(found), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    /**
     * Reports nothing to onNearbyInfoUploaded, unlike AMap, which gives each listener the upload's
     * result code.
     */
    public synchronized void uploadNearbyInfoAsyn(UploadInfo info) {
        Log.i("NearbySearch", "kept in this process: " + info);
        uploaded.put(info.getUserID(), new NearbyInfo(info.getUserID(), info.getPoint(), 0, System.currentTimeMillis()));
    }

    /** Great-circle distance in metres. */
    private static int distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }
}
