/**
 * Stand-in for AMap cloud search (com.amap.api.services.cloud), which no registry serves. There is
 * no AMap cloud behind it: every search reports, on the main thread, an empty result with the
 * success code.
 */
package com.amap.api.services.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;

public class CloudSearch {

    public interface OnCloudSearchListener {
        void onCloudSearched(CloudResult result, int code);

        void onCloudItemDetailSearched(CloudItemDetail detail, int code);
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    public static class Query {
        private final String tableId;
        private final String keyword;
        private final SearchBound bound;

        public Query(String tableId, String keyword, SearchBound bound) {
            this.tableId = tableId;
            this.keyword = keyword;
            this.bound = bound;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCloudSearchListener listener;

    public CloudSearch(Context context) {
    }

    public void setOnCloudSearchListener(OnCloudSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The query is ignored. Where AMap searches the given cloud table, this only posts an empty
     * result with the success code to the main looper.
     */
    public void searchCloudAsyn(Query query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCloudSearched(new CloudResult(new ArrayList<CloudItem>()), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
