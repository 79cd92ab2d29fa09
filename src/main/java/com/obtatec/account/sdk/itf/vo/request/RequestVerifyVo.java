/*
 * Mutable holder for a verification request: a request ID, a LoginInfo, an Android Fragment
 * reference and five flags that all default to false, each with plain accessors. hasRequestID
 * treats zero as no ID, so the field's zero default means the request ID is unset.
 */
package com.obtatec.account.sdk.itf.vo.request;

import android.app.Fragment;

import com.obtatec.account.sdk.itf.vo.LoginInfo;

public class RequestVerifyVo {

    /**
     * Zero is the unset marker that hasRequestID checks. Setting the ID back to 0 makes the
     * request look as if it had no ID.
     */
    private int requestID = 0;
    private LoginInfo loginInfo;
    private boolean showWhenLocked = false;
    private boolean isHideForgetPassword = false;
    private boolean isFullScreen = false;
    private boolean isFinishWhenBackgroud = false;
    private boolean isNoAssistActivity = false;
    /**
     * The setter stores the reference exactly as given, and it stays null until set.
     */
    private Fragment fragment = null;

    public int getRequestID() {
        return requestID;
    }

    public void setRequestID(int requestID) {
        this.requestID = requestID;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    public boolean isShowWhenLocked() {
        return showWhenLocked;
    }

    public void setShowWhenLocked(boolean showWhenLocked) {
        this.showWhenLocked = showWhenLocked;
    }

    public boolean isHideForgetPassword() {
        return isHideForgetPassword;
    }

    public void setHideForgetPassword(boolean hideForgetPassword) {
        this.isHideForgetPassword = hideForgetPassword;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.isFullScreen = fullScreen;
    }

    public boolean isFinishWhenBackgroud() {
        return isFinishWhenBackgroud;
    }

    public void setFinishWhenBackgroud(boolean isFinishWhenBackgroud) {
        this.isFinishWhenBackgroud = isFinishWhenBackgroud;
    }

    public boolean isNoAssistActivity() {
        return isNoAssistActivity;
    }

    public void setNoAssistActivity(boolean isNoAssistActivity) {
        this.isNoAssistActivity = isNoAssistActivity;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns false only for 0. Negative IDs count as set, so -1 gives true.
     */
    public boolean hasRequestID() {
        return requestID != 0;
    }
}
