// Stand-in for the Ajx engine's unit conversion: one standard unit is one density-independent
// pixel of the display.
package com.autonavi.minimap.ajx3.util;

import android.content.res.Resources;

public class DimensionUtils {
    public static float standardUnitToPixelPrecise(float value) {
        return value * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int standardUnitToPixel(float value) {
        return Math.round(standardUnitToPixelPrecise(value));
    }
}
