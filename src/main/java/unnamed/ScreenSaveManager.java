package unnamed;

import android.content.Context;

/**
 * The screen-save switch, kept in the app's "SharedPreferences" store.
 */
public class ScreenSaveManager {
    private final Context context;

    private ScreenSaveManager(Context context) {
        this.context = context;
    }

    /**
     * The switch lives in the preferences, so each call reads and writes the same state.
     */
    public static ScreenSaveManager getInstance(Context context) {
        return new ScreenSaveManager(context);
    }

    public void setEnabled(boolean enabled) {
        context.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE).edit()
                .putBoolean("screenSave", enabled).apply();
    }
}
