/*
 * Abstract callback with untyped success and error results; subclasses must implement both.
 */
package com.obtatec.account.sdk.listener;

/**
 * 用户法人信息
 */
public abstract class GetInfoListener implements GioneeAccountBaseListener {
    public abstract void onSucess(Object t);
    public abstract void onError(Object t);
}
