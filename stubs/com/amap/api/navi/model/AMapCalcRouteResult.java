// Stand-in for the navigation SDK's result of a route calculation.
package com.amap.api.navi.model;

public class AMapCalcRouteResult {
    private final int calcRouteType;
    private final int errorCode;
    private final String errorDetail;

    public AMapCalcRouteResult(int calcRouteType, int errorCode, String errorDetail) {
        this.calcRouteType = calcRouteType;
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
    }

    public int getCalcRouteType() {
        return calcRouteType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
