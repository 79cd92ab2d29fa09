package com.obtatec.account.sdk.listener;

/**
 * 获取团队token的回调接口
 *
 */
public interface GioneeTokenListener extends GioneeAccountBaseListener{
	/**
	 * 回调成功方法
	 *
	 * @param token
	 * @param userId
	 * @param telNo
	 * @param userLevel
	 */
	void onComplete(String token, String userId, String telNo, String userLevel);
	
	/**
	 * 取消获取回调方法
	 */
	void onCancel(Object comm);
}
