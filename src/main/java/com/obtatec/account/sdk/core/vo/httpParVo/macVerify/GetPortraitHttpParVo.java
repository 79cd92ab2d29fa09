package com.obtatec.account.sdk.core.vo.httpParVo.macVerify;

import com.obtatec.account.sdk.core.constants.AccountConstants;

import java.io.Serializable;

/**
 * Asks for the current user's portrait path; the user and pass key come from the MAC header.
 */
public class GetPortraitHttpParVo extends BaseMacVerifyHttpParVo implements Serializable {
	private static final long serialVersionUID = -6118409312795823745L;

	/**
	 * Sets only the app id; every other request field comes from the base class.
	 */
	public GetPortraitHttpParVo(String appid) {
		a = appid;
	}

	@Override
	public String getUrl() {
		return AccountConstants.URL.GET_PORTRAIT_URL;
	}
}
