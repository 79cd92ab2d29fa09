/*
 * Specialises the registration status poll for one-key registration. pt is read from the response,
 * and the session and auto-retry flag come from the GetOneKeyRegisterResultHttpParVo. Restarting
 * the flow runs a OneKeyGetSMSInfoGnHttpTaskHandler with command ID 64.
 */
package com.obtatec.account.sdk.core.gnHttpTaskHandler.getRegisterResult;

import android.text.TextUtils;

import com.obtatec.account.sdk.core.commond.HttpTaskCommand;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.getSMSInfo.OneKeyGetSMSInfoGnHttpTaskHandler;
import com.obtatec.account.sdk.core.vo.httpParVo.GetOneKeyRegisterResultHttpParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.getSmsInfoParVo.OneKeyGetSMSInfoHttpParVo;
import com.obtatec.account.sdk.itf.utils.LogUtil;

/**
 * 获取一键注册结果
 */
public class GetOneKeyRegisterResultGnHttpTaskHandler extends BaseGetRegisterResultGnHttpTaskHandler {

	/**
	 * Cast in a field initialiser, which runs after the superclass constructor. A parameter object
	 * of another type throws ClassCastException when the handler is constructed.
	 */
	GetOneKeyRegisterResultHttpParVo vo = (GetOneKeyRegisterResultHttpParVo) httpParVo;

	public GetOneKeyRegisterResultGnHttpTaskHandler(HttpTaskCommand commondVo) {
		super(commondVo);
	}

	@Override
	protected String getPtWhenSuccess() {
		// A missing pt is logged and yields null, which the base class then stores as the
		// password.
		try {
			return mResponseJSONObject.getString("pt");
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return null;
	}

	@Override
	protected boolean isNeedAutoRegisterAgainIfFail() {
		return vo.isNeedAutoRegisterAgainIfFail();
	}

	@Override
	protected void getSMSInfo(String carrier, int simId) {
		// The SMS step runs synchronously on this thread, through excute on a new handler.
		new OneKeyGetSMSInfoGnHttpTaskHandler(new HttpTaskCommand(commondVo
				.getHttpTaskCommondAssistInfo()
				.setCommondID(64),
				new OneKeyGetSMSInfoHttpParVo(carrier)))
				.excute();
	}

	@Override
	public void handleResponseSuccess() throws Exception, Throwable {
		super.handleResponseSuccess();
	}

	/**
	 * Replaces the base behaviour with nothing for every code. For 1011 with auto-retry,
	 * doSomeThingWhenHasR re-sends the SMS.
	 */
	@Override
	protected void onResponsenNotSuccess(int r) {
		// 错误码为1011 且需要自动重新注册时，由doSomeThingWhenHasR重新获取短信信息
		if (r == 1011 && isNeedAutoRegisterAgainIfFail()) {
			return;
		}
	}

	/**
	 * Only a vo with an empty session and auto-retry enabled skips polling.
	 */
	@Override
	boolean sessionIsNullAndNeedRegister() {
		return TextUtils.isEmpty(vo.getS())
				&& vo.isNeedAutoRegisterAgainIfFail();
	}

}
