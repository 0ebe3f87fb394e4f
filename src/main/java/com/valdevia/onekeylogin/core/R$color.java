/*
 * Integer ids of the colour resources for the login and privacy screens, grouped by name prefix:
 * login_ entries cover the button gradient ends, privacy and change texts, titles, backgrounds and
 * the split line, while privacy_ entries cover the agree and disagree buttons, content and title.
 * They are ids for resource lookups, not colour values.
 */
package com.valdevia.onekeylogin.core;

public final class R$color {
  public static final int login_btn_bg_end_color = 2131100089;

  public static final int login_btn_bg_start_color = 2131100090;

  public static final int login_change_privacy_base_color = 2131100091;

  public static final int login_change_privacy_protocol_color = 2131100092;

  public static final int login_change_text_color = 2131100093;

  public static final int login_global_roaming_text_color = 2131100094;

  public static final int login_loading_background = 2131100095;

  public static final int login_phone_num_bg_color = 2131100096;

  public static final int login_split_line_bg_color = 2131100097;

  public static final int login_sub_title_text_color = 2131100098;

  public static final int login_title_text_color = 2131100099;

  public static final int privacy_agree_btn_end_color = 2131100146;

  public static final int privacy_agree_btn_start_color = 2131100147;

  public static final int privacy_content_base_color = 2131100148;

  public static final int privacy_disagree_btn_bg_color = 2131100149;

  public static final int privacy_disagree_btn_text_color = 2131100150;

  public static final int privacy_title_color = 2131100151;

  /**
   * Private constructor so the holder is never instantiated.
   */
  private R$color() {}
}
