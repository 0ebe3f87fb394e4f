/*
 * Turns a JSON item into a map marker whose icon is a TextView drawn with the item's text, color
 * and size.
 */
package unnamed;

import android.graphics.Color;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A text at a point: {"lat","lon","text","color","size","zIndex"}.
 */
public class LabelOverlay extends OverlayItem {
    public LabelOverlay(AMap map, int id) {
        super(map, id);
    }

    /** False for bad JSON, a missing position or no text. */
    public boolean parse(String json) {
        try {
            JSONObject item = new JSONObject(json);
            // An absent or empty "text" rejects the item before any view is made.
            if (!hasPosition(item) || item.optString("text").isEmpty()) {
                return false;
            }
            TextView text = new TextView(AppRuntime.getContext());
            text.setText(item.getString("text"));
            // Black is passed to ColorParser as the fallback color, and the size is 14 when "size"
            // is absent, in the scaled pixels that TextView.setTextSize uses.
            text.setTextColor(ColorParser.parse(item.optString("color"), Color.BLACK));
            text.setTextSize(item.optInt("size", 14));
            addMarker(item, BitmapDescriptorFactory.fromView(text));
            return true;
        } catch (JSONException e) {
            ErrorLogger.logException(e);
            return false;
        }
    }
}
