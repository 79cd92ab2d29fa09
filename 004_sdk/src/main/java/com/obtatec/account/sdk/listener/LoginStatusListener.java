package com.obtatec.account.sdk.listener;

/**
 * 用户登录状态变更回调接口.
 * 请在GioneeAccount.getInstance(Context)中getInstance方法前调用setLoginStatusListener(int listenerCode, LoginStatusListener listener)进行注册
 */
public interface LoginStatusListener extends GioneeAccountBaseListener {
    /**
     * 用户主动登录回调接口.
     * @param t type是String,参数的数据类型
     */
    void onLogin(Object t);
    
    /**
     * 用户主动注销或未登录调用注销接口回调.
     * 
     * @param t type是String,参数的数据类型
     */
    void onLoginout(Object t);
}
