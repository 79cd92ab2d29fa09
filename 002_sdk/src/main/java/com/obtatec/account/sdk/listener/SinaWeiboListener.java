/*
 * Callbacks for a token-and-uid result or one of three status outcomes.
 */
package com.obtatec.account.sdk.listener;

public interface SinaWeiboListener extends GioneeAccountBaseListener{

	public void onComplete(String accessToken, String uid);
	
	public void onUnlogin();
	
	public void onUnbind();
	
	public void onUnrefresh();
	
}
