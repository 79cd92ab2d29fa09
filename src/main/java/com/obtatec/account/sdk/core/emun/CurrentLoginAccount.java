/*
 * The four kinds of account that the current login can be.
 */
package com.obtatec.account.sdk.core.emun;

/**
 * 当前登录的账号类型.
 */
public enum CurrentLoginAccount {
	GIONEE, QQ, WEIBO, EMAIL
}
