/*
 * Base callback giving extending listeners a single exception-reporting method.
 */
package com.obtatec.account.sdk.listener;

public interface GioneeAccountBaseListener
{
	public void onError(Exception e);
}
