/*
 * Layout IDs: one for the activity's content view and one for the SSL error dialog.
 */
package com.valdevia.onekeylogin.api;

public final class R$layout {
    public static final int custom_webview_activity = 2131493080;
    public static final int login_dialog_terms_ssl_error = 2131493141;

    private R$layout() {
    }
}
