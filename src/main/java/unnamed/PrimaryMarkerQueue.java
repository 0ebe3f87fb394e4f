/*
 * Ties a MarkerTaskQueue to the route controller's car marker, which anchor hands back to the
 * queue.
 */
package unnamed;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

/**
 * Info windows over the car.
 */
public class PrimaryMarkerQueue extends MarkerTaskQueue {
    public PrimaryMarkerQueue(Context context, AMap map, DriverRouteController controller) {
        super(context, map, controller);
    }

    @Override
    protected Marker anchor() {
        // Asked of the controller on each call rather than stored, so it follows whatever car
        // marker the controller returns now.
        return controller.getCarMarker();
    }
}
