/*
 * Integer ids of the drawable resources for the login screen backgrounds, button, arrow, loading
 * image, privacy check states and the privacy agree and disagree buttons; each is an id, not an
 * image.
 */
package com.valdevia.onekeylogin.core;

public final class R$drawable {
  public static final int login_bottom_bg = 2131233559;

  public static final int login_btn_bg = 2131233560;

  public static final int login_change_arrow = 2131233561;

  public static final int login_loading_background = 2131233562;

  public static final int login_phone_num_bg = 2131233563;

  public static final int login_privacy_check = 2131233564;

  public static final int login_privacy_uncheck = 2131233565;

  public static final int login_top_bg = 2131233566;

  public static final int loading_src = 2131233555;

  public static final int privacy_argee_btn_bg = 2131233795;

  public static final int privacy_disagree_btn_bg = 2131233797;

  private R$drawable() {}
}
