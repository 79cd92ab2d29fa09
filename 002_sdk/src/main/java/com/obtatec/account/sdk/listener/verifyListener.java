/*
 * Callback pair for a successful result payload or a cancellation.
 */
package com.obtatec.account.sdk.listener;

/**
 * 获取验证码成功回调接口
 *
 */
public interface verifyListener extends GioneeAccountBaseListener {

	public void onSucess(Object pwd);
	public void onCancel(Object comm);
}
