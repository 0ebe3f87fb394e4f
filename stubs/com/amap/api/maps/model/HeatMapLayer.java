// Stand-in for a heat map layer on the map SDK's map. The item at a point sums the weights of
// the layer's points within half its size (in pixels at the map's zoom) of that point.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class HeatMapLayer {
    private final AMap map;
    private final HeatMapLayerOptions options;
    private boolean visible = true;

    public HeatMapLayer(AMap map, HeatMapLayerOptions options) {
        this.map = map;
        this.options = options;
    }

    public HeatMapLayerOptions getOptions() {
        return options;
    }

    public boolean isVisible() {
        return visible;
    }

    public void destroy() {
        visible = false;
        map.heatMapLayers.remove(this);
    }

    public HeatMapItem getHeatMapItem(LatLng latLng) {
        android.graphics.Point at = map.getProjection().toScreenLocation(latLng);
        double sum = 0;
        boolean found = false;
        for (WeightedLatLng point : options.data) {
            android.graphics.Point p = map.getProjection().toScreenLocation(point.latLng);
            if (Math.hypot(p.x - at.x, p.y - at.y) <= options.size / 2.0) {
                sum += point.intensity;
                found = true;
            }
        }
        return found ? new HeatMapItem(sum) : null;
    }
}
