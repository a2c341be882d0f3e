/*
 * Stand-in for the Tencent QQ SDK's QQToken (no registry serves the QQ SDK): the app id, access
 * token and open id of a session.
 */
package com.tencent.tauth;

public class QQToken {

	String appId, accessToken, openId;
	long expiresAt;

	QQToken(String appId) {
		this.appId = appId;
	}

	boolean isSessionValid() {
		return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
	}
}
