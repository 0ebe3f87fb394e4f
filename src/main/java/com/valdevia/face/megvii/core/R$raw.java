/*
 * Int constants for raw files: one model entry, then five action clips with consecutive values;
 * the private constructor keeps the class static-only.
 */
package com.valdevia.face.megvii.core;

public final class R$raw {

	public static final int faceidmodel = 2131623940;

	/** 眨眼的视频文件*/
	public static final int liveness_blink = 2131623943;
	/** 张嘴的视频文件*/
	public static final int liveness_mouth_open = 2131623944;
	/** 点头的视频文件*/
	public static final int liveness_nod = 2131623945;
	/** 摇头的视频文件*/
	public static final int liveness_shakehead = 2131623946;
	/** 完成的视频文件*/
	public static final int liveness_well_done = 2131623947;

	private R$raw() {
	}
}
