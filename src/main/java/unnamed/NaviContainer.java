package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.amap.api.maps.AMap;
import com.autonavi.minimap.common.R;

/**
 * The navigation view over the host screen's map: in mode 0 the order's route shows on the map,
 * in mode 1 the view navigates (its route controller starts the engine's guidance) and shows its
 * back and setting buttons. Its listener hears the mode changes and the buttons.
 */
public class NaviContainer {
    public DriverRouteController routeController;
    public NaviViewOptions viewOptions;
    private final AMap map;
    private final View view;
    private NaviViewListener listener;
    private int viewMode;

    public NaviContainer(Context context, AMap map) {
        this.map = map;
        view = LayoutInflater.from(context).inflate(R.layout.navi_sdk_navi_view, null);
        view.setVisibility(View.GONE);
        view.findViewById(R.id.navi_sdk_back).setOnClickListener(v -> {
            if (listener != null) {
                listener.onNaviBackClick();
            }
        });
        view.findViewById(R.id.navi_sdk_setting).setOnClickListener(v -> {
            if (listener != null) {
                listener.onNaviSettingClick();
            }
        });
    }

    public View getView() {
        return view;
    }

    public AMap getMap() {
        return map;
    }

    public void setNaviViewListener(NaviViewListener listener) {
        this.listener = listener;
    }

    public void setViewOptions(NaviViewOptions options) {
        viewOptions = options;
    }

    /** Lays the navigation view over the map. */
    public void prepareNaviView() {
        view.bringToFront();
    }

    public void refreshMapView() {
        view.invalidate();
    }

    public int getViewMode() {
        return viewMode;
    }

    /**
     * Mode 1 needs navigation enabled in the view options and a route to guide along; without
     * them the listener hears the change as failed (event 1) and the mode stays.
     */
    public void setViewMode(int mode) {
        if (mode == viewMode) {
            return;
        }
        boolean started = mode != 1 || (viewOptions != null && viewOptions.naviEnabled
                && routeController != null && routeController.startNavi(1));
        if (started) {
            if (mode != 1 && routeController != null) {
                routeController.stopNavi();
            }
            viewMode = mode;
            view.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        }
        if (listener != null) {
            listener.onViewModeChange(started ? 0 : 1, mode);
        }
    }
}
