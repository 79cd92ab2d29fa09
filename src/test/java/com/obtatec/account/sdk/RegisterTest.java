package com.obtatec.account.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtatec.account.sdk.core.activity.SDKLoginActivity;
import com.obtatec.account.sdk.core.db.DaoFactory;
import com.obtatec.account.sdk.core.utils.ResourceUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private final Host host = new Host();
    private final Recorder listener = new Recorder();
    private ShadowSmsManager sms;

    /** The host's phone: SMS and phone-state permissions granted, one ready SIM (slot 0, subscription 1). */
    @Before
    public void openLoginWithAReadySim() {
        shadowOf(host.app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE);
        shadowOf(host.app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(host.app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo());
        // sendSms watches this shadow, so the SDK's text is expected to go through subscription 1.
        sms = shadowOf(SmsManager.getSmsManagerForSubscriptionId(1));
        host.account().authentication(host.activity, Host.APP_ID, listener, false);
        // Registration starts from the login screen, which must be on top before any view is
        // looked up.
        host.top(SDKLoginActivity.class);
    }

    /** Waits for the SDK's registration SMS, then reports it sent with resultCode as the radio does. */
    private ShadowSmsManager.TextMultipartParams sendSms(int resultCode) throws PendingIntent.CanceledException {
        // The SDK sends after the click on its own flow, so the test waits rather than reading at
        // once.
        host.await(() -> sms.getLastSentMultipartTextMessageParams() != null);
        ShadowSmsManager.TextMultipartParams sent = sms.getLastSentMultipartTextMessageParams();
        // Cleared so the next call waits for a new message instead of returning this one. The
        // sixteenth-SMS test also relies on it staying null when nothing more is sent.
        sms.clearLastSentMultipartTextMessageParams();
        // Fires the first sent PendingIntent with resultCode, which is how the SDK learns whether
        // the text left the phone.
        sent.getSentIntents().get(0).send(resultCode);
        return sent;
    }

    /** The texts (title, message, buttons) of the latest dialog, in order. */
    private static List<TextView> dialogTexts() {
        List<TextView> texts = new ArrayList<>();
        // A breadth-first walk. The list grows while it is read, so it uses an index loop rather
        // than an iterator. TextViews come out in tree order, which puts the title first.
        List<View> views = new ArrayList<>(List.of(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof ViewGroup group) {
                for (int c = 0; c < group.getChildCount(); c++) {
                    views.add(group.getChildAt(c));
                }
            } else if (views.get(i) instanceof TextView text) {
                texts.add(text);
            }
        }
        return texts;
    }

    private String string(String name) {
        return host.app.getString(ResourceUtil.getStringId(name));
    }

    private boolean dialogShows(String titleName) {
        // Index 0 of the dialog's texts is its title.
        return ShadowDialog.getLatestDialog().isShowing()
                && dialogTexts().get(0).getText().toString().equals(string(titleName));
    }

    @Test
    public void oneKeyRegistrationThenLoginWithTheNewPassword() throws Exception {
        Host.view("register_button").performClick();
        ShadowSmsManager.TextMultipartParams sent = sendSms(Activity.RESULT_OK);
        assertEquals("10690000", sent.getDestinationAddress());
        assertTrue(sent.getParts().get(0).startsWith("r1#"));
        host.await(() -> dialogShows("gn_account_notification_register_success"));
        String[] message = dialogTexts().get(1).getText().toString().split("\n");
        String tn = message[0].substring(string("gn_account_account").length());
        assertTrue(message[1].startsWith(string("gn_account_password")));
        // Index 2 is the first button, which closes the dialog and completes the login.
        dialogTexts().get(2).performClick();
        JSONObject status = new JSONObject(listener.await(host).toString());
        assertEquals(tn, status.getString("tel_no"));
        assertTrue(Host.STUB.issuedToken(status.getJSONObject("token").getString("tk")));
    }

    @Test
    public void theSixteenthRegistrationSmsOfADayIsRefused() throws Exception {
        for (int i = 0; i < 15; i++) {
            Host.view("register_button").performClick();
            sendSms(SmsManager.RESULT_ERROR_NO_SERVICE);
            host.await(() -> dialogShows("gn_account_yi_jian_zhu_ce"));
            ShadowDialog.getLatestDialog().cancel();
            // Cancelling returns to the login screen; the next click waits until its button is
            // back.
            host.await(() -> Host.view("register_button") != null);
        }
        assertEquals(15, DaoFactory.getSendSmsRecordDao().getSendSmsCountToday());
        Host.view("register_button").performClick();
        // The sixteenth click shows the same registration dialog, but no SMS is sent and the count
        // stays at 15.
        host.await(() -> dialogShows("gn_account_yi_jian_zhu_ce"));
        assertNull(sms.getLastSentMultipartTextMessageParams());
        assertEquals(15, DaoFactory.getSendSmsRecordDao().getSendSmsCountToday());
    }
}
