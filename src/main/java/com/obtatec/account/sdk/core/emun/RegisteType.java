/*
 * Two ways to register; the helper is a plain equality test and returns false for null.
 */
package com.obtatec.account.sdk.core.emun;

/**
 * 注册方式：一键注册，或用户设置密码注册
 */
public enum RegisteType {
	ONE_KEY_REGISTE, USER_SETPASSWORD_REGISTE;

	public static boolean registeTypeIsOne_key_registe(RegisteType registeType) {
		return registeType == ONE_KEY_REGISTE;
	}
}
