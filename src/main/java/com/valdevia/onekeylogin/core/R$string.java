/*
 * Integer ids of the string resources for the one-key login screen: titles, button text, roaming
 * and problem labels, a temporary phone number text, the verification code text, privacy dialog
 * texts and the vendor privacy prefix and suffix. The text itself lives in the resource files and
 * can differ per locale.
 */
package com.valdevia.onekeylogin.core;

public final class R$string {
  public static final int login_privacy_before_content = 2131690515;

  public static final int login_vendor_privacy_prefix = 2131690516;

  public static final int login_vendor_privacy_suffix = 2131690517;

  public static final int one_key_login_btn_text = 2131690554;

  public static final int one_key_login_global_roaming = 2131690556;

  public static final int one_key_login_privacy_agree = 2131690558;

  public static final int one_key_login_privacy_disagree = 2131690560;

  public static final int one_key_login_privacy_tip = 2131690561;

  public static final int one_key_login_privacy_title = 2131690562;

  public static final int one_key_login_problem = 2131690563;

  public static final int one_key_login_sub_title = 2131690566;

  public static final int one_key_login_temp_phone_num = 2131690567;

  public static final int one_key_login_title = 2131690568;

  public static final int one_key_login_verification_code = 2131690571;

  private R$string() {}
}
