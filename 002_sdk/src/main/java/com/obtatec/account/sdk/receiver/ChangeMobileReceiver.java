/*
 * Broadcast receiver for the mobile-change success action. It wraps the new number and its uid
 * from the intent extras into a Phone object and delivers it to the ChangeMobileListener
 * registered in the account singleton's listener map under CHANGE_MOBILE_RECEIVER. Actions other
 * than that one are logged and ignored.
 */
package com.obtatec.account.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtatec.account.sdk.GioneeAccount;
import com.obtatec.account.sdk.listener.ChangeMobileListener;
import com.obtatec.account.sdk.utils.LogUtil;
import com.obtatec.account.sdk.vo.Phone;

public class ChangeMobileReceiver extends BroadcastReceiver {
	private static final String CHANGE_MOBILE_SUCESS_BROADCAST_ACTION = "com.obtatec.changeMobileSucess";
	private static final String NEW_PHONE_NUMBER = "newPhoneNumber";
	private static final String NEW_PHONE_UID = "newPhoneUid";
	
	public void onReceive(android.content.Context context, android.content.Intent intent) {
		LogUtil.e(intent.getAction().toString());
		if(intent.getAction().equals(CHANGE_MOBILE_SUCESS_BROADCAST_ACTION)){
			String phone = intent.getExtras().getString(NEW_PHONE_NUMBER);
			String uid = intent.getExtras().getString(NEW_PHONE_UID);
			ChangeMobileListener changeMobileListener = (ChangeMobileListener) GioneeAccount.getInstance(context).GioneeAccountBaseListenerMap
					.get(GioneeAccount.CHANGE_MOBILE_RECEIVER);
			// Here onChange receives a Phone, not a String, so the listener's Object argument is a
			// Phone whose name is the new number and whose uid comes from newPhoneUid.
			Phone newPhone = new Phone();
			newPhone.setName(phone);
			newPhone.setUid(uid);
			changeMobileListener.onChange(newPhone);
		}	
	};

}
