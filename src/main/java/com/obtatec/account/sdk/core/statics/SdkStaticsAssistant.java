/*
 * Translates numeric error codes into the SDK's own codes for three flows: 91xxx for login, 92xxx
 * for sending a registration SMS and 93xxx for receiving it. Each Message overload first looks in
 * the message's data bundle under the key "r". If that key is absent, it returns the caller's
 * fallback unchanged; otherwise the code found goes through the matching int overload. Every int
 * overload maps any input it does not list to its flow's cancel code. getErrorKey and getMsgKey
 * expose the bundle keys, so whoever fills a Message can put the code where this class looks for
 * it.
 */
package com.obtatec.account.sdk.core.statics;

import android.os.Bundle;
import android.os.Message;

public class SdkStaticsAssistant {
	private static int loginError = 91008;
	private static int registerSendError = 92008;
	private static int registerReceiveError = 93008;
	private static final String SDK_ERROR_KEY = "r";
	private static final String SDK_MSG_KEY = "msg";

	/**
	 * Login results use the 91xxx range; 91008 doubles as the code the login mapper returns for
	 * any input it does not list.
	 */
	public static final int LOGIN_NETWORK_ERROR = 91001;
	public static final int LOGIN_PASSWORD_ERROR = 91002;
	public static final int LOGIN_RESET_PASSWORDS_ERROR = 91003;
	public static final int LOGIN_APPLICATION_NOT_EXIST_ERROR = 91004;
	public static final int LOGIN_CANCEL_ERROR = 91008;
	public static final int LOGIN_SERVER_ERROR = 91009;
	public static final int LOGIN_AIDL_CONNECT_ERROR = 91019;
	public static final int LOGIN_EXCEPTION_ERROR = 91020;
	public static final int LOGIN_UNLOGIN_ERROR = 91021;
	public static final int LOGIN_UID_CHECK_ERROR = 91022;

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

	/**
	 * Maps a server code to a login result, e.g. 1011 or 1102 gives 91002 and an unlisted 5 gives
	 * 91008. Inputs 1100, 1103, 9997, 60000 and 60001 come back as 92xxx register-send codes, so
	 * callers on the login path can receive those too.
	 */
	public static int getLoginErrorCode(int errorCode) {
		int resultCode = 0;
		switch (errorCode) {
		case 1011:
		case 1102:
			resultCode = LOGIN_PASSWORD_ERROR;
			break;
		case 1012:
			resultCode = LOGIN_APPLICATION_NOT_EXIST_ERROR;
			break;
		// An input of 91003 passes through unchanged, so this one already translated code survives
		// a second mapping; others such as 91009 fall to the default 91008.
		case LOGIN_RESET_PASSWORDS_ERROR:
			resultCode = LOGIN_RESET_PASSWORDS_ERROR;
			break;
		case 1100:
			resultCode = REGISTER_SEND_REPEAT_ERROR;
			break;
		case 1103:
			resultCode = REGISTER_SEND_GET_SMS_SERVER_ERROR;
			break;
		case 9997:
			resultCode = REGISTER_SEND_SEND_SMS_ERROR;
			break;
		case 9998:
		case 10001:
			resultCode = LOGIN_NETWORK_ERROR;
			break;
		case 1020:
		case 9995:
			resultCode = LOGIN_SERVER_ERROR;
			break;
		case 9994:
			resultCode = LOGIN_UID_CHECK_ERROR;
			break;
		case 60001:
			resultCode = REGISTER_SEND_OVERRUN_ERROR;
			break;
		case 60000:
			resultCode = REGISTER_SEND_OVERCLOCK_ERROR;
			break;
		default:
			resultCode = LOGIN_CANCEL_ERROR;
		}
		return resultCode;
	}

	/**
	 * With no "r" in the bundle and a fallback of 91001, the result is 91001 as given,
	 * untranslated; with "r" set to 9998, the result is the mapped 91001.
	 */
	public static int getLoginErrorCode(Message msg, int errorCode) {
		int currentCode = getErrorCode(msg);
		if (currentCode == -1) {
			return errorCode;
		}
		return getLoginErrorCode(currentCode);
	}

	/**
	 * Returns -1 as the "no code" sentinel, so a real code of -1 cannot be told apart from an
	 * absent one. The value stored under "r" must be an Integer, because another type makes the
	 * cast throw.
	 */
	private static int getErrorCode(Message msg) {
		Bundle bundle = msg.getData();
		int currentCode = -1;
		if (bundle.containsKey(SDK_ERROR_KEY)) {
			currentCode = ((Integer) bundle.get(SDK_ERROR_KEY)).intValue();
		}
		return currentCode;
	}

	/**
	 * Register-send mapping, e.g. 60001 gives 92012, 60000 gives 92013 and any unlisted code gives
	 * 92008.
	 */
	public static int getRegisterSendErrorCode(int errorCode) {
		int resultCode = REGISTER_SEND_CANCEL_ERROR;
		switch (errorCode) {
		case 1100:
			resultCode = REGISTER_SEND_REPEAT_ERROR;
			break;
		case 1103:
			resultCode = REGISTER_SEND_GET_SMS_SERVER_ERROR;
			break;
		case 9997:
			resultCode = REGISTER_SEND_SEND_SMS_ERROR;
			break;
		case 9998:
		case 10001:
			resultCode = REGISTER_SEND_NETWORK_ERROR;
			break;
		case 1020:
		case 9995:
			resultCode = REGISTER_SEND_SERVER_ERROR;
			break;
		case 60001:
			resultCode = REGISTER_SEND_OVERRUN_ERROR;
			break;
		case 60000:
			resultCode = REGISTER_SEND_OVERCLOCK_ERROR;
			break;
		case REGISTER_SEND_CANCEL_ERROR:
			resultCode = REGISTER_SEND_CANCEL_ERROR;
			break;
		default:
			resultCode = REGISTER_SEND_CANCEL_ERROR;
		}
		return resultCode;
	}

	public static int getRegisterSendErrorCode(Message msg, int errorCode) {
		int currentCode = getErrorCode(msg);
		if (currentCode == -1) {
			return errorCode;
		}
		return getRegisterSendErrorCode(currentCode);
	}

	/**
	 * Register-receive mapping. Here 60000 gives 93012 and 60001 gives 93013, the reverse of the
	 * pairing in the send mapper. The initial 92008 is always replaced, because every branch,
	 * including the default, assigns a 93xxx code.
	 */
	public static int getRegisterDownErrorCode(int errorCode) {
		int resultCode = 92008;
		switch (errorCode) {
		case 1100:
			resultCode = REGISTER_RECEIVE_REPEAT_ERROR;
			break;
		case 1101:
			resultCode = REGISTER_RECEIVE_SMS_VERIFICATION_ERROR;
			break;
		case 9998:
		case 10001:
			resultCode = REGISTER_RECEIVE_NETWORK_ERROR;
			break;
		case 1020:
		case 9995:
			resultCode = REGISTER_RECEIVE_SERVER_ERROR;
			break;
		case 60000:
			resultCode = REGISTER_RECEIVE_OVERRUN_ERROR;
			break;
		case 60001:
			resultCode = REGISTER_RECEIVE_OVERCLOCK_ERROR;
			break;
		case REGISTER_RECEIVE_CANCEL_ERROR:
			resultCode = REGISTER_RECEIVE_CANCEL_ERROR;
			break;
		default:
			resultCode = REGISTER_RECEIVE_CANCEL_ERROR;
		}
		return resultCode;
	}

	/**
	 * Same lookup-then-map order as the login overload, with the receive mapping and the caller's
	 * fallback.
	 */
	public static int getRegisterDownErrorCode(Message msg, int errorCode) {
		int currentCode = getErrorCode(msg);
		if (currentCode == -1) {
			return errorCode;
		}
		return getRegisterDownErrorCode(currentCode);
	}

	/**
	 * Senders must store the raw code under this key for the Message overloads to find it.
	 */
	public static String getErrorKey() {
		return SDK_ERROR_KEY;
	}

	public static String getMsgKey() {
		return SDK_MSG_KEY;
	}

}
