package unnamed;

/**
 * A point of a route, with the icon that marks it.
 */
public class RoutePoint {
    public final double lat;
    public final double lon;
    public final String icon;

    public RoutePoint(double lat, double lon, String icon) {
        this.lat = lat;
        this.lon = lon;
        this.icon = icon;
    }
}
