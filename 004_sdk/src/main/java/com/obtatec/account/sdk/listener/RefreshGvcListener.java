/*
 * Callback for refreshing the captcha image, with untyped success and error results.
 */
package com.obtatec.account.sdk.listener;

/**
 * 获取图形验证码
 * 
 */
public interface RefreshGvcListener extends GioneeAccountBaseListener {
	void onSucess(Object t);

	void onError(Object t);
}
