/*
 * Login-state change callback; the receivers here pass the uid extra to onLogin or onLoginout.
 */
package com.obtatec.account.sdk.itf.listener;

/**
 * <p>
 * Description: 登陆状态改变的Listener
 * </p>
 * 
 */
public interface LoginStatusListener extends GioneeAccountBaseListener {

    public void onLogin(Object obj);

    public void onLoginout(Object obj);

}
