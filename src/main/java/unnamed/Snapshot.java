package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.autonavi.minimap.ajx3.context.IAjxContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An image that overlays use as icon: the file its url names, or a page view captured later, cut
 * to the selected area ({"x","y","width","height"} in pixels) when one is given.
 */
public class Snapshot {
    public final String url;
    public final boolean fullRatio;
    public final int id;
    private JSONObject area;
    private Bitmap bitmap;

    public Snapshot(String url, boolean fullRatio, int id) {
        this.url = url;
        this.fullRatio = fullRatio;
        this.id = id;
    }

    /** False when the area is bad JSON or the url names no image. */
    public boolean parse(String selectArea) {
        try {
            area = selectArea == null || selectArea.isEmpty() ? null : new JSONObject(selectArea);
        } catch (JSONException e) {
            return false;
        }
        if (url != null) {
            Uri uri = Uri.parse(url);
            bitmap = cut(BitmapFactory.decodeFile(uri.getScheme() == null ? url : uri.getPath()));
        }
        return bitmap != null;
    }

    public void applySnapshot(IAjxContext context, Bitmap captured) {
        if (captured != null) {
            bitmap = cut(captured);
        }
    }

    private Bitmap cut(Bitmap source) {
        if (source == null || area == null) {
            return source;
        }
        int x = area.optInt("x");
        int y = area.optInt("y");
        int w = Math.min(area.optInt("width", source.getWidth()), source.getWidth() - x);
        int h = Math.min(area.optInt("height", source.getHeight()), source.getHeight() - y);
        return Bitmap.createBitmap(source, x, y, w, h);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void release() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
