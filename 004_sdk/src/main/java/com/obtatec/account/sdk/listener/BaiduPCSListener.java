/*
 * Callback for a token request; completion reports method, error number, message and content.
 */
package com.obtatec.account.sdk.listener;

/**
 * 获取百度授权TOKEN
 */

public interface BaiduPCSListener extends GioneeAccountBaseListener {
	void onComplete(String method, String errno, String errmsg, String content);
	void onUnlogin();
	void onError(Exception e);
}
