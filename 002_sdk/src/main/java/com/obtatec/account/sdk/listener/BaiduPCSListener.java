/*
 * Receives token results, a not-logged-in signal, or inherited error callbacks.
 */
package com.obtatec.account.sdk.listener;

public interface BaiduPCSListener extends GioneeAccountBaseListener
{
	public void onComplete(String accessToken,String refreshToken,String expiresIn,String scope);
	public void onUnlogin();
	
}
