package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Markers a JS page places freely on a route: each entry's lat, lon and icon.
 */
public class FreeMarkerList {
    public final long contextId;
    public final List<RoutePoint> markers = new ArrayList<>();

    public FreeMarkerList(long contextId) {
        this.contextId = contextId;
    }

    /** Null for a missing array; entries that are not objects are skipped. */
    public static FreeMarkerList parse(JSONArray array, long contextId) {
        if (array == null) {
            return null;
        }
        FreeMarkerList list = new FreeMarkerList(contextId);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.markers.add(new RoutePoint(item.optDouble("lat", 0d), item.optDouble("lon", 0d), item.optString("icon")));
            }
        }
        return list;
    }
}
