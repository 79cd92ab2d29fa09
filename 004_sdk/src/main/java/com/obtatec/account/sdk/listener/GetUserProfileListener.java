/*
 * Profile fetch callback: untyped result on completion or cancel, exception on error.
 */
package com.obtatec.account.sdk.listener;

/*
 * 获取用户头像和昵称
 */
public interface GetUserProfileListener extends GioneeAccountBaseListener {
    void onComplete(Object t);
    void onCancel(Object t);
    void onError(Exception e);
}
