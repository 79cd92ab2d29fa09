/*
 * Third-party login callback: completion with method and error code, plus unlogin, unbind,
 * unrefresh and error cases.
 */
package com.obtatec.account.sdk.listener;

/*
 * 新浪微博登录
 */
public interface SinaWeiboListener extends GioneeAccountBaseListener {
    void onComplete(String method, String errocode);

    void onUnlogin();

    void onUnbind();

    void onUnrefresh();

    void onError(Exception e);
}
