/*
 * One-key variant that sends the registration SMS but starts no status query. Callers receive
 * resultString: the session JSON after a sent SMS, or a failure message.
 */
package com.obtatec.account.sdk.core.gnHttpTaskHandler.getSMSInfo;

import com.obtatec.account.sdk.core.commond.HttpTaskCommand;
import com.obtatec.account.sdk.core.emun.RegisteType;

/**
 * 一键登录时获取短信回复所需的内容，但是此类的实现不查询注册结果，直接将注册结果回调到用户的接口
 */
public class OneKeyGetSMSInfoNotQueryRegisterResultGnHttpTaskHandler extends
		BaseGetSMSInfoGnHttpTaskHandler {
	private static final String TAG = "GetSMSInfoGnHttpTaskHandler";

	public OneKeyGetSMSInfoNotQueryRegisterResultGnHttpTaskHandler(HttpTaskCommand commondVo) {
		super(commondVo);
	}
	
	@Override
	protected RegisteType getRegisteType() {
		return RegisteType.ONE_KEY_REGISTE;
	}
	
	@Override
	protected void getRegisterResult(String session) {
		
	}

	@Override
	protected void setResult() {
		setResult(resultString);
	}

	
}
