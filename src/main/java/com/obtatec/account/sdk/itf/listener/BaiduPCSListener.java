/*
 * Authorization callback: onComplete gets the access token, refresh token, expiry and scope as
 * strings, and onUnlogin and onError report other outcomes.
 */
package com.obtatec.account.sdk.itf.listener;

/**
 * <p>
 * Description: 百度授权结果的通知listener
 * </p>
 * 
 */
public interface BaiduPCSListener extends GioneeAccountBaseListener {
    public void onComplete(String accessToken, String refreshToken, String expiresIn, String scope);

    public void onUnlogin();

    public void onError(Exception e);

}
