package unnamed;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Camera moves of the map.
 */
public class CameraHelper {
    /** Fits the camera to the two points (those given) within the margins, in pixels. */
    public static void fitBounds(AMap map, LatLng first, LatLng second, int left, int top, int right, int bottom) {
        if (map == null || (first == null && second == null)) {
            return;
        }
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (LatLng point : new LatLng[] {first, second}) {
            if (point != null) {
                bounds.include(point);
            }
        }
        map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds.build(), left, right, top, bottom));
    }
}
