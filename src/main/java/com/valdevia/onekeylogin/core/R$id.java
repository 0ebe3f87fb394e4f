package com.valdevia.onekeylogin.core;

/**
 * View ids of the layouts of CancelView and TitleView.
 */
public final class R$id {
  public static final int tv_cancel = 2131297614;

  public static final int tv_sub_title = 2131297655;

  public static final int tv_title = 2131297664;

  private R$id() {}
}
