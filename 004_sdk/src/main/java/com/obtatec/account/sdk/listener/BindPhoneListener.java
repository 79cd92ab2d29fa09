/*
 * Callback for phone binding: success or cancel, each with an untyped result.
 */
package com.obtatec.account.sdk.listener;

public interface BindPhoneListener extends GioneeAccountBaseListener {
    void onSucess(Object t);
    void onCancel(Object t);
}
