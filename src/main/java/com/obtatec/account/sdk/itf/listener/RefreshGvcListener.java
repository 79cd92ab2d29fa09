/*
 * Refresh callback with an untyped result for success (onSucess) or error (onError).
 */
package com.obtatec.account.sdk.itf.listener;

/**
 * <p>
 * Description: 刷新GVC的Listener
 * </p>
 * 
 */

public interface RefreshGvcListener extends GioneeAccountBaseListener {

    public void onSucess(Object result);

    public void onError(Object result);
}
