// Stand-in for the navigation SDK's route: its points, length (m), time (s) and id. The plain
// engine here knows no restrictions, closed roads or limits on it.
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviPath {
    private final List<NaviLatLng> coordList;
    private final int allLength;
    private final int allTime;
    private final long pathid;

    public AMapNaviPath(List<NaviLatLng> coordList, int allLength, int allTime, long pathid) {
        this.coordList = coordList;
        this.allLength = allLength;
        this.allTime = allTime;
        this.pathid = pathid;
    }

    public List<NaviLatLng> getCoordList() {
        return coordList;
    }

    public int getAllLength() {
        return allLength;
    }

    public int getAllTime() {
        return allTime;
    }

    public long getPathid() {
        return pathid;
    }

    /** 0: a drive route planned on this device. */
    public int getRouteType() {
        return 0;
    }

    public AMapRestrictionInfo getRestrictionInfo() {
        return null;
    }

    public List<AMapNaviForbiddenInfo> getForbiddenInfos() {
        return null;
    }

    public List<AMapNaviLimitInfo> getLimitInfos() {
        return null;
    }
}
