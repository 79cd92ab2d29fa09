package com.obtatec.account.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.obtatec.account.sdk.activity.AssistActivity;
import com.obtatec.account.sdk.core.activity.SDKAccountChangeActivity;
import com.obtatec.account.sdk.core.utils.GnSDKCommonUtils;
import com.obtatec.account.sdk.core.utils.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwitchAccountTest {

    /** Opens the switch-account screen the way a host app does; returns it with its listener. */
    private static SDKAccountChangeActivity open(Host host, Recorder listener) {
        host.account().openChangeAccountActivity(host.activity, Host.APP_ID, listener);
        SDKAccountChangeActivity screen = host.top(SDKAccountChangeActivity.class);
        AssistActivity assist = (AssistActivity) host.screens().get(host.screens().size() - 2);
        assertEquals(217, assist.getIntent().getIntExtra("task", 0));
        return screen;
    }

    @Test
    public void switchWithNumberAndPasswordThenBackToTheStoredNumber() throws Exception {
        Host host = new Host();
        // An account stored without a number (as an e-mail login is) is left out of the suggestions.
        GnSDKCommonUtils.saveAccountByPasskey(false, "10099981", null, "pk81");
        String first = Host.STUB.addAccount("13820000081", "secret81");
        String second = Host.STUB.addAccount("13820000082", "secret82");
        host.login("13820000081", "secret81");

        Recorder listener = new Recorder();
        SDKAccountChangeActivity screen = open(host, listener);
        screen.<EditText>findViewById(ResourceUtil.getId("tn_edittext_actv")).setText("13820000082");
        screen.<EditText>findViewById(ResourceUtil.getId("password_edittext")).setText("secret82");
        screen.findViewById(ResourceUtil.getId("fill_width_login_button")).performClick();
        TokenTest.assertToken(second, Host.APP_ID, listener.await(host));

        listener = new Recorder();
        screen = open(host, listener);
        AutoCompleteTextView tn = screen.findViewById(ResourceUtil.getId("tn_edittext_actv"));
        screen.findViewById(ResourceUtil.getId("change_account_bt")).performClick();
        int item = 0;
        while (!"13820000081".equals(tn.getAdapter().getItem(item))) {
            item++;
        }
        ListView list = shadowOf(host.app).getLatestListPopupWindow().getListView();
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        TokenTest.assertToken(first, Host.APP_ID, listener.await(host));
    }
}
