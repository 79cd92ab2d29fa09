/*
 * Token request callback: an untyped result on completion or cancellation, and an Exception on
 * error.
 */
package com.obtatec.account.sdk.itf.listener;

/**
 * <p>
 * Description: 获取Token的监听器
 * </p>
 * 
 */

public interface GetTokenListener extends GioneeAccountBaseListener {

	public void onComplete(Object obj);

	public void onError(Exception e);

	public void onCancel(Object obj);

}
