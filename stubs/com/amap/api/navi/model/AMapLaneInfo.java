// Stand-in for the navigation SDK's AMapLaneInfo; the plain engine here never makes one.
package com.amap.api.navi.model;

public class AMapLaneInfo {
}
