/*
 * Subclass of GNAccountReceiver that handles the same two broadcasts, phone change and login
 * result, but on a login also starts a token fetch for a tracked app id. Both branches look up
 * listeners in GioneeAccount's GioneeAccountBaseListenerMap and cast each to the expected type, so
 * listeners must already be stored under the matching keys. Each branch has its own catch, so a
 * failure in one is logged without escaping onReceive.
 */
package com.obtatec.account.sdk.itf.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obtatec.account.sdk.itf.GioneeAccount;
import com.obtatec.account.sdk.itf.listener.ChangeMobileListener;
import com.obtatec.account.sdk.itf.listener.LoginStatusListener;
import com.obtatec.account.sdk.itf.task.token.GetGioneeTokenLimitSucessTask;
import com.obtatec.account.sdk.itf.utils.LogUtil;
import com.obtatec.account.sdk.itf.vo.Phone;

/**
 * <p>
 * Description: 播出监听手机号码被修改的广播
 * </p>
 * 
 */

public class GNAccountChangePhoneReceiver extends GNAccountReceiver {

    /**
     * Redeclared here because the parent's copies are private; the values must stay equal to the
     * parent's.
     */
    private static final String NEW_PHONE_NUMBER = "newPhoneNumber";
    private static final String NEW_PHONE_UID = "newPhoneUid";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The outer catch also covers a null action, where getAction().equals throws.
        try {
            LogUtil.e(intent.getAction());
            //绑定手机需要广播
            if (intent.getAction().equals(CHANGE_MOBILE_SUCESS_BROADCAST_ACTION)) {
                try {
                    String newPhoneNumber = intent.getExtras().getString(NEW_PHONE_NUMBER);
                    String uid  = intent.getExtras().getString(NEW_PHONE_UID);
                    // 104: 绑定手机修改的listener
                    ChangeMobileListener changeMobileListener = (ChangeMobileListener) GioneeAccount.getInstance(context
                            .getApplicationContext()).GioneeAccountBaseListenerMap
                            .get(GioneeAccount.CHANGE_MOBILE_RECEIVER);
                    if (changeMobileListener != null) {
                        // The number and uid travel together in a Phone, with the number stored
                        // through setName.
                        Phone phone = new Phone();
                        phone.setName(newPhoneNumber);
                        phone.setUid(uid);
                        changeMobileListener.onChange(phone);
                    }
                } catch (Exception e) {
                   LogUtil.e(e);
                }
            }else if (intent.getAction().equals(ACCOUNT_LOGIN_MSG_BROADCAST_ACTION)) {
                    try {
                        String loginResult = intent.getExtras().getString(LOGIN_RESULT);
                        String uid = intent.getExtras().getString(UID);
                        GioneeAccount account = GioneeAccount.getInstance(context.getApplicationContext());
                        // 214: 登陆状态改变的listener
                        LoginStatusListener loginStatusListener = (LoginStatusListener) account.GioneeAccountBaseListenerMap
                                .get(GioneeAccount.LOGIN_RECEIVER);
                        // 219: 登陆状态改变后获取token的listener
                        final LoginStatusListener loginTokenStatusListener = (LoginStatusListener) account.GioneeAccountBaseListenerMap
                                .get(GioneeAccount.GET_LOGINED_TOKEN_LISTENER);
                        // LOGIN.equals is null-safe, so a missing login_result or any other value,
                        // for example "logout" or null, takes the logout branch.
                        if(LOGIN.equals(loginResult)){
                                if(loginStatusListener != null){
                                    // The status listener is notified before the token task
                                    // starts.
                                    loginStatusListener.onLogin(uid);
                                }
                                //当主动去获取过单个应用的授权需要异步去获取
                                if(loginTokenStatusListener != null && !TextUtils.isEmpty(GioneeAccount.mListenedAppId)){
                                    // Runs only when a token listener is stored under
                                    // GET_LOGINED_TOKEN_LISTENER and mListenedAppId is neither
                                    // null nor empty; the task gets the listener and context and
                                    // is executed with the app id.
                                    new GetGioneeTokenLimitSucessTask(loginTokenStatusListener,context).execute(GioneeAccount.mListenedAppId);
                                }
                        }else{
                            // On logout only the status listener is told; the token listener is
                            // not called.
                            if(loginStatusListener != null){
                                loginStatusListener.onLoginout(uid);
                            }
                        }
                            
                    } catch (Exception e) {
                        // Prints the stack trace instead of going through LogUtil like the other
                        // handlers.
                        e.printStackTrace();
                    }
            }


        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

}
