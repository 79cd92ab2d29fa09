/*
 * One-key variant that polls for the result. After the SMS is sent, it runs a
 * GetOneKeyRegisterResultGnHttpTaskHandler with command ID 22 and the session, and it reports the
 * raw responseMap.
 */
package com.obtatec.account.sdk.core.gnHttpTaskHandler.getSMSInfo;

import com.obtatec.account.sdk.core.commond.HttpTaskCommand;
import com.obtatec.account.sdk.core.emun.RegisteType;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.getRegisterResult.GetOneKeyRegisterResultGnHttpTaskHandler;
import com.obtatec.account.sdk.core.vo.httpParVo.GetOneKeyRegisterResultHttpParVo;

public class OneKeyGetSMSInfoGnHttpTaskHandler extends BaseGetSMSInfoGnHttpTaskHandler {
	private static final String TAG = "GetSMSInfoGnHttpTaskHandler";

	public OneKeyGetSMSInfoGnHttpTaskHandler(HttpTaskCommand commondVo) {
		super(commondVo);
	}

	@Override
	protected RegisteType getRegisteType() {
		return RegisteType.ONE_KEY_REGISTE;
	}
	
	@Override
	protected void getRegisterResult(String session) {
		// Auto-retry is false, so a 1011 during polling does not send the SMS again and loop back
		// into this handler.
		new GetOneKeyRegisterResultGnHttpTaskHandler(new HttpTaskCommand(commondVo
				.getHttpTaskCommondAssistInfo().setCommondID(
						22),
				new GetOneKeyRegisterResultHttpParVo(session, false))).excute();
	}

	@Override
	protected void setResult() {
		// Reports responseMap, not resultString, so callers see the server response rather than
		// the session JSON.
		setResult(responseMap);
	}
	
}
