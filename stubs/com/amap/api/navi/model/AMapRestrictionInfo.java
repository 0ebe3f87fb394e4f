// Stand-in for the navigation SDK's licence-plate restriction on a route.
package com.amap.api.navi.model;

public class AMapRestrictionInfo {
    public String restrictionTitle;
    public String restrictionDesc;
    public int titleType;

    public String getRestrictionTitle() {
        return restrictionTitle;
    }

    public String getRestrictionDesc() {
        return restrictionDesc;
    }

    public int getTitleType() {
        return titleType;
    }
}
