/*
 * General callback that carries untyped success or failure data.
 */
package com.obtatec.account.sdk.listener;

public interface ResultListener extends GioneeAccountBaseListener  {
	void onSuccess(Object data);
	void onFail(Object data);
}
