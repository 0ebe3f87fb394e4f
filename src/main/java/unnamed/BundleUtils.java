package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.autonavi.minimap.ajx3.context.IAjxContext;

/**
 * Images of a JS page's bundle: a path without a scheme is relative to the page's folder, a
 * file:// URL or an absolute path names the file.
 */
public class BundleUtils {
    /** Null when the file is missing or no image. */
    public static Bitmap loadBitmap(IAjxContext context, String path) {
        Uri uri = Uri.parse(path);
        String file = uri.getScheme() == null ? path : uri.getPath();
        if (uri.getScheme() == null && !path.startsWith("/")) {
            String jsPath = context.getJsPath();
            file = (TextUtils.isEmpty(jsPath) ? "" : jsPath.substring(0, jsPath.lastIndexOf('/') + 1)) + path;
        }
        return file == null ? null : BitmapFactory.decodeFile(file);
    }
}
