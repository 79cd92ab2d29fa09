package com.obtatec.account.sdk.core;

/**
 * Which kind of login a server reply belongs to; decides how ResponseUtil stores it.
 */
public enum ResponseSourceTpye {
	/**
	 * valueOf matches these names exactly, including case.
	 */
	GIONEE, EMAIL, QQ, WEIBO
}
