package com.obtatec.account.sdk.core.gnHttpTaskHandler;

import com.obtatec.account.sdk.core.GnHttpTaskBaseHandler;
import com.obtatec.account.sdk.core.commond.HttpTaskCommand;
import com.obtatec.account.sdk.itf.utils.LogUtil;

/**
 * 刷新图形验证码
 */
public class RefreshGVCGnHttpTaskHandler extends GnHttpTaskBaseHandler {
	private static final String TAG = "RefreshGVCGnHttpTaskHandler";

	public RefreshGVCGnHttpTaskHandler(HttpTaskCommand commondVo) {
		super(commondVo);
	}

	/**
	 * Puts the captcha image "vda" (Base64) and its id "vid" in the bundle and returns that bundle;
	 * on any other outcome the result stays null.
	 */
	@Override
	public void handleResponseSuccess() throws Throwable {
		super.handleResponseSuccess();
		// Both keys are required: a missing vid throws after vda is already in the bundle, and
		// setResult is then skipped.
		mBundle.putString("vda", mResponseJSONObject.getString("vda"));
		mBundle.putString("vid", mResponseJSONObject.getString("vid"));
		setResult(mBundle);
		LogUtil.i(TAG, "RefreshGVC SUCCESS");
	}

	@Override
	public int getSuccessCode() {
		// 180 and 80 keep the pattern success equals fail plus 100.
		return 180;
	}

	@Override
	public int getFailCode() {
		return 80;
	}
}
