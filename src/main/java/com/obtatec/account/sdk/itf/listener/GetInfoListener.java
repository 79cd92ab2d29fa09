/*
 * An abstract class rather than an interface, so implementers subclass it and supply untyped
 * success and error handlers.
 */
package com.obtatec.account.sdk.itf.listener;

/**
 * <p>
 * Description: 数据返回的Listener
 * </p>
 * 
 */
public abstract class GetInfoListener implements GioneeAccountBaseListener {
   public abstract void onSucess(Object result);
   public abstract void onError(Object result);
}
