/*
 * Single-method task contract: excute returns an untyped Object, which the caller must cast.
 */
package com.obtatec.account.sdk.core.inferface;

public interface ITaskHandler {
	public Object excute();
}
