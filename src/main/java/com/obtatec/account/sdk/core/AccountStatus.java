/*
 * Three login states, each holding an int code in mValue.
 */
package com.obtatec.account.sdk.core;

public enum AccountStatus {	
	UNLOGIN(1),
	LOGINING(2),
	LOGIN(3);
	private int mValue = 0;
	private AccountStatus(int value) {
		mValue = value;
	} 
}
