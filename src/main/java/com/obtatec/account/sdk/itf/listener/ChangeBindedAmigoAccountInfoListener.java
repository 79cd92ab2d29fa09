/*
 * Callback for changing bound account info, with an untyped result on completion or cancellation.
 */
package com.obtatec.account.sdk.itf.listener;

/**
 * <p>
 * Description: 修改已绑定的阿米账号信息执行的回调函数
 * </p>
 * 
 */
public interface ChangeBindedAmigoAccountInfoListener extends GioneeAccountBaseListener {

    public void onComplete(Object result);

    public void onCancel(Object result);

}
