/*
 * Turns a JSON item into map markers whose icon is a bitmap from a shared cache of snapshots.
 * parse places the markers with style 0's icon, and setStyle later switches every marker to
 * another style's icon.
 */
package unnamed;

import android.util.LruCache;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An icon at a point: {"lat","lon","zIndex","styles":[snapshot ids]}; a style picks its icon.
 */
public class IconOverlay extends OverlayItem {
    private final LruCache<Integer, Snapshot> snapshots;
    /**
     * Stays empty unless parse finds a "styles" array, so then every icon lookup gives null.
     */
    private JSONArray styles = new JSONArray();

    public IconOverlay(AMap map, int id, LruCache<Integer, Snapshot> snapshots) {
        super(map, id);
        this.snapshots = snapshots;
    }

    /** False for bad JSON or a missing position. */
    public boolean parse(String json) {
        JSONObject item = parsePosition(json);
        if (item == null) {
            return false;
        }
        if (item.optJSONArray("styles") != null) {
            styles = item.optJSONArray("styles");
        }
        // Style 0 means the first snapshot id; with no styles, or a snapshot not in the cache, the
        // icon passed is null.
        addMarker(item, icon(0));
        return true;
    }

    public static BitmapDescriptor icon(LruCache<Integer, Snapshot> snapshots, int snapshotId) {
        Snapshot snapshot = snapshots.get(snapshotId);
        return snapshot == null ? null : BitmapDescriptorFactory.fromBitmap(snapshot.getBitmap());
    }

    private BitmapDescriptor icon(int style) {
        // A style indexes into styles: with styles [7, 9], style 1 looks up snapshot 9 and style 2
        // gives null.
        return styles.length() > style ? icon(snapshots, styles.optInt(style)) : null;
    }

    /** Shows the icon of that style; an unknown style changes nothing. */
    public void setStyle(int styleType) {
        BitmapDescriptor icon = icon(styleType);
        if (icon != null) {
            for (Marker marker : markers) {
                marker.setIcon(icon);
            }
        }
    }
}
