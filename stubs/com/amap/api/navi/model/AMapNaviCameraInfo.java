// Stand-in for the navigation SDK's AMapNaviCameraInfo; the plain engine here never makes one.
package com.amap.api.navi.model;

public class AMapNaviCameraInfo {
}
