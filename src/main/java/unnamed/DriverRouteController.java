package unnamed;

import android.content.Context;

import com.amap.sctx.DriverRouteManager;
import com.amap.sctx.RouteOverlayOptions;

/**
 * The route-sharing SDK's route manager of an order, on the map of a navigation container; the
 * container starts navigation through it.
 */
public class DriverRouteController extends DriverRouteManager {
    public DriverRouteController(NaviContainer naviContainer, Context context, RouteOverlayOptions options) {
        super(context, naviContainer.getMap(), options);
        naviContainer.routeController = this;
    }
}
