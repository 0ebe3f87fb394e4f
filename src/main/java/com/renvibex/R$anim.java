/*
 * Holds integer identifiers for animation resources as compile-time constants, which other code
 * passes to resource lookups in place of file names. The values rise by one per field, in the
 * alphabetical order of the names, starting from 2130771968. Each field is static final and set
 * from a literal, so the Java compiler copies its value into every class that reads it, and a
 * changed value only reaches those callers once they are recompiled.
 */
package com.renvibex;

public final class R$anim {
    /**
     * Base of this group: each later field equals this value plus its position, so the twelfth
     * field, abc_tooltip_exit, is 2130771968 + 11 = 2130771979.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    public static final int activity_close = 2130771980;
    public static final int activity_open = 2130771981;
    public static final int ajx3_pull_to_refresh_anim = 2130771982;
    public static final int amap_navi_anim_pop_bottom_enter = 2130771983;
    public static final int amap_navi_anim_pop_bottom_exit = 2130771984;
    public static final int amap_navi_autonavi_bottom_in = 2130771985;
    public static final int amap_navi_autonavi_bottom_out = 2130771986;
    public static final int anim_rotate = 2130771987;
    public static final int authsdk_anim_loading = 2130771988;
    public static final int autonavi_bottom_in = 2130771989;
    public static final int autonavi_bottom_out = 2130771990;
    /**
     * The checkbox and radio fields keep the same step of one, so
     * btn_radio_to_on_mtrl_ring_outer_path_animation, the thirty-fifth field, is 2130771968 + 34 =
     * 2130772002.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771991;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771992;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771993;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771994;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771995;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771996;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771997;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771998;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771999;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130772000;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130772001;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130772002;
    public static final int dialog_slide_dismiss = 2130772003;
    public static final int dialog_slide_show = 2130772004;
    public static final int fragment_fast_out_extra_slow_in = 2130772005;
    /**
     * Fields with the mg_ prefix fall between the fragment and photo names because the order
     * follows the whole name as a string, not any grouping by prefix.
     */
    public static final int mg_liveness_leftout = 2130772006;
    public static final int mg_liveness_progress_circle_shape = 2130772007;
    public static final int mg_liveness_rightin = 2130772008;
    public static final int mg_slide_in_left = 2130772009;
    public static final int mg_slide_in_right = 2130772010;
    public static final int mg_slide_out_left = 2130772011;
    public static final int mg_slide_out_right = 2130772012;
    public static final int photo_album_dismiss = 2130772013;
    public static final int photo_album_show = 2130772014;
    public static final int photo_anticipate_interpolator = 2130772015;
    public static final int photo_overshoot_interpolator = 2130772016;
    public static final int progress_circle_shape = 2130772017;
    public static final int rp_anim_face_bottom_in = 2130772018;
    public static final int rp_anim_face_bottom_out = 2130772019;
    public static final int rp_anim_face_left_in = 2130772020;
    public static final int rp_anim_face_left_out = 2130772021;
    public static final int rp_anim_face_right_in = 2130772022;
    public static final int rp_anim_face_right_out = 2130772023;
    public static final int rp_anim_face_top_in = 2130772024;
    public static final int rp_anim_face_top_out = 2130772025;
    public static final int text_swicher_in = 2130772026;
    /**
     * Last of the sixty fields, so it holds the base plus 59.
     */
    public static final int text_swicher_out = 2130772027;

    /**
     * The private, empty constructor stops the class from being instantiated, so it only serves as
     * a namespace for the static constants.
     */
    private R$anim() {
    }
}
