/*
 * Handles the reply to a portrait fetch by putting the response's "path" value into mBundle
 * through CommonUtil. This handler sets no result. Its success and fail codes are 2024 and 2025.
 */
package com.obtatec.account.sdk.core.gnHttpTaskHandler.potrait;

import com.obtatec.account.sdk.core.GnHttpTaskBaseHandler;
import com.obtatec.account.sdk.core.commond.HttpTaskCommand;
import com.obtatec.account.sdk.core.utils.CommonUtil;
import com.obtatec.account.sdk.itf.utils.LogUtil;

public class GetPotraitGnHttpTaskHandler extends GnHttpTaskBaseHandler{
	private static final String TAG = "GetPotraitGnHttpTaskHandler";
	
	public GetPotraitGnHttpTaskHandler(HttpTaskCommand commondVo) {
		super(commondVo);
	}
	
	@Override
	public void handleResponseSuccess() throws Throwable {
		super.handleResponseSuccess();
		LogUtil.i(TAG, "GetPotraitGnHttpTaskHandler SUCCESS");
		// This call has no try block. If "path" is missing, the JSONException propagates out of
		// handleResponseSuccess.
		CommonUtil.putPoraitPath(mBundle, mResponseJSONObject.getString("path"));
	}
	
	@Override
	public int getSuccessCode(){
		return 2024;
	}
	
	@Override
	public int getFailCode(){
		return 2025;
	}

}
