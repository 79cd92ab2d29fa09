package com.obtatec.account.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.activity.SDKDialogActivity;
import com.obtatec.account.sdk.core.activity.SDKLoginActivity;
import com.obtatec.account.sdk.core.utils.ResourceUtil;
import com.obtatec.account.sdk.itf.vo.LoginInfo;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The rules the jobs rest on: the Authorization headers, the clock retry and what counts as an error reply. */
@RunWith(RobolectricTestRunner.class)
public class ResponseRulesTest {

    @Test
    public void authorizationCarriesTheSecretsAndAWrongClockIsCorrected() throws Exception {
        Host host = new Host();
        String u = Host.STUB.addAccount("13821000061", "right61");
        Host.STUB.addAccount("13821000063", "right63"); // a failed try makes the next one need a captcha
        Recorder login = new Recorder();
        host.account().authentication(host.activity, Host.APP_ID, login, false);
        host.top(SDKLoginActivity.class);
        tryLogin("13821000063", "wrong63");
        // Waits for the error toast, so the second try starts only after the first reply has been
        // handled.
        host.await(() -> text("gn_account_error_account_or_pwd").equals(ShadowToast.getTextOfLatestToast()));
        tryLogin("13821000061", "right61");
        assertEquals(u, new JSONObject(login.await(host).toString()).getString("user_id"));

        GNAccountSDKApplication app = GNAccountSDKApplication.getInstance();
        app.setTimeDiff(-3600); // the stored correction is an hour off: the service answers 1050
        Recorder token = mainAccountToken(host);
        assertEquals("onSucess", token.called);
        String tk = new JSONObject(((LoginInfo) token.value).getToken()).getString("tk");
        assertTrue(Host.STUB.issuedToken(tk));
        // The retry left a corrected difference within 5 seconds of the service's clock.
        assertTrue(Math.abs(app.getTimeDiff()) < 5);

        app.setPass_key("0123456789abcdef0123456789abcdef"); // the MAC is now signed with a wrong key
        assertEquals("onError", mainAccountToken(host).called);
    }

    /**
     * The login request meets a gateway on the way to the service (a proxy for that one path) that
     * drops the connection unanswered, answers a login reply as a WAP page, or puts an "r" next to
     * a login reply: none logs in, and the login screen says why.
     */
    @Test
    public void noReplyWrongTypeAndAnyRAreErrors() throws Exception {
        // The login reply without "r". The third row drops its leading "{" with substring(1) and
        // prepends "{\"r\":0,", giving the same object with "r":0 as its first field.
        String login = "{\"u\":\"1\",\"tn\":\"13800000062\",\"pk\":\"k\",\"ply\":[{\"a\":\"" + Host.APP_ID
                + "\",\"pid\":\"2\",\"na\":\"p\"}]}";
        // Each row holds a Content-Type, a body and the toast expected. A null type means no reply
        // is sent. The status toast ends with the "r" value, here 0.
        String[][] replies = {{null, null, text("gn_account_network_error")},
                {"text/vnd.wap.wml", login, text("gn_account_response_exception")},
                {"application/json", "{\"r\":0," + login.substring(1), text("gn_account_status_error") + 0}};
        // A one-element array, because the handler lambda can only capture an effectively final
        // local; the loop swaps the row inside it.
        String[][] now = new String[1][];
        // Port 0 takes any free port, and the proxy below reads it back through getAddress.
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", ex -> {
            if (now[0][0] != null) {
                byte[] body = now[0][1].getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", now[0][0]);
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
            }
            ex.close(); // without a response sent, this drops the connection
        });
        gateway.start();
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                // Only the login path goes through the gateway, so every other request still
                // reaches the service directly.
                return List.of(uri.getPath().equals("/account/login")
                        ? new Proxy(Proxy.Type.HTTP, gateway.getAddress()) : Proxy.NO_PROXY);
            }

            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        try {
            Host host = new Host();
            Recorder listener = new Recorder();
            host.account().authentication(host.activity, Host.APP_ID, listener, false);
            host.top(SDKLoginActivity.class);
            for (String[] reply : replies) {
                now[0] = reply;
                tryLogin("13821000062", "any62");
                // Waits for each row's toast before the next row replaces now[0], which the
                // handler reads while a request is in flight.
                host.await(() -> reply[2].equals(ShadowToast.getTextOfLatestToast()));
            }
            ShadowDialog.getLatestDialog().cancel(); // the user gives up: the screen closes
            listener.await(host);
            assertEquals("onCancel", listener.called);
        } finally {
            // Restores the default selector and stops the gateway even when an assertion fails, so
            // later tests in the same JVM connect directly.
            ProxySelector.setDefault(direct);
            gateway.stop(0);
        }
    }

    /** The screen a TLS failure on a wrong device clock opens (HttpRequest) says so and closes on confirm. */
    @Test
    public void wrongClockScreenSaysSoAndClosesOnConfirm() {
        Host host = new Host();
        // Opened directly, with no TLS failure, so the screen is checked on its own.
        host.activity.startActivity(new Intent(host.app, SDKDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.top(SDKDialogActivity.class);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        dialog.findViewsWithText(found, text("gn_account_ssl_time_error"), View.FIND_VIEWS_WITH_TEXT);
        // The message must appear exactly once in the dialog.
        assertEquals(1, found.size());
        found.clear();
        dialog.findViewsWithText(found, text("gn_account_confirm"), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Confirming closes the screen, leaving only the host's.
        host.await(() -> host.screens().size() == 1);
    }

    private static void tryLogin(String tn, String password) {
        Host.<EditText>view("username_edittext").setText(tn);
        Host.<EditText>view("password_edittext").setText(password);
        Host.view("login_button").performClick();
    }

    /** A main-account token request (job 6), signed with the stored pass key and time difference. */
    private static Recorder mainAccountToken(Host host) {
        Recorder rec = new Recorder();
        host.account().loginMainAccount(host.activity, Host.APP_ID, rec);
        rec.await(host);
        return rec;
    }

    private static String text(String name) {
        Context app = RuntimeEnvironment.getApplication();
        return app.getString(ResourceUtil.getStringId(app, name));
    }
}
