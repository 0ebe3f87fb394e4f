package unnamed;

import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An overlay that the JS map module places on the map by id: its markers are shown, hidden and
 * removed together.
 */
public abstract class OverlayItem {
    public final AMap map;
    protected int id;
    protected final List<Marker> markers = new ArrayList<>();
    protected double[] position;

    protected OverlayItem(AMap map, int id) {
        this.map = map;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** Adds a marker at the object's lat and lon, hidden until the overlay is shown. */
    protected Marker addMarker(JSONObject item, BitmapDescriptor icon) {
        Marker marker = map.addMarker(new MarkerOptions()
                .position(new LatLng(item.optDouble("lat"), item.optDouble("lon")))
                .icon(icon)
                .zIndex((float) item.optDouble("zIndex", 0)));
        marker.setVisible(false);
        markers.add(marker);
        return marker;
    }

    /**
     * The object of the JSON text, its lat and lon kept as the position; null for bad JSON or a
     * lat or lon that is no number (logged), or a missing lat or lon.
     */
    protected JSONObject parsePosition(String json) {
        try {
            JSONObject item = new JSONObject(json);
            if (!hasPosition(item)) {
                return null;
            }
            position = new double[] {item.getDouble("lat"), item.getDouble("lon")};
            return item;
        } catch (JSONException e) {
            ErrorLogger.logException(e);
            return null;
        }
    }

    public double[] getPosition() {
        return position;
    }

    /** True when the object holds a lat and a lon. */
    protected static boolean hasPosition(JSONObject item) {
        return !TextUtils.isEmpty(item.optString("lat")) && !TextUtils.isEmpty(item.optString("lon"));
    }

    public void show() {
        for (Marker marker : markers) {
            marker.setVisible(true);
        }
    }

    public void hide() {
        for (Marker marker : markers) {
            marker.setVisible(false);
        }
    }

    public void destroy() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /** The overlay of that id among this one's children. */
    public OverlayItem findOverlay(int overlayId) {
        return null;
    }
}
