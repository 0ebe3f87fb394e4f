package unnamed;

/**
 * Hears the navigation view of a {@link NaviContainer}.
 */
public interface NaviViewListener {
    void onMapTypeChanged(NaviViewOptions.MapTypeInfo info);

    /** The back button; true when the listener handled it. */
    boolean onNaviBackClick();

    void onNaviSettingClick();

    /** The view switched to mode modeType (0 route, 1 navigation); a non-zero event is an error. */
    void onViewModeChange(int event, int modeType);

    void onNaviStyleChanged(NaviViewOptions.StyleInfo info);

    void onNaviViewShowMode(int mode);

    void onOverviewButtonClick();

    void onSCTXNaviViewLoaded();
}
