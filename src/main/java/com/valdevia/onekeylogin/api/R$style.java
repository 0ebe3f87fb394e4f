/*
 * Style IDs; one_key_login_dialog_terms themes the SSL error dialog that the activity builds.
 */
package com.valdevia.onekeylogin.api;

public final class R$style {
    public static final int one_key_login_authsdk_activity_dialog = 2131755423;
    public static final int one_key_login_dialog_terms = 2131755424;

    private R$style() {
    }
}
