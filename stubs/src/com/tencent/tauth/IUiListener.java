/*
 * Stand-in for the Tencent QQ SDK's IUiListener (no registry serves the QQ SDK): the answer to a
 * sign-in or a request.
 */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
