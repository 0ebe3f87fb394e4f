package com.valdevia.face.megvii.core;

/**
 * Resource ids for the liveness screens' colors. As compile-time int constants they are copied
 * into calling classes, so change a value only together with its resource and rebuild every user.
 */
public final class R$color {

	public static final int livenessCustomPromptColor = 2131100071;

	/** liveness V5版本 动作检测圆圈的状态间的连接线 */
	public static final int livenessHomeActionLineDoingColor = 2131100072;
	/** liveness V5版本 动作检测圆圈的状态间的连接线 */
	public static final int livenessHomeActionLineDoneColor = 2131100073;

	/** 离开屏幕向左侧提示的颜色*/
	public static final int livenessV5ExitLeftPromptColor = 2131100074;
	/** 离开屏幕向右侧提示的颜色*/
	public static final int livenessV5ExitRightPromptColor = 2131100075;

	/** V5版本 动作检测圆圈的颜色*/
	public static final int livenessV5HomeActionHatColor = 2131100076;
	/** V5版本 动作检测圆圈里面的系数时间的颜色*/
	public static final int livenessV5HomeActionTimeTextColor = 2131100077;
	/** V5版本 按下协议下面按钮的颜色*/
	public static final int livenessV5HomeAgreementpageBottomButtonAfterClickColor = 2131100078;
	/** V5版本 未按下协议下面按钮的颜色*/
	public static final int livenessV5HomeAgreementpageBottomButtonBeforeClickColor = 2131100079;
	/** V5版本 背景颜色*/
	public static final int livenessV5HomeBackgroundColor1 = 2131100080;
	/** V5版本 背景颜色*/
	public static final int livenessV5HomeBackgroundColor2 = 2131100081;
	/** V5版本 动作点点点提示框的背景颜色*/
	public static final int livenessV5HomeCustomPromptBackgroundColor = 2131100082;
	/** V5版本 动作点点点提示框的text颜色*/
	public static final int livenessV5HomeCustomPromptTextColor = 2131100083;
	/** V5版本 手机垂直提示颜色*/
	public static final int livenessV5HomeDeviceVerticalRemindColor = 2131100084;
	/** V5版本 动作失败的text颜色*/
	public static final int livenessV5HomeFailedRemindTextColor = 2131100085;
	/** V5版本 动作正常的text颜色*/
	public static final int livenessV5HomeNormalRemindTextColor = 2131100086;
	/** V5版本 进度条颜色*/
	public static final int livenessV5HomeProcessBarColor = 2131100087;

	/**
	 * Private constructor, because the class only holds constants.
	 */
	private R$color() {
	}
}
