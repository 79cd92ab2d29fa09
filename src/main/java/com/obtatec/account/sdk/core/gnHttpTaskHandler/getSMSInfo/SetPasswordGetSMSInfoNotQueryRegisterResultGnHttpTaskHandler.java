/*
 * Set-password variant: it sends the SMS as USER_SETPASSWORD_REGISTE and starts no status query.
 * Callers receive resultString, either the session JSON or a failure message.
 */
package com.obtatec.account.sdk.core.gnHttpTaskHandler.getSMSInfo;

import com.obtatec.account.sdk.core.commond.HttpTaskCommand;
import com.obtatec.account.sdk.core.emun.RegisteType;

/**
 * 用户设置密码注册时获取短信回复所需的内容，但是此类的实现不查询注册结果，直接将注册结果回调到用户的接口
 */
public class SetPasswordGetSMSInfoNotQueryRegisterResultGnHttpTaskHandler extends
		BaseGetSMSInfoGnHttpTaskHandler {
	private static final String TAG = "SetPasswordGetSMSInfoNotQueryRegisterResultGnHttpTaskHandler";

	public SetPasswordGetSMSInfoNotQueryRegisterResultGnHttpTaskHandler(HttpTaskCommand commondVo) {
		super(commondVo);
	}

	@Override
	protected RegisteType getRegisteType() {
		return RegisteType.USER_SETPASSWORD_REGISTE;
	}

	@Override
	protected void getRegisterResult(String session) {
		//不获取执行注册结果
	}

	@Override
	protected void setResult() {
		setResult(resultString);
	}

}
