/*
 * Integer ids of the dimension resources for the login and privacy layouts, covering corner radii
 * of the button, loading background and phone number background, margins and paddings, text sizes
 * of titles, change text, roaming text and disagree button, the split line size, the top
 * background height and the disagree button size and stroke. Each id stands for a dimension read
 * through the Resources API, where the stored value is converted to pixels for the current screen
 * density, so the numbers below are not sizes themselves.
 */
package com.valdevia.onekeylogin.core;

public final class R$dimen {
  public static final int login_btn_bg_radius = 2131165509;

  public static final int login_change_arrow_margin_start = 2131165510;

  public static final int login_change_container_margin_top = 2131165511;

  public static final int login_change_text_size = 2131165512;

  public static final int login_global_roaming_margin_end = 2131165513;

  public static final int login_global_roaming_margin_start = 2131165514;

  public static final int login_global_roaming_text_size = 2131165515;

  public static final int login_loading_background_radius = 2131165516;

  public static final int login_padding_end = 2131165517;

  public static final int login_padding_start = 2131165518;

  public static final int login_phone_bg_padding_bottom = 2131165519;

  public static final int login_phone_bg_padding_top = 2131165520;

  public static final int login_phone_num_bg_margin_top = 2131165521;

  public static final int login_phone_num_bg_radius = 2131165522;

  public static final int login_split_line_height = 2131165523;

  public static final int login_split_line_width = 2131165524;

  public static final int login_sub_title_margin_top = 2131165525;

  public static final int login_sub_title_text_size = 2131165526;

  public static final int login_title_margin_top = 2131165527;

  public static final int login_title_text_size = 2131165528;

  public static final int login_top_bg_height = 2131165529;

  public static final int privacy_agree_btn_bg_radius = 2131165590;

  public static final int privacy_content_margin_start = 2131165591;

  public static final int privacy_disagree_btn_height = 2131165592;

  public static final int privacy_disagree_btn_margin_start = 2131165593;

  public static final int privacy_disagree_btn_stroke_width = 2131165594;

  public static final int privacy_disagree_btn_text_size = 2131165595;

  public static final int privacy_disagree_btn_width = 2131165596;

  /**
   * Private constructor keeps the holder from being instantiated.
   */
  private R$dimen() {}
}
