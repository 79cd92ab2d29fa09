/*
 * Polls the server for the outcome of an SMS-based registration and, on success, stores the new
 * account. excute first marks the service as registering through prepare, then either restarts the
 * SMS step through getSMSInfo when the subclass reports no session, or runs the base request.
 * excuteHttpRequest repeats that request every seven seconds while the server answers r=1103, as
 * long as no more than 70 seconds have passed since the first attempt. A success fills mBundle and
 * the result map with pt and tn, and for the host account also saves the account data. end clears
 * the registering flag that prepare set.
 */
package com.obtatec.account.sdk.core.gnHttpTaskHandler.getRegisterResult;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.obtatec.account.sdk.core.AccountService;
import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.GnHttpTaskBaseHandler;
import com.obtatec.account.sdk.core.ResponseSourceTpye;
import com.obtatec.account.sdk.core.commond.HttpTaskCommand;
import com.obtatec.account.sdk.core.emun.CurrentLoginAccount;
import com.obtatec.account.sdk.core.manager.SessonManager;
import com.obtatec.account.sdk.core.utils.GnSDKCommonUtils;
import com.obtatec.account.sdk.core.utils.PassKeyUtil;
import com.obtatec.account.sdk.core.utils.ResponseUtil;
import com.obtatec.account.sdk.core.vo.httpParVo.BaseHttpParVo;
import com.obtatec.account.sdk.itf.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseGetRegisterResultGnHttpTaskHandler extends
		GnHttpTaskBaseHandler {
	private static final String TAG = "BaseGetRegisterResultGnHttpTaskHandler";
	// 5秒 5*1000
	private final static int FIVE_SECOND = 5 * 1000;
	//每隔7秒轮询一次  7*1000
	private final static int SEVEN_SECOND = 7 * 1000;
	// 最多轮训70秒
	private final static int ROLL_POLING_TIME = 70 * 1000;


	public BaseGetRegisterResultGnHttpTaskHandler(HttpTaskCommand commondVo) {
		super(commondVo);
	}

	/**
	 * Sets the flag only when the service exists and no registration is already running, so a
	 * second handler leaves the flag and foreground state alone. Source "guide" also moves the
	 * service to the foreground.
	 */
	private void prepare() {
	    if (AccountService.getsInstance() != null && !AccountService.isRegistering()) {
	    	AccountService.setRegisteringTrue();
	    	if ("guide".equals(commondVo.getHttpTaskCommondAssistInfo().getSource())) {
		    	AccountService.getsInstance().setRegistingForeground();
	    	}
	    }
	}
	
	/**
	 * Clears the flag and stops the foreground whenever the service exists, whether or not this
	 * handler's prepare set them.
	 */
	@Override
	protected void end() {
		super.end();
		if (AccountService.getsInstance() != null) {
			AccountService.setRegisteringFalse();
			AccountService.getsInstance().stopForeground();
		}
	};
	
	/**
	 * Reads pt once through the subclass. getString("u") throws JSONException when u is absent,
	 * which aborts the rest of this method.
	 */
	@Override
	public void handleResponseSuccess() throws Exception, Throwable {
		super.handleResponseSuccess();
		BaseHttpParVo baseHttpParVo = commondVo.getHttpParVo();
		Map<String, String> info = new HashMap<String, String>();
		String pt = getPtWhenSuccess();
		// Only the host account is persisted, marked as the current login and given user level 30.
		if (baseHttpParVo.isHost()) {
			GnSDKCommonUtils.initStatus();
			GNAccountSDKApplication.getInstance().setPassword(pt);
			GnSDKCommonUtils.saveAccount(baseHttpParVo.isHost(),
					mResponseJSONObject.getString("u"),
					GnSDKCommonUtils
							.getTnFromResponseJSONObject(mResponseJSONObject),
					pt);
			mBundle.putString("password", pt);
			mBundle.putString("tn", GnSDKCommonUtils
					.getTnFromResponseJSONObject(mResponseJSONObject));
			SharedPreferences sp = GNAccountSDKApplication.getSp();
			sp.edit()
					.putString("accountType",
							"gionee").commit();
			// 设置额外信息
			ResponseUtil.saveResponseInfo(baseHttpParVo.isHost(), commondVo
					.getHttpParVo().getU(), mResponseContent,
					ResponseSourceTpye.GIONEE);
			// 设置登录账号
			GNAccountSDKApplication.getInstance().setmCurrentLoginAccount(
					CurrentLoginAccount.GIONEE);
			ResponseUtil.ajustTime(responseMap);
			ResponseUtil.contentResolverNotifyChange();
			mBundle.putInt("notificationMessage", 0);
			GnSDKCommonUtils.setUserLevel(30);
		}

		// Repeated outside the branch so non-host callers also get password, tn and
		// notificationMessage; for the host the values are the same.
		mBundle.putString("password", pt);
		mBundle.putString("tn", GnSDKCommonUtils
				.getTnFromResponseJSONObject(mResponseJSONObject));
		mBundle.putInt("notificationMessage", 0);
		info.put("pt", pt);
		info.put("tn", GnSDKCommonUtils
				.getTnFromResponseJSONObject(mResponseJSONObject));
		// The caller's result is a map with exactly the keys pt and tn.
		setResult(info);
	}

	@Override
	public Object excute() {
		prepare();
		// With no session and auto re-register enabled, no status query is sent. The SMS step is
		// started for the register SIM's carrier and null is returned.
		if (sessionIsNullAndNeedRegister()) {
			int simId = commondVo.getHttpTaskCommondAssistInfo()
					.getRegisterSimId();
			String carrier = GnSDKCommonUtils.getCarrier(simId);
			getSMSInfo(carrier, simId);
			return null;
		} else {
			return super.excute();
		}
	}

	/**
	 * Polling example: if a request takes 2000 ms and returns 1103, the thread sleeps 5000 ms, so
	 * requests start 7 s apart; a request taking 8 s gets no sleep. Once t2 - t0 exceeds 70000,
	 * the last result is returned even if it is still 1103.
	 */
	@Override
	protected Map<String, String> excuteHttpRequest() throws Exception,
	Throwable {
		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		Map<String, String> result = null;
		long t0 = System.currentTimeMillis();
		while (true) {
			long t1 = System.currentTimeMillis();
			result = super.excuteHttpRequest();
			long t2 = System.currentTimeMillis();
			LogUtil.i(TAG, "t0=" + t0 + ",t1=" + t1 + ",t2=" + t2);
			// A null result also counts as not yet successful, so it is retried within the time
			// limit.
			if (isSmsNoSuccessed(result) && ROLL_POLING_TIME >= (t2 - t0)) {
				if (SEVEN_SECOND > t2 - t1) { // 每隔7秒轮询一次
					try {	// 轮询线程休息一定时间,补足7秒
						Thread.sleep(SEVEN_SECOND - (t2 - t1));
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else {
				return result;
			}
		}
	
	}

	/**
	 * Returns true (keep polling) only for a null result or a content whose JSON r is "1103".
	 * Every other content, including missing r or unparsable JSON, clears the session and stops
	 * polling. A result without a content key stops polling and keeps the session.
	 */
	private boolean isSmsNoSuccessed(Map<String, String> result) {
		if(result == null){
			SessonManager.clearSesson();
			return true;
		}
		if (result.containsKey("content")) {
			String content = result.get("content");
			try {
				JSONObject obj = new JSONObject(content);
				if (!obj.has("r")) {
					SessonManager.clearSesson();
					return false;
				}
				String r = obj.getString("r");
				if (!r.equals("1103")) {//1103时短信还未收到，继续轮询
					SessonManager.clearSesson();
					return false;
				}
				return true;
			} catch (Exception e) {
				SessonManager.clearSesson();
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	/**
	 * True when excute should skip the status query and request SMS info again.
	 */
	abstract boolean sessionIsNullAndNeedRegister();

	/**
	 * 在成功获取的情况下，应该从返回的数据中获取的pt的字段值
	 * 
	 * @return
	 */
	protected abstract String getPtWhenSuccess();

	@Override
	protected void doSomeThingWhenHasR(int r, Bundle b, String responseContent) {
		//如果服务器返回的错误码为1011 且 调用该接口所传进来的vo中需要自动重新注册，那么重新获取短信信息
		if(isNeedAutoRegisterAgainIfFail()&& r == 1011){
			int simId = commondVo.getHttpTaskCommondAssistInfo()
					.getRegisterSimId();
			String carrier = GnSDKCommonUtils.getCarrier(simId);
			getSMSInfo(carrier, simId);
			setOver(true);
			return;
		}else{
			super.doSomeThingWhenHasR(r,b,responseContent);
		}
	}

	/**
	 * 调用该接口所传进来的vo中需要自动重新注册
	 * @return
	 */
	protected abstract boolean isNeedAutoRegisterAgainIfFail();

	/**
	 * Called from excute and doSomeThingWhenHasR with the carrier of the register SIM.
	 */
	protected abstract void getSMSInfo(String carrier, int simId);

	/**
	 * A failure to save the old user name is only logged. u may be put as null, and pk is passed
	 * encoded, or as an empty string when the response has none.
	 */
	@Override
	protected void handleERROR_1100() {
		super.handleERROR_1100();
		try {
			GnSDKCommonUtils.saveOldUserName2SpFromServer(mResponseJSONObject);
		} catch (Exception e) {
			LogUtil.e(e);
		}

		String u = null;
		String pk = null;
		try {
			if (mResponseJSONObject.has("u")) {
				u = mResponseJSONObject.getString("u");
			}
			if(mResponseJSONObject.has("pk")){
				pk = mResponseJSONObject.getString("pk");
			}
			// 响应中含有pk，不记录原文
			LogUtil.i(TAG, "handleERROR_1100, has pk=" + (pk != null));
		} catch (JSONException e) {
			LogUtil.e(e);
		}
		mBundle.putString("u", u);
		mBundle.putString("pk", pk == null ? "" : PassKeyUtil.encodePasskey(pk));
	}
	
	/**
	 * The server reports success with code 100; 0 is the fail code.
	 */
	@Override
	public int getSuccessCode() {
		return 100;
	}

	@Override
	public int getFailCode() {
		return 0;
	}

}
