/*
 * Called after a captcha check, with an untyped success or cancel result.
 */
package com.obtatec.account.sdk.listener;

/**
 * 
 * 图形验证码校验后调用
 */
public interface VerifyListener extends GioneeAccountBaseListener {
	void onSucess(Object t);

	void onCancel(Object t);
}
