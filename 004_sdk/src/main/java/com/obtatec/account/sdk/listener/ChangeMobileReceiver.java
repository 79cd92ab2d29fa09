/*
 * Broadcast receiver that passes a changed phone number on to a registered listener. It checks the
 * action, reads the new number from the extras and looks up the change-mobile listener in the
 * account class's static listener map.
 */
package com.obtatec.account.sdk.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtatec.account.sdk.GioneeAccount;
import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.utils.LogUtil;

public class ChangeMobileReceiver extends BroadcastReceiver {

	/**
     * 手机号更换成功的广播action
     */
    private static final String CHANGE_MOBILE_SUCESS_BROADCAST_ACTION =
            "com.obtatec.changeMobileSucess";
    
    private static final String NEW_PHONE_NUMBER = "newPhoneNumber";

    @Override
    public void onReceive(Context context, Intent intent) {
    	LogUtil.e(intent.getAction());
        if (intent.getAction().equals(CHANGE_MOBILE_SUCESS_BROADCAST_ACTION)) {
        	String newPhonenumber = intent.getExtras().getString(NEW_PHONE_NUMBER);
        	// The return value is discarded; the call runs before the map lookup, and only its
        	// side effects matter here.
        	GioneeAccount.getInstance(GNAccountSDKApplication.getInstance().getContext());
        	ChangeMobileListener changeMobilelistener =
        			(ChangeMobileListener) GioneeAccount.GioneeAccountBaseListenerMap.get(GioneeAccount.CHANGE_MOBILE_RECEIVER);
        	// With no listener registered, the broadcast is dropped without any effect.
        	if (changeMobilelistener != null) {
        		changeMobilelistener.onChange(newPhonenumber);
        	}
        }
    }
}
