package com.obtatec.account.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obtatec.account.sdk.core.activity.SDKLoginingActivity;
import com.obtatec.account.sdk.itf.GioneeAccount;
import com.obtatec.account.sdk.itf.constants.ResponseCode;
import com.obtatec.account.sdk.itf.utils.GioneeUtil;
import com.obtatec.account.sdk.itf.vo.ErrorInfo;
import com.obtatec.account.sdk.itf.vo.LoginInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.function.Consumer;

/** The session jobs: start-up restore, already-logged-in authentication, main-account token, login state. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    /**
     * An app id other than Host.APP_ID. It checks that tokens are issued for the asking app and
     * that login state is kept per app.
     */
    private static final String OTHER_APP = "other-app";

    /** Adds an account to the stand-in and logs in with it through the SDK's login screen; returns u. */
    private static String login(Host host, String tn, String password) {
        String u = Host.STUB.addAccount(tn, password);
        host.login(tn, password);
        // Returns only once the SDK's screens have closed and only the host's screen is left.
        host.await(() -> host.screens().size() == 1);
        return u;
    }

    /**
     * Runs one job through to its first callback, so each assertion sees a finished call.
     */
    private static Recorder call(Host host, Consumer<Recorder> job) {
        Recorder rec = new Recorder();
        job.accept(rec);
        rec.await(host);
        return rec;
    }

    /** The token in a token reply of user u, issued by the stand-in for app a. */
    private static void assertToken(JSONObject token, String u, String a) throws Exception {
        assertEquals(u, token.getString("u"));
        assertEquals(a, token.getString("a"));
        // tk must be a token Host.STUB actually issued, not just a well-formed string.
        assertTrue(Host.STUB.issuedToken(token.getString("tk")));
    }

    @Test
    public void initeRestoresTheLoginAfterARestart() throws Exception {
        Host host = new Host();
        String u = login(host, "13811000101", "secret101");
        // After the restart, everything asserted below has to come from what the SDK kept across
        // it.
        host.restart();

        GioneeAccount account = host.account();
        assertTrue(account.isMainAccountLogin(host.app));
        assertEquals(u, account.getMainAccountUserId(host.app));
        assertEquals("13811000101", account.getMainAccountTn(host.app));
        assertEquals("onPhoneLogin", call(host, r -> account.getMainLoginInfo(host.app, r)).called);
        assertEquals("onLogin", call(host, r -> account.isAccountLoginByAppid(host.app, null, Host.APP_ID, r)).called);
        // The restored pass key still signs a token request.
        Object info = call(host, r -> account.getTokenInfo(host.app, null, Host.APP_ID, r)).value;
        assertToken(new JSONObject((String) info).getJSONObject("token"), u, Host.APP_ID);
    }

    @Test
    public void authenticationWhenLoggedInGivesTheTokenWithOrWithoutTheLoginingScreen() throws Exception {
        Host host = new Host();
        String u = login(host, "13811000105", "secret105");

        Recorder shown = new Recorder();
        host.account().authentication(host.activity, Host.APP_ID, shown, true);
        host.top(SDKLoginingActivity.class);
        // Index 1 is the screen above the host's, and its "task" extra must be 225.
        assertEquals(225, host.screens().get(1).getIntent().getIntExtra("task", 0));
        assertToken(new JSONObject((String) shown.await(host)).getJSONObject("token"), u, Host.APP_ID);
        // The logining screen closes by itself once the token has been delivered.
        host.await(() -> host.screens().size() == 1);

        Recorder silent = call(host, r -> host.account().authentication(host.activity, Host.APP_ID, r, false));
        assertEquals(1, host.screens().size()); // no screen was opened
        assertToken(new JSONObject((String) silent.value).getJSONObject("token"), u, Host.APP_ID);
    }

    @Test
    public void mainAccountTokenIsIssuedForTheAskingApp() throws Exception {
        Host host = new Host();
        GioneeAccount account = host.account();
        // Before any login, a token request fails through onError with ResponseCode.UNLOGIN rather
        // than through onUnLogin.
        Recorder unlogin = call(host, r -> account.getTokenInfo(host.app, null, OTHER_APP, r));
        assertEquals("onError", unlogin.called);
        assertEquals(ResponseCode.UNLOGIN, ((ErrorInfo) unlogin.value).getCode());
        String u = login(host, "13811000106", "secret106");

        // Login went through Host.APP_ID, yet the token's "a" must be OTHER_APP, the app that
        // asked.
        LoginInfo main = (LoginInfo) call(host, r -> account.loginMainAccount(host.activity, OTHER_APP, r)).value;
        assertEquals(u, main.getUid());
        assertToken(new JSONObject(main.getToken()), u, OTHER_APP);
        LoginInfo v2 = (LoginInfo) call(host, r -> account.loginMainAccountV2(host.activity, OTHER_APP, r)).value;
        // loginMainAccountV2 also fills the name with the tn used at login.
        assertEquals("13811000106", v2.getName());
        assertToken(new JSONObject(v2.getToken()), u, OTHER_APP);
        Object info = call(host, r -> account.getTokenInfo(host.app, null, OTHER_APP, r)).value;
        assertToken(new JSONObject((String) info).getJSONObject("token"), u, OTHER_APP);
    }

    @Test
    public void loginStateBeforeAndAfterLogin() {
        Host host = new Host();
        GioneeAccount account = host.account();
        assertFalse(account.isMainAccountLogin(host.app));
        assertNull(account.getMainAccountUserId(host.app));
        assertNull(account.getMainAccountTn(host.app));
        // Every state query reports onUnLogin before any login.
        assertEquals("onUnLogin", call(host, r -> account.isAccountLoginByAppid(host.app, null, Host.APP_ID, r)).called);
        assertEquals("onUnLogin", call(host, r -> account.getMainLoginInfo(host.app, r)).called);
        assertEquals("onUnLogin", call(host, r -> account.getLoginInfo(r)).called);

        String u = login(host, "13811000110", "secret110");
        assertTrue(account.isMainAccountLogin(host.app));
        assertEquals(u, account.getMainAccountUserId(host.app));
        assertEquals("13811000110", account.getMainAccountTn(host.app));
        assertEquals("onLogin", call(host, r -> account.isAccountLoginByAppid(host.app, null, Host.APP_ID, r)).called);
        // The login went through Host.APP_ID only, so OTHER_APP is still reported as not logged
        // in.
        assertEquals("onUnLogin", call(host, r -> account.isAccountLoginByAppid(host.app, null, OTHER_APP, r)).called);
        // getMainLoginInfo and getLoginInfo must give the same phone-login info.
        for (Recorder info : new Recorder[] {call(host, r -> account.getMainLoginInfo(host.app, r)),
                call(host, r -> account.getLoginInfo(r))}) {
            assertEquals("onPhoneLogin", info.called);
            assertEquals(u, ((LoginInfo) info.value).getUid());
            assertEquals("13811000110", ((LoginInfo) info.value).getName());
        }
    }

    @Test
    public void aGioneeDeviceIsKnownByItsManufacturer() {
        // Only the manufacturer property is set; isGionee must decide from it alone.
        ShadowSystemProperties.override("ro.product.manufacturer", "GIONEE");
        assertTrue(GioneeUtil.isGionee());
    }
}
