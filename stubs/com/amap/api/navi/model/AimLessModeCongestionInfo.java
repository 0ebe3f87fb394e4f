// Stand-in for the navigation SDK's AimLessModeCongestionInfo; the plain engine here never makes one.
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
}
