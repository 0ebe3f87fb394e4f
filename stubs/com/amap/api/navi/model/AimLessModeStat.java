// Stand-in for the navigation SDK's AimLessModeStat; the plain engine here never makes one.
package com.amap.api.navi.model;

public class AimLessModeStat {
}
