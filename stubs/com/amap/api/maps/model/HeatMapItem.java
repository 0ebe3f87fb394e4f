// Stand-in for the map SDK's heat map cell: the summed weight of its points.
package com.amap.api.maps.model;

public class HeatMapItem {
    private final double intensity;

    public HeatMapItem(double intensity) {
        this.intensity = intensity;
    }

    public double getIntensity() {
        return intensity;
    }
}
