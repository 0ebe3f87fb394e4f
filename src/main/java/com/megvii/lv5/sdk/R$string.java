/*
 * Maps each string resource name to a fixed int identifier, one public static final field per
 * name, in the form of an Android R class. The class holds no mutable state and no logic, and
 * callers reach the values only through the static fields, because the constructor is private and
 * the class is final. Each field is a primitive initialised with a literal, so it is a
 * compile-time constant. Java copies such values into any class that reads them when that class is
 * compiled, so a changed number here only takes effect in callers that are recompiled with it.
 */
package com.megvii.lv5.sdk;

public final class R$string {
  /**
   * The abc_ entries run in one unbroken sequence, from 2131689475 on this line to 2131689501 on
   * the last abc_ line. That is 27 names for 27 consecutive values, and each value is its
   * predecessor plus one.
   */
  public static final int abc_action_bar_home_description = 2131689475;
  public static final int abc_action_bar_up_description = 2131689476;
  public static final int abc_action_menu_overflow_description = 2131689477;
  public static final int abc_action_mode_done = 2131689478;
  public static final int abc_activity_chooser_view_see_all = 2131689479;
  public static final int abc_activitychooserview_choose_application = 2131689480;
  public static final int abc_capital_off = 2131689481;
  public static final int abc_capital_on = 2131689482;
  public static final int abc_menu_alt_shortcut_label = 2131689483;
  public static final int abc_menu_ctrl_shortcut_label = 2131689484;
  public static final int abc_menu_delete_shortcut_label = 2131689485;
  public static final int abc_menu_enter_shortcut_label = 2131689486;
  public static final int abc_menu_function_shortcut_label = 2131689487;
  public static final int abc_menu_meta_shortcut_label = 2131689488;
  public static final int abc_menu_shift_shortcut_label = 2131689489;
  public static final int abc_menu_space_shortcut_label = 2131689490;
  public static final int abc_menu_sym_shortcut_label = 2131689491;
  public static final int abc_prepend_shortcut_label = 2131689492;
  public static final int abc_search_hint = 2131689493;
  public static final int abc_searchview_description_clear = 2131689494;
  public static final int abc_searchview_description_query = 2131689495;
  public static final int abc_searchview_description_search = 2131689496;
  public static final int abc_searchview_description_submit = 2131689497;
  public static final int abc_searchview_description_voice = 2131689498;
  public static final int abc_shareactionprovider_share_with = 2131689499;
  public static final int abc_shareactionprovider_share_with_application = 2131689500;
  public static final int abc_toolbar_collapse_description = 2131689501;
  /**
   * There is a gap of six between the last abc_ value (2131689501) and this one (2131689507), so
   * the numbers are not dense across the whole class. The four agree entries that follow are again
   * consecutive, 2131689507 through 2131689510.
   */
  public static final int agree_link_text = 2131689507;
  public static final int agree_text = 2131689508;
  public static final int agree_toast_text = 2131689509;
  public static final int agreement_title = 2131689510;
  /**
   * Declaration order follows grouping by name rather than numeric order. This constant
   * (2131689580) sits far below the key_ block, which starts around 2131690347.
   */
  public static final int back = 2131689580;
  public static final int face_screen_tips = 2131690271;
  public static final int key_livenessHomePromptMultiplayerText = 2131690351;
  public static final int key_livenessHomePromptVerticalText = 2131690352;
  public static final int key_agreement_image_center = 2131690348;
  public static final int key_action_normal = 2131690347;
  /**
   * Within each open/close pair the close value is one below the open value: 2131690350 and
   * 2131690349 here, and 2131690442 and 2131690441 for the mouth pair. Code must not assume any
   * arithmetic link between paired names, because other pairs vary.
   */
  public static final int key_eye_open = 2131690350;
  public static final int key_eye_close = 2131690349;
  public static final int key_mouth_open = 2131690442;
  public static final int key_mouth_close = 2131690441;
  /**
   * The five _m4a names fall in the range 2131690436 to 2131690440 but are declared out of order
   * (440, 438, 437, 436, 439). The lowest value belongs to the eye_blink entry, not to the first
   * one declared.
   */
  public static final int key_meglive_yaw_m4a = 2131690440;
  public static final int key_meglive_pitch_down_m4a = 2131690438;
  public static final int key_meglive_mouth_open_m4a = 2131690437;
  public static final int key_meglive_eye_blink_m4a = 2131690436;
  public static final int key_meglive_well_done_m4a = 2131690439;
  /**
   * Each of these two pairs is declared with its higher value first: nod is 2131690444 then
   * 2131690443, and shakehead is 2131690446 then 2131690445.
   */
  public static final int key_nod_up = 2131690444;
  public static final int key_nod_down = 2131690443;
  public static final int key_shakehead_right = 2131690446;
  public static final int key_shakehead_left = 2131690445;
  public static final int key_liveness_home_back_highlight = 2131690383;
  public static final int key_liveness_home_back_normal = 2131690384;
  public static final int key_liveness_home_promptFrontalFace_text = 2131690418;
  public static final int key_liveness_home_promptCloser_text = 2131690411;
  public static final int key_liveness_home_promptFurther_text = 2131690419;
  public static final int key_liveness_home_promptWait_text = 2131690428;
  public static final int key_liveness_home_promptNod_text = 2131690423;
  public static final int key_liveness_home_promptShakeHead_text = 2131690426;
  public static final int key_liveness_home_promptRightPose_text = 2131690425;
  public static final int key_liveness_home_promptOpenMouth_text = 2131690424;
  public static final int key_liveness_home_promptStayStill_text = 2131690427;
  public static final int key_liveness_home_promptBlink_text = 2131690409;
  public static final int key_liveness_home_promptFaceErea_text = 2131690415;
  public static final int key_liveness_home_promptBrighter_text = 2131690410;
  public static final int key_liveness_home_promptDarker_text = 2131690412;
  public static final int key_liveness_home_promptNoEyesOcclusion_text = 2131690421;
  public static final int key_liveness_home_promptNoMouthOcclusion_text = 2131690422;
  public static final int key_liveness_home_promptNoBacklighting_text = 2131690420;
  public static final int key_liveness_home_promptFrontalEye_text = 2131690416;
  public static final int key_liveness_home_promptFrontalFaceInBoundingBox_text = 2131690417;
  public static final int key_liveness_home_promptEnvBrighter_text = 2131690413;
  public static final int key_liveness_home_promptEnvDarker_text = 2131690414;
  /**
   * Although the class is named for strings, several names here end in _color or _icon. The field
   * itself is only an int, so the type of the resource cannot be told from this value.
   */
  public static final int key_liveness_home_normal_remind_text_color = 2131690407;
  public static final int key_liveness_home_failed_remind_text_color = 2131690406;
  public static final int key_liveness_home_camera_parameter_text = 2131690387;
  public static final int key_liveness_home_prompt_text = 2131690429;
  public static final int key_liveness_home_custom_prompt_text_color = 2131690394;
  public static final int key_liveness_home_custom_prompt_background_color = 2131690393;
  public static final int key_liveness_liveness_custom_prompt_color = 2131690433;
  public static final int key_liveness_custom_promptcolor = 2131690361;
  public static final int key_liveness_home_closer_prompt_image_text = 2131690390;
  public static final int key_liveness_home_closer_prompt_text = 2131690391;
  public static final int key_liveness_home_dynamic_shake_head_text = 2131690403;
  public static final int key_liveness_home_dynamic_nod_text = 2131690401;
  public static final int key_liveness_home_dynamic_blink_text = 2131690399;
  public static final int key_liveness_home_dynamic_open_mouth_text = 2131690402;
  public static final int key_liveness_home_dynamic_action_timeout_text = 2131690397;
  public static final int key_liveness_home_dynamic_action_wrong_text = 2131690398;
  public static final int key_liveness_home_dynamic_action_prompt_text = 2131690396;
  public static final int key_liveness_home_dynamic_flash_prompt_text = 2131690400;
  public static final int key_liveness_action_shake_tips_icon = 2131690355;
  public static final int key_liveness_action_nod_tips_icon = 2131690354;
  public static final int key_liveness_action_success_icon = 2131690356;
  public static final int key_liveness_too_bright_text = 2131690435;
  public static final int key_liveness_home_scrn_authorized_reject_text = 2131690431;
  public static final int key_liveness_home_scrn_authorized_reject_button_text = 2131690430;
  public static final int key_liveness_home_device_vertical_remind_color = 2131690395;
  public static final int key_liveness_home_vertical_remind = 2131690432;
  public static final int key_liveness_logo_icon = 2131690434;
  public static final int key_liveness_home_close = 2131690388;
  public static final int key_liveness_home_close_white = 2131690389;
  /**
   * These three values are not in declaration order: image2 (2131690364) comes before image1
   * (2131690363).
   */
  public static final int key_liveness_distance_mirror_light = 2131690362;
  public static final int key_liveness_distance_move_image2 = 2131690364;
  public static final int key_liveness_distance_move_image1 = 2131690363;
  public static final int key_liveness_home_background_color1 = 2131690385;
  public static final int key_liveness_home_background_color2 = 2131690386;
  public static final int key_liveness_home_agreement_text = 2131690377;
  public static final int key_liveness_home_agreementpage_top_title_text = 2131690382;
  public static final int key_liveness_home_agreementpage_bottom_title_text = 2131690381;
  public static final int key_liveness_home_agreementpage_bottom_button_title_text = 2131690380;
  public static final int key_liveness_home_agreementpage_bottom_button_before_click_color = 2131690379;
  public static final int key_liveness_home_agreementpage_bottom_button_after_click_color = 2131690378;
  public static final int key_liveness_agreement_close_pressed = 2131690358;
  public static final int key_liveness_agreement_close_normal = 2131690357;
  public static final int key_liveness_agreement_noselected = 2131690359;
  public static final int key_liveness_agreement_selected = 2131690360;
  public static final int key_liveness_home_credit_text = 2131690392;
  public static final int key_liveness_home_action_lined_done_color = 2131690375;
  public static final int key_liveness_home_action_hat_color = 2131690369;
  public static final int key_liveness_home_action_time_text_color = 2131690376;
  public static final int key_liveness_home_action_line_doing_color = 2131690370;
  /**
   * The four action line icons are declared from icon4 down to icon1, so their values descend from
   * 2131690374 to 2131690371. icon1 holds the lowest number.
   */
  public static final int key_liveness_home_action_line_icon4 = 2131690374;
  public static final int key_liveness_home_action_line_icon3 = 2131690373;
  public static final int key_liveness_home_action_line_icon2 = 2131690372;
  public static final int key_liveness_home_action_line_icon1 = 2131690371;
  public static final int key_liveness_home_progressbar_color = 2131690408;
  /**
   * The exit entries are scattered: the two popupwindow texts (2131690404, 2131690405) sit between
   * exit values in the 2131690365 to 2131690368 range. Adding or renaming one of these fields
   * therefore does not imply any neighbouring value.
   */
  public static final int key_liveness_exit_titlePrompt_text = 2131690367;
  public static final int key_liveness_home_exit_popupwindow_cancel_text = 2131690404;
  public static final int key_liveness_home_exit_popupwindow_sure_text = 2131690405;
  public static final int key_liveness_exit_rightPrompt_color = 2131690366;
  public static final int key_liveness_exit_leftPrompt_color = 2131690365;
  public static final int key_liveness_exit_titlePrompt_text0 = 2131690368;
  public static final int key_liveness_action_confirm = 2131690353;
  /**
   * The two megvii_dialog values are consecutive, 2131690523 and 2131690524. They stand apart from
   * the key_ block, which ends at 2131690446.
   */
  public static final int megvii_dialog_cancel = 2131690523;
  public static final int megvii_dialog_confirm = 2131690524;
  /**
   * The remaining entries increase in declaration order (658, 702, 703, 724, 734, 735 after the
   * common 21316 prefix). Only start_detect/status_bar and the two verification_ entries are
   * adjacent.
   */
  public static final int search_menu_title = 2131690658;
  public static final int start_detect = 2131690702;
  public static final int status_bar_notification_info_overflow = 2131690703;
  public static final int title_source = 2131690724;
  public static final int verification_failed = 2131690734;
  public static final int verification_timeout = 2131690735;

  /**
   * The empty private constructor stops other classes from instantiating this one, so the class
   * serves only as a holder of static constants.
   */
  private R$string() {}
}
