// Stand-in for the navigation SDK's route info: the distance (m) and time (s) left, and those to
// the way points not yet reached.
package com.amap.api.navi.model;

public class NaviInfo {
    private final int pathRetainDistance;
    private final int pathRetainTime;
    private final AMapNaviToViaInfo[] toViaInfo;

    public NaviInfo(int pathRetainDistance, int pathRetainTime, AMapNaviToViaInfo[] toViaInfo) {
        this.pathRetainDistance = pathRetainDistance;
        this.pathRetainTime = pathRetainTime;
        this.toViaInfo = toViaInfo;
    }

    public int getPathRetainDistance() {
        return pathRetainDistance;
    }

    public int getPathRetainTime() {
        return pathRetainTime;
    }

    public AMapNaviToViaInfo[] getToViaInfo() {
        return toViaInfo;
    }
}
