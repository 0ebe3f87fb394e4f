package unnamed;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Parses a colour such as "#RRGGBB" or "#AARRGGBB", with a fallback for an empty or bad one.
 */
public class ColorParser {
    public static int parse(String color, int fallback) {
        if (TextUtils.isEmpty(color)) {
            return fallback;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
