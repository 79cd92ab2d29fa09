/*
 * Token request callback: untyped result on completion or cancel, exception on error.
 */
package com.obtatec.account.sdk.listener;

/**
 * 获取token
 */

public interface GetTokenListener extends GioneeAccountBaseListener {
	void onComplete(Object t);

	void onError(Exception e);
	void onCancel(Object t);
}
