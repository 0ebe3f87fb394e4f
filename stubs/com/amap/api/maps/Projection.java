// Stand-in for the map SDK's projection: a plain linear one. The camera target is the centre of
// the map view, and a degree is 256 * 2^zoom / 360 pixels on both axes.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    static double pixelsPerDegree(float zoom) {
        return 256 * Math.pow(2, zoom) / 360;
    }

    public Point toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double ppd = pixelsPerDegree(camera.zoom);
        int x = (int) Math.round(map.getView().getWidth() / 2.0 + (latLng.longitude - camera.target.longitude) * ppd);
        int y = (int) Math.round(map.getView().getHeight() / 2.0 - (latLng.latitude - camera.target.latitude) * ppd);
        return new Point(x, y);
    }
}
