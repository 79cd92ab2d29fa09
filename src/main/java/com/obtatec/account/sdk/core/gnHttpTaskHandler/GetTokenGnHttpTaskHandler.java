package com.obtatec.account.sdk.core.gnHttpTaskHandler;

import com.obtatec.account.sdk.core.GnHttpTaskBaseHandler;
import com.obtatec.account.sdk.core.commond.HttpTaskCommand;
import com.obtatec.account.sdk.itf.utils.LogUtil;

/**
 * 获取应用的token
 */
public class GetTokenGnHttpTaskHandler extends GnHttpTaskBaseHandler {
	private static final String TAG = "GetTokenGnHttpTaskHandler";

	public GetTokenGnHttpTaskHandler(HttpTaskCommand commondVo) {
		super(commondVo);
	}

	/**
	 * The bundle gets the reply's "as" object as JSON text under "token"; the result is the whole
	 * reply text. On any other outcome the result stays null.
	 */
	@Override
	public void handleResponseSuccess() throws Throwable {
		super.handleResponseSuccess();
		// getJSONObject throws when "as" is missing or not an object, so setResult below is
		// skipped and the result stays null.
		mBundle.putString("token", mResponseJSONObject.getJSONObject("as").toString());
		setResult(mResponseContent);
		LogUtil.i(TAG, "GetToken SUCCESS");
	}

	@Override
	public int getSuccessCode() {
		// As in the other handlers here, the success code is the fail code plus 100: 120 and 20.
		return 120;
	}

	@Override
	public int getFailCode() {
		return 20;
	}
}
