/*
 * Runs one HTTP service call and reports its outcome to a screen by name. excute sends the request
 * described by httpParVo, hands the reply to the GNResponseAnalyze, and routes it to a success,
 * error-code, empty or wrong-content-type branch that fills the shared Bundle and result.
 * Subclasses override the handle and handleERROR methods, the onResponsenNotSuccess hook and end.
 * After handling, excute waits out the request's minimum stay time and then delivers the Message
 * through HandlerManager. Error codes 1050 and 1051 re-run excute on the same instance up to two
 * more times before being reported.
 */
package com.obtatec.account.sdk.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obtatec.account.sdk.core.commond.HttpTaskCommand;
import com.obtatec.account.sdk.core.inferface.ITaskHandler;
import com.obtatec.account.sdk.core.manager.HandlerManager;
import com.obtatec.account.sdk.core.manager.NotificationMgr;
import com.obtatec.account.sdk.core.utils.HttpUtil;
import com.obtatec.account.sdk.core.utils.RequestUtil;
import com.obtatec.account.sdk.core.utils.ResourceUtil;
import com.obtatec.account.sdk.core.utils.ResponseUtil;
import com.obtatec.account.sdk.core.vo.GnHttpTaskResultVo;
import com.obtatec.account.sdk.core.vo.httpParVo.BaseHttpParVo;
import com.obtatec.account.sdk.itf.utils.LogUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 所有服务型接口的基类；一个服务接口应该有三部分内容；
 * 第一部分是一个入口（数据的传入，接口的调用）准备好，并封装进命令类；
 * 第二部分执行命令类的excute方法。
 * 第三部分是执行后的结果分析及UI刷新。
 */

public abstract class GnHttpTaskBaseHandler implements ITaskHandler {
	
	public static final int FAIL = 0;
	public static final int SUCESS = 1 ;
	/**
	 * Values passed to setResult and returned by excute: VMT_NEED_VERIFY when the reply contains a
	 * vmt field, and GVC_ERROR for code 1101.
	 */
	public static final  int VMT_NEED_VERIFY = 2001;
	public static final  int GVC_ERROR = 2002;

	/** 标识调动此类的activity;主要用于结果返回。 */
	protected String activityName;
	/** 服务执行结果的返回值的封装类 */
	protected Object mResult;
	/** 该服务接口的源头 */
	protected String source;

	/** 服务接口的任务编号 */
	protected int taskId;

	/**
	 * A single Message and Bundle belong to each instance and are reused by nested retry calls of
	 * excute. Keys written by an earlier attempt stay in the bundle unless they are overwritten,
	 * and sendMsg attaches the bundle just before dispatch.
	 */
	protected Message msg = new Message();
	protected Bundle mBundle = new Bundle();

	/** 服务执行结束后的http请求结果 */
	protected Map<String, String> responseMap;
	/** 服务结果中的有用内容 */
	protected String mResponseContent;
	/** 服务结果中的有用内容 *对mResponseContent的解析 */
	protected JSONObject mResponseJSONObject;
	/** 服务接口执行的封装类 */
	protected HttpTaskCommand commondVo;
	/** 服务接口所执行的请求内容的封装 */
	protected BaseHttpParVo httpParVo;
	/** 服务接口结果分析工具类 */
	protected GNResponseAnalyze responseAnalyze = new GNResponseAnalyze(){ };
	/** 记录提交同请求的次数*/
	private int retryCount = 0;
	
	/** 标识是否要通知栏显示消息 */
	protected boolean mNeedShowNotifycation = false;
	/** 请求是否结束 */
	protected boolean isOver = false;
	/** 请求是否要发送消息 */
	protected boolean mNeedMsg = true;

	/**
	 * Constructor
	 * 
	 * @param commond
	 */
	public GnHttpTaskBaseHandler(HttpTaskCommand commond) {
		// The command must carry assist info and a parameter object. httpParVo also has to supply
		// the start time and minimum stay time that getStayTime reads.
		this.activityName = commond.getHttpTaskCommondAssistInfo().getActivityName();
		this.taskId = commond.getHttpTaskCommondAssistInfo().getCommondID();
		this.source = commond.getHttpTaskCommondAssistInfo().getSource();
		this.commondVo = commond;
		this.httpParVo = commond.getHttpParVo();
	}
    /**
     * 服务类接口执行基本方法；
     * 此基类提供了标准的执行方案；
     * 首先是执行正确的操作，拿到相应的服务结果后，对其结果进行分析，按需执行发送Messag的操作。
     * 子类 也可在此基础上进行扩展，很多情况下只需把以handle开头的方法进行扩展就可以。
     */
	@Override
	public Object excute()  {
		// The message starts with the failure code, and only handleResponseSuccess switches it to
		// getSuccessCode. Every other path, an exception included, therefore sends the failure
		// code.
		msg.what = getFailCode();
		// 发起请求并拿到相应response
		try {
			// Any Throwable from the request or its handling, such as a null response map, is
			// logged here. Execution then falls through to the delay and message steps.
			responseMap = excuteHttpRequest();
			responseAnalyze.setResponse(responseMap);
			// 这边对请求结果进行提取，为了不影响下面responseAnalyze.analyze()方法的执行,没有对其内容
			// 做是否合法的检测；
			mResponseContent = responseMap.get("content");
			// If the body is not valid JSON, mResponseJSONObject keeps its previous value (null on
			// the first attempt). The analyzer still classifies the raw response on its own.
			if (!TextUtils.isEmpty(mResponseContent)) {
				try {
					mResponseJSONObject = new JSONObject(mResponseContent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			handleResponse(); // 结果处理
			
			// This is true only after a time-error retry. The nested excute has already waited,
			// sent the message and called end, so this call returns its result at once instead of
			// doing them a second time.
			if (this.isOver()) {
				return getResult();
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}

		// The total time since the request started is padded up to its minimum stay on every
		// outcome that reaches this point, failures included.
		try {//保证最小滞留时长
			Thread.sleep(getStayTime());
		} catch (InterruptedException e) {
			LogUtil.e(e);
		}

		// A subclass can clear mNeedMsg to suppress dispatch; end still runs.
		if (mNeedMsg) {
			sendMsg();
		}
		end();
		return getResult();
	}
	
	/**
	 * 最小接口等待时长的计算
	 * 
	 * @return 滞留时长
	 */
	private long getStayTime() {

		// Example: start 1000, minimum stay 500 and now 1200 give 200 ms elapsed, so the wait is
		// 300. At now 1600 the wait is 0. It is also 0 when the clock reads at or before the start
		// time.
		long startTime = this.httpParVo.getStartTime();
		long minStayTime = this.httpParVo.getMinStayTime();
		long currentTime = System.currentTimeMillis();
		// 错误系统时间的容错
		if (currentTime <= startTime) {
			return 0;
		}
		// 需要滞留时间
		if ((currentTime - startTime) < minStayTime) {
			long stayTime = minStayTime - (currentTime - startTime);
			if (0L < stayTime && stayTime < minStayTime) {
				return stayTime;
			} else {
				return 0;
			}
		}
		return 0;
	}

	/**
	 * 根据实际需要在子类重写
	 */
	protected void end() {

	}

	protected Object getResult() {

		return mResult;
	}

	protected void setResult(Object r) {
		this.mResult = r;
	}

	private void sendMsg() {
		// When no Handler is registered under activityName, HandlerManager keeps the message as
		// the last one for that name instead of dropping it.
		msg.setData(mBundle);
		Handler handler = HandlerManager.getHandler(activityName);
		if (null != handler) {
			handler.sendMessage(msg);
		} else {
			HandlerManager.setLastMessage(activityName, msg);
		}
		//来源为guide的任务，在通知栏显示提示。
		if (source.equals("guide")) {
			NotificationMgr.showNotifycationByGnHttpTaskResultVo(
					new GnHttpTaskResultVo(taskId, mBundle.getInt("r"),source, this.mResponseJSONObject));
		}
	}
	/**
	 * 服务结果处理；
	 */
	private void handleResponse() throws Throwable {
		
		// analyze() classifies the response map that excute set on the analyzer just before this
		// call.
		switch (responseAnalyze.analyze()) {
		case ResponseHasR:
			// The content is parsed again here, so a body that is not JSON throws and is logged by
			// excute without any error text being set.
			int r = HttpUtil.getErrorCode(new JSONObject(responseMap.get("content")));
			handleResponseHasR(r);
			// A time error that was retried has had its outcome handled by the nested call.
			if (!(timeIsWrong(r) && isOver())) {
				onResponsenNotSuccess(r);
			}
			break;
		case ResponseSuccess: 
			handleResponseSuccess();
			break;
		case responseIsEmpty:
			handleResponseIsEmpty();
			onResponsenNotSuccess(9998);
			break;
		case responseContentTypeIsWrong:
			handleContentTypeIsWrong();
			onResponsenNotSuccess(9998);
			break;
		default:
			// The default branch calls analyze() a second time only to log the classification.
			onResponsenNotSuccess(9998);
			LogUtil.e(responseAnalyze.analyze());
			break;
		}
	}
	  /**
     * 返回结果不为success时调用;子类按需实现
     */
	protected void onResponsenNotSuccess(int r) {
		// 钩子函数；
	}
	
	public boolean ismNeedShowNotifycation() {
		return mNeedShowNotifycation;
	}

	public void setmNeedShowNotifycation(boolean mNeedShowNotifycation) {
		this.mNeedShowNotifycation = mNeedShowNotifycation;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public Message getMsg() {
		return msg;
	}

	public void setMsg(Message msg) {
		this.msg = msg;
	}

	public Bundle getB() {
		return mBundle;
	}

	public void setB(Bundle b) {
		this.mBundle = b;
	}

	public GNResponseAnalyze getResponseAnalyze() {
		return responseAnalyze;
	}

	public void setResponseAnalyze(GNResponseAnalyze responseAnalyze) {
		this.responseAnalyze = responseAnalyze;
	}
	//得到该服务任务的执行成功通知值
	public abstract int getSuccessCode();
	//得到该服务任务的失败通知值
	public abstract int getFailCode();
    //请求执行
	protected Map<String, String> excuteHttpRequest() throws Exception, Throwable {
		return RequestUtil.postRequest(httpParVo);
	}

	/**
	 * 子类执行此方法的时候先调用父类方法，如果做了扩展会中断或者继续执行后面的内容。
	 * 成功后，进行UI操作
	 * @throws Exception 
	 */
	public void handleResponseSuccess() throws Throwable, Exception {
		msg.what = getSuccessCode();
	}

	/**
	 * 服务结果中出现r标识，子类执行此方法的时候先调用父类方法，
	 * 如果做了扩展会中断本次请求或者继续执行后面的内容。
	 * @throws Exception 
	 */
	protected void handleResponseHasR(int r) throws Exception, Throwable {
		
		// Trace with r 1050 on every attempt. retryCount going 0→1 and then 1→2 triggers two
		// nested requests. The third attempt finds 2, resets the counter and falls through, so at
		// most three requests go out and only the last one sends a message.
		final int TIMES = 2;
		if(timeIsWrong(r)){
			// 校正时间
			ResponseUtil.ajustTime(getResponseMap());
			// retryCount belongs to this request, whose nested calls run on this same instance.
			if (retryCount < TIMES) {
				retryCount++;
				excute();
				//告诉外界,本请求已经执行完了
				this.setOver(true);
				return;
			}
			//如果超过两次，时间还是错误,handle
			retryCount = 0;
		} 
		// Time errors reach this call too once retries are exhausted. 1050 and 1051 have no case
		// of their own, so they get the generic status text with the code appended.
		doSomeThingWhenHasR(r, mBundle, mResponseContent);
	}
	/**
	 * 帐号或密码错误
	 */
	protected void handleERROR_1011() {
		this.mBundle.putString("info", 
				GNAccountSDKApplication.getInstance().getContext().getString(ResourceUtil.getStringId(
						"gn_account_error_account_or_pwd")));
	}
	/**
	 * 密码为空
	 */
	protected void handleERROR_1020() {
		this.mBundle.putString("info", 
				GNAccountSDKApplication.getInstance().getContext().getString(ResourceUtil.getStringId(
						"gn_account_error_1020")));
	}
	/**
	 * 邮箱为空
	 */
	protected void handleERROR_1031() {
		this.mBundle.putString("info", 
				GNAccountSDKApplication.getInstance().getContext().getString(ResourceUtil.getStringId(
						"gn_account_error_1031")));
	}
	/**
	 * 校验码错误，重新获取验证码
	 */
	protected void handleERROR_1101() {
		this.mBundle.putString("info", 
				GNAccountSDKApplication.getInstance().getContext().getString(ResourceUtil.getStringId(
						"gn_account_error_auth_code")));
		// doSomeThingWhenHasR runs after this handler. If the reply has its own vmt, it replaces
		// this "1" and changes the result to VMT_NEED_VERIFY.
		mBundle.putString("vmt", "1");
	
		setResult(GVC_ERROR);
	}
	/**
	 * 邮箱不存在
	 */
	protected void handleEERROR_1104() {
		this.mBundle.putString("info", 
				GNAccountSDKApplication.getInstance().getContext().getString(ResourceUtil.getStringId(
						"gn_account_error_1104")));
	}
	/**
	 * 验证码错误
	 */
	protected void handleERROR_1110() {
		this.mBundle.putString("info", 
				GNAccountSDKApplication.getInstance().getContext().getString(ResourceUtil.getStringId(
						"gn_account_error_auth_code")));
	}	
	/**
	 * 不允许刷新验证码
	 */
	protected void handleERROR_1222() {
		this.mBundle.putString("info", 
				GNAccountSDKApplication.getInstance().getContext().getString(ResourceUtil.getStringId(
						"gn_account_error_1222")));
	}
	/**
	 * 验证信息不符合规则
	 */
	protected void handleERROR_1221() {
		this.mBundle.putString("info", 
				GNAccountSDKApplication.getInstance().getContext().getString(ResourceUtil.getStringId(
						"gn_account_error_1221")));
	}
	/**
	 * 此服务接口不支持vcode这边
	 */
	protected void handleERROR_1223() {
		this.mBundle.putString("info", 
				GNAccountSDKApplication.getInstance().getContext().getString(ResourceUtil.getStringId(
						"gn_account_error_1223")));
	}
	/**
	 * 密码错误
	 */
	protected void handleERROR_1102() {
		this.mBundle.putString("info", 
				GNAccountSDKApplication.getInstance().getContext().getString(ResourceUtil.getStringId(
						"gn_account_error_1102")));
	}
	/**
	 * P换的次数过多
	 */
	protected void handleERROR_1042() {
		this.mBundle.putString("info", 
				GNAccountSDKApplication.getInstance().getContext().getString(ResourceUtil.getStringId(
						"gn_account_error_1042")));
	}
	/**
	 * 验证码为空
	 */
	protected void handleERROR_1111() {
		this.mBundle.putString("info", 
				GNAccountSDKApplication.getInstance().getContext().getString(ResourceUtil.getStringId(
						"gn_account_error_1111")));
	}
	/**
	 * 帐号被禁用
	 */
	protected void handleERROR_1012() {
		this.mBundle.putString("info", 
				GNAccountSDKApplication.getInstance().getContext().getString(ResourceUtil.getStringId(
						"gn_account_error_1012")));
	}
	/**
	 * 验证码已经过期
	 */
	protected void handleERROR_1114() {
		this.mBundle.putString("info", 
				GNAccountSDKApplication.getInstance().getContext().getString(ResourceUtil.getStringId(
						"gn_account_error_1114")));
	}
	protected void handleERROR_1100() {
		// notificationMessage is stored next to the text for whoever reads the bundle; nothing in
		// this class reads it.
		this.mBundle.putInt("notificationMessage", 3);
		this.mBundle.putString("info",GNAccountSDKApplication.getInstance().getContext().getString(
						ResourceUtil.getStringId("gn_account_error_1100")));
		
	}
	/**
	 * 如果此服务结果出现的R标识有自己的特殊处理则覆盖此方法
	 * @param r
	 * @param b
	 * @param responseContent
	 */
	protected void doSomeThingWhenHasR(int r, Bundle b, String responseContent) {
		// The named handlers write to mBundle, while the default case and the vmt step write to b.
		// The two are the same object when called from handleResponseHasR, which passes mBundle.
		try {
			switch (r) {
			case 1011:
				handleERROR_1011();
				break;
			case 1012:
				handleERROR_1012();
				break;
			case 1020:
				handleERROR_1020();
				break;
			case 1031:
				handleERROR_1031();
				break;
			case 1042:
				handleERROR_1042();
				break;
			case 1100:
				handleERROR_1100();
				break;
			case 1101:
				handleERROR_1101();
				break;
			case 1102:
				handleERROR_1102();
				break;
			case 1103:
				handleERROR_1103();
				break;
			case 1104:
				handleEERROR_1104();
				break;
			case 1110:
				handleERROR_1110();
				break;
			case 1111:
				handleERROR_1111();
				break;
			case 1114:
				handleERROR_1114();
				break;
			case 1221:
				handleERROR_1221();
				break;
			case 1222:
				handleERROR_1222();
				break;
			case 1223:
				handleERROR_1223();
				break;
			default:
				b.putString("info", GNAccountSDKApplication.getInstance().getContext().getString(ResourceUtil.getStringId(
						"gn_account_status_error")) + r);
				break;
			}
			// r is stored only if the switch finished; a failed resource lookup skips it and goes
			// to the unknown-error text.
			b.putInt("r", r);

			JSONObject response = new JSONObject(responseContent);
			
			// A vmt field requires a vty array with at least one entry. Otherwise the exception
			// replaces info with the unknown-error text, although r has already been stored.
			if (response.has("vmt")) {
				String vmt = response.getString("vmt");
				JSONArray vty = response.getJSONArray("vty");
				String vmt_type = vty.getString(0);
				b.putString("vmt", vmt);
				b.putString("vty", vmt_type);
				setResult(VMT_NEED_VERIFY);
			}
		} catch (Exception e) {
			b.putString("info",
					GNAccountSDKApplication.getInstance().getContext().getString(ResourceUtil.getStringId(
							"gn_account_error_unknow")));
			e.printStackTrace();
		}
		
	}
	/**
	 * 邮箱发送验证码次数超过限制
	 */
	private void handleERROR_1103() {
		this.mBundle.putInt("notificationMessage", 2);
		this.mBundle.putString("info", GNAccountSDKApplication.getInstance().getContext().getString(ResourceUtil.getStringId(
				"gn_account_error_1103")));
		
	}
	/**
	 * 判断服务失败的原因是否是时间错误
	 */
	private boolean timeIsWrong(int r) {
		// These are the only codes that trigger the time correction and retry.
		return r == 1050 || r == 1051;
	}
	/**
	 * 当网络出现问题或者服务结果为空时处理；
	 */
	protected void handleResponseIsEmpty() {
		// 10001 and 10002 are codes written to the bundle's r. The failure hook receives 9998 for
		// both cases.
		this.mBundle.putInt("r", 10001);
		this.mBundle.putString("info", GNAccountSDKApplication.getInstance().getContext().getString(ResourceUtil
				.getStringId("gn_account_network_error")));
		this.mBundle.putInt("notificationMessage", 4);
	}
	/**
	 * 当服务器响应的信息与服务接口不一致是会被调用处理
	 * 主要是contentType
	 */
	protected void handleContentTypeIsWrong() {
		this.mBundle.putInt("r", 10002);
		this.mBundle.putString("info", GNAccountSDKApplication.getInstance().getContext().getString(ResourceUtil.
				getStringId("gn_account_response_exception")));
		this.mBundle.putInt("notificationMessage", 4);
	}

	public Map<String, String> getResponseMap() {
		return responseMap;
	}

	public void setResponseMap(Map<String, String> responseMap) {
		this.responseMap = responseMap;
	}

	
	/**
	 * Within this class, only handleResponseHasR changes this flag, and only to true, so it
	 * remains set for any later excute on the same instance.
	 */
	public boolean isOver() {
		return isOver;
	}

	public void setOver(boolean isOver) {
		this.isOver = isOver;
	}

}
