/*
 * Color resource IDs held as int constants; the private constructor keeps the class from being
 * created.
 */
package com.valdevia.onekeylogin.api;

public final class R$color {
    public static final int c_1 = 2131099767;
    public static final int c_2 = 2131099799;
    public static final int c_3 = 2131099813;
    public static final int c_5_b = 2131099832;
    public static final int f_c_2 = 2131100040;
    public static final int f_c_6 = 2131100050;

    private R$color() {
    }
}
