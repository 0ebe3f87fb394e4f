package unnamed;

import android.graphics.Bitmap;

import com.amap.api.maps.model.LatLng;

/**
 * The start of a route: its position, icon and bubble text.
 */
public class RouteStartPoint {
    public final LatLng position;
    public final Bitmap icon;
    public final String bubbleText;

    public RouteStartPoint(LatLng position, Bitmap icon, String bubbleText) {
        this.position = position;
        this.icon = icon;
        this.bubbleText = bubbleText;
    }
}
