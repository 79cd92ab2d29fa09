/*
 * Base broadcast receiver that holds the action names and extra keys for phone-change and
 * login-result broadcasts. For a phone change, it builds a Phone from the new number and uid and
 * passes it to the listener registered under the change-mobile key in the account class's static
 * map. Any exception raised while handling a broadcast is caught and logged.
 */
package com.obtatec.account.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtatec.account.sdk.GioneeAccount;
import com.obtatec.account.sdk.listener.ChangeMobileListener;
import com.obtatec.account.sdk.utils.LogUtil;
import com.obtatec.account.sdk.vo.Phone;

public class GNAccountReceiver extends BroadcastReceiver {

    /**
     * 手机号更换成功的广播action
     */
    public static final String CHANGE_MOBILE_SUCESS_BROADCAST_ACTION = "com.obtatec.changeMobileSucess";

    /**
     * 接收主账号登录成功后的广播的action
     */
    public static final String ACCOUNT_LOGIN_MSG_BROADCAST_ACTION = "com.obtatec.account.broadcast.loginresult";

    /**
     * 新绑定手机号码
     */
    private static final String NEW_PHONE_NUMBER = "newPhoneNumber";

    /**
     * 新绑定手机号的uid
     */
    private static final String NEW_PHONE_UID = "newPhoneUid";

    /**
     * 主账号登录成功后，广播将登录结果返回来
     */
    public static final String LOGIN_RESULT = "login_result";

    /**
     * 主账号登录成功
     */
    public static final String LOGIN = "login";

    /**
     * 登录成功的uid
     */
    public static final String UID = "u";

    /**
     * 登录成功的TN
     */
    public static final String TN = "tn";

    @Override
    public void onReceive(Context context, Intent intent) {
        // All of the handling, including the extras lookups, runs inside this try, so failures are
        // logged rather than thrown.
        try {
            LogUtil.e(intent.getAction());
            if (intent.getAction().equals(CHANGE_MOBILE_SUCESS_BROADCAST_ACTION)) {
                String newPhonenumber = intent.getExtras().getString(NEW_PHONE_NUMBER);
                String uid = intent.getExtras().getString(NEW_PHONE_UID);
                // The return value is discarded; the call runs before the listener lookup.
                GioneeAccount.getInstance(context
                        .getApplicationContext());
                ChangeMobileListener changeMobilelistener = (ChangeMobileListener) GioneeAccount.GioneeAccountBaseListenerMap
                        .get(GioneeAccount.CHANGE_MOBILE_RECEIVER);
                // With no listener registered, the broadcast has no effect.
                if (changeMobilelistener != null) {
                    Phone phone = new Phone();
                    phone.setName(newPhonenumber);
                    phone.setUid(uid);
                    changeMobilelistener.onChange(phone);
                }
            } else if (intent.getAction().equals(ACCOUNT_LOGIN_MSG_BROADCAST_ACTION)) {
                String loginResult = intent.getExtras().getString(LOGIN_RESULT);
                if (LOGIN.equals(loginResult)) {

                }
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }
}
