/*
 * Keeps point items by id in a concurrent map and drives them as one group. The visible flag, set
 * by parse, show and hide, decides whether a newly added item is shown at once. show and hide also
 * apply to every item already present. Removing an item destroys it, and destroy removes them all.
 * findOverlay looks items up by the same id, which lets the collection answer for its items as
 * their parent overlay.
 */
package unnamed;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.valdevia.ajx3.modules.sdk.PointItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A collection of point items shown and hidden together. Its base style ({"visible"}) says
 * whether it shows; its style values and centre are kept for its items.
 */
public class PointCollection extends OverlayItem {
    /**
     * Keyed by each item's own id. A later item with the same id takes the earlier one's place in
     * the map, and the earlier one can no longer be reached through it.
     */
    private final Map<Integer, PointItem> items = new ConcurrentHashMap<>();
    /**
     * Starts true, so items added before any parse or hide appear at once.
     */
    private boolean visible = true;
    public int styleType;
    public int[] styleHeights;
    public LatLng center;

    public PointCollection(AMap map, int id) {
        super(map, id);
    }

    public void parse(String baseStyle) {
        try {
            // A missing "visible" key gives true, and bad JSON keeps the previous flag. Items
            // already added are not shown or hidden here; the flag affects only later adds.
            visible = new JSONObject(baseStyle).optBoolean("visible", true);
        } catch (JSONException e) {
            ErrorLogger.logException(e);
        }
    }

    public void addPoint(PointItem item) {
        items.put(item.getId(), item);
        // In a hidden collection a new item is stored but stays hidden until show is called.
        if (visible) {
            item.show();
        }
    }

    public List<Integer> getPointIds() {
        // Returns a copy, so callers can iterate while items are added or removed.
        return new ArrayList<>(items.keySet());
    }

    public int getPointCount() {
        return items.size();
    }

    /** True when the item was in this collection; it is taken off the map. */
    public boolean removePoint(int itemId) {
        PointItem item = items.remove(itemId);
        if (item != null) {
            item.destroy();
        }
        return item != null;
    }

    public void removeItem(int itemId) {
        removePoint(itemId);
    }

    public void hideItem(int itemId) {
        setItemVisible(itemId, false);
    }

    public void setItemVisible(int itemId, boolean show) {
        PointItem item = items.get(itemId);
        // An unknown id is ignored in both branches.
        if (item != null && show) {
            item.show();
        } else if (item != null) {
            item.hide();
        }
    }

    /** The icon is an image file's path. */
    public void setItemIcon(int itemId, String icon) {
        PointItem item = items.get(itemId);
        if (item != null) {
            item.getMarker().setIcon(BitmapDescriptorFactory.fromBitmap(android.graphics.BitmapFactory.decodeFile(icon)));
        }
    }

    public void setStyle(int styleType, int phih, int phnh, int phbh) {
        this.styleType = styleType;
        // Stored in argument order: phih at index 0, phnh at 1, phbh at 2.
        styleHeights = new int[] {phih, phnh, phbh};
    }

    public void updateCenter(LatLng position) {
        center = position;
    }

    @Override
    public void show() {
        // The flag is set before the loop, so items added afterwards are shown as well.
        visible = true;
        for (PointItem item : items.values()) {
            item.show();
        }
    }

    @Override
    public void hide() {
        visible = false;
        for (PointItem item : items.values()) {
            item.hide();
        }
    }

    @Override
    public void destroy() {
        for (PointItem item : items.values()) {
            item.destroy();
        }
        // After clearing, the collection can still take new points, and its visible flag stays as
        // it was.
        items.clear();
    }

    @Override
    public OverlayItem findOverlay(int overlayId) {
        return items.get(overlayId);
    }
}
