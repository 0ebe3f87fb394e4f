package unnamed;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Sizes of the device's screen.
 */
public class ScreenUtil {
    /**
     * The screen's height and width in pixels, in that order.
     */
    public static int[] getScreenSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new int[]{metrics.heightPixels, metrics.widthPixels};
    }
}
