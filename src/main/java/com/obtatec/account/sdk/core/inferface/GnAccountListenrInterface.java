/*
 * Callback pair that reports only whether an operation failed or completed; neither method carries
 * data.
 */
package com.obtatec.account.sdk.core.inferface;

public interface GnAccountListenrInterface {
	public void onFail();
	public void onComplete();
}
