/*
 * Layout ids; CancelView, ChangeView, PhoneBgView and TitleView each inflate one of these into
 * themselves.
 */
package com.valdevia.onekeylogin.core;

public final class R$layout {
  public static final int custom_privacy = 2131493077;

  public static final int layout_change_view = 2131493125;

  public static final int layout_login_bg = 2131493127;

  public static final int layout_phone_bg = 2131493131;

  public static final int layout_title_view = 2131493137;

  private R$layout() {}
}
