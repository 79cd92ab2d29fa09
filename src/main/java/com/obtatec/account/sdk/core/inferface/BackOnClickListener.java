/*
 * Callback with no arguments, run when a back click happens; implementers decide what it does.
 */
package com.obtatec.account.sdk.core.inferface;

public interface BackOnClickListener {
	void onClick();
}
