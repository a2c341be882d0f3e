/*
 * Stand-in for the Sina Weibo SDK's WeiboException (no registry serves the Weibo SDK): a failed
 * sign-in.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
