/*
 * Callback for logging in a given application, with untyped success, cancel and error results.
 */
package com.obtatec.account.sdk.itf.listener;

/**
 * <p>
 * Description: 指定应用登陆的回调
 * </p>
 * 
 */
public interface LoginResultListener extends GioneeAccountBaseListener {

    public void onSucess(Object result);

    public void onCancel(Object result);

    public void onError(Object result);
}
