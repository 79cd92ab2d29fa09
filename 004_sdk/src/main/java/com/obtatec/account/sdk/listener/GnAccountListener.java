/*
 * General account callback with untyped complete, error and cancel results.
 */
package com.obtatec.account.sdk.listener;

public interface GnAccountListener extends GioneeAccountBaseListener {
    void onComplete(Object t);    
    void onError(Object t);
    void onCancel(Object t);
}
