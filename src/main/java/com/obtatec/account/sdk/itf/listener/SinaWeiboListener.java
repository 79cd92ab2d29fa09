/*
 * Authorization callback: onComplete gets an access token and uid, onUnbind, onUnlogin and
 * onUnrefresh signal their states without arguments, and onError carries an Exception.
 */
package com.obtatec.account.sdk.itf.listener;

/**
 * <p>
 * Description: 新浪账号授权Listener
 * </p>
 * 
 */

public interface SinaWeiboListener extends GioneeAccountBaseListener {

    public void onComplete(String accessToken, String uid);

    public void onUnbind();

    public void onUnlogin();

    public void onUnrefresh();

    public void onError(Exception e);

}
