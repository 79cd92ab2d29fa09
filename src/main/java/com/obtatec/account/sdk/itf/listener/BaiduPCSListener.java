package com.obtatec.account.sdk.itf.listener;

/**
 * <p>
 * Description: 百度授权结果的通知listener
 * </p>
 * 
 */
public interface BaiduPCSListener extends GioneeAccountBaseListener {
    public void onComplete(String status, String accessToken, String uid, String userName);

    public void onUnlogin();

    public void onError(Exception e);

}
