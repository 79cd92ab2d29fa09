/*
 * Starts the SDK with the app id, then asks it to authenticate for that id. Whichever of the three
 * callbacks runs writes its result into the shared token field; the cancel and error cases prefix
 * it with "cancelled: " or "error: ".
 */
package example;

import android.app.Activity;
import android.os.Bundle;

import com.obtatec.account.sdk.itf.GioneeAccount;
import com.obtatec.account.sdk.itf.listener.LoginResultListener;

/** A host app's activity: it starts the SDK and asks it for the app's token. */
public class ExampleActivity extends Activity {
    public static final String APP_ID = "example-app";
    /**
     * Volatile, so a thread polling for a non-null value sees the write made in a callback.
     */
    public static volatile Object token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GioneeAccount.inite(getApplicationContext(), APP_ID);
        GioneeAccount.getInstance(this).authentication(this, APP_ID, new LoginResultListener() {
            @Override
            public void onSucess(Object result) {
                token = result;
            }

            @Override
            public void onCancel(Object result) {
                token = "cancelled: " + result;
            }

            @Override
            public void onError(Object result) {
                token = "error: " + result;
            }
        }, false);
    }
}
