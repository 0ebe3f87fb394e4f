// Stand-in for the navigation SDK's notice of a route change on the way; the plain engine here
// never makes one.
package com.amap.api.navi.model;

public class AMapNaviRouteNotifyData {
    public int notifyType;
    public String reason;
    public boolean success;
    public int distance;
    public double longitude;
    public double latitude;
    public String roadName;
    public String subTitle;

    public int getNotifyType() {
        return notifyType;
    }

    public String getReason() {
        return reason;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getDistance() {
        return distance;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getRoadName() {
        return roadName;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
