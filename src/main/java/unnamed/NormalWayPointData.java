package unnamed;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * A new end of an order, with its icon, and the points the route passes on the way.
 */
public class NormalWayPointData {
    private final LatLng endPoint;
    private final String endIcon;
    private final List<LatLng> wayPoints;

    public NormalWayPointData(LatLng endPoint, String endIcon, List<LatLng> wayPoints) {
        this.endPoint = endPoint;
        this.endIcon = endIcon;
        this.wayPoints = wayPoints;
    }

    public LatLng getEndPoint() {
        return endPoint;
    }

    public String getEndIcon() {
        return endIcon;
    }

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }
}
