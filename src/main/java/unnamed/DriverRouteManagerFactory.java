package unnamed;

import android.app.Activity;

import com.amap.sctx.DriverRouteManager;
import com.amap.sctx.RouteOverlayOptions;

/**
 * Makes route managers of the route-sharing SDK on a screen's map.
 */
public interface DriverRouteManagerFactory {
    DriverRouteManager create(Activity activity, RouteOverlayOptions options);
}
