/*
 * Stand-in for the Sina Weibo SDK's AuthInfo (no registry serves the Weibo SDK): the app key,
 * redirect address and scope of a sign-in, which is not possible here, so nothing reads them.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
