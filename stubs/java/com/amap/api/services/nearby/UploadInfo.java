/**
 * Stand-in for AMap nearby search (com.amap.api.services.nearby), which no registry serves: a
 * user's position to share with nearby users.
 */
package com.amap.api.services.nearby;

import com.amap.api.services.core.LatLonPoint;

public class UploadInfo {

    private int coordType;
    private LatLonPoint point;
    private String userID;

    public void setCoordType(int coordType) {
        this.coordType = coordType;
    }

    public void setPoint(LatLonPoint point) {
        this.point = point;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    LatLonPoint getPoint() {
        return point;
    }

    String getUserID() {
        return userID;
    }

    @Override
    public String toString() {
        return userID + "@" + point;
    }
}
