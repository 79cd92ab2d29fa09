/*
 * Enumerates three account features that callers can request by identifier.
 */
package com.obtatec.account.sdk.itf.utils;

public enum Function {
	/**
	 * 获取个人中心activity
	 */
	PERSONAL_ACTIVITY,
	
	/**
	 * 获取用户等级
	 */
	GET_USER_RANK,
	
	/**
	 * 上传头像
	 */
	UPLOAD_POTRAIT

}
