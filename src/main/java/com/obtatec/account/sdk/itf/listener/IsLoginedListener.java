/*
 * Login-state query callback: onLogin or onUnLogin with no arguments, or onError with an untyped
 * error.
 */
package com.obtatec.account.sdk.itf.listener;

/**
 * <p>
 * Description: 获取是否登陆的Listener
 * </p>
 * 
 */

public interface IsLoginedListener extends GioneeAccountBaseListener {

	public void onLogin();

	public void onUnLogin();

	public void onError(Object result);

}
