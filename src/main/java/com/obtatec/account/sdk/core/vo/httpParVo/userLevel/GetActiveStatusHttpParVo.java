package com.obtatec.account.sdk.core.vo.httpParVo.userLevel;

import com.obtatec.account.sdk.core.constants.AccountConstants;
import com.obtatec.account.sdk.core.vo.httpParVo.macVerify.BaseMacVerifyHttpParVo;

import java.io.Serializable;

/**
 * Request parameters for the account's active-status query ("st" in the reply); MAC verification
 * comes from the base class.
 */
public class GetActiveStatusHttpParVo extends BaseMacVerifyHttpParVo implements Serializable {

	private static final long serialVersionUID = -3404185729187465313L;

	/**
	 * Set only by the constructor; this is the same field as in ActiveHttpParVo.
	 */
	private String m;

	/**
	 * mac is stored as given, with no null or format check here.
	 */
	public GetActiveStatusHttpParVo(String mac) {
		this.m = mac;
	}

	@Override
	public String getUrl() {
		return AccountConstants.URL.GET_ACTIVE_STATUS_URL;
	}
}
