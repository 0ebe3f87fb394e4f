package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Storage paths of the app's data kinds, kept in the "base_path" preferences under the kind's
 * name.
 */
public class PathManager {
    public enum PathType {
        OFFLINE, DRIVE_VOICE
    }

    private static final PathManager INSTANCE = new PathManager();

    public Context context;
    public SharedPreferences preferences;
    public String defaultRootPath;

    public static PathManager getInstance() {
        return INSTANCE;
    }

    public void setPath(PathType type, String path) {
        preferences.edit().putString(type.name(), path).apply();
    }
}
