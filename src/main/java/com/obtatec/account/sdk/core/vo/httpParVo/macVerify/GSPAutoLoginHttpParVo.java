package com.obtatec.account.sdk.core.vo.httpParVo.macVerify;

import com.obtatec.account.sdk.core.constants.AccountConstants;

import java.io.Serializable;

/**
 * Logs an account in again with its user id and pass key (MAC header), for the app a.
 */
public class GSPAutoLoginHttpParVo extends BaseMacVerifyHttpParVo implements Serializable {
	private static final long serialVersionUID = 2207186143394071153L;

	/** 渠道号，可为空 */
	private String channel;

	/**
	 * a is the app id. Any argument left null makes the getters below fall back to the base class.
	 */
	public GSPAutoLoginHttpParVo(String a, String u, String pk) {
		this.a = a;
		this.u = u;
		this.pk = pk;
	}

	public GSPAutoLoginHttpParVo(String a, String u, String pk, String channel) {
		this(a, u, pk);
		this.channel = channel;
	}

	@Override
	public String getUserId() {
		if (u != null) {
			return u;
		}
		return super.getUserId();
	}

	@Override
	protected String getPkForMacVerify() {
		// Same null fallback as getUserId, here for the pass key used in the MAC.
		if (pk != null) {
			return pk;
		}
		return super.getPkForMacVerify();
	}

	@Override
	public String getUrl() {
		return AccountConstants.URL.GSP_AUTO_LOGIN_URL;
	}
}
