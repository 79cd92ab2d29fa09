/*
 * Single-method callback through which the city picker hands back the chosen city name.
 */
package com.obtatec.account.sdk.core.area;

public interface CommonListener {
	public void onCompleted(Object result);
}
