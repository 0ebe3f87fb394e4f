package unnamed;

import android.content.Context;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.sctx.RouteOverlayOptions;
import com.autonavi.minimap.common.R;

/**
 * The look of an order's route on the map: the margins it is fitted within and, when asked, the
 * app's own start, end and car icons.
 */
public class RouteOptionsFactory {
    public static RouteOverlayOptions create(Context context, boolean defaultIcons, int left, int top, int right, int bottom) {
        RouteOverlayOptions options = new RouteOverlayOptions().margin(left, right, top, bottom);
        if (defaultIcons) {
            options.startPointIcon(BitmapDescriptorFactory.fromResource(R.drawable.sctx_route_start))
                    .endPointIcon(BitmapDescriptorFactory.fromResource(R.drawable.sctx_route_end))
                    .carIcon(BitmapDescriptorFactory.fromResource(R.drawable.sctx_route_car));
        }
        return options;
    }
}
