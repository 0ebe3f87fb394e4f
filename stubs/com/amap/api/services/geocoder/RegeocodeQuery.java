// Stand-in for the search SDK's reverse-geocoding query: the point, radius and extensions asked for.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    public LatLonPoint point;
    public float radius;
    public String extensions;

    public RegeocodeQuery(LatLonPoint point, float radius, String extensions) {
        this.point = point;
        this.radius = radius;
        this.extensions = extensions;
    }

    public void setExtensions(String extensions) {
        this.extensions = extensions;
    }
}
