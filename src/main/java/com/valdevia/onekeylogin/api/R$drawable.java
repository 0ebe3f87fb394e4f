/*
 * Drawable resource IDs as int constants; the private constructor blocks instances of this holder.
 */
package com.valdevia.onekeylogin.api;

public final class R$drawable {
    public static final int login_bg_alert = 2131233556;
    public static final int login_bg_terms_left_bottom = 2131233557;
    public static final int login_bg_terms_right_bottom = 2131233558;

    private R$drawable() {
    }
}
