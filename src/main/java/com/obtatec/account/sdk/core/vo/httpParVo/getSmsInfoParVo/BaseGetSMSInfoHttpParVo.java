/*
 * Builds the headers for an SMS-info request: the value c goes into an Authorization header, and
 * subclasses supply only the endpoint through getUrl.
 */
package com.obtatec.account.sdk.core.vo.httpParVo.getSmsInfoParVo;

import com.obtatec.account.sdk.core.vo.httpParVo.BaseHttpParVo;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public abstract class BaseGetSMSInfoHttpParVo extends BaseHttpParVo implements Serializable {
	private static final long serialVersionUID = -4640983073089228086L;
	/**
	 * Gson's Expose here lets c be read from JSON but keeps it out of serialized output.
	 */
	@Expose(serialize = false, deserialize = true)
	private String c;

	public BaseGetSMSInfoHttpParVo(String c) {
		this.c = c;
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

	@Override
	public void prepareHeaderPar() {
		headerParams.put("Authorization", " SMS c=\"" + c + "\"");
		headerParams.put("ContentLength", "0");
	}

	@Override
	public abstract String getUrl();
}
