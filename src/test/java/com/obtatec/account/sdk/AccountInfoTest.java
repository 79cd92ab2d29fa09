/*
 * Robolectric tests of the account information calls. Each call gets a fresh Recorder as its
 * listener, and the test waits on that Recorder through the Host, then compares the callback's
 * name and value. The first test logs a stub account in and checks the BI info and the pay calls
 * against the login reply. The second checks what the embedded service's fixed replies become and
 * the user level read locally after a login.
 */
package com.obtatec.account.sdk;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.obtatec.account.sdk.core.GioneeCoreAccount;
import com.obtatec.account.sdk.itf.GioneeAccount;
import com.obtatec.account.sdk.itf.GioneePayAccount;
import com.obtatec.account.sdk.itf.task.getinfo.GetScoreTask;
import com.obtatec.account.sdk.itf.task.getinfo.GetUrTask;
import com.obtatec.account.sdk.itf.task.getinfo.LocalGetUrTask;
import com.obtatec.account.sdk.itf.task.potrait.GetCurrentPortraitTask;
import com.obtatec.account.sdk.itf.task.potrait.LocalGetCurrentPortraitTask;
import com.obtatec.account.sdk.itf.task.potrait.UploadPotraitTask;
import com.obtatec.account.sdk.itf.task.verify.VerifyTask;
import com.obtatec.account.sdk.itf.vo.BiInfo;
import com.obtatec.account.sdk.itf.vo.LoginInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class AccountInfoTest {

    @Test
    public void biInfoUserIdAndLoggedInNumbersDescribeTheLogin() throws Exception {
        Host host = new Host();
        // Before any login, getBiInfo answers onError with code 91021.
        assertEquals("onError:91021", answer(host, r -> host.account().getBiInfo(host.activity, null, Host.APP_ID, r.info())));

        // addAccount returns the user id the stub assigns, and the BI info must echo it as its
        // uid.
        String u = Host.STUB.addAccount("13816001401", "secret14");
        // The login listener's value is turned into text and parsed as JSON, so its pid and
        // player_na give the expected player id and nickname.
        JSONObject status = new JSONObject(host.login("13816001401", "secret14").toString());
        Recorder bi = new Recorder();
        host.account().getBiInfo(host.activity, null, Host.APP_ID, bi.info());
        BiInfo info = (BiInfo) bi.await(host);
        // pk is expected to stay null even though the account is logged in.
        assertEquals(Arrays.asList(u, "13816001401", status.getString("pid"), status.getString("player_na"), null),
                Arrays.asList(info.getUid(), info.getTn(), info.getPlayerId(), info.getPlayerNickName(), info.getPk()));

        GioneePayAccount pay = GioneePayAccount.getInstance(host.activity);
        Recorder payBi = new Recorder();
        // The pay account's form also takes the host's package name and must report the same
        // player.
        pay.getBiInfo(host.activity, host.app.getPackageName(), Host.APP_ID, payBi.info());
        BiInfo payInfo = (BiInfo) payBi.await(host);
        assertEquals(Arrays.asList(status.getString("pid"), status.getString("player_na")),
                Arrays.asList(payInfo.getPlayerId(), payInfo.getPlayerNickName()));
        assertEquals("onSucess:" + u, answer(host, r -> pay.getUserId(host.activity, null, Host.APP_ID, r.info())));
        // An app id with no login answers onError with a null value, not the user id of the
        // logged-in app.
        assertEquals("onError:null", answer(host, r -> pay.getUserId(host.activity, null, "other-app", r.info())));
        // The list of logged-in numbers holds just the one number used here.
        assertEquals("onComplete:[13816001401]", answer(host, r -> pay.getLoginedPhoneNumbers(host.activity, r)));
    }

    @Test
    public void aidlOnlyCallsHandTheServicesAnswerToTheListener() throws Exception {
        Host host = new Host();
        GioneeAccount account = host.account();
        // The embedded service's fixed replies (unRefresh, the token echoed, no portrait, no rank,
        // score or upload answer, verify 0), each as the listener's callback.
        assertEquals("onUnrefresh:null", answer(host, r -> account.getSinaWeiboAccessToken(r)));
        assertEquals("onComplete:[old, null, null, s]", answer(host,
                r -> account.refreshBaiduPCSAccessToken(Host.APP_ID, "{\"access_token\":\"old\",\"scope\":\"s\"}", r)));
        assertEquals("onError:-1", answer(host, r -> new GetCurrentPortraitTask(r, host.activity).execute()));
        assertEquals("onError:null", answer(host, r -> new GetUrTask(r, host.activity).execute()));
        assertEquals("onError:null", answer(host, r -> new GetScoreTask(r, host.activity).execute()));
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        assertEquals("onError:null", answer(host, r -> new UploadPotraitTask(host.activity, r, photo).execute()));
        // The verify reply 0 arrives through onCancel, not onSucess.
        assertEquals("onCancel:0", answer(host, r -> new VerifyTask(r, host.activity).execute("u", "pt")));
        // No account logged in: the local portrait is none.
        assertEquals("onError:-1", answer(host, r -> new LocalGetCurrentPortraitTask(r, host.activity).execute()));

        Host.STUB.addAccount("13816001801", "secret18");
        host.login("13816001801", "secret18");
        // The level data arrive after the login callback, so the test waits for a positive gv
        // before the local read.
        host.await(() -> GioneeCoreAccount.getInstance().getGv() > 0);
        Recorder localUr = new Recorder();
        new LocalGetUrTask(localUr, host.activity).execute();
        LoginInfo level = (LoginInfo) localUr.await(host);
        // Expects gv 10, ur 1 and four UrConfig entries, the values the stub serves once the
        // account is logged in.
        assertEquals(Arrays.asList(10, 1, 4), Arrays.asList(level.getGv(), level.getUr(), level.getUrConfigs().size()));
    }

    /** Starts a call with a fresh listener and returns its first callback as "name:value". */
    private static String answer(Host host, Consumer<Recorder> start) {
        Recorder rec = new Recorder();
        start.accept(rec);
        rec.await(host);
        // Both parts are joined by string concatenation, so a null value prints as "null".
        return rec.called + ":" + rec.value;
    }
}
