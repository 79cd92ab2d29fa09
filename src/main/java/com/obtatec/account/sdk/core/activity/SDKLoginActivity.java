/*
 * Runs a login screen shown as a dialog over an empty, titleless activity, and drives password
 * login, saved-credential auto login, captcha refresh and one-key SMS registration through
 * CommandManager requests whose results come back as Messages to LoginHandler. onCreate builds the
 * dialog before handleAutoLogin runs, because inflating the dialog is what assigns the view fields
 * that every other method touches. Each request puts the controls into a waiting state with
 * setWaitingState, and the handler undoes it with removeWaitingState before it acts on the result
 * code. A login goes from the handler's player lookup to a token request and then to a JSON result
 * Intent set on the activity. Registration checks the SIM state first, then sends directly, offers
 * a SIM picker or falls back to the SMS register view.
 */
package com.obtatec.account.sdk.core.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtatec.account.sdk.core.AccountService;
import com.obtatec.account.sdk.core.AccountStatus;
import com.obtatec.account.sdk.core.DataStatisticsUtils;
import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.Utils;
import com.obtatec.account.sdk.core.adapter.SelectSimAdapter;
import com.obtatec.account.sdk.core.db.DaoFactory;
import com.obtatec.account.sdk.core.db.accountinfo.vo.PlayerInfoRowEntity;
import com.obtatec.account.sdk.core.dialog.CustomDialog;
import com.obtatec.account.sdk.core.emun.CurrentLoginAccount;
import com.obtatec.account.sdk.core.inferface.CheckGvCodeInterface;
import com.obtatec.account.sdk.core.inferface.impl.CommonCheckGvCode;
import com.obtatec.account.sdk.core.manager.CommandManager;
import com.obtatec.account.sdk.core.manager.HandlerManager;
import com.obtatec.account.sdk.core.manager.NotificationMgr;
import com.obtatec.account.sdk.core.manager.StatisticsManager;
import com.obtatec.account.sdk.core.statics.SdkStaticsAssistant;
import com.obtatec.account.sdk.core.utils.AccountUtil;
import com.obtatec.account.sdk.core.utils.GnSDKCommonUtils;
import com.obtatec.account.sdk.core.utils.PassKeyUtil;
import com.obtatec.account.sdk.core.utils.ResourceUtil;
import com.obtatec.account.sdk.core.utils.ToastEnumUtil;
import com.obtatec.account.sdk.core.utils.ToastUtil;
import com.obtatec.account.sdk.core.vo.httpParVo.GetOneKeyRegisterResultHttpParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.RefreshGVCHttpParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.base64Verify.GSPLoginHttpParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.macVerify.GSPAutoLoginHttpParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.macVerify.GetTokenHttpParVo;
import com.obtatec.account.sdk.itf.GioneeAccount;
import com.obtatec.account.sdk.itf.utils.LogUtil;
import com.obtatec.account.sdk.itf.vo.AccountInfoMainRowEntity;
import com.obtatec.account.sdk.itf.vo.LoginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SDKLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sent with the token request as its minimum stay time, in milliseconds, together with
     * mCreatTime as the start time.
     */
    private static final long ACTIVITY_MIN_SHOW_TIME = 1500; // ms
    private static final String RIGISTER_BUTTON_ASSIST_PRESSED_COLOR = "#FFFFFF"; // 按下时辅助文字的颜色值
    private static final String RIGISTER_BUTTON_ASSIST_DEFAULT_COLOR = "#FFFFFF"; // 默认时辅助文字的颜色值
    /**
     * Text size in sp for the second (assist) line of the register button label;
     * RIGISTER_BUTTON_MAIN_SIZE is the size for the first line.
     */
    private static final int RIGISTER_BUTTON_ASSIST_SIZE = 9;
    private static final int RIGISTER_BUTTON_MAIN_SIZE = 15;
    private static final String TAG = "LoginActivity";
    /**
     * Opened in onCreate on the SDK's private preference file; it is read for "oldUsername" and is
     * also the store passed to DataStatisticsUtils.record for the register failure counters.
     */
    private SharedPreferences mSharedPreferences;
    private RelativeLayout mAuthCodeLayout;
    private RelativeLayout mFillWidthLoginBtnFl;
    private RelativeLayout mRegisterLl;
    private LinearLayout mBottomLinearlayout;
    private Button mRegisterBtn;
    private Button mLoginBtn;
    private Button mFillWidthLoginBtn;
    private EditText mUsernameEt;
    private EditText mPasswordEt;
    private EditText mAuthCodeInputEt;
    private TextView mForgetPasswordBt;
    private TextView mRefreshGVCTv;
    private ProgressBar mAuthCodePb;
    private ProgressBar mFillWidthLoginWaitingPb;
    private ProgressBar mLoginWaitingPb;
    /**
     * Captcha id taken from a code-180 message and sent with the next login; onLogin resets it to
     * null right after dispatching, so each id goes out with only one login request.
     */
    private String mVid;
    /**
     * Captcha type received with a code-10 message; while it is null, login and captcha refresh
     * both send "vtext" instead.
     */
    private String mVty;
    private ImageView mAuthCodeIv;
    private static final int ONE_SIMCARD = 1;
    private static final int DOUBLE_SIMCARD = 2;
    private static final int NO_SIMCARD = 0;
    /**
     * Written by checkSimState and read by register, so register depends on checkSimState having
     * run just before it; the value is compared with NO_SIMCARD, ONE_SIMCARD and DOUBLE_SIMCARD.
     */
    private int mReadySimcardCount;
    private ImageView mSinaLogin;
    private ProgressBar mRegWaitingPb;
    /**
     * Refreshed by checkSimState on dual-SIM devices and again by register; the SIM picker indexes
     * into the same list it was built from.
     */
    private List<Object> mSimList;
    private static final String SIM_NAME = "simName";
    private static final String SIM_ID = "simId";
    private ImageView mTencentLoginLl;
    /**
     * Validates the captcha input against the captcha layout; onLogin sends a request only when
     * this returns true.
     */
    private CheckGvCodeInterface mCheckGvCodeInterface = new CommonCheckGvCode(); // 校验验证码接口
    private CustomDialog selectSimDialog;
    private CustomDialog loginDialog;
    private ProgressDialog snsLoginingDialog;
    private Button mLogin_more_image;
    private CustomDialog mManualRegisterDialog;
    private CustomDialog mDialog;
    /**
     * Decides which progress bar a password login shows. It is assigned in initeLoginDialogView,
     * so login must not run before the dialog has been built.
     */
    private BaseLoginButtonStrategy mLoginButtonStrategy;
    private String mAppid;
    /**
     * Phone number passed in the "tn" extra; when non-empty it replaces the saved username in the
     * field.
     */
    private String mIntentTn;
    /**
     * From the "tn_editerable" extra; false disables the username field and moves focus to the
     * password.
     */
    private boolean mEditerAble;
    /**
     * Set to true only when a token arrives (code 120). The dialog's cancel listener reads it to
     * skip setSdkErrorCodeResult after a successful login.
     */
    private boolean mBussinessSuceess = false;
    /**
     * Both entities are looked up in handler code 110 and reused in code 120 to build the result,
     * so code 120 relies on code 110 having run first.
     */
    private PlayerInfoRowEntity mPlayerInfoRowEntity;
    private AccountInfoMainRowEntity mAccountInfoMainRowEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, and the theme is applied
        // before super.onCreate so the window is created with the floating style.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(ResourceUtil.getStyleId("gn_account_sdk_Theme_FloatActivity"));

        super.onCreate(savedInstanceState);
        // mActivityName is set to TAG, so requests keyed by either mActivityName or TAG use the
        // same string, "LoginActivity", and the handler removed in onPause is under that key.
        mHandler = new LoginHandler();
        mActivityName = TAG;
        mSharedPreferences = getSharedPreferences(GNAccountSDKApplication.getSpName(), Context.MODE_PRIVATE);
        mAppid = getIntent().getStringExtra("app_id");
        mIntentTn = getIntent().getStringExtra("tn");
        // Defaults to true, so the username stays editable unless the caller explicitly passes
        // false.
        mEditerAble = getIntent().getBooleanExtra("tn_editerable", true);
        // Order matters: initView sets an empty content view, showLoginDialog inflates and binds
        // every control, and handleAutoLogin writes to mUsernameEt and calls setWaitingState on
        // those controls, so it would fail with null views if run first.
        initView();
        showLoginDialog();
        handleAutoLogin();
        // 添加统计-》统计用户打开登录界面
        StatisticsManager.getInstance().addStatisticsByopenLoginPage(mAppid);
    }

    /**
     * If AccountUtil returns stored login info, its name overwrites whatever initeLoginDialogView
     * put in the username field and an auto login starts with the stored uid and encoded pass key.
     * Without stored info the user logs in by hand.
     */
    private void handleAutoLogin() {
        LoginInfo loginInfo = AccountUtil.getLoginInfo(this);
        if (loginInfo != null) {
            mUsernameEt.setText(loginInfo.getName());// 将账号填充登录页面
            autoLogin(loginInfo.getUid(), loginInfo.getPk());
        }
    }

    private void initView() {
        /**
         * 将activity内部设置为空布局，登录界面以对话框显示
         */
        this.setContentView(ResourceUtil.getLayoutId("gn_account_sdk_null_layout"));
    }

    /**
     * Handles every request result for this screen by switching on msg.what, reading extra values
     * from the message Bundle. Any exception thrown in a branch lands in the outer catch, which
     * restores the controls so the dialog is not left stuck in the waiting state.
     */
    class LoginHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            try {
                // The SDK error code is updated from each message before the switch, so codes that
                // fall to the default branch still update it.
                mSdkErrorCode = SdkStaticsAssistant.getLoginErrorCode(msg, mSdkErrorCode);
                LogUtil.i(TAG, "handleMessage() msg.what=" + msg.what);
                int what = msg.what;
                Bundle b = msg.getData();

                boolean containsVmt = b.containsKey("vmt");
                boolean contantsVda = b.containsKey("vda");

                // Falls back to the generic "unusual" string when the bundle has no "info", so the
                // toasts and resource comparisons below get a non-null value; code 80 reads "info"
                // again directly and skips this fallback.
                String info = null;
                if (null == b.getString("info")) {
                    info = getResources().getString(ResourceUtil.getStringId("gn_account_unusual"));
                } else {
                    info = b.getString("info");
                }

                int notificationMessage = 0;
                String failReason;
                switch (what) {

                    // Code 80 only restores the controls and toasts the raw "info" value.
                    case 80:
                        removeWaitingState();
                        failReason = b.getString("info");
                        Toast.makeText(getApplication(), failReason, Toast.LENGTH_SHORT).show();
                        break;
                    // Code 10 restores the controls and the button label, then picks a message by
                    // comparing info with two resource strings: a wrong account or password clears
                    // the password field, and a wrong captcha while the captcha row is hidden
                    // shows the risk-account message instead.
                    case 10:
                        removeWaitingState();
                        mLoginBtn.setText(ResourceUtil.getStringId("gn_account_login_button"));
                        if (getResources().getString(ResourceUtil.getStringId("gn_account_error_account_or_pwd"))
                                .equals(info)) {
                            mPasswordEt.setText("");// 输入密码不匹配,清空密码控件
                            setPasswordEtText("");
                            mApp.showToast(info);
                        } else if (getResources().getString(ResourceUtil.getStringId("gn_account_error_auth_code"))
                                .equals(info)) {
                            if (View.VISIBLE == getAuthCodeLayoutVisibility()) {// 验证码控件可见时直接提示错误信息
                                mApp.showToast(info);
                            } else {
                                mApp.showToast(getString(ResourceUtil.getStringId("gn_account_risk_account")));// 验证码控件不可见时提示风控信息
                            }
                        } else {
                            mApp.showToast(info);
                        }
                        // When "vmt" is present a new captcha is requested and the method returns
                        // before the else branch, so the captcha row keeps its state until the
                        // code-180 reply shows the image; without "vmt" the row is hidden.
                        if (containsVmt) {// 需要刷新验证码

                            if (b.containsKey("vty")) {// 返回了验证码类型
                                String vty = b.getString("vty");
                                setVty(vty);
                            }
                            // Example: the first "vmt" reply without "vty", and with no stored
                            // type, requests a "vtext" captcha; a later reply carrying a vty
                            // stores it, and that type is reused for every following refresh and
                            // login.
                            String vty;
                            if (null == getVty()) {// 没有验证码类型时使用默认类型
                                vty = "vtext";
                            } else {
                                vty = getVty();
                            }
                            gettingAuthPic();
                            CommandManager.refreshGVC(mActivityName, new RefreshGVCHttpParVo(vty));
                            return;
                        } else {
                            setAuthCodeLayoutGone();// 隐藏验证码控件
                        }
                        break;

                    case 20:
                        removeWaitingState();
                        mApp.showToast(info);
                        mLoginBtn.setText(ResourceUtil.getStringId("gn_account_login_button"));
                        break;

                    // Code 110 has three exits: no appid returns a result without player data, no
                    // saved player for the appid just restores the UI, and a missing host record
                    // logs out and finishes.
                    case 110:
                        if (mAppid == null) {
                            removeWaitingState();
                            // cancelLoginDialog fires the dialog's cancel listener;
                            // mBussinessSuceess is still false here, so setSdkErrorCodeResult runs
                            // before dismissActivityDialog.
                            setResult(RESULT_OK, getResultIntent(null, null));
                            cancelLoginDialog();
                            mLoginBtn.setText(ResourceUtil.getStringId("gn_account_login_button"));
                            return;
                        }
                        mPlayerInfoRowEntity = DaoFactory.getAccountInfoMainDao().getLastPlayerInfo(mAppid);
                        if (mPlayerInfoRowEntity == null) {
                            removeWaitingState();
                            mLoginBtn.setText(ResourceUtil.getStringId("gn_account_login_button"));
                            return;
                        }
                        mAccountInfoMainRowEntity = DaoFactory.getAccountInfoMainDao().getAccountHostInfo(
                                mPlayerInfoRowEntity.getU());
                        // The player row names a user whose host account row is gone, so the
                        // stored state is treated as broken: the user is told, logged out and the
                        // activity finishes.
                        if (mAccountInfoMainRowEntity == null) {
                            ToastUtil.showLongToast(ResourceUtil.getStringId("gn_account_data_error"));
                            AccountUtil.logout();
                            finish();
                            break;
                        }
                        // Starts the phone auto-login task with the app-wide user id and pass key,
                        // then requests a token using the player's user and the decoded stored
                        // pass key, plus the activity start time and minimum stay so the request
                        // can respect ACTIVITY_MIN_SHOW_TIME.
                        GioneeAccount.getInstance(getApplicationContext()).callPhoneAutoLoginTask(
                                getApplicationContext(), GNAccountSDKApplication.getInstance().getUser_id(),
                                GNAccountSDKApplication.getInstance().getPass_key());
                        GetTokenHttpParVo getTokenHttpParVo = new GetTokenHttpParVo(mAppid, null);
                        getTokenHttpParVo.setU(mPlayerInfoRowEntity.getU());
                        getTokenHttpParVo.setPk(PassKeyUtil.decodePasskey(mAccountInfoMainRowEntity.getPk()));
                        getTokenHttpParVo.setStartTime(mCreatTime);
                        getTokenHttpParVo.setMinStayTime(ACTIVITY_MIN_SHOW_TIME);
                        CommandManager.getToken(mActivityName, getTokenHttpParVo);

                        break;
                    // 成功之后将获取的token返回
                    case 120:
                        removeWaitingState();
                        String token = b.getString("token");
                        // The flag is set before cancelLoginDialog, because cancelling runs the
                        // cancel listener, which would otherwise record the SDK error code over
                        // this successful result.
                        mBussinessSuceess = true;
                        setResult(RESULT_OK, getResultIntent(mAccountInfoMainRowEntity, mPlayerInfoRowEntity, token));
                        cancelLoginDialog();
                        mLoginBtn.setText(ResourceUtil.getStringId("gn_account_login_button"));
                        break;
                    // Code 180 acts only when the bundle has "vda": it shows the captcha row,
                    // clears the old input, stores the new vid, and decodes the Base64 text into
                    // image bytes and then a Bitmap; if BitmapFactory cannot decode the bytes it
                    // returns null and the image view is cleared.
                    case 180:
                        removeWaitingState();
                        if (contantsVda) {
                            setAuthCodeLayoutVisibility(RelativeLayout.VISIBLE);
                            getAuthPicSucess();
                            setAuthCodeInputEtText("");
                            String gvCode = b.getString("vda");
                            String vid = b.getString("vid");
                            setVid(vid);
                            byte[] gvCodeData = Base64.decode(gvCode, Base64.DEFAULT);
                            Bitmap gvCodeBitmap = BitmapFactory.decodeByteArray(gvCodeData, 0, gvCodeData.length);
                            setAuthCodeIv(gvCodeBitmap);
                        }
                        break;
                    // Code 100 takes the password from the message, while code 0 below takes it
                    // from mApp; both open the register result dialog.
                    case 100:
                        LogUtil.i(TAG, "REGISTER_SUCCESS");
                        registerButtonSetDefaultText();
                        notificationMessage = b.getInt("notificationMessage");
                        String password = b.getString("password");
                        removeWaitingState();
                        showRegisterResultDialog(notificationMessage, password, null, null);
                        break;

                    // Code 0 uses "notificationMessage" when present, otherwise maps the server
                    // code "r" through getNotificationMessageByR; "u" and "pk" are passed on so
                    // the account-exists dialog can log in automatically.
                    case 0:
                        registerButtonSetDefaultText();
                        if (b.containsKey("notificationMessage")) {
                            notificationMessage = b.getInt("notificationMessage");
                        } else {
                            notificationMessage = getNotificationMessageByR(b.getInt("r"));
                        }
                        removeWaitingState();
                        showRegisterResultDialog(notificationMessage, mApp.getPassword(), b.getString("u"),
                                b.getString("pk"));
                        break;
                    case 101:
                        removeWaitingState();
                        ToastEnumUtil.builder.displayLong(ResourceUtil.getStringId("gn_account_sms_send_ok_please_wait"));
                        break;
                    // Codes 330 and 430 handle the two third-party login failures the same way:
                    // re-enable the controls, close the shared progress dialog, toast "info" or a
                    // fixed fallback, and bring the login dialog back.
                    case 330:
                        LogUtil.e("LOGIN_SINA_WEIBO_FAIL");
                        switchAction(true);
                        switchWaitWeibo(false);
                        Bundle bundle = msg.getData();
                        if (bundle.containsKey("info")) {
                            Toast.makeText(getApplicationContext(), bundle.getString("info"),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "weibo login fail", Toast.LENGTH_LONG).show();
                        }
                        showLoginDialogAgain();
                        break;
                    case 430:
                        LogUtil.e("LOGIN_SINA_Tencent_FAIL");
                        switchAction(true);
                        switchWaitTencent(false);
                        Bundle bundleTencent = msg.getData();
                        if (bundleTencent.containsKey("info")) {
                            Toast.makeText(getApplicationContext(), bundleTencent.getString("info"),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Tencent login fail", Toast.LENGTH_LONG).show();
                        }
                        showLoginDialogAgain();
                        break;
                    default:
                        LogUtil.e(TAG, "handleMessage() error");
                        break;
                }
            } catch (Exception e) {
                // Resetting runs in its own try so that a second failure while restoring the
                // controls is only logged and never leaves handleMessage.
                try {
                    removeWaitingState();
                    registerButtonSetDefaultText();
                    mLoginBtn.setText(ResourceUtil.getStringId("gn_account_login_button"));
                    LogUtil.e(e);
                } catch (Exception e1) {
                    LogUtil.e(e1);
                }
            }
        }
    }

    /**
     * Builds the JSON result by string concatenation, each value quoted as a JSON string. The
     * token is appended without quotes, so it must already be valid JSON text. For a logged-in GIONEE
     * account with a phone number and no token, the output is
     * {"status":"login","user_id":"…","account_type":"gionee","tel_no":"…"}. Returns null unless
     * the status is LOGIN.
     */
    protected Intent getResultIntent(String appid, String token) {
        LogUtil.i("getResultIntent()");
        AccountStatus status = mApp.getStatus();
        String user_id = mApp.getUser_id();
        String tel_no = mApp.getUsername();
        String account_type = null;
        String nick_name = null;
        // With no current login account, account_type and nick_name both stay null.
        if (null != mApp.getmCurrentLoginAccount()) {
            switch (mApp.getmCurrentLoginAccount()) {
                case GIONEE:
                    account_type = "gionee";
                    break;
                case QQ:
                    account_type = "qq";
                    nick_name = mApp.getTencentNickName();
                    break;
                case WEIBO:
                    account_type = "weibo";
                    nick_name = mApp.getmWeiboNickName();
                    break;
                default:
                    LogUtil.e(mApp.getmCurrentLoginAccount());
                    break;
            }
        }
        PlayerInfoRowEntity playerInfoRowEntity = null;
        // The player id is looked up only when a non-empty appid is given, so callers passing null
        // never get a "pid" field.
        if (!TextUtils.isEmpty(appid)) {
            playerInfoRowEntity = DaoFactory.getAccountInfoMainDao().getPlayerInfo(user_id, appid);
        }
        String result = null;
        if (AccountStatus.LOGIN == status) {
            result = "{\"status\":\"login\",\"user_id\":" + JSONObject.quote(user_id) + ",\"account_type\":" + JSONObject.quote(account_type);
            if (null != tel_no) {
                result = result + ",\"tel_no\":" + JSONObject.quote(tel_no);
            }
            // nick_name is written for every non-GIONEE type, including a null current account, in
            // which case the value is "".
            if (CurrentLoginAccount.GIONEE != mApp.getmCurrentLoginAccount()) {
                result = result + ",\"nick_name\":" + JSONObject.quote(nick_name);
            }
            if (playerInfoRowEntity != null) {
                result = result + ",\"pid\":" + JSONObject.quote(playerInfoRowEntity.getPid());
            }
            if (token != null) {
                result = result + ",\"token\":" + token + "}";
            } else {
                result = result + "}";
            }
            Intent resultIntent = new Intent();
            resultIntent.putExtra("accountStatus", result);
            // token不写入日志
            LogUtil.i("accountStatus = " + (TextUtils.isEmpty(token) ? result : result.replace(token, "***")));
            return resultIntent;
        } else {
            return null;
        }

    }

    /**
     * Reuses the existing dialog and its bound views; a new one is built only when none exists
     * yet, because showLoginDialog reassigns every view field.
     */
    private void showLoginDialogAgain() {
        if (loginDialog != null) {
            if (!loginDialog.isShowing()) {
                loginDialog.show();
            }
        } else {
            showLoginDialog();
        }
    }

    /**
     * Maps a register server code to a dialog kind for showRegisterResultDialog. Example: 1100
     * gives 3 (the account-exists dialog), 1103 gives 2 and any other code gives 4, and both of
     * those open the manual register dialog.
     */
    public int getNotificationMessageByR(int r) {
        switch (r) {
            case 1100:
                return 3;
            case 1103:
                return 2;
            default:
                return 4;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the handler registered under mActivityName, which equals TAG, the key that
        // login, auto login and registration requests use.
        HandlerManager.removeHandler(mActivityName);
    }

    @Override
    protected void onDestroy() {
        // Each dialog that is still showing is dismissed so that none outlives the activity's
        // window; the login dialog goes through dismissLoginDialog, which does not fire its cancel
        // listener.
        super.onDestroy();
        if (selectSimDialog != null && selectSimDialog.isShowing()) {
            selectSimDialog.dismiss();
        }

        if (loginDialog != null && loginDialog.isShowing()) {
            dismissLoginDialog();
        }

        if (snsLoginingDialog != null && snsLoginingDialog.isShowing()) {
            snsLoginingDialog.dismiss();

        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the alert comes back each time the activity resumes while
        // mAppid is empty; its button finishes the activity.
        if (TextUtils.isEmpty(mAppid)) {
            GnSDKCommonUtils.showAlertDlg(this, -1, "", "APPID缺失，请关闭界面重试", "确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, null, null);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch-up events that reach the activity close the soft keyboard; super still handles the
        // event.
        if (MotionEvent.ACTION_UP == event.getAction()) {
            closeKeyboard();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // onBack only logs, so the back key does not finish the activity from here; while the
        // dialog is showing, its own key listener sees the key first.
        onBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "resultCode=" + resultCode);
        // Result code 101 from the reset-password screen logs in at once with the returned number
        // and password, then fills both fields; the return skips the remaining branches.
        if (requestCode == REQUEST_CODE_RESET_PASSWORD && resultCode == 101) {
            String tn = data.getStringExtra("tel_no");
            String password = data.getStringExtra("password");
            login(tn, password, null);
            setTn(tn);
            setPassword(password);
            return;
        } else if (RESULT_OK == resultCode) {

            AccountStatus status = mApp.getStatus();
            String user_id = mApp.getUser_id();
            String tel_no = mApp.getUsername();
            if (AccountStatus.LOGIN == status) {
                String result = "{\"status\":\"login\",\"user_id\":\"" + user_id + "\",\"tel_no\":\"" + tel_no + "\"}";
                LogUtil.i(TAG, result);
                Intent resultIntent = new Intent();
                resultIntent.putExtra("accountStatus", result);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        }
        // Not chained to the branches above, so it also runs after an OK result. Request 101 with
        // result 1004 shows the registration-success dialog (kind 0) with mApp's password; any
        // other result reopens the login dialog.
        if (101 == requestCode) {
            if (1004 == resultCode) {
                showRegisterResultDialog(0, mApp.getPassword(), null, null);
            } else {
                showLoginDialogAgain();
            }
        }

    }

    public String getmActivityName() {
        return mActivityName;
    }

    @Override
    public void onBack() {
        try {
            LogUtil.i(TAG, "onBack");
        } catch (Exception e) {
            LogUtil.e(e);
        }

    }

    /**
     * 去掉界面等待状态
     */
    public void removeWaitingState() {
        // Re-enables the same controls setWaitingState disables and hides all three progress bars
        // whichever one was shown; the captcha refresh text is not touched by either method.
        mUsernameEt.setEnabled(true);
        mPasswordEt.setEnabled(true);
        mAuthCodeInputEt.setEnabled(true);
        mLoginBtn.setEnabled(true);
        mFillWidthLoginBtn.setEnabled(true);
        mRegisterBtn.setEnabled(true);
        mForgetPasswordBt.setEnabled(true);
        mLoginWaitingPb.setVisibility(View.GONE);
        mFillWidthLoginWaitingPb.setVisibility(View.GONE);
        mRegWaitingPb.setVisibility(View.GONE);

        mSinaLogin.setEnabled(true);
        mLogin_more_image.setEnabled(true);
        mTencentLoginLl.setEnabled(true);
        if (loginDialog != null) {
            // Makes the dialog closable again, since setWaitingState turned that off for the
            // duration of the request.
            loginDialog.setCancelable(true);
        }
        try {
            // Failures from the window progress indicator are only printed and do not stop the
            // reset.
            setProgressBarIndeterminateVisibility(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPasswordEtText(String text) {
        mPasswordEt.setText(text);
    }

    /**
     * 向服务端发送登录请求
     */
    public void login(String accounts, String password, String gvCode_text) {
        // Uses the strategy chosen in initeLoginDialogView to show the right spinner. The request
        // carries the stored vid, the captcha type with "vtext" as its default, the captcha text
        // and the channel, and is keyed by TAG so the reply reaches LoginHandler.
        mLoginButtonStrategy.setWaitState();
        if (mAppid != null) {
            LogUtil.i("appid is not null");
        }

        GSPLoginHttpParVo gspLoginHttpParVo = new GSPLoginHttpParVo(mAppid, mVid, (null == mVty ? "vtext"
                : mVty),
                gvCode_text, password, accounts, mChannel);
        gspLoginHttpParVo.setHost(true);
        CommandManager.gspLogin(TAG, gspLoginHttpParVo);
        mLoginBtn.setText(ResourceUtil.getStringId("gn_account_logining_prompt"));
    }

    /**
     * 当点击注册等操作时进行的提示
     */
    public void setWaitingState(ProgressBar progressBar) {
        // Locks every input and login entry and makes the dialog non-cancelable, so the user
        // cannot close it while a request is running; a null progressBar only skips showing a
        // spinner.
        mUsernameEt.setEnabled(false);
        mPasswordEt.setEnabled(false);
        mAuthCodeInputEt.setEnabled(false);
        mLoginBtn.setEnabled(false);
        mFillWidthLoginBtn.setEnabled(false);
        mRegisterBtn.setEnabled(false);
        mForgetPasswordBt.setEnabled(false);
        mSinaLogin.setEnabled(false);
        mTencentLoginLl.setEnabled(false);
        mLogin_more_image.setEnabled(false);
        if (loginDialog != null) {
            loginDialog.setCancelable(false);
        }
        if (null != progressBar) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void setTn(String tn) {
        mUsernameEt.setText(tn);
    }

    public void setPassword(String password) {
        mPasswordEt.setText(password);

    }

    public void setVty(String vty) {
        mVty = vty;
    }

    public int getAuthCodeLayoutVisibility() {
        return mAuthCodeLayout.getVisibility();
    }

    public String getVty() {
        return mVty;
    }

    /**
     * If setting the visibility fails, the layout is forced to GONE so no half-shown captcha row
     * remains.
     */
    public void setAuthCodeLayoutVisibility(int visibility) {
        try {
            mAuthCodeLayout.setVisibility(visibility);
            mAuthCodeInputEt.setVisibility(visibility);
        } catch (Exception e) {
            mAuthCodeLayout.setVisibility(View.GONE);
        }

    }

    public void setAuthCodeLayoutGone() {
        // The row is GONE while its input is only INVISIBLE; the captcha check in onLogin receives
        // both views.
        mAuthCodeLayout.setVisibility(View.GONE);
        mAuthCodeInputEt.setVisibility(View.INVISIBLE);
    }

    public void setAuthCodeInputEtText(String text) {
        mAuthCodeInputEt.setText(text);
    }

    public void setVid(String vid) {
        mVid = vid;
    }

    public void setAuthCodeIv(Bitmap pic) {
        mAuthCodeIv.setImageBitmap(pic);
    }

    public void showErrorInfo(String info) {
    }

    /**
     * Positive button: clears all notifications, closes this dialog, reopens the login dialog and
     * opens the SMS register view. Cancelling also reopens the login dialog, so the user is never
     * left without a visible dialog.
     */
    private void showManualRegisterDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(ResourceUtil.getStringId("gn_account_yi_jian_zhu_ce"));
        builder.setMessage(ResourceUtil.getStringId("gn_account_manual_register_prompt"));
        builder.setPositiveButton(ResourceUtil.getStringId("gn_account_register_once"),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NotificationMgr.cancelAll();
                        dialog.dismiss();
                        showLoginDialogAgain();
                        GnSDKCommonUtils.openSmsDownRegisterView(getApplicationContext());
                    }
                });
        mManualRegisterDialog = builder.create();
        mManualRegisterDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                showLoginDialogAgain();
            }
        });
        mManualRegisterDialog.show();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Closes the login dialog and clears notifications first, then shows one result dialog. Kind 2
     * goes straight to the manual register dialog. Otherwise the builder starts with retry and
     * cancel buttons; kinds 0 and 3 replace the positive button and drop the negative one, kinds
     * 4, 5 and 7 also open the manual register dialog, and any other kind keeps retry and cancel
     * with a status-error message.
     */
    public void showRegisterResultDialog(int notificationMsg, final String password, final String u,
                                         final String pk) {
        cancelSoftKeyboard();
        dismissLoginDialog();
        GnSDKCommonUtils.cancelAllNotification();
        if (notificationMsg == 2) {
            showManualRegisterDialog();
            return;
        }
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
        // Retry repeats the registration checks through registerButtonClicked and reopens the
        // login dialog.
        customBuilder.setPositiveButton(ResourceUtil.getStringId("gn_account_retry"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtil.i(TAG, "positiveButton onclick");
                registerButtonClicked();
                showLoginDialogAgain();
            }
        });
        customBuilder.setNegativeButton(ResourceUtil.getStringId("gn_account_cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtil.i(TAG, "NegativeButton onclick");
                // Cancel closes this dialog and then the activity's dialog window.
                mDialog.dismiss();
                GnSDKCommonUtils.dismissActivityDialog(SDKLoginActivity.this);
            }
        });
        switch (notificationMsg) {
            // Kind 0 shows the new account name and password; confirming reopens the login dialog
            // and logs in with those values through onLogin(accounts, password).
            case 0:
                customBuilder.setTitle(ResourceUtil.getStringId("gn_account_notification_register_success"));
                customBuilder.setMessage(getString(ResourceUtil.getStringId("gn_account_account")) + mApp.getUsername() + "\n"
                        + getString(ResourceUtil.getStringId("gn_account_password")) + password);
                customBuilder.setPositiveButton(ResourceUtil.getStringId("gn_account_confirm"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LogUtil.i(TAG, "positiveButton onclick");
                                mDialog.dismiss();
                                showLoginDialogAgain();
                                onLogin(mApp.getUsername(), password);
                            }
                        });
                customBuilder.setNegativeButton(null, null);
                break;

            case 2:
            case 4:
            case 5:
            case 7:
                showManualRegisterDialog();
                return;
            case 3: // R==1100
                customBuilder.setTitle(ResourceUtil.getStringId("gn_account_register_fail"));
                customBuilder.setMessage(ResourceUtil.getStringId("gn_account_register_fail_account_exist"));
                customBuilder.setPositiveButton(ResourceUtil.getStringId("gn_account_confirm"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LogUtil.i(TAG, "positiveButton onclick");
                                mDialog.dismiss();
                                // Auto login runs only when both the user id and the encoded pass
                                // key are non-empty; otherwise confirming just closes the dialog
                                // and leaves no login dialog on screen.
                                if (!TextUtils.isEmpty(pk) && !TextUtils.isEmpty(u)) {
                                    showLoginDialogAgain();
                                    autoLogin(u, pk);
                                }
                            }
                        });
                customBuilder.setNegativeButton(null, null);
                break;
            default:
                customBuilder.setTitle(ResourceUtil.getStringId("gn_account_register_fail"));
                customBuilder.setMessage(ResourceUtil.getStringId("gn_account_register_fail_status_error"));
        }
        mDialog = customBuilder.create();
        // Not cancelable, so the user has to use one of its buttons, and each button leads to a
        // next step.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * dismiss does not fire the OnCancelListener, so this hides the login dialog without recording
     * an error code or closing the activity; it is used when another dialog takes its place.
     */
    private void dismissLoginDialog() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    /**
     * cancel fires the OnCancelListener, which records the SDK error code when needed and closes
     * the activity's dialog; it is used once a login has ended.
     */
    private void cancelLoginDialog() {
        if (loginDialog != null) {
            loginDialog.cancel();
        }
    }

    /**
     * Retry path for registration: it records a statistic when there is no network and skips the
     * SMS-capability check done by the register button's own listener.
     */
    private void registerButtonClicked() {
        boolean hasNetwork = Utils.isNetworkConnected();
        LogUtil.e("hasNetwork = " + hasNetwork);
        if (!hasNetwork) {
            Utils.handleNoNetWork();
            DataStatisticsUtils.record(mSharedPreferences, "stat_register_fail_no_network");
            return;
        }

        if (checkSimState() == false) {
            return;
        }
        register();
    }

    /**
     * 使用已保存的账号和passkey自动登录
     */
    public void autoLogin(String u, String encodedPk) {
        // Shows the main login spinner directly instead of going through mLoginButtonStrategy; the
        // stored pass key is decoded before it is sent.
        setWaitingState(mLoginWaitingPb);
        GSPAutoLoginHttpParVo autoLoginHttpParVo = new GSPAutoLoginHttpParVo(mAppid, u,
                PassKeyUtil.decodePasskey(encodedPk), mChannel);
        autoLoginHttpParVo.setHost(true);
        CommandManager.gspAutoLogin(TAG, autoLoginHttpParVo);
        mLoginBtn.setText(ResourceUtil.getStringId("gn_account_logining_prompt"));
    }

    /**
     * Unlike the waiting-state pair, this also toggles the captcha refresh text and leaves the
     * fill-width button and the progress bars alone; it is used around the third-party login
     * flows.
     */
    public void switchAction(boolean isEnable) {
        mRegisterBtn.setEnabled(isEnable);
        mLoginBtn.setEnabled(isEnable);
        mSinaLogin.setEnabled(isEnable);
        mTencentLoginLl.setEnabled(isEnable);
        mUsernameEt.setEnabled(isEnable);
        mPasswordEt.setEnabled(isEnable);
        mForgetPasswordBt.setEnabled(isEnable);
        mRefreshGVCTv.setEnabled(isEnable);
        mAuthCodeInputEt.setEnabled(isEnable);
        mLogin_more_image.setEnabled(isEnable);
        if (loginDialog != null) {
            loginDialog.setCancelable(isEnable);
        }
    }

    /**
     * Both third-party flows share the one snsLoginingDialog, so showing or hiding one of them
     * affects the other.
     */
    public void switchWaitWeibo(boolean isVisible) {
        if (isVisible) {
            showWeiboLoginingDialog();
        } else {
            dismissWeiboLoginingDialog();
        }
    }

    public void switchWaitTencent(boolean isVisible) {
        if (isVisible) {
            showQQLoginingDialog();
        } else {
            dismissQQLoginingDialog();
        }
    }

    private void showWeiboLoginingDialog() {
        showSnsLoginingDialog();

    }

    private void dismissWeiboLoginingDialog() {
        if (snsLoginingDialog != null) {
            snsLoginingDialog.dismiss();
        }
    }

    private void showQQLoginingDialog() {
        showSnsLoginingDialog();
    }

    private void dismissQQLoginingDialog() {
        if (snsLoginingDialog != null) {
            snsLoginingDialog.dismiss();
        }
    }

    private void showSnsLoginingDialog() {
        // Created once and reused; it is not cancelable by the user, and its cancel listener
        // closes both the login dialog and the activity's dialog.
        if (snsLoginingDialog == null) {
            snsLoginingDialog = new ProgressDialog(this);
        }
        snsLoginingDialog.setMessage(getString(ResourceUtil.getStringId("gn_account_logining")));
        snsLoginingDialog.setCancelable(false);
        snsLoginingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dismissLoginDialog();
                GnSDKCommonUtils.dismissActivityDialog(SDKLoginActivity.this);
            }
        });
        snsLoginingDialog.show();
    }

    private boolean checkUsername(String username) {
        // Focuses the field and shows an inline error when the account is null or empty;
        // checkPassword does the same with TextUtils.isEmpty.
        if (null == username || "".equals(username)) {
            // 用户名不能空
            mUsernameEt.requestFocus();
            mUsernameEt.setError(getString(ResourceUtil.getStringId("gn_account_login_accounts_not_null")));
            return false;
        }
        return true;
    }

    private boolean checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            mPasswordEt.requestFocus();
            mPasswordEt.setError(getString(ResourceUtil.getStringId("gn_account_login_password_not_null")));
            return false;
        }
        return true;
    }

    // 检测各个输入是否合法并进行提示
    private void onLogin() {
        // The account is trimmed but the password is used exactly as typed, including spaces.
        String accounts = mUsernameEt.getText().toString().trim();
        String password = mPasswordEt.getText().toString();
        String gvCode_text = mAuthCodeInputEt.getText().toString();
        // The checks short-circuit, so only the first failing check shows its error.
        if (checkUsername(accounts) && checkPassword(password) // 检查输入合法性
                && mCheckGvCodeInterface.checkGvCode(mApp.getContext(), mAuthCodeLayout, mAuthCodeInputEt)) {
            if (Utils.isNetworkConnected()) { // 有网络
                login(accounts, password, gvCode_text);
                // Cleared after sending so the captcha id is not reused; a fresh one comes back
                // through code 180.
                mVid = null;
            } else { // 没网络
                Utils.handleNoNetWork();
            }
        }
    }

    /**
     * Same flow as onLogin(), but with credentials given by the caller, such as a newly registered
     * account; the captcha text is still read from the field.
     */
    private void onLogin(String accounts, String password) {
        String gvCode_text = mAuthCodeInputEt.getText().toString();
        if (checkUsername(accounts) && checkPassword(password) // 检查输入合法性
                && mCheckGvCodeInterface.checkGvCode(mApp.getContext(), mAuthCodeLayout, mAuthCodeInputEt)) {
            if (Utils.isNetworkConnected()) { // 有网络
                login(accounts, password, gvCode_text);
                mVid = null;
            } else { // 没网络
                Utils.handleNoNetWork();
            }
        }
    }

    /**
     * 判断本机sim卡的情况。包括是单sim还是双sim，sim卡状态是否正常，sim卡是否可用等情况的判断
     */
    private boolean checkSimState() {
        int simState = TelephonyManager.SIM_STATE_ABSENT;
        boolean simStateIsRadioOn = false;

        int simState2 = TelephonyManager.SIM_STATE_ABSENT;
        boolean simStateIsRadioOn2 = false;

        TelephonyManager tm = (TelephonyManager) mApp.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Stays 1 when getSimCount throws an Exception or Error, so the device is then treated as
        // single-SIM.
        int SimCount = 1;
        try {
            SimCount = GnSDKCommonUtils.getSimCount(tm);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        LogUtil.e("isDoubleSim = " + SimCount);

        // 双卡手机
        if (SimCount == 2) {
            mSimList = GnSDKCommonUtils.getSimList();
            // With an empty list both slot states are read, but the radio flags stay false, so
            // mReadySimcardCount stays 0 and one of the failure branches decides the outcome.
            if (mSimList.size() == 0) {
                // 获取不到sim卡信息时，直接按卡槽0和1读取状态
                simState = GnSDKCommonUtils.getSimState(tm, 0);
                simState2 = GnSDKCommonUtils.getSimState(tm, 1);
            } else {
                // Only the first two entries are used; any further entry is just logged.
                for (int i = 0; i < mSimList.size(); i++) {
                    if (i == 0) {
                        simState = GnSDKCommonUtils.getSimState(tm, GnSDKCommonUtils.getSlotId(mSimList.get(0)));
                        simStateIsRadioOn = GnSDKCommonUtils.isRadioOnForSubscriber(Long
                                .parseLong(GnSDKCommonUtils.getSubId(mSimList.get(0)) + ""));
                    } else if (i == 1) {
                        simState2 = GnSDKCommonUtils.getSimState(tm, GnSDKCommonUtils.getSlotId(mSimList
                                .get(1)));
                        simStateIsRadioOn2 = GnSDKCommonUtils.isRadioOnForSubscriber(Long
                                .parseLong(GnSDKCommonUtils.getSubId(mSimList.get(1)) + ""));
                    } else {
                        // 不会发生
                        LogUtil.e("卡数量异常");
                    }
                }
            }
        } else { // 单卡手机
            // Single-SIM path: the default TelephonyManager state and the global radio flag, with
            // the second slot treated as absent.
            simState = tm.getSimState();
            simStateIsRadioOn = GnSDKCommonUtils.isRadioOn();
            simState2 = TelephonyManager.SIM_STATE_ABSENT;
        }

        LogUtil.i("simState=" + simState + ";simState2=" + simState2 + ";simStateIsRadioOn="
                + simStateIsRadioOn + ";simStateIsRadioOn2=" + simStateIsRadioOn2);

        mReadySimcardCount = 0; // 正常卡数量
        if (simStateIsRadioOn && TelephonyManager.SIM_STATE_READY == simState) { // 单卡或双卡中的一张有信号且为状态ready
            mReadySimcardCount++;
        }
        if (simStateIsRadioOn2 && TelephonyManager.SIM_STATE_READY == simState2) { // 双卡中有一张有信号且为状态ready
            mReadySimcardCount++;
        }

        // Example: slot 0 READY with radio on and slot 1 ABSENT gives 1 and returns true; two
        // ready SIMs with radios on give 2, which register turns into the SIM picker.
        if (mReadySimcardCount > 0) { // 以上两种情况的卡总数量
            LogUtil.i(TAG, "有sim卡");
            return true;
        }

        if (Utils.isAirplaneMode(this)) {
            ToastEnumUtil.builder.displayShort(ResourceUtil.getStringId("gn_account_airplaneMode_cannot_register"));
            LogUtil.i(TAG, "飞行模式");
            DataStatisticsUtils.record(mSharedPreferences,
                    "stat_register_fail_simcard_airplane_mode");
            return false;
        } else if ((TelephonyManager.SIM_STATE_ABSENT == simState || TelephonyManager.SIM_STATE_UNKNOWN == simState)
                && (TelephonyManager.SIM_STATE_ABSENT == simState2 || TelephonyManager.SIM_STATE_UNKNOWN == simState2)) { // 没sim卡
            GnSDKCommonUtils.openSmsDownRegisterView(getApplicationContext()); // 没有sim卡直接进入短信界面
            return false;
        } else if (simStateIsRadioOn || simStateIsRadioOn2) { // 有sim卡，但sim卡状态不可用。提示sim卡未知错误
            showErrorInfo(getString(ResourceUtil.getStringId("gn_account_sim_state_unknown"))); // sim卡未知错误
            LogUtil.i(TAG, "有sim卡，但sim卡状态异常");
            DataStatisticsUtils.record(mSharedPreferences, "stat_register_fail_simcard_unknow");
            return false;
        } else { // 有sim卡但都没有信号，直接进入短信界面
            GnSDKCommonUtils.openSmsDownRegisterView(this);
            return false;
        }
    }

    @Override
    public void onClick(View v) {
    }

    private void refreshGvc() {
        CommandManager.refreshGVC(mActivityName, new RefreshGVCHttpParVo("vtext"));
    }

    /**
     * 得到sim卡情况，sim卡不可用、单sim、双sim。发送请求
     */
    private void register() {
        // A registration already in progress is refused with a toast. The branch is chosen by
        // mReadySimcardCount from the last checkSimState, and mSimList is reloaded first so the
        // slot lookups below use the current list.
        if (AccountService.isRegistering()) {
            ToastEnumUtil.builder.displayShort(ResourceUtil.getStringId("gn_account_registering_please_wait"));
            return;
        }

        mSimList = GnSDKCommonUtils.getSimList();
        switch (mReadySimcardCount) {
            case NO_SIMCARD:
                showErrorInfo(getString(ResourceUtil.getStringId("gn_account_not_found_sim_card")));
                break;
            case ONE_SIMCARD:
                // Defaults to slot 0; when more than one subscriber has its radio on, the last one
                // in the list wins, and an empty list keeps 0.
                int simId = 0;
                for (int i = 0; i < mSimList.size(); i++) {
                    Object simInfo = mSimList.get(i);
                    // 双待手机时，再判断那张卡有信号，记录该卡的id
                    if (GnSDKCommonUtils.isRadioOnForSubscriber(Long.parseLong(GnSDKCommonUtils.getSubId(simInfo)
                            + ""))) {
                        simId = GnSDKCommonUtils.getSlotId(simInfo);
                    }
                }
                setWaitingState(mRegWaitingPb);
                mRegisterBtn.setText(ResourceUtil.getStringId("gn_account_rigisting"));
                sendService(simId);
                break;
            case DOUBLE_SIMCARD:
                List<Map<String, ?>> entries = new ArrayList<Map<String, ?>>();
                // The picker appears only when isGNSupport is true; otherwise a two-SIM device
                // gets neither a request nor a dialog.
                if (isGNSupport) {
                    // Builds one entry per ready SIM, taken in order from mSimList, holding its
                    // icon, slot id and display name; the picker's click position later indexes
                    // the same list.
                    for (int i = 0; i < mReadySimcardCount; i++) {
                        Object simInfo = mSimList.get(i);
                        HashMap<String, Object> entry = new HashMap<String, Object>();
                        entry.put("simIcon", GnSDKCommonUtils.getIconRes(simInfo, this));
                        entry.put(SIM_ID, GnSDKCommonUtils.getSlotId(simInfo));
                        String display_name = GnSDKCommonUtils.getDisplayName(simInfo);
                        entry.put(SIM_NAME, display_name);
                        entries.add(entry);
                    }
                    SelectSimAdapter adapter = new SelectSimAdapter(mApp.getContext(), entries);
                    dismissLoginDialog();
                    // The login dialog is dismissed without cancelling, and the picker is posted
                    // to run on a later pass of the UI message loop rather than shown right away.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            showSelectSimDialog(adapter, mSimList);
                        }
                    });
                }
                break;
            default:
                LogUtil.i(TAG, "simCount=" + mReadySimcardCount);
                break;
        }
    }

    private void sendService(int simId) {
        DataStatisticsUtils.record(mSharedPreferences, "stat_click_register");
        // Records the register click statistic, then sends the one-key register request for the
        // chosen slot, keyed by TAG so the reply reaches LoginHandler.
        CommandManager.oneKeyRegister(TAG, simId, new GetOneKeyRegisterResultHttpParVo("", true));
    }

    private void showSelectSimDialog(SelectSimAdapter adapter, final List<Object> simList) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(ResourceUtil.getLayoutId("gn_account_sdk_select_sim_dialog"), null);
        ListView listView = (ListView) layout.findViewById(ResourceUtil.getId("select_sim_dilog_lv"));
        listView.setAdapter(adapter);
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(ResourceUtil.getStringId("gn_account_select_sim"));
        builder.setCancelable(true);
        builder.setContentView(layout);
        // Cancelling the picker reopens the login dialog, while choosing an item dismisses it
        // without firing that listener.
        final CustomDialog selectSimDialog = builder.create();
        selectSimDialog.setCanceledOnTouchOutside(false);
        selectSimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                showLoginDialogAgain();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into simList because the adapter entries were built
                // in the same order from the same list.
                int selectSimId = GnSDKCommonUtils.getSlotId(simList.get(position));

                LogUtil.d(TAG, "simInfo.mSelectedSimId=" + selectSimId + ",mDisplayName="
                        + GnSDKCommonUtils.getDisplayName(simList.get(position)));

                // Dismisses the picker, locks the controls, sends the register request for the
                // chosen slot and reopens the login dialog, which stays non-cancelable until the
                // reply arrives.
                selectSimDialog.dismiss();
                setWaitingState(mRegWaitingPb);
                mRegisterBtn.setText(ResourceUtil.getStringId("gn_account_registering"));

                sendService(selectSimId);
                showLoginDialogAgain();
            }
        });
        selectSimDialog.show();
    }

    /**
     * Inflates the layout and binds every view field before the dialog is created; taps outside do
     * not close the dialog, and the back key cancels it.
     */
    private void showLoginDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(ResourceUtil.getLayoutId("gn_account_sdk_login_fragment_l"), null);
        CustomDialog.Builder builder = new CustomDialog.Builder(this);

        initeLoginDialogView(layout);
        builder.setTitle(ResourceUtil.getStringId("gn_account_login_amigo_account"));
        builder.setCancelable(true);
        builder.setContentView(layout);
        loginDialog = builder.create();
        loginDialog.setCanceledOnTouchOutside(false);
        loginDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Records the SDK error code only if no token was received, then closes the
                // activity's dialog window.
                if (!mBussinessSuceess) {
                    setSdkErrorCodeResult();
                }

                GnSDKCommonUtils.dismissActivityDialog(SDKLoginActivity.this);

            }
        });

        loginDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Consumes only the first down event of the back key while a registration is in
                // progress, so the dialog cannot be cancelled mid-registration; every other key is
                // passed on.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                        && event.getAction() == KeyEvent.ACTION_DOWN && AccountService.isRegistering()) {
                    mApp.showToast(ResourceUtil.getStringId("gn_account_registering_please_wait"));
                    return true;
                } else {
                    return false;
                }
            }
        });
        showDialog(loginDialog);

    }

    /**
     * Binds and wires every control of the login dialog, prefills the username, chooses the
     * login-button layout and strategy from the "isShowRegister" extra, and sets the register
     * button label from the "passwordRegister" extra.
     */
    private void initeLoginDialogView(View layout) {
        mRegisterBtn = (Button) layout.findViewById(ResourceUtil.getId("register_button"));
        registerButtonSetDefaultText();
        mRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 注册按钮点击统计
                StatisticsManager.getInstance().clickOneKeyRegister(mAppid);
                boolean hasNetwork = Utils.isNetworkConnected();
                if (!hasNetwork) {
                    Utils.handleNoNetWork();
                    return;
                }
                if (GnSDKCommonUtils.canNotSendSms(getApplicationContext())) {
                    GnSDKCommonUtils.openSmsDownRegisterView(getApplicationContext());
                    return;
                }

                if (checkSimState() == false) {
                    return;
                }
                register();
            }
        });

        mLoginBtn = (Button) layout.findViewById(ResourceUtil.getId("login_button"));
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 登录按钮点击统计
                StatisticsManager.getInstance().clickLoginButon(mAppid);
                onLogin();
            }
        });
        mFillWidthLoginBtn = (Button) layout.findViewById(ResourceUtil.getId("fill_width_login_button"));
        mFillWidthLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLogin();
            }
        });

        mSinaLogin = (ImageView) layout.findViewById(ResourceUtil.getId("sina_ll"));
        mSinaLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mFillWidthLoginBtnFl = (RelativeLayout) layout.findViewById(ResourceUtil.getId("fill_width_login_fl"));
        mUsernameEt = (EditText) layout.findViewById(ResourceUtil.getId("username_edittext"));
        mPasswordEt = (EditText) layout.findViewById(ResourceUtil.getId("password_edittext"));
        Utils.setPasswordEtRawInputType(mPasswordEt);
        mAuthCodeInputEt = (EditText) layout.findViewById(ResourceUtil.getId("auth_code_input_et"));
        mAuthCodeInputEt.setVisibility(View.INVISIBLE); // 默认不显示验证码
        mForgetPasswordBt = (TextView) layout.findViewById(ResourceUtil.getId("forget_password_textview"));
        mForgetPasswordBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GnSDKCommonUtils.openForgetPasswordWeb(SDKLoginActivity.this);
            }
        });
        mRefreshGVCTv = (TextView) layout.findViewById(ResourceUtil.getId("auth_code_change_tv"));
        mRefreshGVCTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gettingAuthPic();
                SDKLoginActivity.this.refreshGvc();

            }
        });
        mBottomLinearlayout = (LinearLayout) layout.findViewById(ResourceUtil.getId("bottom_linearlayout"));
        mAuthCodePb = (ProgressBar) layout.findViewById(ResourceUtil.getId("auth_code_pb"));
        mAuthCodeIv = (ImageView) layout.findViewById(ResourceUtil.getId("auth_code_iv"));

        mAuthCodeLayout = (RelativeLayout) layout.findViewById(ResourceUtil.getId("auth_code_layout"));
        mLoginWaitingPb = (ProgressBar) layout.findViewById(ResourceUtil.getId("wait_pb"));
        mRegWaitingPb = (ProgressBar) layout.findViewById(ResourceUtil.getId("register_wait_pb"));
        mFillWidthLoginWaitingPb = (ProgressBar) layout.findViewById(ResourceUtil.getId("fill_width_wait_pb"));
        mLogin_more_image = (Button) layout.findViewById(ResourceUtil.getId("login_more"));
        mLogin_more_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mLogin_more_image.setVisibility(View.GONE);
                showMoreLoginAnimation();
            }
        });

        // The username is prefilled from the last saved login, then replaced by the intent's
        // number when one is given; handleAutoLogin may later replace it again.
        String oldUsername = mSharedPreferences.getString("oldUsername", "");// 读取最后一次登录的用户名
        mUsernameEt.setText(oldUsername);
        if (!mEditerAble) {
            // 不可以编辑手机号，则将PasswordEditText聚焦
            mUsernameEt.setEnabled(false);
            passwordEtRequestFocus();
        }
        if (!TextUtils.isEmpty(mIntentTn)) {
            mUsernameEt.setText(mIntentTn);
        }
        mTencentLoginLl = (ImageView) layout.findViewById(ResourceUtil.getId("qq_ll"));
        mTencentLoginLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Focus is chosen from the saved username alone, not from the intent's number.
        if (!TextUtils.isEmpty(oldUsername)) {
            passwordEtRequestFocus();
        } else {
            userNameEtRequestFocus();
        }

        mRegisterLl = (RelativeLayout) layout.findViewById(ResourceUtil.getId("register_ll"));

        // The "isShowRegister" extra defaults to true, which shows the register row with the
        // regular login button; false shows the full-width login button and the base strategy with
        // its own spinner.
        if (getIntent().getBooleanExtra("isShowRegister", true)) { // 显示注册按钮
            mRegisterLl.setVisibility(View.VISIBLE);
            mBottomLinearlayout.setVisibility(View.VISIBLE);
            mFillWidthLoginBtnFl.setVisibility(View.GONE);
            mLoginButtonStrategy = new ShowRegisterButtonLoginButtonStrategy();
        } else {
            mLoginButtonStrategy = new BaseLoginButtonStrategy();
            mFillWidthLoginBtnFl.setVisibility(View.VISIBLE);
            mFillWidthLoginBtn.setTextColor(Color.WHITE);
            mRegisterLl.setVisibility(View.INVISIBLE);
            mBottomLinearlayout.setVisibility(View.GONE);
        }
        showSoftKeyboard();

        mLogin_more_image.setVisibility(View.INVISIBLE);

        // Password registration shows a plain label and shrinks it to 11sp when the text is longer
        // than 10 characters; the other mode rebuilds the two-line label on every touch event
        // according to the pressed state.
        if (getIntent().getBooleanExtra("passwordRegister", false)) {
            // 账号注册
            String registerNewMemberStr = getString(ResourceUtil.getStringId("gn_account_register_new_member2"));
            if (registerNewMemberStr.length() > 10) {
                mRegisterBtn.setTextSize(11);
            }
            mRegisterBtn.setText(registerNewMemberStr);
        } else {

            // 一键注册
            mRegisterBtn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the click to the button's normal click handling.
                    if (mRegisterBtn.isPressed()) {
                        registerButtonSetActionDownText();
                    } else {
                        registerButtonSetDefaultText();
                    }
                    return false;
                }
            });
        }

    }
    /**
     * Requests focus from a short-lived thread after 100 ms, posted back to the UI thread, so the
     * request is made after the dialog has been shown.
     */
    private void passwordEtRequestFocus() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    LogUtil.e(e);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPasswordEt.requestFocus();
                    }
                });

            }
        }).start();
    }

    private void userNameEtRequestFocus() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    LogUtil.e(e);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mUsernameEt.requestFocus();
                    }
                });

            }
        }).start();
    }

    private void registerButtonSetDefaultText() {
        buildRegisterButtionText(Color.parseColor(RIGISTER_BUTTON_ASSIST_DEFAULT_COLOR));
    }

    private void registerButtonSetActionDownText() {
        buildRegisterButtionText(Color.parseColor(RIGISTER_BUTTON_ASSIST_PRESSED_COLOR));
    }

    /**
     * Splits the label at its first newline: line one gets the main size and line two the assist
     * size. Example: "Abc\nde" gives line one [0,3) and line two [4,6). With no newline, the first
     * end index is -1, setSpan throws, the catch logs it and the label is set without spans.
     */
    private void buildRegisterButtionText(int color) {
        String text = getResources().getString(ResourceUtil.getStringId("gn_account_one_key_register_send_sms"));
        int startIndexLine1 = 0;
        int endIndexLine1 = text.indexOf("\n");
        int startIndexLine2 = text.indexOf("\n") + "\n".length();
        int endIndexLine2 = text.length();
        Spannable wordtoSpan = new SpannableString(text);
        try {
            wordtoSpan.setSpan(new AbsoluteSizeSpan(GnSDKCommonUtils.sp2px(getApplicationContext(), RIGISTER_BUTTON_MAIN_SIZE)),
                    startIndexLine1, endIndexLine1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // 辅助文本的大小设置为9sp
            wordtoSpan.setSpan(new AbsoluteSizeSpan(GnSDKCommonUtils.sp2px(getApplicationContext(), RIGISTER_BUTTON_ASSIST_SIZE)),
                    startIndexLine2, endIndexLine2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // 辅助文本的颜色设置为当前传递进来的颜色值
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                wordtoSpan.setSpan(new ForegroundColorSpan(color), startIndexLine2, endIndexLine2,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                wordtoSpan.setSpan(
                        new ForegroundColorSpan(getResources().getColor(ResourceUtil.getColorId("gn_account_white"))),
                        startIndexLine1, endIndexLine1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                wordtoSpan.setSpan(
                        new ForegroundColorSpan(getResources().getColor(ResourceUtil.getColorId("gn_account_white"))),
                        startIndexLine2, endIndexLine2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        mRegisterBtn.setText(wordtoSpan);
    }

    private void showMoreLoginAnimation() {
    }

    /**
     * Strategy for the layout without the register row: a login shows the full-width button's
     * spinner.
     */
    public class BaseLoginButtonStrategy {
        public void setWaitState() {
            setWaitingState(mFillWidthLoginWaitingPb);
        }
    }

    /**
     * Used when the register row is shown: a login shows the spinner next to the regular login
     * button.
     */
    public class ShowRegisterButtonLoginButtonStrategy extends BaseLoginButtonStrategy {
        @Override
        public void setWaitState() {
            setWaitingState(mLoginWaitingPb);
        }
    }

    @Override
    protected boolean isDialogActivity() {
        // Tells the base activity that this screen is a dialog-style activity.
        return true;
    }

    /**
     * Shows the captcha spinner in place of the image while a new captcha is loading;
     * getAuthPicSucess swaps them back when code 180 delivers the image.
     */
    private void gettingAuthPic() {
        mAuthCodePb.setVisibility(View.VISIBLE);
        mAuthCodeIv.setVisibility(View.GONE);
    }

    private void getAuthPicSucess() {
        mAuthCodePb.setVisibility(View.GONE);
        mAuthCodeIv.setVisibility(View.VISIBLE);
    }
}
