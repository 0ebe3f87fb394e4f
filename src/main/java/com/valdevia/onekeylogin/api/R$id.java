/*
 * View ID constants; the activity finds its title bar, panels, status bar view and buttons by
 * these through findViewById.
 */
package com.valdevia.onekeylogin.api;

public final class R$id {
    public static final int alertTitle = 2131296385;
    /**
     * These two are looked up inside the SSL error dialog rather than the activity layout, and the
     * code allows either one to be missing.
     */
    public static final int bt_terms_left = 2131296481;
    public static final int bt_terms_right = 2131296482;
    public static final int iv_title_bar = 2131296797;
    public static final int refresh_btn = 2131297267;
    public static final int statusBar = 2131297402;
    public static final int title_bar_wrapper = 2131297525;
    public static final int tv_terms_refresh = 2131297658;
    public static final int tv_title_bar = 2131297665;
    public static final int vg_terms_web_view_container = 2131297718;
    public static final int webview_wrapper = 2131297832;

    private R$id() {
    }
}
