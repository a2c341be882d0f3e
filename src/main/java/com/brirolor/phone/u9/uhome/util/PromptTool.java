/*
 * Shows toasts through the application context with one shared Toast, so a new message replaces
 * the text of the one still on screen instead of queueing. initPromptTool must run before any
 * showToast, because mContext is null until then.
 */
package com.brirolor.phone.u9.uhome.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具：用应用的Context显示Toast，新提示替换还在显示的旧提示
 */
public class PromptTool {

	private static Context mContext;
	private static Toast mToast;

	/**
	 * 在Application.onCreate里初始化一次
	 */
	public static void initPromptTool(Context context) {
		// Keeping the application context, not the caller's, avoids holding on to an Activity.
		mContext = context.getApplicationContext();
	}

	public static void showToast(String msg) {
		// Created on first use and then reused; later calls only change the text and show it
		// again.
		if (mToast == null) {
			mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

	public static void showToast(int resId) {
		showToast(mContext.getString(resId));
	}
}
