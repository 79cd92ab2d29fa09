/*
 * Callback receiving the new phone value after a mobile change.
 */
package com.obtatec.account.sdk.listener;

public interface ChangeMobileListener extends GioneeAccountBaseListener {
	
	public void onChange(Object phone);

}
