/*
 * Stand-in for the Tencent QQ SDK's Tencent (no registry serves the QQ SDK): QQ sign-in is not
 * possible here, so login answers its listener with an error and never with a token.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {

	private final QQToken mToken;

	private Tencent(String appId) {
		mToken = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public boolean isSessionValid() {
		return mToken.isSessionValid();
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		listener.onError(new UiError("此处无法使用QQ登录"));
		return -1;
	}

	public void logout(Context context) {
		mToken.accessToken = null;
		mToken.openId = null;
		mToken.expiresAt = 0;
	}

	/** expiresIn 为有效秒数 */
	public void setAccessToken(String accessToken, String expiresIn) {
		mToken.accessToken = accessToken;
		mToken.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public void setOpenId(String openId) {
		mToken.openId = openId;
	}

	public QQToken getQQToken() {
		return mToken;
	}

	/** 没有打开过QQ的授权页面，没有结果要处理 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
