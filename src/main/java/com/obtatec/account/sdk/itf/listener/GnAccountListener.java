/*
 * General result callback for account API calls, with untyped completion, error and cancellation
 * payloads.
 */
package com.obtatec.account.sdk.itf.listener;

/**
 * <p>
 * Description: 调用Account API后的返回的Listener
 * </p>
 * 
 */
public interface GnAccountListener extends GioneeAccountBaseListener {
    public void onComplete(Object obj);

    public void onError(Object error);

    public void onCancel(Object obj);
}
