// Stand-in for the map SDK's camera updates: to a point, to a point and zoom, and to the
// largest zoom (3 to 20) at which bounds fit in the map view less the given margins.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(map -> {
            CameraPosition c = map.getCameraPosition();
            return new CameraPosition(latLng, c.zoom, c.tilt, c.bearing);
        });
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(map -> {
            CameraPosition c = map.getCameraPosition();
            return new CameraPosition(latLng, zoom, c.tilt, c.bearing);
        });
    }

    public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int left, int right, int top, int bottom) {
        return new CameraUpdate(map -> {
            CameraPosition c = map.getCameraPosition();
            LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
            double width = Math.max(1, map.getView().getWidth() - left - right);
            double height = Math.max(1, map.getView().getHeight() - top - bottom);
            double spanLng = bounds.northeast.longitude - bounds.southwest.longitude;
            // Latitude is scaled like longitude here, while the SDK's Mercator projection
            // stretches it away from the equator.
            double spanLat = bounds.northeast.latitude - bounds.southwest.latitude;
            float zoom = 20;
            while (zoom > 3 && (spanLng * Projection.pixelsPerDegree(zoom) > width
                    || spanLat * Projection.pixelsPerDegree(zoom) > height)) {
                zoom -= 0.5f;
            }
            return new CameraPosition(center, zoom, c.tilt, c.bearing);
        });
    }
}
