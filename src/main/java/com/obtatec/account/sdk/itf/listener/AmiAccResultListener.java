/*
 * Callback receiving an untyped result through onComplete or an untyped error through onError.
 */
package com.obtatec.account.sdk.itf.listener;

public interface AmiAccResultListener extends GioneeAccountBaseListener {

    public void onComplete(Object result);

    public void onError(Object error);

}
