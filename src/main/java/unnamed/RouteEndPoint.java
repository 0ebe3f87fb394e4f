package unnamed;

import android.graphics.Bitmap;

import com.amap.api.maps.model.LatLng;

/**
 * The end of a route: its position, icon and bubble text.
 */
public class RouteEndPoint {
    public final LatLng position;
    public final Bitmap icon;
    public final String bubbleText;

    public RouteEndPoint(LatLng position, Bitmap icon, String bubbleText) {
        this.position = position;
        this.icon = icon;
        this.bubbleText = bubbleText;
    }
}
