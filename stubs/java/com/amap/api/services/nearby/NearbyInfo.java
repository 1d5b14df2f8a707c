/**
 * Stand-in for AMap nearby search (com.amap.api.services.nearby), which no registry serves: one
 * user found near a point.
 */
package com.amap.api.services.nearby;

import com.amap.api.services.core.LatLonPoint;

public class NearbyInfo {

    private String userID;
    private LatLonPoint point;
    private int distance;
    private int drivingDistance;
    private long timeStamp;

    NearbyInfo(String userID, LatLonPoint point, int distance, long timeStamp) {
        this.userID = userID;
        this.point = point;
        this.distance = distance;
        // Set to the straight-line distance, as no road distance is computed here.
        this.drivingDistance = distance;
        this.timeStamp = timeStamp;
    }

    public String getUserID() {
        return userID;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public int getDistance() {
        return distance;
    }

    public int getDrivingDistance() {
        return drivingDistance;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
