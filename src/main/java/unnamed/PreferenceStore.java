package unnamed;

/**
 * The app's preference store under the name some files use: the same store as {@link PrefStore},
 * the file being the given name.
 */
public class PreferenceStore extends PrefStore {
    public enum StoreName {
        SharedPreferences
    }

    /**
     * The stores that the cloud config writes; APP_Cloud_Config is {@link PrefStore.Keys#APP_Cloud_Config}.
     */
    public enum PreferenceHolder {
        SharedPreferences, APP_Cloud_Config, ALC_Cloud_Config, APP_NAVI_CONFIG
    }

    public PreferenceStore(StoreName name) {
        super(name.name());
    }

    public PreferenceStore(PreferenceHolder name) {
        super(name.name());
    }

    public PreferenceStore(String name) {
        super(name);
    }
}
