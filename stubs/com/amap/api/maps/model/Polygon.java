// Stand-in for a polygon on the map SDK's map.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Polygon {
    private final AMap map;
    private final PolygonOptions options;

    public Polygon(AMap map, PolygonOptions options) {
        this.map = map;
        this.options = options;
    }

    public PolygonOptions getOptions() {
        return options;
    }

    public void remove() {
        map.polygons.remove(this);
    }
}
