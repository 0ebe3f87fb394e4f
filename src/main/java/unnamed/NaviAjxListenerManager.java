package unnamed;

import android.text.TextUtils;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * The navigation state that JS sees, and the JS listeners that hear it: whether a page navigates
 * and how (naviMode "sdk" in the navigation view, "ajx" on a JS page, "none"), the map's day (2)
 * or night (1) mode, and navigation events ({@link #sendEvent}) for the common listeners.
 * {@link NaviBridge} is the same thing under the page's name.
 */
public class NaviAjxListenerManager {
    private static final NaviAjxListenerManager INSTANCE = new NaviAjxListenerManager();

    public final List<JsFunctionCallback> commonListeners = new CopyOnWriteArrayList<>();
    public final List<JsFunctionCallback> modeChangeListeners = new CopyOnWriteArrayList<>();
    public final List<JsFunctionCallback> mapModeListeners = new CopyOnWriteArrayList<>();
    public volatile boolean naviActive;
    public volatile String naviMode = "none";
    /** 0 navigating, 2 left by the driver. */
    public int naviState;
    public int mapType;
    /** Hears whether traffic shows (1) or not (0) when navigation ends. */
    public JsFunctionCallback trafficCallback;

    public static NaviAjxListenerManager get() {
        return INSTANCE;
    }

    /** Each common listener hears the event's name and its parameters as JSON (or null). */
    public void sendEvent(String name, Map<String, String> params) {
        String data = params == null ? null : new JSONObject(params).toString();
        for (JsFunctionCallback listener : commonListeners) {
            listener.callback(name, data);
        }
    }

    public void dispatchEvent(String name, Map<String, String> params) {
        sendEvent(name, params);
    }

    public boolean isInNavi() {
        return naviActive;
    }

    /** Navigation shows, in the navigation view (no path) or on the JS page of that path, or ends. */
    public void setNaviShowing(boolean showing, String path) {
        naviActive = showing;
        setPlayMode(!showing ? "none" : TextUtils.isEmpty(path) ? "sdk" : "ajx");
    }

    public void setPlayMode(String mode) {
        naviMode = mode;
        for (JsFunctionCallback listener : modeChangeListeners) {
            listener.callback(mode);
        }
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        for (JsFunctionCallback listener : mapModeListeners) {
            listener.callback(mapType);
        }
    }

    public void setNaviState(int state) {
        naviState = state;
    }

    public int getNaviState() {
        return naviState;
    }

    public JsFunctionCallback getTrafficCallback() {
        return trafficCallback;
    }

    public void removeCommonListener(JsFunctionCallback listener) {
        commonListeners.remove(listener);
    }

    public void removeModeChangeListener(JsFunctionCallback listener) {
        modeChangeListeners.remove(listener);
    }

    public void removeMapModeListener(JsFunctionCallback listener) {
        mapModeListeners.remove(listener);
    }
}
