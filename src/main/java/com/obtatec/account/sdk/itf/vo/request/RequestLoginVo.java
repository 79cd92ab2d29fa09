/*
 * Mutable holder for login request options: a request ID, an app ID, a channel, an info string and
 * three flags. Every accessor is plain except isGetToken, which ties the token flag to appid.
 */
package com.obtatec.account.sdk.itf.vo.request;

import android.text.TextUtils;

public class RequestLoginVo {

    private int requestID;
    private String appid;
    private boolean isNoAssistActivity = false;
    /**
     * The stored default is true, but isGetToken reports false while appid is null or empty.
     */
    private boolean isGetToken = true;
    private boolean isShowSnsLogin = false;
    private String info;
    private String channel;

    public int getRequestID() {
        return requestID;
    }

    public void setRequestID(int requestID) {
        this.requestID = requestID;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public boolean isNoAssistActivity() {
        return isNoAssistActivity;
    }

    public void setNoAssistActivity(boolean isNoAssistActivity) {
        this.isNoAssistActivity = isNoAssistActivity;
    }

    public boolean isGetToken() {
        // TextUtils.isEmpty treats null and "" alike. With appid null and the flag true, the
        // method still returns false. Setting appid later brings back the stored value without
        // another call to setGetToken.
        if (TextUtils.isEmpty(appid)) {
            return false;
        } else {
            return isGetToken;
        }
    }

    public void setGetToken(boolean isGetToken) {
        this.isGetToken = isGetToken;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isShowSnsLogin() {
        return isShowSnsLogin;
    }

    public void setShowSnsLogin(boolean showSnsLogin) {
        this.isShowSnsLogin = showSnsLogin;
    }
}
