/*
 * Receives account broadcasts and sends them to listeners kept in the account class's static map.
 * A phone-change broadcast becomes a Phone that holds the new number and uid, and it goes to the
 * change-mobile listener. A login-result broadcast calls onLogin or onLoginout on the login-status
 * listener with the uid. On login it also starts a task that fetches a time-limited token for the
 * stored app id, using a second listener. Exceptions in either branch are caught and logged.
 */
package com.obtatec.account.sdk.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obtatec.account.sdk.GioneeAccount;
import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.listener.ChangeMobileListener;
import com.obtatec.account.sdk.listener.LoginStatusListener;
import com.obtatec.account.sdk.task.token.GetGioneeTokenLimitSucessTask;
import com.obtatec.account.sdk.utils.LogUtil;
import com.obtatec.account.sdk.vo.Phone;

/**
 * Inherits the action names and extra keys from GNAccountReceiver and replaces its onReceive
 * completely, without calling super.
 */
public class GNAccountChangePhoneReceiver extends GNAccountReceiver {

    /**
     * 新绑定手机号码
     */
    private static final String NEW_PHONE_NUMBER = "newPhoneNumber";
    
    /**
     * 新绑定手机号的uid
     */
    private static final String NEW_PHONE_UID = "newPhoneUid";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            LogUtil.e(intent.getAction());
            if (intent.getAction().equals(CHANGE_MOBILE_SUCESS_BROADCAST_ACTION)) {
                // This inner try limits a failure here, such as missing extras, to a log entry.
                try {
                    String newPhonenumber = intent.getExtras().getString(NEW_PHONE_NUMBER);
                    String uid = intent.getExtras().getString(NEW_PHONE_UID);
                    // The return value is unused; this call runs before each map lookup in this
                    // method.
                    GioneeAccount.getInstance(context
                            .getApplicationContext());
                    ChangeMobileListener changeMobilelistener = (ChangeMobileListener) GioneeAccount.GioneeAccountBaseListenerMap
                            .get(GioneeAccount.CHANGE_MOBILE_RECEIVER);
                    if (changeMobilelistener != null) {
                        Phone phone = new Phone();
                        phone.setName(newPhonenumber);
                        phone.setUid(uid);
                        changeMobilelistener.onChange(phone);
                    }
                } catch (Exception e) {
                    LogUtil.e(e);
                }
            } else if (intent.getAction().equals(ACCOUNT_LOGIN_MSG_BROADCAST_ACTION)) {
                try {
                    String loginResult = intent.getExtras().getString(LOGIN_RESULT);
                    String uid = intent.getExtras().getString(UID);
                    GioneeAccount.getInstance(context
                            .getApplicationContext());
                    LoginStatusListener loginStatusListener = (LoginStatusListener) GioneeAccount.GioneeAccountBaseListenerMap
                            .get(GioneeAccount.LOGIN_RECEIVER);
                    GioneeAccount.getInstance(context
                            .getApplicationContext());
                    // 登录后需要获取有效期token的登录监听
                    LoginStatusListener loginTokenStatusListener = (LoginStatusListener) GioneeAccount.GioneeAccountBaseListenerMap
                            .get(GioneeAccount.GET_LOGINED_TOKEN_LISTENER);
                    // The comparison starts from the constant, so a missing extra gives null and
                    // falls through to the logout branch.
                    if (LOGIN.equals(loginResult)) {
                        // 增加过滤：如果当前用注册的id=当前登录id,则不回调
                        try {
                            // If the broadcast uid matches the current user id, the method returns
                            // early: neither listener fires and no token task starts. If this
                            // check itself fails, including with NoClassDefFoundError, the failure
                            // is swallowed and the callbacks run.
                            if (uid != null
                                    && uid.equals(GNAccountSDKApplication.getInstance().getUser_id())) {
                                return;
                            }
                        } catch (Exception e) {
                        } catch (NoClassDefFoundError e) {

                        }
                        if (loginStatusListener != null) {
                            loginStatusListener.onLogin(uid);
                        }

                        // The task needs both a registered token listener and a non-empty app id;
                        // it receives that listener, and the app id as its argument.
                        if (loginTokenStatusListener != null && !TextUtils.isEmpty(GioneeAccount.mListenedAppId)) {
                            // 根据AppId去获取有效期的TOKEN
                            new GetGioneeTokenLimitSucessTask(loginTokenStatusListener, context).execute(GioneeAccount.mListenedAppId);
                        }
                    } else {
                        // Only the login-status listener hears about logouts; the token listener
                        // is not used on this path.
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
