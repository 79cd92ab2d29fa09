/*
 * Token callback; completion reports method, player id, error code and error message.
 */
package com.obtatec.account.sdk.listener;

public interface GioneeTokenListener extends GioneeAccountBaseListener {
	void onComplete(String method, String playerId, String errocode,String errorMsg);

	void onCancel(Object t);

	void onError(Exception e);
}
