/**
 * Stand-in for AMap nearby search (com.amap.api.services.nearby), which no registry serves. There
 * is no AMap nearby service behind it: a search reports to every listener, on the main thread, an
 * empty result with the success code; an upload is only logged, as nothing is sent anywhere.
 */
package com.amap.api.services.nearby;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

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

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<NearbyListener> listeners = new ArrayList<>();

    private NearbySearch() {
    }

    public static synchronized NearbySearch getInstance(Context context) {
        if (instance == null) {
            instance = new NearbySearch();
        }
        return instance;
    }

    public synchronized void addNearbyListener(NearbyListener listener) {
        listeners.add(listener);
    }

    public void searchNearbyInfoAsyn(NearbyQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<NearbyListener> copy;
                synchronized (NearbySearch.this) {
                    copy = new ArrayList<>(listeners);
                }
                for (NearbyListener listener : copy) {
                    listener.onNearbyInfoSearched(new NearbySearchResult(new ArrayList<NearbyInfo>()),
                            AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    public void uploadNearbyInfoAsyn(UploadInfo info) {
        Log.i("NearbySearch", "no nearby service, not uploaded: " + info);
    }
}
