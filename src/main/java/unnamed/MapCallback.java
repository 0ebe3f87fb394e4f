package unnamed;

/**
 * Hears that the camera has been fitted to a route drawn on the map.
 */
public interface MapCallback {
    void onFinish();
}
