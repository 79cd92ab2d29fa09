/*
 * Mutable holder for the options of an authentication request: a request ID, an app ID, a channel
 * string and six boolean flags. Each is read and written through a plain getter and setter pair
 * that does no checks. Callers may therefore leave appid or channel null and requestID at zero.
 */
package com.obtatec.account.sdk.itf.vo.request;

public class RequestAuthenticationVo {

    private int requestID;
    private String appid;
    /**
     * A fresh instance starts with isNoAssistActivity false and the next four flags true, and
     * keeps these values until a setter changes them.
     */
    private boolean isNoAssistActivity = false;
    private boolean showLoginActivityIfAccountUnlogin = true;
    private boolean showAuthenticationActivity = true;
    private boolean showLoginingLayout = true;
    private boolean priorGameHallAccount = true;
    private String channel;
    /**
     * This field has no initializer, so it starts false, unlike the four flags above it.
     */
    private boolean loginMainAccount;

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

    /**
     * The setter and getter names drop the field's is prefix, so JavaBeans-style introspection
     * sees a property named noAssistActivity.
     */
    public void setNoAssistActivity(boolean isNoAssistActivity) {
        this.isNoAssistActivity = isNoAssistActivity;
    }

    public boolean isShowLoginActivityIfAccountUnlogin() {
        return showLoginActivityIfAccountUnlogin;
    }

    public void setShowLoginActivityIfAccountUnlogin(boolean showLoginActivityIfAccountUnlogin) {
        this.showLoginActivityIfAccountUnlogin = showLoginActivityIfAccountUnlogin;
    }

    public boolean isShowAuthenticationActivity() {
        return showAuthenticationActivity;
    }

    public void setShowAuthenticationActivity(boolean showAuthenticationActivity) {
        this.showAuthenticationActivity = showAuthenticationActivity;
    }

    public boolean isShowLoginingLayout() {
        return showLoginingLayout;
    }

    public void setShowLoginingLayout(boolean showLoginingLayout) {
        this.showLoginingLayout = showLoginingLayout;
    }

    public boolean isPriorGameHallAccount() {
        return priorGameHallAccount;
    }

    public void setPriorGameHallAccount(boolean priorGameHallAccount) {
        this.priorGameHallAccount = priorGameHallAccount;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isLoginMainAccount() {
        return loginMainAccount;
    }

    public void setLoginMainAccount(boolean loginMainAccount) {
        this.loginMainAccount = loginMainAccount;
    }

}
