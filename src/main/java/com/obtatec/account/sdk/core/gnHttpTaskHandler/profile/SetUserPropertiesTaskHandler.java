/*
 * Reports whether a set-properties request succeeded. The result is true on success, with the raw
 * content stored in mBundle under "content".
 */
package com.obtatec.account.sdk.core.gnHttpTaskHandler.profile;

import com.obtatec.account.sdk.core.GnHttpTaskBaseHandler;
import com.obtatec.account.sdk.core.commond.HttpTaskCommand;

public class SetUserPropertiesTaskHandler extends
		GnHttpTaskBaseHandler {

	public SetUserPropertiesTaskHandler(HttpTaskCommand commondVo) {
		super(commondVo);
	}

	@Override
	public void handleResponseSuccess() throws Throwable, Exception {
		super.handleResponseSuccess();
		mBundle.putString("content", mResponseContent);
		setResult(true);
	}
	
	@Override
	protected void handleContentTypeIsWrong() {
		super.handleContentTypeIsWrong();
		setResult(false);
	}
	
	@Override
	public int getSuccessCode() {
		return 2028;
	}
	
	@Override
	public int getFailCode() {
		return 2029;
	}

}
