/*
 * Holds animator resource identifiers as inlined int constants, numbered by one from 2130837504,
 * which is 65536 above the first animation identifier.
 */
package com.renvibex;

public final class R$animator {
    public static final int animation_circle_to_square = 2130837504;
    public static final int animation_square_to_circle = 2130837505;
    public static final int fragment_close_enter = 2130837506;
    public static final int fragment_close_exit = 2130837507;
    public static final int fragment_fade_enter = 2130837508;
    public static final int fragment_fade_exit = 2130837509;
    public static final int fragment_open_enter = 2130837510;
    public static final int fragment_open_exit = 2130837511;

    /**
     * Private constructor blocks instantiation.
     */
    private R$animator() {
    }
}
