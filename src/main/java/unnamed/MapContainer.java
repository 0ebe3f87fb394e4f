package unnamed;

import com.amap.api.maps.AMap;

/**
 * Holds a map.
 */
public interface MapContainer {
    AMap getMap();
}
