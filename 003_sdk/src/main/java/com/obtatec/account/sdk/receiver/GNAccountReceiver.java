/*
 * Receives two account broadcasts and forwards them to listeners kept in the shared listener map
 * of the SDK's main account class. A phone number change becomes a Phone object with the new
 * number and uid, passed to the change listener. A login result becomes an onLogin or onLoginout
 * call with the user id. The account singleton getter is called with the application context
 * before each map lookup.
 */
package com.obtatec.account.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtatec.account.sdk.GioneeAccount;
import com.obtatec.account.sdk.listener.ChangeMobileListener;
import com.obtatec.account.sdk.listener.LoginStatusListener;
import com.obtatec.account.sdk.utils.LogUtil;
import com.obtatec.account.sdk.vo.Phone;

public class GNAccountReceiver extends BroadcastReceiver {
	/**
	 * The receiver compares incoming actions with these exact strings, so senders must use the
	 * same values.
	 */
	public static final String CHANGE_MOBILE_SUCESS_BROADCAST_ACTION = "com.obtatec.changeMobileSucess";
    public static final String ACCOUNT_LOGIN_MSG_BROADCAST_ACTION = "com.obtatec.account.broadcast.loginresult";

    private static final String NEW_PHONE_NUMBER = "newPhoneNumber";
	private static final String NEW_PHONE_UID = "newPhoneUid";
	public static final String LOGIN_RESULT = "login_result";
	public static final String LOGIN = "login";
	public static final String UID = "u";
	public static final String TN = "tn";
	
	/**
	 * The outer catch logs any exception, for example from a null action or a missing extras
	 * bundle, so a malformed intent ends here instead of escaping onReceive.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
		    LogUtil.e(intent.getAction());
		    if (intent.getAction().equals(CHANGE_MOBILE_SUCESS_BROADCAST_ACTION)) {
				String newPhoneNumber = intent.getExtras().getString(NEW_PHONE_NUMBER);
				String uid = intent.getExtras().getString(NEW_PHONE_UID);
				GioneeAccount.getInstance(context.getApplicationContext());
				ChangeMobileListener changeMobileListener = (ChangeMobileListener) GioneeAccount.GioneeAccountBaseListenerMap.get(GioneeAccount.CHANGE_MOBILE_RECEIVER);
				// If no change listener is registered, the broadcast is read and then dropped.
				if (changeMobileListener != null) {
					Phone phone = new Phone();
					phone.setName(newPhoneNumber);
					phone.setUid(uid);
					changeMobileListener.onChange(phone);
				}
			} else if (intent.getAction().equals(ACCOUNT_LOGIN_MSG_BROADCAST_ACTION)) {
			    try {
			        String loginResult = intent.getExtras().getString(LOGIN_RESULT);
                    String uid = intent.getExtras().getString(UID);
                    GioneeAccount.getInstance(context.getApplicationContext());
                    LoginStatusListener loginStatusListener = (LoginStatusListener) GioneeAccount.GioneeAccountBaseListenerMap.get(GioneeAccount.LOGIN_RECEIVER);
                    // Any value other than exactly "login", including null when the extra is
                    // absent, is reported as a logout.
                    if (LOGIN.equals(loginResult)) {
                        if (loginStatusListener != null) {
                            loginStatusListener.onLogin(uid);
                        }
                    } else {
                        if (loginStatusListener != null) {
                            loginStatusListener.onLoginout(uid);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
			}
		} catch (Exception e) {
		    LogUtil.e(e);
		}
		
	}
	
}
