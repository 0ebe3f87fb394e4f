/*
 * Holds one dimension resource ID as an int constant, with no instances allowed.
 */
package com.valdevia.onekeylogin.api;

public final class R$dimen {
    public static final int f_s_17 = 2131165454;

    private R$dimen() {
    }
}
