/*
 * Mutable holder for a logout request: a user ID string, null until set, and a flag that defaults
 * to false, each with a plain getter and setter.
 */
package com.obtatec.account.sdk.itf.vo.request;

public class RequestLogoutVo {

    private boolean isNoAssistActivity = false;
    private String uid;

    public boolean isNoAssistActivity() {
        return isNoAssistActivity;
    }

    public void setNoAssistActivity(boolean isNoAssistActivity) {
        this.isNoAssistActivity = isNoAssistActivity;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
