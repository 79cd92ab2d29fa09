/*
 * Profile-fetch callback with untyped payloads for completion, cancellation and error alike.
 */
package com.obtatec.account.sdk.itf.listener;

/**
 * <p>
 * Description: 获取用户基本信息监听器
 * </p>
 * 
 */

public interface GetUserProfileListener extends GioneeAccountBaseListener {

	public void onComplete(Object obj);

	public void onCancel(Object obj);

	public void onError(Object obj);

}
