/*
 * Defines the integer result codes of the account SDK and turns them into caller-facing output.
 * getErrorResult serialises a code, with an optional status, reason and message, into a JSON
 * string, and getMsg supplies the Chinese text for a code. Login failures sit in 910xx,
 * registration send failures in 920xx and registration receive failures in 930xx.
 */
package com.obtatec.account.sdk.itf.constants;

import android.text.TextUtils;

import com.obtatec.account.sdk.itf.utils.LogUtil;

import org.json.JSONObject;

public class ResponseCode {
    /**
     * Same string as StringConstants.ERROR; getErrorResult always writes the code under this key.
     */
    public static final String SDK_ERROR_KEY = "r";
    public static final String SDK_MSG_KEY = "msg";
    
    public static final int SUCESS = 1;
    public static final int FAIL = 0;

    public static final int PASSWORD_ERROR = 1011;

    public static final int VMT_NEED_VERIFY = 2001;

    public static final int GVC_ERROR = 2002;

    public static final int LOGIN_NETWORK_ERROR = 91001;

    public static final int LOGIN_PASSWORD_ERROR = 91002;

    public static final int LOGIN_RESET_PASSWORDS_ERROR = 91003;

    public static final int LOGIN_APPLICATION_NOT_EXIST_ERROR = 91004;

    public static final int LOGIN_CANCEL_ERROR = 91008;

    public static final int LOGIN_SERVER_ERROR = 91009;

    /**
     * CONNECT_ERROR and LOGIN_AIDL_CONNECT_ERROR share 91019, just as UNLOGIN and
     * LOGIN_UNLOGIN_ERROR share 91021, so the two codes in each pair cannot be told apart once
     * sent.
     */
    public static final int CONNECT_ERROR = 91019;

    public static final int LOGIN_AIDL_CONNECT_ERROR = 91019;

    public static final int LOGIN_EXCEPTION_ERROR = 91020;

    public static final int UNLOGIN = 91021;

    public static final int LOGIN_UNLOGIN_ERROR = 91021;

    public static final int REGISTER_SEND_NETWORK_ERROR = 92001;

    public static final int REGISTER_SEND_GET_SMS_SERVER_ERROR = 92002;

    public static final int REGISTER_SEND_SEND_SMS_ERROR = 92003;

    public static final int REGISTER_SEND_CANCEL_ERROR = 92008;

    public static final int REGISTER_SEND_SERVER_ERROR = 92009;

    public static final int REGISTER_SEND_REPEAT_ERROR = 92010;

    public static final int REGISTER_SEND_OVERRUN_ERROR = 92012;

    public static final int REGISTER_SEND_OVERCLOCK_ERROR = 92013;

    public static final int REGISTER_RECEIVE_NETWORK_ERROR = 93001;

    public static final int REGISTER_RECEIVE_SMS_VERIFICATION_ERROR = 93002;

    public static final int REGISTER_RECEIVE_CANCEL_ERROR = 93008;

    public static final int REGISTER_RECEIVE_SERVER_ERROR = 93009;

    public static final int REGISTER_RECEIVE_REPEAT_ERROR = 93010;

    public static final int REGISTER_RECEIVE_SESSION_ERROR = 93011;

    public static final int REGISTER_RECEIVE_OVERRUN_ERROR = 93012;

    public static final int REGISTER_RECEIVE_OVERCLOCK_ERROR = 93013;

    public static final int RESULT_VERSION_NOT_SUPPORT = 99001;

    /**
     * A null or empty status, reason or errorMsg is left out, but errorType is always written. For
     * example, getErrorResult(null, null, 91021, getMsg(91021)) yields {"r":91021,"msg":"账号未登录"},
     * while a code getMsg does not know yields just {"r":code}.
     */
    public static String getErrorResult(String status, String reason, int errorType, String errorMsg) {
	JSONObject result = new JSONObject();
	try {
	    if(!TextUtils.isEmpty(status)){	result.put(StringConstants.STATUS, status);	}
	    if(!TextUtils.isEmpty(reason)){	result.put("reason", reason); }
	    result.put(ResponseCode.SDK_ERROR_KEY, errorType);
	    if(!TextUtils.isEmpty(errorMsg)){
		result.put(ResponseCode.SDK_MSG_KEY, errorMsg);
	    }
	} catch (Exception e) {
	    // A failing put is only logged; the keys added before it still appear in the returned
	    // string.
	    LogUtil.e(e);
	}
	String resultString = result.toString();
	LogUtil.i(resultString);
	return resultString;
    }

    /**
     * Unlisted codes map to the empty string, which getErrorResult then omits. These include
     * SUCESS, FAIL, PASSWORD_ERROR, VMT_NEED_VERIFY, GVC_ERROR, LOGIN_SERVER_ERROR,
     * LOGIN_EXCEPTION_ERROR and RESULT_VERSION_NOT_SUPPORT.
     */
    public static String getMsg(int code) {
	switch (code) {
	case LOGIN_CANCEL_ERROR:
	    return "登录用户取消";

	case REGISTER_SEND_CANCEL_ERROR:
	    return "上行注册用户取消";

	case REGISTER_RECEIVE_CANCEL_ERROR:
	    return "下行注册用户取消";

	case REGISTER_SEND_NETWORK_ERROR:
	    return "上行注册网络异常";

	case REGISTER_SEND_GET_SMS_SERVER_ERROR:
	    return "上行注册服务器没收到短信";

	case REGISTER_SEND_SEND_SMS_ERROR:
	    return "上行注册发短信失败";

	case REGISTER_RECEIVE_SMS_VERIFICATION_ERROR:
	    return "下行注册短信验证码验证失败";

	case REGISTER_RECEIVE_SESSION_ERROR:
	    return "下行注册回话错误";

	case REGISTER_RECEIVE_SERVER_ERROR:
	    return "下行注册服务器异常";

	case REGISTER_SEND_SERVER_ERROR:
	    return "上行注册服务器异常";

	case REGISTER_SEND_REPEAT_ERROR:
	    return "上行注册重复注册";

	case REGISTER_RECEIVE_REPEAT_ERROR:
	    return "下行注册重复注册";

	case REGISTER_SEND_OVERRUN_ERROR:
	    return "上行注册超限";

	case REGISTER_SEND_OVERCLOCK_ERROR:
	    return "上行注册超频";

	case REGISTER_RECEIVE_OVERRUN_ERROR:
	    return "下行注册超限";

	case REGISTER_RECEIVE_OVERCLOCK_ERROR:
	    return "下行注册超频";

	case REGISTER_RECEIVE_NETWORK_ERROR:
	    return "下行注册网络异常";

	case LOGIN_APPLICATION_NOT_EXIST_ERROR:
	    return "登录应用不存在";

	case LOGIN_NETWORK_ERROR:
	    return "登录网络异常";

	case LOGIN_PASSWORD_ERROR:
	    return "登录密码错误";

	case LOGIN_RESET_PASSWORDS_ERROR:
	    return "登录重置密码失败";

	// This label also matches LOGIN_AIDL_CONNECT_ERROR, and UNLOGIN below also matches
	// LOGIN_UNLOGIN_ERROR, because their values are equal.
	case CONNECT_ERROR:
	    return "AIDL绑定失败";
	case UNLOGIN:
	    return "账号未登录";

	default:
	    return "";
	}

    }

}
