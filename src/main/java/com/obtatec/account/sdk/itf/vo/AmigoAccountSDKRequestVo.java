/*
 * Plain request holder with no constructor, so all five fields start null and callers fill them
 * through setters. The Context is kept as the reference passed in, so whatever context the caller
 * supplies stays reachable for as long as this object does.
 */
package com.obtatec.account.sdk.itf.vo;

import android.content.Context;

/**
 * 自己内部使用账户sdk，或集成账户sdk的其他应用调起账户sdk
 *
 */
public class AmigoAccountSDKRequestVo {
	private Context context;                //集成账号sdk 的应用或者要使用账号sdk的场景的context
	private String callingPackageName;      //发起调用的package
	private String callingAppid;            //如果callingPackageName是非账户sdk本身，callingAppid传入的appid
	private String callingUid;				// 发起调用的uid
	/**
	 * Left null when the caller does not need a third-party token.
	 */
	private String tokenAppId;				// 调用者期望获得的第三方token时填写

	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	public String getCallingPackageName() {
		return callingPackageName;
	}
	public void setCallingPackageName(String callingPackageName) {
		this.callingPackageName = callingPackageName;
	}
	public String getCallingAppid() {
		return callingAppid;
	}
	public void setCallingAppid(String callingAppid) {
		this.callingAppid = callingAppid;
	}
	public String getCallingUid() {
		return callingUid;
	}
	public void setCallingUid(String callingUid) {
		this.callingUid = callingUid;
	}

	public String getTokenAppId() {
		return tokenAppId;
	}

	public void setTokenAppId(String tokenAppId) {
		this.tokenAppId = tokenAppId;
	}
}
