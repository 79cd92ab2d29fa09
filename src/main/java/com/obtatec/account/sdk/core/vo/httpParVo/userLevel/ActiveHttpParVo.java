package com.obtatec.account.sdk.core.vo.httpParVo.userLevel;

import com.obtatec.account.sdk.core.constants.AccountConstants;
import com.obtatec.account.sdk.core.vo.httpParVo.macVerify.BaseMacVerifyHttpParVo;

import java.io.Serializable;

/**
 * Request parameters for activating the account; MAC verification comes from the base class.
 */
public class ActiveHttpParVo extends BaseMacVerifyHttpParVo implements Serializable {

	private static final long serialVersionUID = 6059913272036548227L;

	/**
	 * Set only by the constructor.
	 */
	private String m;

	/**
	 * mac is stored as given, with no null or format check.
	 */
	public ActiveHttpParVo(String mac) {
		this.m = mac;
	}

	@Override
	public String getUrl() {
		return AccountConstants.URL.ACTIVE_URL;
	}
}
