package unnamed;

import android.content.Context;

/**
 * Density-independent sizes.
 */
public class DensityUtils {
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
