package example;

import android.widget.EditText;

import com.obtatec.account.sdk.Host;
import com.obtatec.account.sdk.core.activity.SDKLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the example under Robolectric: the stand-in for the account web service gets one account,
 * the host app starts, the user logs in on the SDK's login screen, and the token that reached the
 * host's listener is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() {
        // The account must exist in the stub before the host starts, because the login below
        // checks against it.
        Host.STUB.addAccount("13900000000", "example-password");
        Host host = new Host(ExampleActivity.class);
        host.top(SDKLoginActivity.class);
        // The same number and password as the stubbed account, so the login succeeds.
        Host.<EditText>view("username_edittext").setText("13900000000");
        Host.<EditText>view("password_edittext").setText("example-password");
        Host.view("login_button").performClick();
        // Ends on success, cancel or error, because each callback sets a non-null token.
        host.await(() -> ExampleActivity.token != null);
        System.out.println("token: " + ExampleActivity.token);
    }
}
