package com.obtatec.account.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.obtatec.account.sdk.core.activity.SDKAccountChangeActivity;
import com.obtatec.account.sdk.core.activity.SDKAuthorizationActivity;
import com.obtatec.account.sdk.core.utils.ResourceUtil;
import com.obtatec.account.sdk.itf.GioneeAccount;
import com.obtatec.account.sdk.itf.GioneePayAccount;
import com.obtatec.account.sdk.itf.vo.LoginInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class TokenTest {

    /** The result names user u and holds a token the stand-in issued for app a. */
    static void assertToken(String u, String a, Object result) throws Exception {
        JSONObject token;
        if (result instanceof LoginInfo) {
            assertEquals(u, ((LoginInfo) result).getUid());
            token = new JSONObject(((LoginInfo) result).getToken());
        } else {
            JSONObject o = new JSONObject(String.valueOf(result));
            assertEquals(u, o.getString("user_id"));
            token = o.getJSONObject("token");
        }
        assertEquals(a, token.getString("a"));
        assertTrue(Host.STUB.issuedToken(token.getString("tk")));
    }

    /** Makes a call with a new listener and returns what reached it. */
    static Object ask(Host host, Consumer<Recorder> call) {
        Recorder listener = new Recorder();
        call.accept(listener);
        return listener.await(host);
    }

    @Test
    public void tokenByUidAndByAppIdForTheLoggedInAccount() throws Exception {
        Host host = new Host();
        String u = Host.STUB.addAccount("13819000071", "secret71");
        host.login("13819000071", "secret71");
        GioneeAccount account = host.account();
        Activity ctx = host.activity;
        String pkg = host.app.getPackageName();
        assertToken(u, Host.APP_ID, ask(host, r -> account.getTokenByUseId(ctx, Host.APP_ID, u, r)));
        assertToken(u, Host.APP_ID, ask(host, r -> account.getTokenByAppID(ctx, Host.APP_ID, r)));
        assertToken(u, Host.APP_ID, ask(host, r -> account.getTokenByAppID(ctx, pkg, Host.APP_ID, r)));
        assertToken(u, "pay-app-71", ask(host, r -> account.getTokenByAppID(ctx, pkg, Host.APP_ID, "pay-app-71", r)));
        assertToken(u, "pay-app-71b", ask(host, r ->
                GioneePayAccount.getInstance(ctx).payGetTokenInfo(ctx, pkg, Host.APP_ID, "pay-app-71b", r)));
    }

    @Test
    public void tokenForAnAppNotLoggedInComesThroughTheSwitchAccountScreen() throws Exception {
        Host host = new Host();
        String u = Host.STUB.addAccount("13819000072", "secret72");
        String pkg = host.app.getPackageName();
        // Not logged in: the pay token is refused (and the facade keeps this call's app ids).
        Recorder listener = new Recorder();
        GioneePayAccount.getInstance(host.activity).payGetTokenInfo(host.activity, pkg, Host.APP_ID, "pay-app-72", listener);
        assertEquals(10001, listener.await(host));
        assertEquals("onCancel", listener.called);

        listener = new Recorder();
        host.account().getTokenByAppID(host.activity, "new-app-72", listener);
        host.top(SDKAccountChangeActivity.class).onBackPressed();
        listener.await(host);
        assertEquals("onCancel", listener.called);

        listener = new Recorder();
        host.account().getTokenByAppID(host.activity, "new-app-72", listener);
        SDKAccountChangeActivity screen = host.top(SDKAccountChangeActivity.class);
        assertEquals(213, host.screens().get(host.screens().size() - 2).getIntent().getIntExtra("task", 0));
        screen.<EditText>findViewById(ResourceUtil.getId("tn_edittext_actv")).setText("13819000072");
        screen.<EditText>findViewById(ResourceUtil.getId("password_edittext")).setText("secret72");
        screen.findViewById(ResourceUtil.getId("fill_width_login_button")).performClick();
        assertToken(u, "new-app-72", listener.await(host));
    }

    @Test
    public void authorizationScreenReturnsTheTokenOfTheAskingApp() throws Exception {
        Host host = new Host();
        String u = Host.STUB.addAccount("13819000073", "secret73");
        host.login("13819000073", "secret73");
        host.activity.startActivityForResult(
                new Intent(host.activity, SDKAuthorizationActivity.class).putExtra("app_id", "auth-app-73"), 9);
        SDKAuthorizationActivity screen = host.top(SDKAuthorizationActivity.class);
        screen.findViewById(ResourceUtil.getId("login_button")).performClick();
        host.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertToken(u, "auth-app-73", shadowOf(screen).getResultIntent().getStringExtra("accountStatus"));
    }

    /** Pay login through the service; returns the listener once it was called. */
    private static Recorder payLogin(Host host, String pt, String vid, String vtx) {
        Recorder listener = new Recorder();
        GioneePayAccount.getInstance(host.activity).callPhoneAutoLoginPtTask(
                host.activity, Host.APP_ID, "13819000074", pt, vid, "vtext", vtx, listener);
        listener.await(host);
        return listener;
    }

    @Test
    public void payLoginWithNumberAndPasswordGivesTheBiInfo() throws Exception {
        Host host = new Host();
        String u = Host.STUB.addAccount("13819000074", "secret74");
        Recorder listener = payLogin(host, "wrong", null, null);
        assertEquals("onFail", listener.called);
        listener = payLogin(host, "secret74", null, null);
        assertEquals("onFail", listener.called);
        assertEquals(2001, listener.value);

        String vid = ((Bundle) ask(host, r -> host.account().refreshGvc(host.activity, r))).getString("vid");
        listener = payLogin(host, "secret74", vid, Host.STUB.captchaText(vid));
        assertEquals("onSuccess", listener.called);
        JSONObject info = new JSONObject((String) listener.value);
        assertEquals(u, info.getString("user_id"));
        assertEquals("13819000074", info.getString("tel_no"));
        assertTrue(info.getString("pid").matches("\\d+"));
        assertTrue(info.has("player_na"));
    }
}
