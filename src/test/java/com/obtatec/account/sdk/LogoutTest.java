/*
 * Exercises the SDK's logout calls and the broadcasts it turns into listener callbacks. The first
 * two tests log in through the screen. They then use the local account tables from DaoFactory to
 * check that each logout drops the stored user, player or app entry and that isMainAccountLogin
 * follows. The last two cover calls that reach beyond the SDK. A logout that needs the account app
 * reports onCancel when that app is absent. A change-mobile broadcast reaches a registered
 * listener as a Phone.
 */
package com.obtatec.account.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obtatec.account.sdk.core.db.DaoFactory;
import com.obtatec.account.sdk.core.db.accountinfo.AccountInfoMainDao;
import com.obtatec.account.sdk.itf.GioneeAccount;
import com.obtatec.account.sdk.itf.listener.LoginStatusListener;
import com.obtatec.account.sdk.itf.vo.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    /** A login-status listener that keeps every callback, as "name:uid". */
    static class Statuses implements LoginStatusListener {
        /**
         * Callbacks are kept in arrival order, so a test can compare the whole list at once.
         */
        final List<String> heard = new ArrayList<>();
        public void onLogin(Object uid) { heard.add("login:" + uid); }
        public void onLoginout(Object uid) { heard.add("logout:" + uid); }
    }

    @Test
    public void logoutMainAccountClearsTheStoredAccountAndNotifiesTheListener() {
        Host host = new Host();
        String u = Host.STUB.addAccount("13817001501", "secret15");
        host.login("13817001501", "secret15");
        AccountInfoMainDao dao = DaoFactory.getAccountInfoMainDao();
        // After login, the main account table holds the user keyed by u, with its phone number as
        // tn.
        assertEquals("13817001501", dao.getAccountHostInfo(u).getTn());
        Statuses statuses = new Statuses();
        host.account().registeLoginStatusListener(statuses);
        // Its first report reads the account app's state (absent here); the broadcast is what counts.
        statuses.heard.clear();

        host.account().logoutMainAccount(host.activity);
        // The logout callback arrives later, so the test waits until something has been heard.
        host.await(() -> !statuses.heard.isEmpty());
        // Exactly one callback must arrive, a logout for this user; no login report follows the
        // clear.
        assertEquals(List.of("logout:" + u), statuses.heard);
        assertFalse(host.account().isMainAccountLogin(host.activity));
        // The row for u stays but its user id is emptied, and the app's last player entry is gone.
        assertNull(dao.getAccountHostInfo(u).getU());
        assertNull(dao.getLastPlayerInfo(Host.APP_ID));
    }

    @Test
    public void logoutByPlayerAppAndUidDropWhatTheyName() {
        Host host = new Host();
        String u = Host.STUB.addAccount("13817001502", "secret15");
        host.login("13817001502", "secret15");
        AccountInfoMainDao dao = DaoFactory.getAccountInfoMainDao();
        GioneeAccount account = host.account();
        // Dropping only the player leaves the main account logged in with the same user id.
        account.logoutPlayerAccount(Host.APP_ID, u, host.activity);
        assertNull(dao.getPlayerInfo(u, Host.APP_ID));
        assertEquals(u, account.getMainAccountUserId(host.activity));
        // The user has no app left, so logging out the app logs the account out.
        account.logoutByAppid(Host.APP_ID, host.activity);
        assertFalse(account.isMainAccountLogin(host.activity));

        // Logs in again so that logoutByUid starts from a logged-in account.
        host.login("13817001502", "secret15");
        assertTrue(account.isMainAccountLogin(host.activity));
        account.logoutByUid(Host.APP_ID, u, host.activity);
        assertFalse(account.isMainAccountLogin(host.activity));
        assertNull(dao.getAccountHostInfo(u).getU());
    }

    @Test
    public void callLoginOutWithoutTheAccountAppTellsTheListener() {
        Host host = new Host();
        // As on a device: starting a screen that no installed app declares throws.
        shadowOf(host.app).checkActivities(true);
        Recorder listener = new Recorder();
        host.account().callLoginOut(host.activity, "10000001", listener);
        // There is no await here, because onCancel is recorded before callLoginOut returns.
        assertEquals("onCancel", listener.called);
    }

    @Test
    public void changeMobileListenerHearsTheNewNumber() {
        Host host = new Host();
        Recorder listener = new Recorder();
        host.account().registeChangeMobileListener(listener);
        // The newPhoneNumber and newPhoneUid extras become the Phone's name and uid.
        host.app.sendBroadcast(new Intent("com.obtatec.changeMobileSucess")
                .putExtra("newPhoneNumber", "13900001600").putExtra("newPhoneUid", "u16"));
        Phone phone = (Phone) listener.await(host);
        assertEquals(List.of("13900001600", "u16"), List.of(phone.getName(), phone.getUid()));
    }
}
