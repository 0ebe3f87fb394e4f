package unnamed;

/**
 * The app's settings, kept in the "SharedPreferences" store under the setting's name.
 */
public class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    private PrefStore store() {
        return new PreferenceStore(PreferenceStore.PreferenceHolder.SharedPreferences);
    }

    public void setBasicCollect(int value) {
        store().putInt("basicCollect", value);
    }

    public void setNetworkCollect(int value) {
        store().putInt("networkCollect", value);
    }

    public void setTtsSwitch(int value) {
        store().putInt("ttsSwitch", value);
    }

    public void setTtsContent(String value) {
        store().putString("ttsContent", value);
    }

    public void setStationTtsContent(String value) {
        store().putString("stationTtsContent", value);
    }
}
