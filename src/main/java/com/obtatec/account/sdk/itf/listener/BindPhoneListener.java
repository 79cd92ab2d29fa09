/*
 * Phone-binding callback with untyped results for success (onSucess) and cancellation (onCancel).
 */
package com.obtatec.account.sdk.itf.listener;

/**
 * <p>
 * Description: 绑定手机的Listener
 * </p>
 * 
 */
public interface BindPhoneListener extends GioneeAccountBaseListener {

	public void onSucess(Object result);
	public void onCancel(Object result);

}
