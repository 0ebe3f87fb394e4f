// Stand-in for the navigation SDK's road closed to a kind of vehicle on a route.
package com.amap.api.navi.model;

public class AMapNaviForbiddenInfo {
    public int forbiddenType;
    public String carType;
    public String carTypeDesc;
    public double longitude;
    public double latitude;
    public String forbiddenTime;
    public String roadName;
}
