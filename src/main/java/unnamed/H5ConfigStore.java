/*
 * Stores one Gson-serialised H5PackageConfig per page URL, reading back one config, all of them,
 * or removing one.
 */
package unnamed;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The applied package configs, kept as JSON in the "h5_offline_config" store under their page URL.
 */
public class H5ConfigStore {
    private static final H5ConfigStore INSTANCE = new H5ConfigStore();
    private final Gson gson = new Gson();

    public static H5ConfigStore getInstance() {
        return INSTANCE;
    }

    /**
     * Each call opens the same named store afresh; no handle is kept.
     */
    private PrefStore store() {
        return new PrefStore("h5_offline_config");
    }

    public H5PackageConfig get(String pageUrl) {
        String json = store().getString(pageUrl, null);
        // Null when no config was saved under that URL.
        return json == null ? null : gson.fromJson(json, H5PackageConfig.class);
    }

    public List<H5PackageConfig> getAll() {
        List<H5PackageConfig> configs = new ArrayList<>();
        // Every value is cast to String, so the store must hold only what save wrote.
        for (Object json : store().getPreferences().getAll().values()) {
            configs.add(gson.fromJson((String) json, H5PackageConfig.class));
        }
        return configs;
    }

    public void save(H5PackageConfig config) {
        // Saving again under the same URL replaces the earlier config.
        store().putString(config.getPageUrl(), gson.toJson(config));
    }

    public void remove(String pageUrl) {
        store().edit().remove(pageUrl).apply();
    }
}
