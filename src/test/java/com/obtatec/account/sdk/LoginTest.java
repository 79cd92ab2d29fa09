/*
 * Checks the SDK's entry calls end to end under Robolectric. A phone-and-password login reaches
 * the host app's listener with the user id and an app token the stub issued. A player name with
 * quotes and a backslash comes back unchanged. A call that needs a screen no installed app
 * declares reports onCancel. Each test builds its own Host and adds its own account to Host.STUB.
 */
package com.obtatec.account.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.obtatec.account.sdk.activity.AssistActivity;
import com.obtatec.account.sdk.core.activity.SDKLoginActivity;
import com.obtatec.account.sdk.itf.vo.LoginInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginWithPhoneAndPasswordGivesTheAppsToken() throws Exception {
        Host host = new Host();
        String u = Host.STUB.addAccount("13810000001", "secret1");
        Recorder listener = new Recorder();
        host.account().authentication(host.activity, Host.APP_ID, listener, false);
        host.top(SDKLoginActivity.class);
        // screens lists the open activities in start order: the host's own at index 0, the
        // AssistActivity relay at 1 and the login screen at 2.
        List<Activity> screens = host.screens();
        assertEquals(AssistActivity.class, screens.get(1).getClass());
        // The relay is started with task 221 for this call, and the login screen carries the
        // caller's app id.
        assertEquals(221, screens.get(1).getIntent().getIntExtra("task", 0));
        assertEquals(Host.APP_ID, screens.get(2).getIntent().getStringExtra("app_id"));

        Host.<EditText>view("username_edittext").setText("13810000001");
        Host.<EditText>view("password_edittext").setText("secret1");
        Host.view("login_button").performClick();
        JSONObject status = new JSONObject(listener.await(host).toString());
        assertEquals(u, status.getString("user_id"));
        assertEquals(Host.APP_ID, status.getJSONObject("token").getString("a"));
        // The tk value in the status must be a token the stub itself issued, not one made up by
        // the SDK.
        assertEquals(true, Host.STUB.issuedToken(status.getJSONObject("token").getString("tk")));
    }

    @Test
    public void aPlayerNameWithQuotesReachesTheAppAsItIs() throws Exception {
        Host host = new Host();
        String u = Host.STUB.addAccount("13810000002", "secret2");
        // Quotes and a backslash are the characters JSON must escape, so this name checks that the
        // status string round-trips through JSONObject unchanged.
        String name = "Ann \"the Ace\" \\o/";
        Host.STUB.namePlayer(u, Host.APP_ID, name);
        // This is the same screen login as the test above, done inside host.login, whose result is
        // parsed as the status JSON.
        JSONObject status = new JSONObject(host.login("13810000002", "secret2").toString());
        assertEquals(u, status.getString("user_id"));
        assertEquals(name, status.getString("player_na"));
    }

    /**
     * A screen only the account app has (absent here) cannot be started, as on a device: the caller
     * hears so and the relay screen closes.
     */
    @Test
    public void aScreenThatCannotStartIsReportedAndTheRelayCloses() {
        Host host = new Host();
        // With activity checks on, starting an activity that no package resolves throws.
        shadowOf(host.app).checkActivities(true);
        Recorder listener = new Recorder();
        host.account().verify(host.activity, new LoginInfo(), listener);
        listener.await(host);
        assertEquals("onCancel", listener.called);
        // Only the host's own screen is left once the relay has closed.
        host.await(() -> host.screens().size() == 1);
    }
}
