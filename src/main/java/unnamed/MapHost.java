package unnamed;

/**
 * A screen that hosts a map; unless it says otherwise, the screen itself holds the map.
 */
public interface MapHost extends MapContainer {
    default MapContainer getMapContainer() {
        return this;
    }
}
