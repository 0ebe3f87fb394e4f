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
            JSONObject obj = new JSONObject(json);
            if (!hasPosition(obj) || obj.optString("text").isEmpty()) {
                return false;
            }
            TextView text = new TextView(AppRuntime.getContext());
            text.setText(obj.getString("text"));
            text.setTextColor(ColorParser.parse(obj.optString("color"), Color.BLACK));
            text.setTextSize(obj.optInt("size", 14));
            addMarker(obj, BitmapDescriptorFactory.fromView(text));
            return true;
        } catch (JSONException e) {
            ErrorLogger.logException(e);
            return false;
        }
    }
}
