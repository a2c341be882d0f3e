/*
 * Persists a Weibo OAuth2 token's uid, token string and expiry time in one private
 * SharedPreferences file, and can read it back or wipe it. The write and the read use the same
 * file name and keys, so the latest write is what the next read rebuilds. clear empties the file.
 */
package com.brirolor.phone.u9.uhome.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 把微博授权的 uid、access_token、expires_in 保存在 SharedPreferences 中
 */
public class AccessTokenKeeper {

	/**
	 * This file name is shared by all three methods; changing it orphans tokens already saved.
	 */
	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
	private static final String KEY_UID = "uid";
	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_EXPIRES_IN = "expires_in";

	/**
	 * 保存 Token
	 */
	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(KEY_UID, token.getUid());
		editor.putString(KEY_ACCESS_TOKEN, token.getToken());
		// Stores getExpiresTime under the key named expires_in. readAccessToken restores it
		// through setExpiresTime, so the round trip keeps the same value.
		editor.putLong(KEY_EXPIRES_IN, token.getExpiresTime());
		// commit writes synchronously on the calling thread and returns only after the write
		// finishes.
		editor.commit();
	}

	/**
	 * 读取 Token，没有保存过时得到空的 Token
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// The defaults are what a read returns both before any write and after clear.
		token.setUid(pref.getString(KEY_UID, ""));
		token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
		token.setExpiresTime(pref.getLong(KEY_EXPIRES_IN, 0));
		return token;
	}

	/**
	 * 清空 Token
	 */
	public static void clear(Context context) {
		// clear() removes every key in this preferences file, not only the three written here.
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
