package com.obtatec.account.sdk.itf.listener;

/**
 * <p>
 * Description: 登陆结果的Listener
 * </p>
 * 
 */
public interface ResultListener extends GioneeAccountBaseListener {
	/**
	 * Both outcomes hand back an untyped Object that implementers must cast.
	 */
	public void onSuccess(Object result);// 登陆成功
	public void onFail(Object result);// 登陆失败
}
