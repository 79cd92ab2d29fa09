/*
 * Abstract login result callback: subclasses must implement success, while cancel and token error
 * default to doing nothing.
 */
package com.obtatec.account.sdk.listener;

/**
 * 第三方登录获取用户名密码的接口
 */
public abstract class LoginResultListener implements GioneeAccountBaseListener {
    public abstract void onSucess(Object t);
    public void onCancel(Object t) {
        
    }

    public void onGetTokenError(Object t) {
        
    }
   
}
