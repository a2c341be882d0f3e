/*
 * Stand-in for the Sina Weibo SDK's Oauth2AccessToken (no registry serves the Weibo SDK): a Weibo
 * access token (uid, token, expiry) as read from a sign-in answer or kept in
 * SharedPreferences. No sign-in here ever yields one.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

	private String mUid = "";
	private String mToken = "";
	/** 过期时刻（毫秒） */
	private long mExpiresTime;

	public Oauth2AccessToken() {
	}

	/** values 中 expires_in 为有效秒数 */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		if (values != null) {
			token.setUid(values.getString("uid", ""));
			token.setToken(values.getString("access_token", ""));
			String expiresIn = values.getString("expires_in");
			if (!TextUtils.isEmpty(expiresIn)) {
				try {
					token.setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
				} catch (NumberFormatException e) {
				}
			}
		}
		return token;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(mToken) && System.currentTimeMillis() < mExpiresTime;
	}

	public String getUid() {
		return mUid;
	}

	public void setUid(String uid) {
		mUid = uid;
	}

	public String getToken() {
		return mToken;
	}

	public void setToken(String token) {
		mToken = token;
	}

	public long getExpiresTime() {
		return mExpiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		mExpiresTime = expiresTime;
	}
}
