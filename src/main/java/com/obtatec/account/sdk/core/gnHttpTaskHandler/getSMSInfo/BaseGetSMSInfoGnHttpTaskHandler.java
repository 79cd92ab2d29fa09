/*
 * Requests the information for a registration SMS and sends that SMS. The WWW-Authenticate header
 * is parsed into s (session) and sn; with both present, the SMS is sent through GnSDKCommonUtils
 * and the thread blocks on a latch until the send callback fires. On completion the session is
 * cached, the sent SMS is deleted and getRegisterResult is called, so a subclass may start
 * polling. Failure paths set resultString to a localized message and call setResult and registeEnd
 * to clear the registering flag. Subclasses choose the registration type, whether to poll and what
 * setResult reports.
 */
package com.obtatec.account.sdk.core.gnHttpTaskHandler.getSMSInfo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.obtatec.account.sdk.core.AccountService;
import com.obtatec.account.sdk.core.DataStatisticsUtils;
import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.GnHttpTaskBaseHandler;
import com.obtatec.account.sdk.core.commond.HttpTaskCommand;
import com.obtatec.account.sdk.core.emun.RegisteType;
import com.obtatec.account.sdk.core.inferface.GnAccountListenrInterface;
import com.obtatec.account.sdk.core.manager.SessonManager;
import com.obtatec.account.sdk.core.utils.GnSDKCommonUtils;
import com.obtatec.account.sdk.core.utils.ResourceUtil;
import com.obtatec.account.sdk.itf.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public abstract class BaseGetSMSInfoGnHttpTaskHandler extends
		GnHttpTaskBaseHandler {
	private static final String TAG = "GetSMSInfoGnHttpTaskHandler";
	// 短信发送失败
	private static final int SEND_SMS_FAIL = 9000;
	private static final int SEESION_OR_SN_IS_NULL = 9001;
	/**
	 * Holds the parsed header pairs plus a fail code: 1 for missing header fields or non-JSON
	 * content, 8 for an r code.
	 */
	protected Map<String, String> resultMap = new HashMap<String, String>();
	/**
	 * Either a failure message or, after a sent SMS, a JSON object holding the session.
	 */
	protected String resultString = null; //回调应用方的result

	public BaseGetSMSInfoGnHttpTaskHandler(HttpTaskCommand commondVo) {
		super(commondVo);
	}

	/*
	 * 从响应头WWW-Authenticate中提取s与sn，并发送注册短信。
	 */
	@Override
	public void handleResponseSuccess() throws Exception, Throwable {
		LogUtil.i(TAG, "handleResponseSuccess");
		// Without the header only setResult runs; the registering flag is not cleared here.
		if(responseMap.containsKey("WWW-Authenticate")){
			String headerValue = responseMap.get("WWW-Authenticate");
			// Example: s="abc", sn="123" gives s=abc and sn=123, with the quotes stripped.
			resultMap  =  parseHeaderValue(resultMap, headerValue);
			// An s or sn missing from the header or empty counts as failure.
			if(TextUtils.isEmpty(resultMap.get("s")) || TextUtils.isEmpty(resultMap.get("sn"))){
				resultMap.put("fail", "1");
				resultString = GNAccountSDKApplication.getInstance().getContext().getString(ResourceUtil.getStringId("gn_account_register_fail_network_error"));
				registeEnd();
				setResult();
			}else{
				final String session = resultMap.get("s");
				// Cannot hold after the isEmpty check above.
				if (TextUtils.isEmpty(session)) {
					// 如果session为空，则回调用户的网络失败
					resultString = "{\"" + "fail" +"\":\""+ GNAccountSDKApplication
							.getInstance().getContext()
							.getString(ResourceUtil.getStringId("gn_account_network_error")) +"\"}";
					handleResponseIsEmpty();
					return;
				}
				
				mNeedMsg =false;
				// Count 1: whichever of onFail or onComplete runs releases the wait.
				final CountDownLatch latch = new CountDownLatch(1);
				GnSDKCommonUtils.sendRegisterSms(resultMap, commondVo.getHttpTaskCommondAssistInfo()
						.getRegisterSimId(), getRegisteType(),new GnAccountListenrInterface(){

							@Override
							public void onFail() {
								if(TextUtils.isEmpty(commondVo.getHttpTaskCommondAssistInfo().getSource())){ //来源为空时，发出消息给注册界面
					   				GnSDKCommonUtils.sendRegisterMessage(activityName, 5, 9997);
					   			}
								resultString = "{\"" + "fail" +"\":\""+ GNAccountSDKApplication
										.getInstance().getContext()
										.getString(ResourceUtil.getStringId("gn_account_register_fail_no_send_sms")) +"\"}";
								registeEnd();
								setOver(true);
								setResult();
								latch.countDown();
							}

							@Override
							public void onComplete() {
								// 缓存s，用于注册
								SessonManager.saveSesson(resultMap.get("s"));
								String smsNo = resultMap.get("sn");
								//发送短信后，删除发送短信列表中的短信
								GnSDKCommonUtils.deleteSMS(smsNo);
								GnSDKCommonUtils.sendRegisterMessage(activityName, 10, -1);
								
								// For the one-key polling subclass this calls excute on a new
								// result handler before resultString is set and the latch is
								// released.
								getRegisterResult(session);
								resultString = "{\"session\":\""+session+"\"}";
								setOver(true);
								setResult();
								latch.countDown();
							}
					
				});
				//等待异步执行完成同步化
				 try {
					latch.await();
					LogUtil.d("latch.await()");
				} catch (InterruptedException e) {
				}
				setResult();
			}
		} else {
			setResult();
		}
	}
	
	protected abstract void getRegisterResult(String session);

	protected abstract RegisteType getRegisteType();

	/**
	 * 解析以逗号分隔的key=value形式的响应头
	 * 
	 * @param params 存放解析结果的map
	 * @param headerValue 响应头的值
	 * @return params
	 */
	private Map<String, String> parseHeaderValue(Map<String, String> params, String headerValue) {
		// Splits on commas, then on "=". A value containing "=" keeps only its text up to that
		// sign, a pair without "=" throws ArrayIndexOutOfBoundsException, and a repeated key keeps
		// its last value.
		String[] array = headerValue.split(",");
		for(int i = 0; i < array.length; i++){
			String str = array[i];
			String [] keyValue = str.split("=");
			String key = keyValue[0].trim();
			String value = keyValue[1].trim().replace("\"", "");
			params.put(key, value);
		}
		return params;
	}

	/**
	 * Every r code is treated as a network failure: fail=8 and r is copied into the bundle.
	 */
	@Override
	protected void doSomeThingWhenHasR(int r, Bundle b, String responseContent) {
		resultMap.put("fail", "8");
		b.putInt("r", r);
		resultString = GNAccountSDKApplication
				.getInstance().getContext()
				.getString(ResourceUtil.getStringId("gn_account_register_fail_network_error"));
		setResult();
		registeEnd();
	}

	@Override
	protected void handleContentTypeIsWrong() {
		resultMap.put("fail", "1");
		mBundle.putInt("r", 6); // 服务端返回的内容非json
		resultString = GNAccountSDKApplication
				.getInstance().getContext()
				.getString(ResourceUtil.getStringId("gn_account_register_fail_network_error"));
		setResult();
		registeEnd();
	}

	/**
	 * Left empty so unsuccessful codes get no handling beyond doSomeThingWhenHasR.
	 */
	@Override
	protected void onResponsenNotSuccess(int r) {
	}

	protected abstract void setResult();

	/**
	 * Besides the r=4 failure result, records the stat_register_fail_network_error statistic in
	 * the app's private SharedPreferences.
	 */
	@Override
	protected void handleResponseIsEmpty() {
		mBundle.putInt("r", 4); // 服务端返回的内容为空
		Map<String, String> smsInfo = new HashMap<String, String>();
		smsInfo.put("fail", "4");
		resultString = GNAccountSDKApplication
				.getInstance().getContext()
				.getString(ResourceUtil.getStringId("gn_account_register_fail_network_error"));
		setResult();
		DataStatisticsUtils.record(GNAccountSDKApplication.getInstance().getContext()
				.getSharedPreferences(GNAccountSDKApplication.getInstance().getSpName(), Context.MODE_PRIVATE), "stat_register_fail_network_error");
		registeEnd();
	}

	@Override
	public int getSuccessCode() {
		return 100;
	}
	@Override
	public int getFailCode() {
		return 0;
	}
	/**
	 * Same cleanup as end in the result handlers: clears the registering flag and stops the
	 * foreground.
	 */
	private void registeEnd() {
		if (AccountService.getsInstance() != null) {
			AccountService.setRegisteringFalse();
			AccountService.getsInstance().stopForeground();
		}
	}

}
