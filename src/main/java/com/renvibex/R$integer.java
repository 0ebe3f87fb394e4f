/*
 * Holds identifiers for integer resources as static final int constants numbered by one, which the
 * compiler inlines into every caller.
 */
package com.renvibex;

public final class R$integer {
    /**
     * Numbering starts here, so the seventeenth and last field,
     * status_bar_notification_info_maxnum, is 2131361792 + 16 = 2131361808.
     */
    public static final int abc_config_activityDefaultDur = 2131361792;
    public static final int abc_config_activityShortDur = 2131361793;
    public static final int cancel_button_image_alpha = 2131361794;
    public static final int common_animation_duration = 2131361795;
    public static final int config_tooltipAnimTime = 2131361796;
    public static final int login_btn_height_dp = 2131361797;
    public static final int login_btn_margin_top_dp = 2131361798;
    public static final int login_btn_text_dp_size = 2131361799;
    public static final int login_phone_num_text_dp_size = 2131361800;
    public static final int login_privacy_checkbox_dp_height = 2131361801;
    public static final int login_privacy_checkbox_dp_width = 2131361802;
    public static final int login_privacy_margin_start = 2131361803;
    public static final int login_privacy_margin_top = 2131361804;
    public static final int login_privacy_text_dp_size = 2131361805;
    public static final int privacy_agree_btn_height_dp = 2131361806;
    public static final int privacy_agree_btn_width_dp = 2131361807;
    public static final int status_bar_notification_info_maxnum = 2131361808;

    /**
     * The private, empty constructor keeps this holder of constants from being instantiated.
     */
    private R$integer() {
    }
}
