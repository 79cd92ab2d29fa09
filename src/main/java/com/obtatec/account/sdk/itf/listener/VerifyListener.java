/*
 * Phone-verification callback with untyped results for success (onSucess) and cancellation
 * (onCancel).
 */
package com.obtatec.account.sdk.itf.listener;

/**
 * <p>
 * Description: 验证手机号码的Listener
 * </p>
 * 
 */
public interface VerifyListener extends GioneeAccountBaseListener {

    public void onSucess(Object result);

    public void onCancel(Object result);

}
