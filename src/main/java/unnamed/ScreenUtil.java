package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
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

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    /** The width in pixels the paint draws the text at, rounded up. */
    public static int measureTextWidth(Paint paint, String text) {
        return (int) Math.ceil(paint.measureText(text));
    }
}
