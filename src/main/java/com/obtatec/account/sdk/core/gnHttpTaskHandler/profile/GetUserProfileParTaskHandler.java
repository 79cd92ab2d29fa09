/*
 * Passes the raw response text of a profile request both into mBundle under "content" and as the
 * task result. Its success and fail codes are 2026 and 2027.
 */
package com.obtatec.account.sdk.core.gnHttpTaskHandler.profile;

import com.obtatec.account.sdk.core.GnHttpTaskBaseHandler;
import com.obtatec.account.sdk.core.commond.HttpTaskCommand;

public class GetUserProfileParTaskHandler extends GnHttpTaskBaseHandler {

	public GetUserProfileParTaskHandler(HttpTaskCommand commondVo) {
		super(commondVo);
	}

	@Override
	public void handleResponseSuccess() throws Throwable, Exception {
		super.handleResponseSuccess();
		mBundle.putString("content", mResponseContent);
		setResult(mResponseContent);
	}
	
	@Override
	public int getSuccessCode() {
		return 2026;
	}
	
	@Override
	public int getFailCode() {
		return 2027;
	}

}
