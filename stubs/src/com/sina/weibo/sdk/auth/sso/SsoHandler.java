/*
 * Stand-in for the Sina Weibo SDK's SsoHandler (no registry serves the Weibo SDK): Weibo sign-in is
 * not possible here, so an authorisation answers its listener with an error and never a token.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorizeClientSso(WeiboAuthListener listener) {
		listener.onWeiboException(new WeiboException("此处无法使用微博登录"));
	}

	/** 没有打开过微博的授权页面，没有结果要处理 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
