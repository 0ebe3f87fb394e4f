package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The driver's persistent settings (store "persistentSettingConfig": navigation voice
 * "playsound", "caption", "viewMode", "autochange", "driverAutoNavi", the voice tips and the
 * upload address of routes "routeUploadUrl"; the collection switches and voice tips that the
 * cloud config pushes), and the routes of orders waiting for their upload.
 */
public class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public SharedPreferences getSettings() {
        return ContextHolder.getInstance().application.getSharedPreferences("persistentSettingConfig", Context.MODE_PRIVATE);
    }

    public void setBasicCollect(int value) {
        getSettings().edit().putInt("basicCollect", value).apply();
    }

    public void setNetworkCollect(int value) {
        getSettings().edit().putInt("networkCollect", value).apply();
    }

    public void setTtsSwitch(int value) {
        getSettings().edit().putInt("ttsSwitch", value).apply();
    }

    public void setTtsContent(String value) {
        getSettings().edit().putString("ttsContent", value).apply();
    }

    public void setStationTtsContent(String value) {
        getSettings().edit().putString("stationTtsContent", value).apply();
    }

    /** 1 when a safety tip is spoken as navigation starts and ends. */
    public int getVoiceTipSwitch() {
        return getSettings().getInt("ttsSwitch", 0);
    }

    public String getStartTip() {
        return getSettings().getString("ttsContent", "");
    }

    public String getEndTip() {
        return getSettings().getString("stationTtsContent", "");
    }

    public String getRouteUploadUrl() {
        return getSettings().getString("routeUploadUrl", "");
    }

    /** Keeps a route under "orderId##orderState" until it is uploaded. */
    public void cacheRoute(String key, String route) {
        new PrefStore(PrefStore.Keys.naviRoutePaths).putString(key, route);
    }

    /** Forgets the route once uploaded. */
    public void removeCachedRoute(String route) {
        PrefStore store = new PrefStore(PrefStore.Keys.naviRoutePaths);
        SharedPreferences.Editor editor = store.edit();
        for (Map.Entry<String, ?> entry : store.getPreferences().getAll().entrySet()) {
            if (route.equals(entry.getValue())) {
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
    }

    /** Forgets the routes of the order that ended. */
    public void clearOrderCache() {
        new PrefStore(PrefStore.Keys.naviRoutePaths).edit().clear().apply();
    }
}
