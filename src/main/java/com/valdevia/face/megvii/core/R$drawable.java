/*
 * Int constants for the liveness screens' images, one value per field, rising by one in field name
 * order; the private constructor leaves the class usable only through its static fields.
 */
package com.valdevia.face.megvii.core;

public final class R$drawable {

	/**
	 * These are compile-time constants, so code that reads them holds a copy of the number;
	 * changing a value here means those callers must be rebuilt to see it.
	 */
	public static final int liveness_action_down = 2131233521;

	/**
	 * Eye and mouth action states: the mouth has separate open and close entries, while the eye
	 * has only a close entry.
	 */
	public static final int liveness_action_eye_close = 2131233522;
	public static final int liveness_action_left = 2131233523;
	public static final int liveness_action_mouth_close = 2131233524;
	public static final int liveness_action_mouth_open = 2131233525;
	/** 点头test下方指引的icon*/
	public static final int liveness_action_nod_tips_icon = 2131233526;
	public static final int liveness_action_normal = 2131233527;

	public static final int liveness_action_right = 2131233528;

	/** 摇头test下方指引的icon*/
	public static final int liveness_action_shake_tips_icon = 2131233529;
	/** liveness 动作成功的icon*/
	public static final int liveness_action_success_icon = 2131233530;

	/** 点击协议的页面的close的icon正常状态*/
	public static final int liveness_agreement_close_normal = 2131233531;
	/** 点击协议的页面的close的icon按下状态*/
	public static final int liveness_agreement_close_pressed = 2131233532;

	/** 同意协议的输入框未选中*/
	public static final int liveness_agreement_noselected = 2131233533;

	/** 同意协议的输入框选中*/
	public static final int liveness_agreement_selected = 2131233534;

	/** 距离太远 光圈*/
	public static final int liveness_distance_mirror_light = 2131233535;

	/** 移动镜头的icon*/
	public static final int liveness_distance_move_image1 = 2131233536;

	/** 移动镜头的icon*/
	public static final int liveness_distance_move_image2 = 2131233537;

	/** liveness V5版本 动作检测圆圈的状态间的连接线 */
	public static final int liveness_home_action_line_icon1 = 2131233538;
	/** liveness V5版本 动作检测圆圈的状态间的连接线 */
	public static final int liveness_home_action_line_icon2 = 2131233539;
	/** liveness V5版本 动作检测圆圈的状态间的连接线 */
	public static final int liveness_home_action_line_icon3 = 2131233540;
	/** liveness V5版本 动作检测圆圈的状态间的连接线 */
	public static final int liveness_home_action_line_icon4 = 2131233541;

	/**
	 * Home screen images: the back control has highlight and normal states, and the close control
	 * has a plain and a white variant.
	 */
	public static final int liveness_home_agreement = 2131233542;
	public static final int liveness_home_back_highlight = 2131233543;
	public static final int liveness_home_back_normal = 2131233544;
	public static final int liveness_home_close = 2131233545;
	public static final int liveness_home_close_white = 2131233546;

	/** 手机垂直提示的icon*/
	public static final int liveness_home_vertical_remind = 2131233547;

	/**
	 * Highest value in the run, one above the vertical reminder icon.
	 */
	public static final int liveness_logo_icon = 2131233548;

	/**
	 * Private, so no instance can be made from outside the class.
	 */
	private R$drawable() {
	}
}
