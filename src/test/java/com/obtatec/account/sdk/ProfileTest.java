/*
 * Checks setUserProfile and getUserProfile against the stub service. For a logged-in user, values
 * set through an Md are stored under the same keys, read back unchanged, and both listeners hear
 * onComplete. For a user who exists at the stub but is not logged in, both calls report onCancel
 * and the stored profile stays as it was.
 */
package com.obtatec.account.sdk;

import static org.junit.Assert.assertEquals;

import com.obtatec.account.sdk.itf.vo.Md;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void setProfileThenGetReturnsItsValues() throws Exception {
        Host host = new Host();
        String u = Host.STUB.addAccount("13814000011", "secret11");
        host.login("13814000011", "secret11");
        Md md = new Md();
        md.setNim("Anna");
        md.setGnd(2);
        md.setBid("1995-03-07");
        md.setLoc("Chengdu");
        md.setJob("Student");
        Recorder set = new Recorder();
        host.account().setUserProfile(host.activity, Host.APP_ID, u, md, set);
        set.await(host);
        // await returns after the first callback of any kind, so the callback name is checked to
        // tell completion from failure.
        assertEquals("onComplete", set.called);
        JSONObject stored = new JSONObject(Host.STUB.profile(u));
        assertEquals("Anna", stored.getString("nim"));
        // The stub keeps gnd as a number, not as text.
        assertEquals(2, stored.getInt("gnd"));

        Recorder get = new Recorder();
        host.account().getUserProfile(host.activity, Host.APP_ID, u, get);
        Md got = (Md) get.await(host);
        assertEquals("onComplete", get.called);
        assertEquals("Anna", got.getNim());
        // getGnd returns an Integer, so the expected value is boxed for equals.
        assertEquals(Integer.valueOf(2), got.getGnd());
        assertEquals("1995-03-07", got.getBid());
        assertEquals("Chengdu", got.getLoc());
        assertEquals("Student", got.getJob());
    }

    @Test
    public void profileOfAUserNotLoggedInIsRefused() {
        Host host = new Host();
        String u = Host.STUB.addAccount("13814000012", "secret12");
        // The profile is read before the calls so that any write would show as a difference at the
        // end.
        String before = Host.STUB.profile(u);
        Recorder get = new Recorder();
        host.account().getUserProfile(host.activity, Host.APP_ID, u, get);
        get.await(host);
        Recorder set = new Recorder();
        Md md = new Md();
        md.setNim("Eve");
        host.account().setUserProfile(host.activity, Host.APP_ID, u, md, set);
        set.await(host);
        assertEquals("onCancel", get.called);
        assertEquals("onCancel", set.called);
        assertEquals(before, Host.STUB.profile(u));
    }
}
