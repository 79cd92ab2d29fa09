/*
 * Serves as one listener object for every SDK listener interface the tests use, so a test can pass
 * the same Recorder to any call and then wait for its result. Each callback goes through record,
 * which keeps only the first callback's name and value. await hands that value back once a name is
 * set. info wraps the same record in a GetInfoListener subclass for calls that take that class.
 */
package com.obtatec.account.sdk;

import com.obtatec.account.sdk.itf.listener.AmiAccResultListener;
import com.obtatec.account.sdk.itf.listener.BaiduPCSListener;
import com.obtatec.account.sdk.itf.listener.ChangeMobileListener;
import com.obtatec.account.sdk.itf.listener.GetInfoListener;
import com.obtatec.account.sdk.itf.listener.GetLoginInfoListener;
import com.obtatec.account.sdk.itf.listener.GetUserProfileListener;
import com.obtatec.account.sdk.itf.listener.GnAccountListener;
import com.obtatec.account.sdk.itf.listener.IsLoginedListener;
import com.obtatec.account.sdk.itf.listener.LoginResultListener;
import com.obtatec.account.sdk.itf.listener.LoginStatusListener;
import com.obtatec.account.sdk.itf.listener.RefreshGvcListener;
import com.obtatec.account.sdk.itf.listener.ResultListener;
import com.obtatec.account.sdk.itf.listener.SetUserProfileListener;
import com.obtatec.account.sdk.itf.listener.SinaWeiboListener;
import com.obtatec.account.sdk.itf.listener.VerifyListener;
import com.obtatec.account.sdk.itf.vo.LoginInfo;

import java.util.Arrays;

/** A host app's listener that keeps the first callback it gets: its name and value. */
public class Recorder implements LoginResultListener, IsLoginedListener, GetUserProfileListener,
        SetUserProfileListener, RefreshGvcListener, ResultListener, VerifyListener, AmiAccResultListener,
        LoginStatusListener, ChangeMobileListener, GetLoginInfoListener, GnAccountListener, SinaWeiboListener,
        BaiduPCSListener {
    /**
     * Callbacks may come on a thread other than the waiting test's. Because called is volatile and
     * record writes it after value, a reader that sees called set also sees the value.
     */
    public volatile String called;
    public volatile Object value;

    private void record(String name, Object result) {
        // Only the first callback counts; a later one, such as an error after a cancel, leaves the
        // record unchanged.
        if (called == null) {
            value = result;
            called = name;
        }
    }

    /** Waits, running the host, for the callback and returns its value. */
    public Object await(Host host) {
        // Returns null for callbacks that carry no value, such as onLogin() or onUnbind().
        host.await(() -> called != null);
        return value;
    }

    public void onSucess(Object result) { record("onSucess", result); }
    public void onCancel(Object result) { record("onCancel", result); }
    public void onError(Object result) { record("onError", result); }
    /**
     * The exception itself is recorded, under the same name as onError(Object).
     */
    public void onError(Exception e) { record("onError", e); }
    public void onLogin() { record("onLogin", null); }
    public void onUnLogin() { record("onUnLogin", null); }
    public void onComplete(Object result) { record("onComplete", result); }
    public void onSuccess(Object result) { record("onSuccess", result); }
    public void onFail(Object result) { record("onFail", result); }
    public void onLogin(Object result) { record("onLogin", result); }
    public void onLoginout(Object result) { record("onLoginout", result); }
    public void onChange(Object result) { record("onChange", result); }
    public void onPhoneLogin(LoginInfo info) { record("onPhoneLogin", info); }
    public void onQQLogin(LoginInfo info) { record("onQQLogin", info); }
    public void onSinaWeiBoLogin(LoginInfo info) { record("onSinaWeiBoLogin", info); }
    public void onEmailLogin(LoginInfo info) { record("onEmailLogin", info); }
    public void onUnKownLogin(LoginInfo info) { record("onUnKownLogin", info); }
    /**
     * Joins status and uid with a comma; for example, status 1 and uid u16 give "1,u16".
     */
    public void onComplete(String status, String uid) { record("onComplete", status + "," + uid); }
    public void onComplete(String token, String refresh, String expires, String scope) {
        // Keeps the four values as one list, in the order they came.
        record("onComplete", Arrays.asList(token, refresh, expires, scope));
    }
    public void onUnbind() { record("onUnbind", null); }
    public void onUnlogin() { record("onUnlogin", null); }
    public void onUnrefresh() { record("onUnrefresh", null); }

    /** The same recorder as a GetInfoListener, which is a class. */
    public GetInfoListener info() {
        // An anonymous subclass whose callbacks write this recorder's state, so await on the
        // recorder sees them.
        return new GetInfoListener() {
            public void onSucess(Object result) { record("onSucess", result); }
            public void onError(Object result) { record("onError", result); }
        };
    }
}
