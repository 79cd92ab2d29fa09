package com.obtatec.account.sdk.listener;

import com.obtatec.account.sdk.vo.LoginInfo;

/**
 * 获取当前用户登录信息回调接口
 *
 */
public interface GetLoginInfoListener extends GioneeAccountBaseListener{
	/**
	 * 当前用户登录手机，回调
	 *
	 * @param phone
	 */
	public void onPhoneLogin(LoginInfo phone);
	
	/**
	 * 当前用户登录邮箱，回调
	 *
	 * @param email
	 */
	public void onEmailLogin(LoginInfo email);
	
	/**
	 * 当前用户登录qq，回调
	 *
	 * @param qq
	 */
	public void onQQLogin(LoginInfo qq);
	
	/**
	 * 当前用户登录新浪微博，回调
	 *
	 * @param weibo
	 */
	public void onSinaWeiBoLogin(LoginInfo weibo);
	
	/**
	 * 当前用户登录未知类型的情况，回调
	 *
	 * @param unknwon
	 */
	public void onUnKownLogin(LoginInfo unknwon);	
	
	/**
	 * 当前用户未登陆，回调
	 *
	 */
	public void onUnLogin();
	
	/**
	 * 获取当前用户登陆信息异常回调
	 *
	 * @param e
	 */
	public void onError(Exception e);
}
