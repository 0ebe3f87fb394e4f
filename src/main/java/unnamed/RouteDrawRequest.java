package unnamed;

import android.graphics.Bitmap;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * A route for the map screen to draw: its pickup and end points with their icons, its way points
 * and free markers, and the margins the camera keeps around it.
 */
public class RouteDrawRequest {
    public final long contextId;
    public final boolean needLine;
    public final long requestId;
    public final LatLng pickUpPos;
    public final LatLng endPos;
    public final Bitmap startIcon;
    public final Bitmap endIcon;
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;
    public final List<RoutePoint> wayPoints;
    public final List<RoutePoint> freeMarkers;

    public RouteDrawRequest(long contextId, boolean needLine, long requestId, LatLng pickUpPos, LatLng endPos,
                            Bitmap startIcon, Bitmap endIcon, int paddingLeft, int paddingTop, int paddingRight,
                            int paddingBottom, List<RoutePoint> wayPoints, List<RoutePoint> freeMarkers) {
        this.contextId = contextId;
        this.needLine = needLine;
        this.requestId = requestId;
        this.pickUpPos = pickUpPos;
        this.endPos = endPos;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.wayPoints = wayPoints;
        this.freeMarkers = freeMarkers;
    }
}
