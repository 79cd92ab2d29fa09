package com.obtatec.account.sdk.listener;

/**
 * 获取当前登录用户AmigoAccount信息回调接口
 *
 */
public interface GetAmigoAccountInfoListener extends GioneeAccountBaseListener {
	/**
	 * 获取成功回调方法
	 *
	 * @param bundle 用户信息
	 */
	void onComplete(Object bundle);
	
	/**
	 * 需要通知绑定
	 * 
	 * @param bundle，信息同onComplete回调
	 */
	void onNotify(Object bundle);	

	/**
	 * 用户取消方法
	 */
	void onCancel(Object bundle);
}
