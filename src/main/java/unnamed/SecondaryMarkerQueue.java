/*
 * Ties a MarkerTaskQueue to the route controller's end marker, which anchor hands back to the
 * queue.
 */
package unnamed;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

/**
 * Info windows over the end of the order.
 */
public class SecondaryMarkerQueue extends MarkerTaskQueue {
    public SecondaryMarkerQueue(Context context, AMap map, DriverRouteController controller) {
        super(context, map, controller);
    }

    @Override
    protected Marker anchor() {
        // Asked of the controller on each call rather than stored, so it follows whatever end
        // marker the controller returns now.
        return controller.getEndMarker();
    }
}
