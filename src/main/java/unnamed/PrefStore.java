/*
 * Wraps one SharedPreferences file, opened in private mode through the application that
 * ContextHolder holds. The getters read the file directly. Each put method saves a single value
 * with apply, so a later read sees it at once while the disk write happens in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preference store of the app; the name of a key of {@link Keys} is the file name.
 */
public class PrefStore {
    public enum Keys {
        save_property_data, save_map_data, naviRoutePaths, APP_Cloud_Config
    }

    private final SharedPreferences preferences;

    public PrefStore(Keys name) {
        this(name.name());
    }

    public PrefStore(String name) {
        // ContextHolder must already hold the application when a store is built, since this line
        // calls through it.
        preferences = ContextHolder.getInstance().application
                .getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The caller batches changes on the returned editor and must call apply or commit itself;
     * nothing is saved otherwise.
     */
    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
