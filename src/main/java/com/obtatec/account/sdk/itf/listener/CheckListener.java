package com.obtatec.account.sdk.itf.listener;

/**
 * <p>
 * Description: 检查联网，服务器返回是否有效
 * </p>
 * 
 */

public interface CheckListener extends GioneeAccountBaseListener {

	/**
	 * The outcome is reduced to one boolean, so no error detail is passed.
	 */
	public void onResult(boolean isSucess);

}
