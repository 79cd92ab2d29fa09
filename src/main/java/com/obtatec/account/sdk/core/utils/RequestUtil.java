/*
 * Sends a parameter object as a POST request and returns the response as a string map.
 */
package com.obtatec.account.sdk.core.utils;

import com.obtatec.account.sdk.core.HttpRequest;
import com.obtatec.account.sdk.core.vo.httpParVo.BaseHttpParVo;

import java.util.Map;

public class RequestUtil {

	/**
	 * Body fields are prepared before serialization so they appear in the JSON. Headers are
	 * prepared after the body has been serialized, and prepareEnd runs before the request is sent.
	 */
	public static Map<String,String> postRequest(BaseHttpParVo paramVo) {
		paramVo.prepareBodyPar();
		String content = JackonUtil.serialize(paramVo);
		paramVo.prepareHeaderPar();
		Map<String,String> headers = paramVo.getHeadPar();
		paramVo.prepareEnd();
 
		HttpRequest httpRequest = new HttpRequest();  
		return httpRequest.sendPostRequeset(paramVo.getUrl(),"utf-8", content, headers, new String[]{"Date","Content-Type"},paramVo.getFileData());
	}


}
