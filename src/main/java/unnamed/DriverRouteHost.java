package unnamed;

/**
 * The screen that gives route managers for its map.
 */
public interface DriverRouteHost {
    DriverRouteManagerFactory getRouteManagerFactory();
}
