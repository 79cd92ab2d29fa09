/*
 * Drives the SDK's login screen against the stub account service under Robolectric and checks the
 * rules around a login try. A wrong password clears the field, and the next try shows a captcha
 * image whose text then logs in. An empty password is refused before any service starts. Each test
 * adds its own account to Host.STUB, opens the screen through openLogin, clicks the login button
 * and waits on the host for the visible effect. The captcha test also asks refreshGvc for a fresh
 * captcha outside the screen and checks its image bytes.
 */
package com.obtatec.account.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.obtatec.account.sdk.core.activity.SDKLoginActivity;
import com.obtatec.account.sdk.core.utils.ResourceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    /**
     * JUnit makes a new instance of the class for each test, so each test gets a host of its own.
     */
    private final Host host = new Host();

    /** Leaves as a user does: open screens close (and pause), so none keeps its reply handler. */
    /** Opens the login screen with the number typed in and returns its password field. */
    private EditText openLogin(Recorder listener, String tn) {
        // authentication starts the login flow; top hands back the login screen, so the view
        // lookups that follow find its fields.
        host.account().authentication(host.activity, Host.APP_ID, listener, false);
        host.top(SDKLoginActivity.class);
        Host.<EditText>view("username_edittext").setText(tn);
        return Host.view("password_edittext");
    }

    @Test
    public void captchaAfterAFailedTryIsShownAndLogsIn() throws Exception {
        String u = Host.STUB.addAccount("13812000031", "secret31");
        Recorder listener = new Recorder();
        EditText password = openLogin(listener, "13812000031");
        password.setText("wrong");
        Host.view("login_button").performClick();
        // The emptied password field is the sign that the failed try has come back, so the captcha
        // id read next is the one from before the second try.
        host.await(() -> password.length() == 0);

        String before = Host.STUB.lastCaptchaVid();
        password.setText("secret31");
        Host.view("login_button").performClick();
        // Because a try has already failed, the second try brings up the captcha row instead of
        // logging in, even with the right password.
        View row = Host.view("auth_code_layout");
        host.await(() -> row.getVisibility() == View.VISIBLE);
        ImageView image = Host.view("auth_code_iv");
        assertEquals(View.VISIBLE, image.getVisibility());
        assertNotNull(image.getDrawable());
        String vid = Host.STUB.lastCaptchaVid();
        // A captcha id different from the earlier one shows that the screen fetched a fresh
        // captcha for this try.
        assertNotEquals(before, vid);
        // Types the text the stub holds for that id, as a user reading the image would.
        Host.<EditText>view("auth_code_input_et").setText(Host.STUB.captchaText(vid));
        Host.view("login_button").performClick();
        JSONObject status = new JSONObject(listener.await(host).toString());
        assertEquals(u, status.getString("user_id"));
        assertTrue(Host.STUB.issuedToken(status.getJSONObject("token").getString("tk")));
        // After a login with it, the stub holds no text for that captcha id.
        assertNull(Host.STUB.captchaText(vid));

        Recorder gvc = new Recorder();
        // refreshGvc hands back a Bundle with the captcha id under vid and the Base64 image under
        // vda.
        host.account().refreshGvc(host.app, gvc);
        Bundle captcha = (Bundle) gvc.await(host);
        assertNotNull(Host.STUB.captchaText(captcha.getString("vid")));
        // In a PNG file, bytes 1 to 3 are the letters PNG, after a first byte of 0x89, so this
        // checks that the decoded image is a PNG.
        assertEquals("PNG", new String(Base64.decode(captcha.getString("vda"), Base64.DEFAULT), 1, 3));
    }

    @Test
    public void emptyPasswordIsRefusedAndAWrongOneCleared() {
        Host.STUB.addAccount("13812000032", "secret32");
        EditText password = openLogin(new Recorder(), "13812000032");
        // Waits until the shadow app has no started service pending, so the null check after the
        // click speaks only about the click.
        host.await(() -> shadowOf(host.app).peekNextStartedService() == null);
        Host.view("login_button").performClick();
        assertEquals(host.app.getString(ResourceUtil.getStringId("gn_account_login_password_not_null")),
                String.valueOf(password.getError()));
        // An empty password is caught on the screen itself: the field shows its error and no
        // service is started.
        assertNull(shadowOf(host.app).peekNextStartedService());

        password.setText("wrong");
        Host.view("login_button").performClick();
        // A wrong password empties the field and shows the account-or-password error as a toast.
        host.await(() -> password.length() == 0);
        assertEquals(host.app.getString(ResourceUtil.getStringId("gn_account_error_account_or_pwd")),
                ShadowToast.getTextOfLatestToast());
    }
}
