/*
 * Holds array resource identifiers as inlined int constants numbered by one from 2130903040, so
 * type_list, the sixth field, is 2130903045.
 */
package com.renvibex;

public final class R$array {
    public static final int left_horizontal_compensate_model = 2130903040;
    public static final int left_horizontal_compensate_y = 2130903041;
    public static final int network_type = 2130903042;
    public static final int right_horizontal_compensate_model = 2130903043;
    public static final int right_horizontal_compensate_y = 2130903044;
    public static final int type_list = 2130903045;

    private R$array() {
    }
}
