/*
 * Acts as an invisible trampoline screen: it turns the numeric task code in its launch intent into
 * a child screen, either in the separate com.obtatec.account package or inside this SDK, and
 * passes that screen's result back to the GioneeAccount singleton. onCreate prepares the window
 * with optional fullscreen and lock-screen flags, a blank content view and the orientation pinned
 * to the current one. onResume then calls requestBussiness, which reads the intent extras and
 * starts the chosen screen with startActivityForResult, using the task code as request code.
 * onActivityResult forwards code, result and data to GioneeAccount and finishes. A launch that
 * throws sets hasException, which reports at once and replaces the result code with
 * ERROR_VERSION_NOT_SUPPORT.
 */
package com.obtatec.account.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obtatec.account.sdk.core.activity.SDKAccountChangeActivity;
import com.obtatec.account.sdk.core.activity.SDKLoginActivity;
import com.obtatec.account.sdk.core.activity.SDKLoginingActivity;
import com.obtatec.account.sdk.itf.GioneeAccount;
import com.obtatec.account.sdk.itf.utils.LogUtil;

/**
 * @Description: 统一的跳转页面
 */
public class AssistActivity extends Activity {
    /**
     * Extra key set to true on the child intent when a token should be fetched: only for a
     * non-empty app_id in the login and get-token cases, and unconditionally in the
     * local-authorization case.
     */
    private static final String NEED_GET_TOKEN = "getToken";
    /**
     * Set by the catch blocks in requestBussiness when building or starting the child throws.
     * Nothing resets it, so once true every result this instance forwards in onActivityResult
     * carries ERROR_VERSION_NOT_SUPPORT.
     */
    private boolean hasException = false;
    /**
     * True only after onRestoreInstanceState ran, meaning the system rebuilt this screen from
     * saved state; onResume then finishes instead of launching the task a second time.
     */
    private boolean isActivityRestart = false;

    /**
     * Task code from the "task" extra, -1 when absent. It is filled in needShowFullScreen and
     * again in requestBussiness, and it serves as the request code for every child launch.
     */
    int mTaskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // needShowFullScreen also stores the task code in mTaskId as a side effect, so mTaskId is
        // already set when onCreate returns.
        if (needShowFullScreen()) {
            int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            Window window = getWindow();
            window.setFlags(flag, flag);
        }
        // A blank View is used as content, so this screen draws nothing of its own while the child
        // screen runs.
        setContentView(new View(this));

        // The same extra is forwarded to most child intents in requestBussiness, so this window
        // and its child can both appear over the keyguard and wake the screen.
        boolean showWhenLocked = getIntent().getBooleanExtra("flag_show_when_locked", false);
        if (showWhenLocked) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        initRequestedOrientationDefault();

    }

    /**
     * Returns true only for GET_TOKEN_AUTHORIZATION_LOGIN2, LOCAL_AUTHORIZATION_MAIN_LOGINING and
     * LOCAL_AUTHORIZATION2; any other code, including -1 for a missing extra, gives false.
     */
    private boolean needShowFullScreen() {
        mTaskId = getIntent().getIntExtra("task", -1);
        if(mTaskId == GioneeAccount.GET_TOKEN_AUTHORIZATION_LOGIN2 || mTaskId == GioneeAccount.LOCAL_AUTHORIZATION_MAIN_LOGINING || mTaskId == GioneeAccount.LOCAL_AUTHORIZATION2){
            return true;
        }else{
            return false;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Pins the requested orientation to whatever is in effect at creation: landscape stays
     * landscape and portrait stays portrait. Any other orientation value leaves the request
     * untouched. It also keeps a touch outside the window from finishing the screen, which would
     * skip forwarding the result.
     */
    protected void initRequestedOrientationDefault() {
        setFinishOnTouchOutside(false);
        // The window attributes are read here and written back unchanged below; the orientation
        // itself is set only through setRequestedOrientation.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().setAttributes(lp);
    }

    /**
     * 请求对应的业务
     */
    private void requestBussiness() {
        // Reads every option from the launch intent. Boolean extras default to false except
        // tn_editerable, which defaults to true, so a caller that omits it gets editable mode.
        mTaskId = getIntent().getIntExtra("task", -1);
        boolean allowNewAccountLogin = getIntent().getBooleanExtra("allow_new_account_login", false);
        boolean showWhenLocked = getIntent().getBooleanExtra("flag_show_when_locked", false);
        boolean tnEditerable = getIntent().getBooleanExtra("tn_editerable", true);
        boolean showRegister = getIntent().getBooleanExtra("show_register", false);
        boolean loginGnAccount = getIntent().getBooleanExtra("LOGIN_GN_ACCOUNT", false);
        boolean loginMainAccount = getIntent().getBooleanExtra("login_main_account", false);
        boolean gnLoginMainAccount = getIntent().getBooleanExtra("gn_login_main_account", false);
        boolean showFullScreen = getIntent().getBooleanExtra("flag_show_full_screen", false);
        boolean hideForgetPassword = getIntent().getBooleanExtra("flag_hide_forget_password", false);
        boolean finishWhenBackgroud = getIntent().getBooleanExtra("flag_finish_when_backgroud", false);

        String appid = getIntent().getStringExtra("app_id");
        String accountAppid = getIntent().getStringExtra("account_appid");
        String tn = getIntent().getStringExtra("tn");
        String info = getIntent().getStringExtra("info");

        LogUtil.i("mTaskId=" + mTaskId + ",allowNewAccountLogin=" + allowNewAccountLogin + ",showWhenLocked" + showWhenLocked + ",tnEditerable=" + tnEditerable +
                ",showRegister=" + showRegister + ",loginGnAccount=" + loginGnAccount + ",appid=" + appid + ",tn=" + tn + ",hideForgetPassword=" + hideForgetPassword);
        // Each case builds one child intent and starts it for result with mTaskId as request code,
        // so onActivityResult sees the same task code. Each case catches its own exceptions and
        // records them in hasException instead of letting them escape onResume.
        switch (mTaskId) {
            // 绑定手机 / 修改密码类任务
            case GioneeAccount.BIND_MOBILE:
            case GioneeAccount.BIND_MOBILE_FP:
            case GioneeAccount.BIND_MOBILE_GUP:
            case GioneeAccount.BIND_MOBILE_SUP:
            case GioneeAccount.BIND_MOBILE_GT:
            case GioneeAccount.BIND_MOBILE_AQMM:
                // All six bind-mobile codes open the same BindMobileActivity in the account
                // package; they differ only in the request code reported back with the result.
                try {
                    Intent intent = new Intent();
                    intent.putExtra("flag_show_when_locked", showWhenLocked);
                    intent.setClassName("com.obtatec.account", "com.obtatec.account.activity.BindMobileActivity");
                    startActivityForResult(intent, mTaskId);
                } catch (Exception e) {
                    hasException = true;
                    e.printStackTrace();
                }
                break;

            // 登录类任务
            case GioneeAccount.START_LOGIN:
            case GioneeAccount.START_LOGIN_FP:
            case GioneeAccount.LOGIN_GUP:
            case GioneeAccount.LOGIN_SUP:
            case GioneeAccount.START_LOGIN_AQMM:
            case GioneeAccount.START_LOGIN_AMIGO_ACCOUNT_APK: {
                try {
                    Intent loginIntent = new Intent();
                    if (GioneeAccount.isAmigoAccountInstalled(getApplicationContext())) {// 必须含有AmigoAccount的包才允许打开LoginActivity
                        loginIntent.setClassName("com.obtatec.account", "com.obtatec.account.activity.LoginActivity");
                    } else {
                        // Without the account app, the SDK's own SDKLoginActivity is used, and it
                        // receives the same extras as the external screen.
                        loginIntent.setClass(this, SDKLoginActivity.class);
                    }
                    loginIntent.putExtra("isShowSNSLogin", false);
                    loginIntent.putExtra("flag_show_when_locked", showWhenLocked);
                    loginIntent.putExtra("allow_new_account_login", allowNewAccountLogin);
                    // task_info is passed through as an int and becomes -1 when the caller did not
                    // supply it.
                    loginIntent.putExtra("task_info", getIntent().getIntExtra("task_info", -1));
                    loginIntent.putExtra("app_id", appid);
                    // Example: with app_id "1001" the child gets app_id "1001" and getToken true;
                    // with a null or empty app_id it gets that value and no getToken extra at all.
                    if (!TextUtils.isEmpty(appid)) {
                        loginIntent.putExtra(NEED_GET_TOKEN, true);
                    }
                    loginIntent.putExtra("channel", GioneeAccount.getChannelId());
                    loginIntent.putExtra("info", info);
                    startActivityForResult(loginIntent, mTaskId);
                } catch (Exception e) {
                    hasException = true;
                    e.printStackTrace();
                }
                break;
            }
            // 身份验证
            case GioneeAccount.VERIFY:
            // The raw code 230 takes the same path as VERIFY and opens the same authentication
            // screen.
            case 230:
                try {
                    Intent verifyIntent = new Intent();
                    verifyIntent.setClassName("com.obtatec.account", "com.obtatec.account.activity.AuthenticationActivity");
                    // The account string is copied from the launch extras; if the caller left it
                    // out, Bundle.getString yields null and null is forwarded.
                    verifyIntent.putExtra("account", getIntent().getExtras().getString("account"));
                    verifyIntent.putExtra("flag_show_when_locked", showWhenLocked);
                    verifyIntent.putExtra("flag_show_full_screen", showFullScreen);
                    verifyIntent.putExtra("flag_hide_forget_password", hideForgetPassword);
                    verifyIntent.putExtra("flag_finish_when_backgroud", finishWhenBackgroud);
                    startActivityForResult(verifyIntent, mTaskId);
                    LogUtil.i("start verify");
                } catch (Exception e) {
                    hasException = true;
                    e.printStackTrace();
                }
                break;
            // 登录并获取token
            case GioneeAccount.GET_TOKEN:
            // The get-token cases choose the target by two conditions: whether the external
            // account app is used, and whether the phone number (tn) may be edited.
            case GioneeAccount.GET_TOKEN_AUTHORIZATION_UNLOGIN:
            case GioneeAccount.GET_TOKEN_LOGIN_RESULT:
            case GioneeAccount.LOCAL_AUTHORIZATION:
            case GioneeAccount.GET_TOKEN_LOGIN_MAIN_RESULT:
            case GioneeAccount.GET_TOKEN_AUTHORIZATION_MAIN_UNLOGIN:
                try {
                    Intent getTokenintent = new Intent();
                    if (!TextUtils.isEmpty(appid)) {
                        getTokenintent.putExtra(NEED_GET_TOKEN, true);
                    }
                    getTokenintent.putExtra("app_id", appid);
                    getTokenintent.putExtra("isShowSNSLogin", false);
                    getTokenintent.putExtra("show_register", showRegister);

                    // loginGnAccount forces the external LoginActivity even when
                    // isAmigoAccountSupport returns false.
                    if (loginGnAccount || GioneeAccount.isAmigoAccountSupport(getApplicationContext())) {
                        if (tnEditerable)// 编辑模式
                            getTokenintent.setClassName("com.obtatec.account", "com.obtatec.account.activity.LoginActivity");
                        else {// 非编辑模式
                            // In non-editable mode the login screen is reached by action, limited
                            // to the account package. tn is prefilled only when it is non-empty,
                            // and registration is hidden.
                            getTokenintent.setPackage("com.obtatec.account");
                            getTokenintent.setAction("com.obtatec.account.loginactivity");
                            getTokenintent.putExtra("tn_editerable", tnEditerable);
                            if (!TextUtils.isEmpty(tn))
                                getTokenintent.putExtra("tn", tn);
                            getTokenintent.putExtra("isShowRegister", false);
                            getTokenintent.putExtra("host", false);
                        }
                    } else {
                        // The fallback names SDKLoginActivity by class inside this app's own
                        // package. In non-editable mode it gets the same tn, tn_editerable and
                        // isShowRegister extras as the external screen.
                        getTokenintent.setClassName(getPackageName(), "com.obtatec.account.sdk.core.activity.SDKLoginActivity");
                        if (!tnEditerable) {// 非编辑模式
                            if (!TextUtils.isEmpty(tn)) {
                                getTokenintent.putExtra("tn", tn);
                            }
                            getTokenintent.putExtra("tn_editerable", false);
                            getTokenintent.putExtra("isShowRegister", false);
                        }
                    }
                    getTokenintent.putExtra("info", info);
                    getTokenintent.putExtra("channel", GioneeAccount.getChannelId());
                    startActivityForResult(getTokenintent, mTaskId);
                } catch (Exception e) {
                    hasException = true;
                    e.printStackTrace();
                }
                break;
            // 授权
            case GioneeAccount.GET_TOKEN_AUTHORIZATION_LOGIN:
                // Authorization opens AuthorizationActivityNew in editable mode, the
                // package-limited login action otherwise, and SDKAuthorizationActivity when the
                // account app is not supported. Unlike the get-token path, tn is never forwarded
                // here.
                try {
                    Intent getTokenintent = new Intent();
                    getTokenintent.putExtra("app_id", appid);
                    getTokenintent.putExtra("isShowSNSLogin", false);
                    // In non-editable mode this intent has an action and no component. The system
                    // resolves it inside the account package only.
                    if (GioneeAccount.isAmigoAccountSupport(getApplicationContext())) {
                        if (tnEditerable) {
                            getTokenintent.setClassName("com.obtatec.account", "com.obtatec.account.activity.AuthorizationActivityNew");
                        } else {// 非编辑模式
                            getTokenintent.putExtra("tn_editerable", tnEditerable);
                            getTokenintent.setPackage("com.obtatec.account");
                            getTokenintent.setAction("com.obtatec.account.loginactivity");
                            getTokenintent.putExtra("isShowRegister", false);
                        }
                    } else {
                        getTokenintent.setClassName(getPackageName(), "com.obtatec.account.sdk.core.activity.SDKAuthorizationActivity");
                    }
                    getTokenintent.putExtra("channel", GioneeAccount.getChannelId());
                    startActivityForResult(getTokenintent, mTaskId);
                } catch (Exception e) {
                    hasException = true;
                    e.printStackTrace();
                }
                break;
            // 切换账号
            case GioneeAccount.GET_TOKEN_AUTHORIZATION_LOGIN_LOCAL:
                try {
                    // Switching accounts always opens the SDK's SDKAccountChangeActivity, whatever
                    // the state of the external account app.
                    Intent getTokenintent = new Intent(this, SDKAccountChangeActivity.class);
                    getTokenintent.putExtra("app_id", appid);
                    getTokenintent.putExtra("channel", GioneeAccount.getChannelId());
                    startActivityForResult(getTokenintent, mTaskId);
                } catch (Exception e) {
                    hasException = true;
                    e.printStackTrace();
                }
                break;
            // 更换账号
            case GioneeAccount.GET_LAST_LOGINED_APPID_TOKEN:
            case GioneeAccount.OPEN_CHANGE_ACCOUNT_ACTIVITY:
                try {
                    Intent openChangeAccountActivityIntent = new Intent();
                    // The external AccountChangeActivity is used when supported, otherwise the SDK
                    // copy of the same screen; both receive app_id, the lock-screen flag and the
                    // channel.
                    if (GioneeAccount.isAmigoAccountSupport(getApplicationContext())) {
                        openChangeAccountActivityIntent.setClassName("com.obtatec.account", "com.obtatec.account.activity.AccountChangeActivity");
                    } else {
                        openChangeAccountActivityIntent.setClassName(getPackageName(), "com.obtatec.account.sdk.core.activity.SDKAccountChangeActivity");
                    }
                    openChangeAccountActivityIntent.putExtra("app_id", appid);
                    openChangeAccountActivityIntent.putExtra("flag_show_when_locked", showWhenLocked);
                    openChangeAccountActivityIntent.putExtra("channel", GioneeAccount.getChannelId());
                    startActivityForResult(openChangeAccountActivityIntent, mTaskId);
                } catch (Exception e) {
                    hasException = true;
                    e.printStackTrace();
                }
                break;
            // 退出登录
            case GioneeAccount.CALL_LOGOUT:
                try {
                    LogUtil.d("CALL_LOGOUT");
                    // Logout reuses the authentication screen and tells it through the task extra
                    // LOGIN_OUT. The request code stays CALL_LOGOUT, so the result is reported
                    // under the logout code.
                    Intent verifyIntent = new Intent();
                    verifyIntent.setClassName("com.obtatec.account", "com.obtatec.account.activity.AuthenticationActivity");
                    verifyIntent.putExtra("task", GioneeAccount.LOGIN_OUT);
                    verifyIntent.putExtra("flag_show_when_locked", showWhenLocked);
                    startActivityForResult(verifyIntent, mTaskId);
                } catch (Exception e) {
                    hasException = true;
                    LogUtil.e(e);
                }
                break;
            case GioneeAccount.LOCAL_AUTHORIZATION2:
            case GioneeAccount.LOCAL_AUTHORIZATION_MAIN_LOGINING:
                try {
                    Intent getTokenintent = new Intent();
                    // getToken is forced true here whatever app_id holds, and the child is always
                    // the in-SDK SDKLoginingActivity.
                    getTokenintent.putExtra(NEED_GET_TOKEN, true);
                    getTokenintent.putExtra("app_id", appid);
                    getTokenintent.putExtra("login_main_account", loginMainAccount);
                    getTokenintent.putExtra("gn_login_main_account", gnLoginMainAccount);

                    getTokenintent.setClass(this, SDKLoginingActivity.class);
                    getTokenintent.putExtra("channel", GioneeAccount.getChannelId());
                    startActivityForResult(getTokenintent, mTaskId);
                } catch (Exception e) {
                    hasException = true;
                    e.printStackTrace();
                }
                break;
            case GioneeAccount.GET_TOKEN_AUTHORIZATION_LOGIN2:
                Intent loginingIntent = new Intent();
                loginingIntent.setClassName("com.obtatec.account", "com.obtatec.account.activity.LoginingActivity");
                // Probes with resolveActivity whether the account package contains
                // LoginingActivity; null means the package or that screen is absent, and the code
                // falls back to the authorization screens. This probe runs outside any try block.
                ResolveInfo loginingInfo = getPackageManager().resolveActivity(loginingIntent, 0);
                if (loginingInfo != null) {
                    try {
                        loginingIntent.putExtra("app_id", appid);
                        loginingIntent.putExtra("account_appid", accountAppid);
                        loginingIntent.putExtra("channel", GioneeAccount.getChannelId());
                        startActivityForResult(loginingIntent, mTaskId);
                    } catch (Exception e) {
                        hasException = true;
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // This fallback follows GET_TOKEN_AUTHORIZATION_LOGIN, with account_appid
                        // added to the intent.
                        Intent getTokenintent = new Intent();
                        getTokenintent.putExtra("app_id", appid);
                        getTokenintent.putExtra("account_appid", accountAppid);
                        getTokenintent.putExtra("isShowSNSLogin", false);
                        if (GioneeAccount.isAmigoAccountSupport(getApplicationContext())) {
                            if (tnEditerable) {
                                getTokenintent.setClassName("com.obtatec.account", "com.obtatec.account.activity.AuthorizationActivityNew");
                            } else {// 非编辑模式

                                getTokenintent.putExtra("tn_editerable", tnEditerable);
                                getTokenintent.setPackage("com.obtatec.account");
                                getTokenintent.setAction("com.obtatec.account.loginactivity");
                                getTokenintent.putExtra("isShowRegister", false);
                            }
                        } else {

                            getTokenintent.setClassName(getPackageName(), "com.obtatec.account.sdk.core.activity.SDKAuthorizationActivity");
                        }
                        getTokenintent.putExtra("channel", GioneeAccount.getChannelId());
                        startActivityForResult(getTokenintent, mTaskId);
                    } catch (Exception e) {
                        hasException = true;
                        e.printStackTrace();
                    }
                }

                break;
            // 防盗验证
            case 11002:
                try {
                    // Hands the raw task code 11002 to another package through an implicit action
                    // limited to that package, and puts the same code in the task extra.
                    Intent antiStolenVerifyIntent = new Intent();
                    antiStolenVerifyIntent.setAction("com.obtatec.anti.stolen.AssistActivity");
                    antiStolenVerifyIntent.setPackage("com.obtatec.anti.stolen");
                    antiStolenVerifyIntent.putExtra("task", 11002);
                    startActivityForResult(antiStolenVerifyIntent, mTaskId);
                } catch (Exception e) {
                    hasException = true;
                    e.printStackTrace();
                }
                break;
            default:
                // Unknown codes, including -1 when no task extra was given, finish at once without
                // calling onActivityResult, so GioneeAccount gets no callback for them.
                finish();
                break;
        }
        // A child screen that could not be started sends no result: report the failure now, so
        // the caller hears it and this screen closes.
        if (hasException) {
            // Example: if starting BindMobileActivity throws because the account app is missing,
            // this calls onActivityResult(BIND_MOBILE, RESULT_CANCELED, null). There the code
            // becomes ERROR_VERSION_NOT_SUPPORT, GioneeAccount is told, and the screen finishes.
            onActivityResult(mTaskId, RESULT_CANCELED, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onRestoreInstanceState runs before onResume, so on a rebuilt instance the flag is
        // already set when this check runs.
        if (isActivityRestart) {// 如果是杀掉Activity重启的话，则直接finish自己，防止弹出一个普通界面。
            finish();
            return;
        }
        requestBussiness();
        // mTaskId is cleared after dispatch; requestBussiness reads it again from the intent on
        // its next call.
        mTaskId = -1;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The system calls this only when a saved Bundle exists, so a first launch never sets the
        // flag.
        isActivityRestart = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reached either from the system with the child's result or directly from requestBussiness
        // after a failed launch.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("requestCode=" + requestCode + ",resultCode=" + resultCode);
        if (hasException) {
            // A failed launch overrides whatever code arrived, so callers can tell a missing or
            // unsupported account screen from an ordinary cancel.
            resultCode = GioneeAccount.ERROR_VERSION_NOT_SUPPORT;
        }
        // Results are forwarded to the GioneeAccount instance obtained with the application
        // context, and this screen then finishes after every single result.
        GioneeAccount.getInstance(getApplicationContext()).onActivityResult(requestCode, resultCode, data);
        finish();
    }
}
