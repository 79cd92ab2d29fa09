/*
 * Concrete SMS-info request that adds only the endpoint; the header built from c comes from the
 * base class unchanged.
 */
package com.obtatec.account.sdk.core.vo.httpParVo.getSmsInfoParVo;

import com.obtatec.account.sdk.core.constants.AccountConstants;

import java.io.Serializable;

public class OneKeyGetSMSInfoHttpParVo extends BaseGetSMSInfoHttpParVo implements Serializable {
	private static final long serialVersionUID = 1079160641610453961L;

	public OneKeyGetSMSInfoHttpParVo(String c) {
		super(c);
	}

	@Override
	public String getUrl() {
		return AccountConstants.URL.GET_SMS_REGISTER_TEL_URL;
	}
}
