/*
 * Minimal request holder that pairs a LoginInfo, null until set, with a flag defaulting to false.
 * The getter returns the same LoginInfo reference that the setter stored.
 */
package com.obtatec.account.sdk.itf.vo.request;

import com.obtatec.account.sdk.itf.vo.LoginInfo;

public class RequestVo {

    private boolean isNoAssistActivity = false;
    private LoginInfo loginInfo;

    public boolean isNoAssistActivity() {
        return isNoAssistActivity;
    }

    public void setNoAssistActivity(boolean isNoAssistActivity) {
        this.isNoAssistActivity = isNoAssistActivity;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }
}
