/*
 * Stand-in for the Tencent QQ SDK's UiError (no registry serves the QQ SDK): an error answer.
 */
package com.tencent.tauth;

public class UiError {

	public String errorDetail;

	public UiError(String errorDetail) {
		this.errorDetail = errorDetail;
	}
}
