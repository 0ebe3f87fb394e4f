package unnamed;

/**
 * The app's configuration values (store "app_config").
 */
public class ConfigStore {
    public static final ConfigStore instance = new ConfigStore();

    public String getString(String key, String defValue) {
        return new PrefStore("app_config").getString(key, defValue);
    }
}
