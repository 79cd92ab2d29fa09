/*
 * Profile update callback: untyped result on completion or cancel, exception on error.
 */
package com.obtatec.account.sdk.listener;

/*
 * 设置用户头像和昵称
 */
public interface SetUserProfileListener extends GioneeAccountBaseListener {
    void onComplete(Object t);
    void onCancel(Object t);
    void onError(Exception e);
}
