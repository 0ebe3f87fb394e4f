/*
 * Integer ids of the integer resources that size the login button, phone number text, privacy
 * checkbox and text, and privacy agree button; they resolve to plain integers rather than
 * dimensions, so no density scaling is applied when they are read.
 */
package com.valdevia.onekeylogin.core;

public final class R$integer {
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

  private R$integer() {}
}
