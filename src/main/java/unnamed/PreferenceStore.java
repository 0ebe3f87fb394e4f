package unnamed;

/**
 * The app's preference store under the name some files use: the same store as {@link PrefStore},
 * the file being the given name.
 */
public class PreferenceStore extends PrefStore {
    public enum StoreName {
        SharedPreferences
    }

    public PreferenceStore(StoreName name) {
        super(name.name());
    }

    public PreferenceStore(String name) {
        super(name);
    }
}
