/*
 * Robolectric tests of work the SDK does without a direct answer to the caller: the user level and
 * the statistics that follow a login, and the web page opened when no app of this package handles
 * the account screens.
 */
package com.obtatec.account.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.obtatec.account.sdk.core.GioneeCoreAccount;
import com.obtatec.account.sdk.core.constants.AccountConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    @Test
    public void loginRaisesTheUserLevelAndSendsTheStatistics() {
        Host host = new Host();
        // Only events after this point count, because the stub runs once for the JVM and keeps
        // earlier tests' events.
        int seen = Host.STUB.statEvents().size();
        Host.STUB.addAccount("13818001901", "secret19");
        host.login("13818001901", "secret19");
        // A new account is not active yet: the SDK activates it, and the stand-in then reports 10.
        host.await(() -> GioneeCoreAccount.getInstance().getGv() == 10);
        assertEquals(1, GioneeCoreAccount.getInstance().getUr());
        // The events may come in any order and among others, so the test only checks that both
        // names are present.
        host.await(() -> Host.STUB.statEvents().subList(seen, Host.STUB.statEvents().size())
                .containsAll(List.of("open_login_page", "click_login_buton")));
    }

    @Test
    public void withoutTheAccountAppThePasswordAndPhonePagesOpenInTheBrowser() {
        Host host = new Host();
        // With checking on, starting an intent that nothing resolves throws, so a browser is
        // registered for http views first.
        shadowOf(host.app).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        shadowOf(host.app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter http = new IntentFilter(Intent.ACTION_VIEW);
        http.addCategory(Intent.CATEGORY_DEFAULT);
        http.addDataScheme("http");
        shadowOf(host.app.getPackageManager()).addIntentFilterForActivity(browser, http);

        host.account().openForgetPasswordView(host.activity);
        host.account().openModifyPasswordView(host.activity);
        host.account().openModifyPhoneNumberView(host.activity);
        // Host.step puts each intent outside this package into unanswered, so the three calls give
        // three entries.
        host.await(() -> host.unanswered.size() == 3);
        List<String> opened = new ArrayList<>();
        for (Intent intent : host.unanswered) {
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            opened.add(intent.getDataString());
        }
        String page = AccountConstants.URL.WEB_RESET_PASSWORD_URL;
        // All three screens open the same reset-password page.
        assertEquals(List.of(page, page, page), opened);
    }
}
