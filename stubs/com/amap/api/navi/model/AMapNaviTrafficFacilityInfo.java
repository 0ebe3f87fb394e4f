// Stand-in for the navigation SDK's AMapNaviTrafficFacilityInfo; the plain engine here never makes one.
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo {
}
