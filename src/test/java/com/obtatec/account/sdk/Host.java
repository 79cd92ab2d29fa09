package com.obtatec.account.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.obtatec.account.sdk.core.AccountService;
import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.activity.SDKLoginActivity;
import com.obtatec.account.sdk.core.utils.ResourceUtil;
import com.obtatec.account.sdk.itf.GioneeAccount;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.AccountWebServiceStub;

/**
 * The host app's part under Robolectric: its own activity, the activities the SDK asks for (with
 * their results handed back), the SDK's AIDL service answering bindService, and the started
 * AccountService commands. The account web service is the stand-in, started once for the JVM.
 */
public class Host {
    public static final String APP_ID = "host-app";
    /**
     * One server for every test in the JVM. Accounts added by one test stay for the next, so each
     * test logs in with its own phone number.
     */
    public static final AccountWebServiceStub STUB = startStub();

    public final Application app = RuntimeEnvironment.getApplication();
    public final Activity activity;
    /** Screens started for a result, top last, each with the request code it was started with. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    /** Intents no component of this app answers (the account app, a browser), kept for tests. */
    public final List<Intent> unanswered = new ArrayList<>();
    private ServiceController<AccountService> service;
    private static Host last;
    private int startId;

    private static AccountWebServiceStub startStub() {
        try {
            // Port 0 lets the system pick a free port, so url() is only read after start().
            AccountWebServiceStub stub = new AccountWebServiceStub(0);
            stub.start();
            // The address has to be set before the SDK first reads it, which is why it is done
            // while the class loads.
            System.setProperty("account.server", stub.url());
            return stub;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public Host() {
        this(Activity.class);
        // inite runs after the host activity is set up and the service is bound.
        GioneeAccount.inite(app, APP_ID);
    }

    /**
     * A new process of the host app: the SDK's login held in memory is gone (static, so under
     * Robolectric it would outlive a test), what it stored stays, and the host runs inite again.
     */
    public void restart() {
        forgetMemory();
        GioneeAccount.inite(app, APP_ID);
    }

    private static void forgetMemory() {
        GNAccountSDKApplication sdk = GNAccountSDKApplication.getInstance();
        sdk.setUser_id(null);
        sdk.setUsername(null);
        sdk.setPass_key(null);
        sdk.setStatus(null);
        sdk.setmCurrentLoginAccount(null);
    }

    /** Starts the host app with its own activity, which may call the SDK as it is created. */
    public Host(Class<? extends Activity> hostActivity) {
        // Screens register their reply handlers by name in a static map, so a screen a test left
        // open would take the next test's replies: a new host first closes the last one's.
        if (last != null) {
            last.close();
        }
        last = this;
        forgetMemory();
        // One service instance per host, created at once, so that bindService gets its binder
        // straight away.
        AccountService bound = Robolectric.buildService(AccountService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AccountService.class), bound.onBind(new Intent()));
        ActivityController<? extends Activity> host = Robolectric.buildActivity(hostActivity).setup();
        activity = host.get();
        stack.add(host);
        // -1 marks the host's own activity as not started for a result. It is also never popped,
        // because step keeps at least one screen.
        requestCodes.add(-1);
    }

    public GioneeAccount account() {
        return GioneeAccount.getInstance(activity);
    }

    /** Closes every screen still open, the host's own activity last. */
    public void close() {
        // The top screen goes first, so each screen closes before the screen below it.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        stack.clear();
        requestCodes.clear();
    }

    /** The screens started for a result and still open, the host's own activity first. */
    public List<Activity> screens() {
        List<Activity> screens = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : stack) {
            screens.add(controller.get());
        }
        return screens;
    }

    /** The login dialog's field or button with the given id name. */
    public static <T extends View> T view(String id) {
        // Only the most recent dialog is searched, so a field of an older dialog is not found.
        return ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(id));
    }

    /**
     * Logs in as a user would: authentication opens the login screen, which gets the number and
     * password and a tap on its login button. Returns what reached the listener.
     */
    public Object login(String tn, String password) {
        Recorder listener = new Recorder();
        account().authentication(activity, APP_ID, listener, false);
        top(SDKLoginActivity.class);
        Host.<EditText>view("username_edittext").setText(tn);
        Host.<EditText>view("password_edittext").setText(password);
        view("login_button").performClick();
        return listener.await(this);
    }

    /** The screen on top, once it is of the given class. */
    public <T extends Activity> T top(Class<T> type) {
        await(() -> type.isInstance(stack.get(stack.size() - 1).get()));
        return type.cast(stack.get(stack.size() - 1).get());
    }

    /** Runs the main looper, the started screens and the service until done holds. */
    public void await(BooleanSupplier done) {
        // Wall-clock deadline of 20 s. Server replies come in on other threads, so looper time
        // alone would not reach them.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The loop sleeps only when nothing moved, which gives network threads time to
            // deliver.
            if (!step()) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    private boolean step() {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started != null) {
            // The same start is taken off the application's queue as well, so both queues stay in
            // step.
            shadowOf(app).getNextStartedActivity();
            ResolveInfo info = app.getPackageManager().resolveActivity(started.intent, 0);
            // No resolver means no app declares the screen. Another package means a browser, a
            // gallery and so on. Either way the intent waits in unanswered for the test to answer.
            if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                unanswered.add(started.intent);
                return true;
            }
            if ((started.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                    && info.activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
                // As Android does: the open screen of that class comes back to the top with the
                // intent, and the screens above it close.
                for (int at = stack.size() - 1; at >= 0; at--) {
                    if (stack.get(at).get().getClass().getName().equals(info.activityInfo.name)) {
                        while (stack.size() > at + 1) {
                            // requestCodes is kept index for index with stack, so both shrink
                            // together.
                            requestCodes.remove(stack.size() - 1);
                            stack.remove(stack.size() - 1).pause().stop().destroy();
                        }
                        // The screen that is already open gets the intent via onNewIntent. No
                        // second instance is built.
                        stack.get(at).newIntent(started.intent);
                        return true;
                    }
                }
            }
            try {
                Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
                // setup() takes the new screen through create, start and resume before it counts
                // as the top.
                stack.add(Robolectric.buildActivity(type, started.intent).setup());
                requestCodes.add(started.requestCode);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            return true;
        }
        Intent command = shadowOf(app).getNextStartedService();
        if (command != null) {
            if (service == null) {
                // Built on the first command and reused afterwards. startId counts commands from
                // 1.
                service = Robolectric.buildService(AccountService.class, command).create();
            }
            service.withIntent(command).startCommand(0, ++startId);
            return true;
        }
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        // Only screens that have finished and sit above the host's own activity are popped.
        if (stack.size() > 1 && top.get().isFinishing()) {
            stack.remove(stack.size() - 1);
            int requestCode = requestCodes.remove(requestCodes.size() - 1);
            // The shadow is taken before destroy so that the result code and intent can still be
            // read.
            ShadowActivity child = shadowOf(top.get());
            top.pause().stop().destroy();
            // A result is only handed back to the screen now on top when the closed screen was
            // started with a request code of 0 or more.
            if (requestCode >= 0) {
                shadowOf(stack.get(stack.size() - 1).get()).receiveResult(
                        top.getIntent(), child.getResultCode(), child.getResultIntent());
            }
            return true;
        }
        // false tells await that nothing moved, so it sleeps before polling again.
        return false;
    }
}
