/*
 * Holds one service request as two parts, the assist info and the request parameters, in a
 * Serializable object so the whole command can ride in an Intent extra. Callers build it once and
 * call excute(); the service side reads both parts back through the getters.
 */
package com.obtatec.account.sdk.core.commond;

import android.content.Context;
import android.content.Intent;

import com.obtatec.account.sdk.core.AccountService;
import com.obtatec.account.sdk.core.Assist.HttpTaskCommandAssistInfo;
import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.vo.httpParVo.BaseHttpParVo;
import com.obtatec.account.sdk.itf.constants.StringConstants;

import java.io.Serializable;

/**
 * 服务接口的命令类：封装任务信息与请求参数，excute()交给AccountService在后台执行。
 */
public class HttpTaskCommand implements Serializable {
	/**
	 * Fixed, so the object read back from the Intent extra matches this class's serialized form.
	 */
	private static final long serialVersionUID = 3571042245390816604L;

	/**
	 * Both fields are serialized with the command, so the objects they hold must be serializable
	 * as well.
	 */
	private HttpTaskCommandAssistInfo httpTaskCommondAssistInfo;
	private BaseHttpParVo httpParVo;

	public HttpTaskCommand(HttpTaskCommandAssistInfo httpTaskCommondAssistInfo, BaseHttpParVo httpParVo) {
		this.httpTaskCommondAssistInfo = httpTaskCommondAssistInfo;
		this.httpParVo = httpParVo;
	}

	public HttpTaskCommandAssistInfo getHttpTaskCommondAssistInfo() {
		return httpTaskCommondAssistInfo;
	}

	public BaseHttpParVo getHttpParVo() {
		return httpParVo;
	}

	/**
	 * Starts AccountService with this command as the "commondVo" extra; its onHandleIntent picks
	 * the handler by the command id and runs it on the service's worker thread.
	 */
	public void excute() {
		// Taken from the application singleton, so excute() needs no Context from its caller.
		Context context = GNAccountSDKApplication.getInstance().getContext();
		Intent intent = new Intent(context, AccountService.class);
		intent.putExtra(StringConstants.COMMOND_VO, this);
		context.startService(intent);
	}
}
