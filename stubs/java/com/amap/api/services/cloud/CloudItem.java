/**
 * Stand-in for AMap cloud search (com.amap.api.services.cloud), which no registry serves: one row
 * of a cloud table. The stand-in search finds none.
 */
package com.amap.api.services.cloud;

import com.amap.api.services.core.LatLonPoint;

import java.util.HashMap;

public class CloudItem {

    private String title;
    private String snippet;
    private LatLonPoint latLonPoint;
    private final HashMap<String, String> customfield = new HashMap<>();

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public HashMap<String, String> getCustomfield() {
        return customfield;
    }
}
