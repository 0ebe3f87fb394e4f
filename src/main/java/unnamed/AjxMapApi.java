package unnamed;

import android.app.Activity;
import android.net.Uri;

import com.amap.api.maps.AMap;
import com.autonavi.minimap.ajx3.context.IAjxContext;

/**
 * What the JS map module asks of the app's map screen: routes, markers and polygons drawn from
 * JSON, the screen's map and annotation visibility, and which activity is the map screen.
 */
public interface AjxMapApi {
    void handleRouteJson(String json, IAjxContext context, AMap map, MapCallback callback);

    void handleRouteJsonNoMap(String json, IAjxContext context);

    void updateMarkers(String json, IAjxContext context, AMap map);

    void updatePolygons(String json, IAjxContext context, AMap map);

    LayerType getLayerType();

    Class<?> getActivityClass();

    String getPageName();

    boolean isMapActivity(Activity activity);

    boolean handleUri(Uri uri, Activity activity);

    void applyVisibility(String json);

    void notifyMapShown();
}
