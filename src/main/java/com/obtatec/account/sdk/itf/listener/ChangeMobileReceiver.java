/*
 * Broadcast receiver that reacts to the phone-change action. It reads the new number from the
 * intent extras and hands it as a plain String to the ChangeMobileListener stored in
 * GioneeAccount's listener map under CHANGE_MOBILE_RECEIVER. Other actions are only logged.
 */
package com.obtatec.account.sdk.itf.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtatec.account.sdk.itf.GioneeAccount;
import com.obtatec.account.sdk.itf.utils.LogUtil;

/**
 * <p>
 * Description: 播出监听手机号码被修改的广播
 * </p>
 * 
 */

public class ChangeMobileReceiver extends BroadcastReceiver {

    /**
     * Must match the action string the sender broadcasts; GNAccountReceiver declares the same
     * value.
     */
    private static final String CHANGE_MOBILE_SUCESS_BROADCAST_ACTION = "com.obtatec.changeMobileSucess";
    private static final String NEW_PHONE_NUMBER = "newPhoneNumber";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.e(intent.getAction());
        if (intent.getAction().equals(CHANGE_MOBILE_SUCESS_BROADCAST_ACTION)) {
            String newPhoneNumber = intent.getExtras().getString(NEW_PHONE_NUMBER);
            // 104: 绑定手机修改的listener
            ChangeMobileListener changeMobileListener = (ChangeMobileListener) GioneeAccount.getInstance(context).GioneeAccountBaseListenerMap
                    .get(GioneeAccount.CHANGE_MOBILE_RECEIVER);
            // With no listener stored under that key, the broadcast has no effect.
            if (changeMobileListener != null) {
                changeMobileListener.onChange(newPhoneNumber);
            }
        }

    }

}
