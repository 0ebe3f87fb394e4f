/*
 * Converts dp to pixels with the display density, reads string resources from the application held
 * by ContextHolder, and renders a view offscreen into a bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Density-independent sizes.
 */
public class DensityUtils {
    public static int dp2px(Context context, float dp) {
        // Rounded to the nearest pixel: 10dp at density 2.75 is 27.5, giving 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static String getString(int resId) {
        return ContextHolder.getInstance().application.getString(resId);
    }

    /** The view laid out at that size in pixels and drawn into a bitmap. */
    public static Bitmap createBitmapFromView(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        // createBitmap throws on a zero size, so a 0-sized view still yields a blank 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
