/*
 * Callback for fetching account info, with an untyped result on completion or cancellation.
 */
package com.obtatec.account.sdk.itf.listener;

/**
 * <p>
 * Description: 获取阿米账号信息Listener
 * </p>
 * 
 */
public interface GetAmigoAccountInfoListener extends GioneeAccountBaseListener {

    public void onComplete(Object result);

    public void onCancel(Object result);

}
