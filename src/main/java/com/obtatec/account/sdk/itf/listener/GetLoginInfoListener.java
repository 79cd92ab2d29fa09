/*
 * Login-info callback dispatched by login type: one method per type (phone, QQ, Weibo, email,
 * unknown), each receiving a LoginInfo, plus onUnLogin and onError.
 */
package com.obtatec.account.sdk.itf.listener;

import com.obtatec.account.sdk.itf.vo.LoginInfo;

/**
 * <p>
 * Description: 获取登陆信息的回调函数
 * </p>
 * 
 */

public interface GetLoginInfoListener extends GioneeAccountBaseListener {
	public void onPhoneLogin(LoginInfo loginInfo);
	public void onQQLogin(LoginInfo loginInfo);
	public void onSinaWeiBoLogin(LoginInfo loginInfo);
	public void onEmailLogin(LoginInfo loginInfo);
	public void onUnKownLogin(LoginInfo loginInfo);
	public void onUnLogin();
	public void onError(Exception e);
}
