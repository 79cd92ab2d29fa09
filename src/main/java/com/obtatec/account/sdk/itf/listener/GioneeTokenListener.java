/*
 * Authorization callback whose onComplete receives access_token, expires_in, openid and pf as
 * separate strings, while cancel and error stay untyped.
 */
package com.obtatec.account.sdk.itf.listener;

/**
 * <p>
 * Description: 账户登陆授权的Listener
 * </p>
 * 
 */

public interface GioneeTokenListener extends GioneeAccountBaseListener {

	public void onComplete(String access_token, String expires_in, String openid, String pf);

	public void onCancel(Object obj);

	public void onError(Object obj);
}
