/*
 * String resource IDs as int constants, read with getString where they are used.
 */
package com.valdevia.onekeylogin.api;

public final class R$string {
    public static final int one_key_login_cancel = 2131690555;
    /**
     * Text of the toast that the retry listener shows when there is no network.
     */
    public static final int one_key_login_net_error_message = 2131690557;
    public static final int one_key_login_privacy_before_content = 2131690559;
    public static final int one_key_login_ssl_error_continue = 2131690564;
    public static final int one_key_login_ssl_error_tips = 2131690565;
    public static final int one_key_login_vendor_privacy_prefix = 2131690569;
    public static final int one_key_login_vendor_privacy_suffix = 2131690570;

    private R$string() {
    }
}
