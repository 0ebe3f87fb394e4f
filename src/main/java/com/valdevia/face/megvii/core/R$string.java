/*
 * Int constants for the texts of the liveness home, exit and agreement screens, one value per
 * field, rising by one in field name order from the first field to the last. The fields are
 * compile-time constants, so callers inline the numbers and must be rebuilt if a value changes;
 * the private constructor leaves the class static-only.
 */
package com.valdevia.face.megvii.core;

public final class R$string {

	/** 动作超时广播词*/
	public static final int livenessHomeDynamicActionTimeOutText = 2131690452;

	/** 动作错误广播词*/
	public static final int livenessHomeDynamicActionWrongText = 2131690453;

	/** Home页面动作加载页面正脸对准弹框文本 */
	public static final int livenessHomePromptFrontalEyeText = 2131690454;

	/**
	 * Home页面权限被拒绝按钮文本
	 */
	public static final int livenessHomeScrnAuthorizedRejectButtonText = 2131690455;

	/**
	 * Home页面权限被拒绝提示文本
	 */
	public static final int livenessHomeScrnAuthorizedRejectText = 2131690456;

	/**
	 * Three exit-page title prompts share one prefix; the right-pose entry has no note, and the
	 * notes on the other two mark Text0 as the first and the plain name as the second, the reverse
	 * of their name order.
	 */
	public static final int livenessV5ExitTitlePromptRightPoseText = 2131690457;

	/**
	 * V5exit页面文字提示（2,数字替换要跟视频文字保持一致）
	 */
	public static final int livenessV5ExitTitlePromptText = 2131690458;

	/**
	 * V5exit页面文字提示（1,数字替换要跟视频文字保持一致）
	 */
	public static final int livenessV5ExitTitlePromptText0 = 2131690459;

	/**
	 *同意并继续
	 */
	public static final int livenessV5HomeAgreementText = 2131690460;

	/**
	 *V5 协议页跳转相应的底部按钮的文案
	 */
	public static final int livenessV5HomeAgreementpageBottomButtonText = 2131690461;

	/**
	 *V5 协议页跳转相应的底部文案
	 */
	public static final int livenessV5HomeAgreementpageBottomTitleText = 2131690462;

	/**
	 * V5协议页跳转相应的标题文案
	 */
	public static final int livenessV5HomeAgreementpageTopTitleText = 2131690463;

	/**
	 *相机参数
	 */
	public static final int livenessV5HomeCameraParameterText = 2131690464;

	/**
	 *手机贴近提示词替换语音符号
	 */
	public static final int livenessV5HomeCloserPromptImageText = 2131690465;

	/** V5 动作检测错误提示文字 手机太近 */
	public static final int livenessV5HomeCloserPromptText = 2131690466;

	/**
	 *版权文字
	 */
	public static final int livenessV5HomeCreditText = 2131690467;

	/** 动作点点点动作文字描述 */
	public static final int livenessV5HomeDynamicActionPromptText = 2131690468;

	/**
	 *眨眨眼
	 */
	public static final int livenessV5HomeDynamicBlinkText = 2131690469;

	/** 动作点点点闪屏提示 */
	public static final int livenessV5HomeDynamicFlashPromptText = 2131690470;

	/**
	 *点点头
	 */
	public static final int livenessV5HomeDynamicNodText = 2131690471;

	/**
	 *张张嘴
	 */
	public static final int livenessV5HomeDynamicOpenMouthText = 2131690472;

	/**
	 *摇摇头
	 */
	public static final int livenessV5HomeDynamicShakeHeadText = 2131690473;

	/** 退出弹窗取消按钮 */
	public static final int livenessV5HomeExitPopupwindowCancelText = 2131690474;

	/** 退出弹窗确认按钮 */
	public static final int livenessV5HomeExitPopupwindowSureText = 2131690475;

	/**
	 *请眨动双眼
	 */
	public static final int livenessV5HomePromptBlinkText = 2131690476;

	/**
	 * The brighter prompt has no note; it and the darker prompt below form one pair, the Env
	 * entries a second pair, and the too-bright entry further on is a separate text again, so each
	 * light condition has its own constant.
	 */
	public static final int livenessV5HomePromptBrighterText = 2131690477;

	/** V5 动作检测错误提示文字 手机太靠近 */
	public static final int livenessV5HomePromptCloserText = 2131690478;

	/** V5 动作检测错误提示文字 环境很暗 */
	public static final int livenessV5HomePromptDarkerText = 2131690479;

	/** V5 动作检测错误提示文字 环境太亮 */
	public static final int livenessV5HomePromptEnvBrighterText = 2131690480;

	/** V5 动作检测错误提示文字 环境暗环境太暗 */
	public static final int livenessV5HomePromptEnvDarkerText = 2131690481;

	/** Home页面正脸对准方框文本 */
	public static final int livenessV5HomePromptFaceEreaText = 2131690482;

	/**
	 * Neither frontal-face prompt has a note; the bounding-box one sorts first by name, so its
	 * value is the lower of the two.
	 */
	public static final int livenessV5HomePromptFrontalFaceInBoundingBoxText = 2131690483;

	public static final int livenessV5HomePromptFrontalFaceText = 2131690484;

	/** V5 动作检测错误提示文字 手机太靠前 */
	public static final int livenessV5HomePromptFurtherText = 2131690485;

	/** V5 动作检测错误提示文字 检测不只一张人脸 */
	public static final int livenessV5HomePromptMultiplayerText = 2131690486;

	/** V5 动作检测错误提示文字 面部不能背光 */
	public static final int livenessV5HomePromptNoBacklightingText = 2131690487;

	/** V5 动作检测错误提示文字 切勿遮挡眼睛 */
	public static final int livenessV5HomePromptNoEyesOcclusionText = 2131690488;

	/** V5 动作检测错误提示文字 切勿遮挡嘴巴 */
	public static final int livenessV5HomePromptNoMouthOcclusionText = 2131690489;

	/** 动作点点点view上方动作text */
	public static final int livenessV5HomePromptNodText = 2131690490;

	/** 动作点点点view上方动作text */
	public static final int livenessV5HomePromptOpenMouthText = 2131690491;

	/**
	 *V5 摇头检测悬浮框提示文字
	 */
	public static final int livenessV5HomePromptShakeHeadText = 2131690492;

	/** V5 动作检测错误提示文字从屏幕移出区域 */
	public static final int livenessV5HomePromptStayStillText = 2131690493;

	/** exit页面文字提示（点点点） */
	public static final int livenessV5HomePromptText = 2131690494;

	/**
	 *手机亮度太亮
	 */
	public static final int livenessV5HomePromptTooBrightText = 2131690495;

	/** V5 动作检测错误提示文字 手机相对水平 */
	public static final int livenessV5HomePromptVerticalText = 2131690496;

	/**
	 * V5 动作检测进行时文字描述 请稍等
	 */
	public static final int livenessV5HomePromptWaitText = 2131690497;

	/**
	 * Private constructor: only the static fields are used, and no instance can be made from
	 * outside the class.
	 */
	private R$string() {
	}
}
