package unnamed;

import com.amap.sctx.RouteOverlayOptions;

/**
 * How the navigation view of a {@link NaviContainer} shows: whether it navigates, its mode
 * (11 car up, 12 north up, 13 overview), the traffic bar, the exit dialog, captions, automatic
 * zoom and the route's look.
 */
public class NaviViewOptions {
    public boolean naviEnabled;
    public int naviMode;
    public boolean showTrafficBar;
    public boolean showExitDialog;
    public int captionMode;
    public boolean autoChangeZoom;
    public RouteOverlayOptions routeOverlayOptions;

    public void setNaviEnabled(boolean enabled) {
        naviEnabled = enabled;
    }

    public void setNaviMode(int mode) {
        naviMode = mode;
    }

    public void setShowTrafficBar(boolean show) {
        showTrafficBar = show;
    }

    public void setShowExitDialog(boolean show) {
        showExitDialog = show;
    }

    public void setCaptionMode(int mode) {
        captionMode = mode;
    }

    public void setAutoChangeZoom(boolean auto) {
        autoChangeZoom = auto;
    }

    public void setRouteOverlayOptions(RouteOverlayOptions options) {
        routeOverlayOptions = options;
    }

    /** The map's type as the view tells it. */
    public static class MapTypeInfo {
    }

    /** The view's style (day or night). */
    public static class StyleInfo {
    }
}
