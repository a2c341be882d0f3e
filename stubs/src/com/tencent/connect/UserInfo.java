/*
 * Stand-in for the Tencent QQ SDK's UserInfo (no registry serves the QQ SDK): QQ user data cannot
 * be fetched here, so the request answers its listener with an error.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.QQToken;
import com.tencent.tauth.UiError;

public class UserInfo {

	public UserInfo(Context context, QQToken token) {
	}

	public void getUserInfo(IUiListener listener) {
		listener.onError(new UiError("此处无法连接QQ"));
	}
}
