/*
 * Callback that delivers the account avatar and nickname on completion, or a cancel result.
 */
package com.obtatec.account.sdk.listener;

/*
 * 获取Amigo普通用户用户头像和昵称
 */
public interface GetAmigoAccountInfoListener extends GioneeAccountBaseListener {
    void onComplete(Object t);

    void onCancel(Object t);
}
