/*
 * Login-state query callback with one no-argument method for each state.
 */
package com.obtatec.account.sdk.listener;

public interface IsLoginedListener extends GioneeAccountBaseListener {
    void onLogin();
    void onUnLogin();
}
