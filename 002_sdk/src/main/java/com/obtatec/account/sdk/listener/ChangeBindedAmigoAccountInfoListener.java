/*
 * Callback pair reporting completion or cancellation, each with an untyped payload.
 */
package com.obtatec.account.sdk.listener;

public interface ChangeBindedAmigoAccountInfoListener extends GioneeAccountBaseListener {
	public void onComplete(Object comm);
	
	public void onCancel(Object comm);
}
