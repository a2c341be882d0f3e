/*
 * Scales a length given for a 720-pixel-wide design to the device's screen width. For example, 100
 * on a 1080-pixel screen gives 100 × 1080 / 720 = 150.
 */
package com.brirolor.phone.u9.uhome.util;

import android.content.Context;

/**
 * 屏幕适配工具
 */
public class AndBaseUtil {

	/** 设计稿的屏幕宽度(像素) */
	private static final float UI_WIDTH = 720;

	/**
	 * 把按设计稿宽度给出的尺寸换算成本机屏幕的像素
	 */
	public static int scale(Context context, float value) {
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Multiplies before dividing in float and then rounds, so 1 on a 480-pixel screen gives
		// round(0.667) = 1 rather than 0.
		return Math.round(value * screenWidth / UI_WIDTH);
	}
}
