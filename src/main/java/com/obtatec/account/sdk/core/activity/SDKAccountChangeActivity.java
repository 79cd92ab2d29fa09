/*
 * Lets a user switch to another account in one of two ways. Picking a saved tn from a dropdown
 * plays a short password-fill animation and then logs in with the stored pk; typing a tn, a
 * password and, when shown, an auth code logs in with those. The screen can also start one-key
 * registration after network, SMS and SIM checks. Requests go out through CommandManager keyed by
 * the activity name, and LoginHandler turns the reply codes into UI changes: re-enabling controls,
 * showing auth-code images, showing registration result dialogs, and after a token reply setting
 * RESULT_OK with an account-status intent and finishing. The click paths and the handler share
 * mLoginTn, mAccountInfoMainRowEntity, mVty and mVid. checkSimState must run before register,
 * because register reads the ready-SIM count it leaves in mReadySimcardCount.
 */
package com.obtatec.account.sdk.core.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.obtatec.account.sdk.core.constants.AccountConstants;
import com.obtatec.account.sdk.core.db.DaoFactory;
import com.obtatec.account.sdk.core.db.accountinfo.vo.PlayerInfoRowEntity;
import com.obtatec.account.sdk.core.dialog.CustomDialog;
import com.obtatec.account.sdk.core.emun.CurrentLoginAccount;
import com.obtatec.account.sdk.core.inferface.BackOnClickListener;
import com.obtatec.account.sdk.core.inferface.CheckGvCodeInterface;
import com.obtatec.account.sdk.core.inferface.impl.CommonCheckGvCode;
import com.obtatec.account.sdk.core.manager.CommandManager;
import com.obtatec.account.sdk.core.manager.HandlerManager;
import com.obtatec.account.sdk.core.manager.NotificationMgr;
import com.obtatec.account.sdk.core.manager.StatisticsManager;
import com.obtatec.account.sdk.core.statics.SdkStaticsAssistant;
import com.obtatec.account.sdk.core.utils.GnSDKCommonUtils;
import com.obtatec.account.sdk.core.utils.PassKeyUtil;
import com.obtatec.account.sdk.core.utils.ResourceUtil;
import com.obtatec.account.sdk.core.utils.ToastEnumUtil;
import com.obtatec.account.sdk.core.vo.httpParVo.GetOneKeyRegisterResultHttpParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.RefreshGVCHttpParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.base64Verify.GSPLoginHttpParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.macVerify.GSPAutoLoginHttpParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.macVerify.GetTokenHttpParVo;
import com.obtatec.account.sdk.core.widght.MyAutoCompleteTextView;
import com.obtatec.account.sdk.itf.GioneeAccount;
import com.obtatec.account.sdk.itf.utils.LogUtil;
import com.obtatec.account.sdk.itf.vo.AccountInfoMainRowEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fields used here but not declared, such as mHandler, mApp, mActivityName, mChannel,
 * mSdkErrorCode, isGNSupport and REQUEST_CODE_RESET_PASSWORD, are inherited from BaseActivity.
 */
public class SDKAccountChangeActivity extends BaseActivity {
    /**
     * TAG doubles as the activity name: onCreate copies it into mActivityName. Requests sent with
     * TAG (login, sendService) and with mActivityName (autoLogin, refreshGVC, getToken) therefore
     * use the same key, which is also the key onPause removes from HandlerManager.
     */
    private static final String TAG = "AccountChangeActivity";

    /**
     * Holds the tn that was typed or picked; initUsernameActv looks it up again through the same
     * ids and attaches the saved-account suggestions to it.
     */
    protected MyAutoCompleteTextView mUsernameActv;
    protected ImageView mChangAccountBt;
    /**
     * Created only when at least one saved tn exists, so it stays null on a device with no
     * remembered accounts.
     */
    private ArrayAdapter<String> arrayAdapter;

    /**
     * The SDK's private preferences file; here it is only handed to DataStatisticsUtils.record to
     * count registration failures by reason.
     */
    private SharedPreferences mSharedPreferences;

    /**
     * Its visibility decides how an auth-code error is reported in LoginHandler, and it is passed
     * to the auth-code check before each typed login.
     */
    private RelativeLayout mAuthCodeLayout;

    private Button mFillWidthLoginBtn;
    private EditText mPasswordEt;

    private EditText mAuthCodeInputEt;

    private TextView mForgetPasswordBt;
    private Button mRegisterBtn;

    private TextView mRefreshGVCTv;

    private ProgressBar mAuthCodePb;
    private ProgressBar mFillWidthLoginWaitingPb;
    private ProgressBar mRegisterWaitingPb;

    private boolean mIsCilckChangeAccount;

    /**
     * Sent with each typed login and with the auth-code refresh after a login error; while it is
     * null the literal "vtext" is sent instead. It is set from the "vty" key of a login-error
     * reply.
     */
    private String mVty;
    /**
     * Set from the "vid" of an auth-code image reply and sent with the next typed login. onLogin
     * clears it right after sending, so one vid goes out with one login attempt.
     */
    private String mVid;
    private ImageView mAuthCodeIv;

    /**
     * Validates the auth-code input before a typed login, given the layout and the field, and
     * stops the request when it returns false.
     */
    private CheckGvCodeInterface mCheckGvCodeInterface = new CommonCheckGvCode();

    private AlertDialog selectSimDialog;
    private AlertDialog loginDialog;
    private ProgressDialog snsLoginingDialog;

    /**
     * Holds the registration result dialog. Its button handlers dismiss it through this field,
     * which is assigned before the dialog is shown.
     */
    private CustomDialog mDialog;

    private static final String ALLOW_NEW_ACCOUNT_LOGIN = "allow_new_account_login";

    private String mAppid;
    /**
     * Non-empty tns of saved accounts whose host value is 0, in DAO order; the dropdown
     * suggestions are built from this list.
     */
    ArrayList<String> mMemoryDate;
    /**
     * The account record the current login works on: set when a suggestion is picked, re-resolved
     * by reply 110, and read by reply 120 and by IDENTIFIED_FINISH.
     */
    AccountInfoMainRowEntity mAccountInfoMainRowEntity;

    /**
     * Local message codes that the suggestion thread posts to mHandler. INPUT_EDITE_TEXT appends
     * one star to the password field and IDENTIFIED_FINISH starts the auto login. They share one
     * switch with the reply codes, so their values must not clash with those codes.
     */
    protected static final int INPUT_EDITE_TEXT = 300;
    protected static final int IDENTIFIED_FINISH = 400;

    /**
     * The trimmed tn of the last login attempt. Reply 110 looks the account up by it, and when it
     * is empty falls back to the last player record.
     */
    private String mLoginTn;

    /**
     * Rebuilds the suggestion list from the DAO on each call. Picking a saved account locks the
     * form, animates the password field, and then logs in with the record's stored u and pk rather
     * than anything in the field.
     */
    private void initUsernameActv() {
        mUsernameActv = (MyAutoCompleteTextView) findViewById(
                ResourceUtil.getId(this, "username_ll")).findViewById(
                ResourceUtil.getId(this, "tn_edittext_actv"));
        mMemoryDate = new ArrayList<String>();
        final List<AccountInfoMainRowEntity> list = DaoFactory
                .getAccountInfoMainDao().getAccountHostInfos();
        for (AccountInfoMainRowEntity accountInfoMainRowEntity : list) {
            if (!TextUtils.isEmpty(accountInfoMainRowEntity.getTn())
                    && 0 == accountInfoMainRowEntity.getHost()) {
                mMemoryDate.add(accountInfoMainRowEntity.getTn());
            }
        }
        // With no saved tn no adapter is set, so the dropdown opened by the change-account button
        // has nothing to show.
        if (mMemoryDate.size() != 0) {
            arrayAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1,
                    mMemoryDate.toArray(new String[mMemoryDate.size()]));
            mUsernameActv.setAdapter(arrayAdapter);
        }
        // A threshold of 100 means typing fewer than 100 characters never opens the suggestions;
        // the list is instead shown through showDropDown from the change-account button.
        mUsernameActv.setThreshold(100);
        mUsernameActv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position is the suggestion's, so the account is found by the picked number.
                mAccountInfoMainRowEntity = DaoFactory.getAccountInfoMainDao()
                        .getAccountHostInfoByTn((String) parent.getItemAtPosition(position));
                LogUtil.e(mAccountInfoMainRowEntity);
                // 选择账号后，账号，密码，验证码，都不能编辑。
                setEnabledFalse();
                // The field is emptied first so the animation starts from zero stars. The auto
                // login that follows does not read this field.
                mPasswordEt.setText("");
                // Runs off the UI thread and only posts messages, so every view change happens in
                // LoginHandler. Timeline: nine passes of 70 ms each post INPUT_EDITE_TEXT, with an
                // extra 500 ms pause after the eighth star. Nine stars therefore appear over about
                // 9 × 70 + 500 = 1130 ms before IDENTIFIED_FINISH is posted.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        for (int i = 0; i < 9; i++) {
                            try {
                                Thread.sleep(70);
                            } catch (InterruptedException e) {
                                // An interrupt only cuts that one pause short; the loop goes on
                                // and all nine stars are still posted.
                                e.printStackTrace();
                            }
                            mHandler.sendEmptyMessage(INPUT_EDITE_TEXT);
                            // i == 7 is the eighth pass, so the ninth and last star lands after
                            // the longer pause.
                            if (i == 7) {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Sent once, after the ninth star; the handler then reads the field and
                        // starts the login.
                        mHandler.sendEmptyMessage(IDENTIFIED_FINISH);
                    }
                }).start();

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler and the activity name are set before initView, so the suggestion thread and
        // any reply find a LoginHandler in mHandler and requests carry the TAG key.
        mHandler = new LoginHandler();
        mActivityName = TAG;

        Context context = mApp.getContext();
        GNAccountSDKApplication.getInstance();
        mSharedPreferences = context.getSharedPreferences(
                GNAccountSDKApplication.getSpName(), Context.MODE_PRIVATE);

        // If the custom action bar cannot be set up, a toast is shown and the activity finishes
        // before initView, so no views are bound and mAppid stays unset.
        try {
            Utils.initCustomActionBar(getActionBar(),
                    ResourceUtil.getStringId("gn_account_change_account"),
                    SDKAccountChangeActivity.this, new BackOnClickListener() {
                        @Override
                        public void onClick() {
                            onBack();
                        }
                    }, false);
        } catch (Exception e) {
            ToastEnumUtil.builder.displayShort(ResourceUtil
                    .getStringId("gn_account_unusual"));
            finish();
            return;
        }

        // The caller passes "app_id"; it goes into the login, auto-login, token and statistics
        // calls made from this screen.
        mAppid = getIntent().getStringExtra("app_id");
        initView();
        StatisticsManager.getInstance().addStatisticsByChangeAccountPage(
                mAppid);

    }

    // 选择账号后，账号，密码，验证码，都不能编辑。
    private void setEnabledFalse() {
        // Used when a saved account is picked. It locks the same controls as setWaitingState but
        // shows no progress bar, and removeWaitingState undoes it.
        mChangAccountBt.setEnabled(false);
        mUsernameActv.setEnabled(false);
        mPasswordEt.setEnabled(false);
        mAuthCodeInputEt.setEnabled(false);
        mFillWidthLoginBtn.setEnabled(false);
        mRegisterBtn.setEnabled(false);
        mForgetPasswordBt.setEnabled(false);
        if (loginDialog != null) {
            loginDialog.setCancelable(false);
        }
    }

    /**
     * Created in onCreate, so it runs on the UI thread. It handles both the reply codes and the
     * two local animation codes, reading everything it needs from the message bundle.
     */
    class LoginHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                // The result of getLoginErrorCode replaces mSdkErrorCode for every message before
                // the message itself is handled.
                mSdkErrorCode = SdkStaticsAssistant.getLoginErrorCode(msg,
                        mSdkErrorCode);
                LogUtil.i(TAG, "handleMessage() msg.what=" + msg.what);
                int what = msg.what;
                String info = null;
                Bundle b = msg.getData();
                // vmt and vda are only tested for presence. A login-error reply with vmt makes the
                // handler request a new auth-code image, and vda carries the image data in reply
                // 180.
                boolean containsVmt = b.containsKey("vmt");
                boolean contantsVda = b.containsKey("vda");
                // When the bundle has no info text, the localized unusual-error string is used
                // instead, so toasts built from info are never given null.
                info = (null == b.getString("info")) ? getResources()
                        .getString(
                                ResourceUtil.getStringId(SDKAccountChangeActivity.this,
                                        "gn_account_unusual")) : b
                        .getString("info");
                switch (what) {

                    // 注册成功
                    case 100:
                        // Registration success: the register button text is reset and the result
                        // dialog gets the password and tn from the bundle. The bundle's
                        // notificationMessage chooses the dialog; 0 shows the tn and password.
                        LogUtil.i(TAG, "REGISTER_SUCCESS");
                        registerButtonSetDefaultText();
                        int notificationMessage = b.getInt("notificationMessage");
                        String password = b.getString("password");
                        String tn = b.getString("tn");
                        removeWaitingState();
                        showRegisterResultDialog(notificationMessage, password,
                                null, null, tn);
                        break;

                    // 注册失败
                    case 0:

                        // Registration failure: the dialog code comes from notificationMessage
                        // when present, otherwise from r through getNotificationMessageByR. A
                        // missing r reads as 0 and maps to 4. u and pk are passed so the
                        // account-exists dialog (code 3) can log that account in.
                        registerButtonSetDefaultText();
                        notificationMessage = 0;
                        if (b.containsKey("notificationMessage")) {
                            notificationMessage = b
                                    .getInt("notificationMessage");
                        } else {
                            notificationMessage = getNotificationMessageByR(b
                                    .getInt("r"));
                        }
                        removeWaitingState();

                        showRegisterResultDialog(notificationMessage, null,
                                b.getString("u"),
                                b.getString("pk"), null);
                        break;

                    case 101:
                        // Only re-enables the form and tells the user an SMS was sent; no dialog
                        // is shown for this code.
                        removeWaitingState();
                        ToastEnumUtil.builder
                                .displayLong(ResourceUtil
                                        .getStringId("gn_account_sms_send_ok_please_wait"));
                        break;
                    case 110:

                        PlayerInfoRowEntity playerInfoRowEntity;
                        // Resolves which account just logged in. With no mLoginTn, the DAO's last
                        // player record supplies u; otherwise the typed or picked tn is looked up.
                        // A null record from either lookup throws, and the catch block at the end
                        // resets the buttons.
                        if (TextUtils.isEmpty(mLoginTn)) {
                            playerInfoRowEntity = DaoFactory
                                    .getAccountInfoMainDao()
                                    .getLastPlayerInfo();
                            mAccountInfoMainRowEntity = DaoFactory
                                    .getAccountInfoMainDao().getAccountHostInfo(
                                            playerInfoRowEntity.getU());
                        } else {
                            mAccountInfoMainRowEntity = DaoFactory
                                    .getAccountInfoMainDao()
                                    .getAccountHostInfoByTn(mLoginTn);
                        }

                        // Starts AccountService with task 20, then asks for a token for mAppid
                        // with the account's u and decoded pk. The form stays locked here; reply
                        // 120 clears the waiting state before finishing.
                        Intent uploadDataStatIntent = new Intent(SDKAccountChangeActivity.this,
                                AccountService.class);
                        uploadDataStatIntent.putExtra("task", 20);
                        startService(uploadDataStatIntent);
                        CommandManager.getToken(SDKAccountChangeActivity.this.mActivityName, new GetTokenHttpParVo(mAppid,
                                mAccountInfoMainRowEntity.getU(), PassKeyUtil
                                .decodePasskey(mAccountInfoMainRowEntity
                                        .getPk())));

                        GioneeAccount.getInstance(getApplicationContext())
                                .callPhoneAutoLoginTask(getApplicationContext(),
                                        mAccountInfoMainRowEntity.getU(),
                                        PassKeyUtil.decodePasskey(mAccountInfoMainRowEntity.getPk()));
                        break;

                    case 120:
                        // Final step: the token from the bundle and the last player record for
                        // mAppid go into the result intent, RESULT_OK is set and the activity
                        // finishes.
                        removeWaitingState();
                        mAccountInfoMainRowEntity.getU();

                        playerInfoRowEntity = DaoFactory
                                .getAccountInfoMainDao().getLastPlayerInfo(
                                        mAppid);

                        String token = b.getString("token");
                        setResult(Activity.RESULT_OK,
                                getResultIntent(mAccountInfoMainRowEntity,
                                        playerInfoRowEntity, token));
                        finish();
                        break;

                    // 登陆失败
                    case 20:

                        // Login failed: info is shown and the login button text restored. When r
                        // is 1011, the player record stored for mAppid is deleted.
                        removeWaitingState();
                        mApp.showToast(info);
                        mFillWidthLoginBtn
                                .setText(ResourceUtil
                                        .getStringId(SDKAccountChangeActivity.this,
                                                "gn_account_login_button"));

                        if (b.containsKey("r") && b.getInt("r") == 1011) {
                            DaoFactory.getAccountInfoMainDao().deletePlayerInfo(mAppid);
                        }

                        break;

                    // 登陆错误
                    case 10: {
                        // Login error: which message the user sees depends on matching info
                        // against localized strings, so server text that differs from the resource
                        // wording falls to the plain toast branch.
                        removeWaitingState();
                        mFillWidthLoginBtn
                                .setText(ResourceUtil
                                        .getStringId(SDKAccountChangeActivity.this,
                                                "gn_account_login_button"));
                        if (getResources()
                                .getString(
                                        ResourceUtil.getStringId(SDKAccountChangeActivity.this,
                                                "gn_account_error_account_or_pwd"))
                                .equals(info)) {
                            // A wrong account or password empties the password field so the user
                            // types it again.
                            setPasswordEtText("");
                            mApp.showToast(info);
                        } else if (getResources()
                                .getString(
                                        ResourceUtil.getStringId(SDKAccountChangeActivity.this,
                                                "gn_account_error_auth_code"))
                                .equals(info)) {
                            // If the captcha box is hidden, an auth-code error is reported with the
                            // risk-account text instead.
                            if (View.VISIBLE == getAuthCodeLayoutVisibility()) {// 验证码可见
                                mApp.showToast(info);
                            } else {
                                mApp.showToast(ResourceUtil
                                        .getStringId("gn_account_risk_account"));
                            }
                        } else {
                            mApp.showToast(info);
                        }

                        // With vmt present a fresh auth-code image is requested: a vty from the
                        // bundle replaces mVty, "vtext" is used while none is known, and the
                        // spinner replaces the image until reply 180 arrives.
                        if (containsVmt) {
                            if (b.containsKey("vty")) {
                                String vty = b.getString("vty");
                                setVty(vty);
                            }
                            String vty = "";
                            if (null == getVty()) {// 此项为空
                                vty = "vtext";
                            } else {
                                vty = getVty();
                            }
                            gettingAuthPic();
                            CommandManager.refreshGVC(mActivityName, new RefreshGVCHttpParVo(vty));
                        } else {
                            setAuthCodeLayoutGone();
                        }

                        // Same 1011 rule as reply 20: the player record stored for mAppid is
                        // removed.
                        if (b.containsKey("r") && b.getInt("r") == 1011) {
                            DaoFactory.getAccountInfoMainDao().deletePlayerInfo(mAppid);
                        }

                        break;
                    }

                    // 更新验证码成功
                    case 180:
                        // New auth-code image: without vda, only the waiting state is cleared.
                        // With it, the layout is shown, the old input emptied and vid saved for
                        // the next login. The Base64 text is then decoded with DEFAULT flags into
                        // a bitmap; bytes that are not an image make BitmapFactory return null,
                        // which clears the view.
                        removeWaitingState();
                        if (contantsVda) {
                            // 显示验证码对话框
                            setAuthCodeLayoutVisibility(View.VISIBLE);
                            getAuthPicSucess();
                            setAuthCodeInputEtText("");
                            String gvCode = b.getString("vda");
                            String vid = b.getString("vid");
                            setVid(vid);
                            byte gvCodeData[] = Base64.decode(gvCode,
                                    Base64.DEFAULT);
                            Bitmap gvCodeBitmap = BitmapFactory
                                    .decodeByteArray(gvCodeData, 0,
                                            gvCodeData.length);
                            setAuthCodeIv(gvCodeBitmap);
                        }
                        break;
                    case 80:
                        // Shows the bundle's info exactly as sent, not the defaulted info built
                        // above.
                        removeWaitingState();
                        String failReason = b.getString("info");
                        Toast.makeText(getApplication(), failReason,
                                Toast.LENGTH_SHORT).show();
                        break;
                    case INPUT_EDITE_TEXT:
                        // Appends one star per message. The login button is disabled again each
                        // time so it cannot be pressed during the animation.
                        mPasswordEt
                                .setText(mPasswordEt.getText() + "*");
                        mFillWidthLoginBtn.setEnabled(false);
                        break;
                    case IDENTIFIED_FINISH:
                        // Stores the trimmed tn so reply 110 can find the account, logs in with
                        // the picked record's u and still-encoded pk, and counts it as a login
                        // click.
                        mLoginTn = mUsernameActv
                                .getText().toString().trim();// 登陆使用
                        String u = mAccountInfoMainRowEntity.getU();
                        String pk = mAccountInfoMainRowEntity.getPk();
                        autoLogin(u, pk);
                        // 统计
                        StatisticsManager.getInstance().clickLoginButon(mAppid);
                        break;
                    default:
                        LogUtil.e(TAG, "handleMessage() error");
                        break;
                }
            } catch (Exception e) {
                // Any exception in the cases above resets both button texts and the waiting state.
                // That reset is itself guarded, so a second failure is only logged.
                try {
                    registerButtonSetDefaultText();
                    mFillWidthLoginBtn
                            .setText(ResourceUtil.getStringId(SDKAccountChangeActivity.this, "gn_account_login_button"));
                    removeWaitingState();
                    LogUtil.e(e);
                } catch (Exception e1) {
                    LogUtil.e(e1);
                }

            }
        }
    }

    /**
     * 根据后台返回的r值，判断具体注册结果
     *
     * @param r
     * @return
     */
    public int getNotificationMessageByR(int r) {

        // Maps r to the code read by showRegisterResultDialog. 1100 gives 3, the account-exists
        // dialog; 1103 gives 2, the manual register dialog. Any other r, including 0 for a missing
        // key, gives 4, which also opens the manual register dialog.
        int notificationMessage = 0;
        switch (r) {
            case 1100:
                // 手机号已被注册
                notificationMessage = 3;
                break;

            case 1103:
                notificationMessage = 2;
                break;
            default:
                notificationMessage = 4;
                // 提示注册失败，请重新尝试注册
                break;
        }
        return notificationMessage;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the entry kept in HandlerManager under mActivityName whenever the screen leaves
        // the foreground.
        HandlerManager.removeHandler(this.mActivityName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses each tracked dialog that is still on screen, since a dialog cannot stay
        // attached to the window of a destroyed activity.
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
    }

    private Intent getResultIntent() {
        // Builds the status intent from the app's current login state, or returns null when the
        // state is not LOGIN. account_type stays null for account kinds the switch does not list.
        LogUtil.i(TAG, "getResultIntent()");
        AccountStatus status = mApp.getStatus();
        String user_id = mApp.getUser_id();
        String tel_no = mApp.getUsername();
        String accountType = null;
        String nickName = null;
        if (null != mApp.getmCurrentLoginAccount()) {
            switch (mApp.getmCurrentLoginAccount()) {
                case GIONEE:
                    accountType = "gionee";
                    break;
                case QQ:
                    accountType = "qq";
                    nickName = mApp.getTencentNickName();
                    break;
                case WEIBO:
                    accountType = "weibo";
                    nickName = mApp.getmWeiboNickName();
                    break;
                default:
                    LogUtil.e(mApp.getmCurrentLoginAccount());
                    break;
            }
        }
        String result = null;
        if (AccountStatus.LOGIN == status) {// 如果已登陆则返回值
            // The JSON is built by concatenation, each value quoted as a JSON string. For example,
            // user "7", type "gionee" and tel "138" give
            // {"status":"login","user_id":"7","account_type":"gionee","tel_no":"138"}.
            result = "{\"status\":\"login\",\"user_id\":" + JSONObject.quote(user_id)
                    + ",\"account_type\":" + JSONObject.quote(accountType);
            // tel_no is left out entirely when the username is null, rather than written as an
            // empty value.
            if (null != tel_no) {
                result += ",\"tel_no\":" + JSONObject.quote(tel_no);
            }
            // nick_name is added whenever the current account kind is not the one compared here,
            // including when no kind is set at all.
            if (CurrentLoginAccount.GIONEE != mApp.getmCurrentLoginAccount()) {
                result += ",\"nick_name\":" + JSONObject.quote(nickName);
            }
            result += "}";
            Intent resultIntent = new Intent();
            resultIntent.putExtra("accountStatus", result);
            LogUtil.i(TAG, "accountStatus = " + result);
            return resultIntent;
        } else {
            return null;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only runs for touches that no child view consumed, so releasing a
        // tap on empty space hides the keyboard.
        if (MotionEvent.ACTION_UP == event.getAction()) { // 抬起事件
            closeKeyboard();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // The hardware back key goes through onBack, so it sets the error-code result the same way
        // the action bar back does.
        onBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles two outcomes. A password reset returning 101 with tel_no and password logs in at
        // once with them and then fills the form. Any RESULT_OK while logged in passes a short
        // status JSON to this activity's caller and finishes. Other results change nothing.
        LogUtil.i(TAG, "resultCode=" + resultCode);
        if (requestCode == REQUEST_CODE_RESET_PASSWORD && resultCode == 101) {
            // Reads the extras from data directly, so this branch needs the reset screen to return
            // an intent.
            String tn = data.getStringExtra("tel_no");
            String password = data.getStringExtra("password");
            // login runs before the fields are filled, so the form shows the returned values while
            // it is already locked in the waiting state.
            login(tn, password, null);
            setTn(tn);
            setPassword(password);
            return;
        } else if (Activity.RESULT_OK == resultCode) {
            AccountStatus status = mApp.getStatus();
            String user_id = mApp.getUser_id();
            String tel_no = mApp.getUsername();
            if (AccountStatus.LOGIN == status) {// 如果已登陆则返回值
                // Values are placed between literal quotes; user "7" and tel "138" give
                // {"status":"login","user_id":"7","tel_no":"138"}.
                String result = "{\"status\":\"login\",\"user_id\":\"" + user_id
                        + "\",\"tel_no\":\"" + tel_no + "\"}";
                LogUtil.i(TAG, result);
                Intent resultIntent = new Intent();
                resultIntent.putExtra("accountStatus", result);
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            }
        }
    }

    public String getmActivityName() {
        return mActivityName;
    }

    @Override
    public void onBack() {// 点击返回键
        LogUtil.i(TAG, "onBack");
        // The result has to be set before finish for the caller to receive it, so the error-code
        // result is stored first.
        setSdkErrorCodeResult();
        finish();
    }

    public void removeWaitingState() {
        // Undoes setWaitingState and setEnabledFalse: each control they disable is enabled again,
        // both progress bars are hidden and the login dialog is made cancelable. The
        // refresh-auth-code text is not touched here.
        mUsernameActv.setEnabled(true);
        mChangAccountBt.setEnabled(true);
        mPasswordEt.setEnabled(true);
        mAuthCodeInputEt.setEnabled(true);
        mFillWidthLoginBtn.setEnabled(true);
        mRegisterBtn.setEnabled(true);
        mForgetPasswordBt.setEnabled(true);
        mFillWidthLoginWaitingPb.setVisibility(View.GONE);
        mRegisterWaitingPb.setVisibility(View.GONE);
        if (loginDialog != null) {
            loginDialog.setCancelable(true);
        }
        // Any exception from the title-bar progress call is only printed; the rest of the reset
        // has already taken effect.
        try {
            setProgressBarIndeterminateVisibility(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPasswordEtText(String text) {
        mPasswordEt.setText(text);
    }

    public void login(String accounts, String password, String gvCode_text) {
        // Locks the form first so a second tap cannot send a duplicate. It then sends the typed
        // credentials with the current vid, vty (or "vtext") and auth-code text, with host turned
        // off as in autoLogin. The reply key is TAG, equal to mActivityName.
        setWaitingState(mFillWidthLoginWaitingPb);
        GSPLoginHttpParVo loginHttpParVo = new GSPLoginHttpParVo(mAppid,
                mVid, (null == mVty) ? "vtext" : mVty, gvCode_text,
                password, accounts, mChannel);
        loginHttpParVo.setHost(false);
        CommandManager.gspLogin(TAG, loginHttpParVo);
        mFillWidthLoginBtn.setText(ResourceUtil
                .getStringId("gn_account_logining_prompt"));
    }

    public void setWaitingState(ProgressBar progressBar) {
        mChangAccountBt.setEnabled(false);
        mUsernameActv.setEnabled(false);
        mPasswordEt.setEnabled(false);
        mAuthCodeInputEt.setEnabled(false);
        mFillWidthLoginBtn.setEnabled(false);
        mRegisterBtn.setEnabled(false);
        mForgetPasswordBt.setEnabled(false);
        if (loginDialog != null) {
            loginDialog.setCancelable(false);
        }
        // progressBar may be null, which locks the form without showing a spinner.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void setTn(String tn) {
        mUsernameActv.setText(tn);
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

    @SuppressWarnings("deprecation")
    public void setAuthCodeLayoutVisibility(int visibility) {
        // Applies the same visibility to the layout and the input box; if that throws, the layout
        // is forced to GONE.
        try {
            mAuthCodeLayout.setVisibility(visibility);
            mAuthCodeInputEt.setVisibility(visibility);
        } catch (Exception e) {
            mAuthCodeLayout.setVisibility(View.GONE);
        }
    }

    public void setAuthCodeLayoutGone() {
        return;
    }

    public void setAuthCodeInputEtText(String text) {
        mAuthCodeInputEt.setText(text);
    }

    public void setVid(String vid) {
        mVid = vid;
    }

    public void setAuthCodeIv(Bitmap bitmap) {
        mAuthCodeIv.setImageBitmap(bitmap);
    }

    public void showErrorInfo(String info) {
    }

    private void dismissLoginDialog() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    @SuppressWarnings("unused")
    private void cancelLoginDialog() {
        if (loginDialog != null) {
            loginDialog.cancel();
        }
    }

    public void autoLogin(String u, String encodedPk) {
        // Takes the pk as stored, still encoded, and decodes it for the request, so callers pass
        // the record's getPk value. Unlike login, it sends no auth-code data and sends the request
        // before locking the form.
        GSPAutoLoginHttpParVo loginHttpParVo = new GSPAutoLoginHttpParVo(mAppid, u,
                PassKeyUtil.decodePasskey(encodedPk), mChannel);

        loginHttpParVo.setHost(false);
        CommandManager.gspAutoLogin(mActivityName, loginHttpParVo);
        setWaitingState(mFillWidthLoginWaitingPb);
        mFillWidthLoginBtn.setText(ResourceUtil
                .getStringId("gn_account_logining_prompt"));
    }

    public void switchAction(boolean isEnable) {
        // Toggles the typing controls and the refresh-auth-code text together; the login, register
        // and change-account buttons are left as they are.
        mUsernameActv.setEnabled(isEnable);
        mPasswordEt.setEnabled(isEnable);
        mForgetPasswordBt.setEnabled(isEnable);
        mRefreshGVCTv.setEnabled(isEnable);
        mAuthCodeInputEt.setEnabled(isEnable);
        if (loginDialog != null) {
            loginDialog.setCancelable(isEnable);
        }
    }

    private boolean checkPassword(String password) {
        // Only an empty string fails; a password made of spaces passes because the text is not
        // trimmed.
        if (TextUtils.isEmpty(password)) {
            mPasswordEt.requestFocus();
            mPasswordEt
                    .setError(getString(ResourceUtil
                            .getStringId("gn_account_login_password_not_null")));
            return false;
        }
        return true;
    }

    private void onLogin() {
        // The tn is trimmed, but the password and auth code are sent exactly as typed.
        String accounts = mUsernameActv.getText().toString().trim();
        // mLoginTn is set before validation, so it changes even when the checks below stop the
        // login.
        mLoginTn = accounts;// 登陆使用
        String password = mPasswordEt.getText().toString();
        String gvCode_text = mAuthCodeInputEt.getText().toString();
        // The password is checked before the auth code and && stops at the first failure, so one
        // error shows at a time.
        if (checkPassword(password)
                && mCheckGvCodeInterface.checkGvCode(mApp.getContext(),
                mAuthCodeLayout, mAuthCodeInputEt)) {
            if (Utils.isNetworkConnected()) {
                login(accounts, password, gvCode_text);
                // Clearing vid after sending ties each vid to one attempt; a later login sends
                // null until reply 180 brings a new one.
                mVid = null;
            } else {
                Utils.handleNoNetWork();
            }
        }
    }

    private void onLogin(String accounts, String password) {
        // Same checks as onLogin but with credentials passed in; it is used after a successful
        // one-key registration, and the auth-code text still comes from the field.
        mLoginTn = accounts;// 登陆使用
        String gvCode_text = mAuthCodeInputEt.getText().toString();
        if (checkPassword(password)
                && mCheckGvCodeInterface.checkGvCode(mApp.getContext(),
                mAuthCodeLayout, mAuthCodeInputEt)) {
            if (Utils.isNetworkConnected()) {
                login(accounts, password, gvCode_text);
                mVid = null;
            } else {
                Utils.handleNoNetWork();
            }
        }
    }

    private void openBrowser(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
    }

    private void refreshGvc() {
        // Asks with the literal type "vtext", unlike the login-error path, which reuses mVty.
        CommandManager.refreshGVC(mActivityName, new RefreshGVCHttpParVo("vtext"));
    }

    public void initView() {
        // Binds views and listeners. initUsernameActv runs only after the password, auth-code and
        // button fields are bound, because its selection handler uses them.
        setContentView(ResourceUtil.getLayoutId("gn_account_sdk_account_change"));

        mFillWidthLoginBtn = (Button) findViewById(ResourceUtil.getId("fill_width_login_button"));
        mFillWidthLoginBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click is counted before validation, so it is recorded even when onLogin
                // stops early.
                StatisticsManager.getInstance().clickLoginButon(mAppid);
                onLogin();
            }
        });

        mForgetPasswordBt = (TextView) findViewById(ResourceUtil
                .getId("forget_password_textview"));
        mForgetPasswordBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GnSDKCommonUtils
                        .openForgetPasswordWeb(SDKAccountChangeActivity.this);
            }
        });

        mRegisterBtn = (Button) findViewById(ResourceUtil.getId("register_bt"));
        mRegisterBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().clickOneKeyRegister(
                        mAppid);
                // Register checks run in order: network, then whether SMS can be sent (if not, the
                // SMS register view opens), then the SIM check. The SIM check has to come before
                // register because it sets mReadySimcardCount.
                boolean hasNetwork = Utils.isNetworkConnected();
                if (!hasNetwork) {// 没网络
                    Utils.handleNoNetWork();
                    DataStatisticsUtils.record(mSharedPreferences,
                            "stat_register_fail_no_network");
                    return;
                }
                if (GnSDKCommonUtils.canNotSendSms(getApplicationContext())) {// 无法发短信
                    GnSDKCommonUtils
                            .openSmsDownRegisterView(getApplicationContext());
                    return;
                }
                if (!SDKAccountChangeActivity.this.checkSimState()) {
                    return;
                }

                register();
            }
        });

        mPasswordEt = (EditText) findViewById(ResourceUtil
                .getId("password_edittext"));
        Utils.setPasswordEtRawInputType(mPasswordEt);

        mAuthCodeInputEt = (EditText) findViewById(ResourceUtil
                .getId("auth_code_input_et"));
        // The auth-code input starts INVISIBLE and becomes visible only when reply 180 shows an
        // image.
        mAuthCodeInputEt.setVisibility(View.INVISIBLE);

        mRefreshGVCTv = (TextView) findViewById(ResourceUtil
                .getId("auth_code_change_tv"));
        mRefreshGVCTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The spinner replaces the image until the refresh reply arrives.
                gettingAuthPic();
                refreshGvc();
            }
        });

        mAuthCodePb = (ProgressBar) findViewById(ResourceUtil
                .getId("auth_code_pb"));

        mAuthCodeIv = (ImageView) findViewById(ResourceUtil.getId("auth_code_iv"));
        mAuthCodeLayout = (RelativeLayout) findViewById(ResourceUtil
                .getId("auth_code_layout"));
        // initUsernameActv looks this view up again through the same ids.
        mUsernameActv = (MyAutoCompleteTextView) findViewById(
                ResourceUtil.getId("username_ll")).findViewById(
                ResourceUtil.getId("tn_edittext_actv"));
        mChangAccountBt = (ImageView) findViewById(
                ResourceUtil.getId("username_ll")).findViewById(
                ResourceUtil.getId("change_account_bt"));
        mFillWidthLoginWaitingPb = (ProgressBar) findViewById(ResourceUtil
                .getId("fill_width_wait_pb"));
        mRegisterWaitingPb = (ProgressBar) findViewById(ResourceUtil
                .getId("register_wait_pb"));
        initUsernameActv();
        // Because the autocomplete threshold is 100, this button is how the saved-account list is
        // opened.
        mChangAccountBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mUsernameActv.showDropDown();

            }
        });

        showSoftKeyboard();
    }

    private void gettingAuthPic() {
        // Shows the auth-code spinner in place of the image while a refresh is pending;
        // getAuthPicSucess swaps them back.
        mAuthCodePb.setVisibility(View.VISIBLE);
        mAuthCodeIv.setVisibility(View.GONE);
    }

    private void getAuthPicSucess() {
        mAuthCodePb.setVisibility(View.GONE);
        mAuthCodeIv.setVisibility(View.VISIBLE);
    }

    /**
     * Compared both with the value from getSimCount and with the ready count in register.
     */
    private static final int ONE_SIMCARD = 1;
    private static final int DOUBLE_SIMCARD = 2;
    private static final int NO_SIMCARD = 0;

    private boolean checkSimState() {
        // Stores how many SIM slots are both READY and radio-on in mReadySimcardCount and returns
        // true when there is at least one. Otherwise it takes a failure path (toast, error info or
        // the SMS register view) and returns false. At most two slots are read.
        boolean radioOn = false;
        boolean sim1SubIdRadio = false;
        int simState = TelephonyManager.SIM_STATE_ABSENT;
        int simState1 = TelephonyManager.SIM_STATE_ABSENT;

        TelephonyManager tm = ((TelephonyManager) mApp.getContext().getSystemService(
                Context.TELEPHONY_SERVICE));
        // If getSimCount throws any Exception or Error, the count stays ONE_SIMCARD and the
        // single-SIM path is used.
        int SimCount = ONE_SIMCARD;
        try {
            SimCount = GnSDKCommonUtils.getSimCount(tm);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        LogUtil.e("isDoubleSim = " + SimCount);
        if (SimCount == DOUBLE_SIMCARD) {
            mSimList = GnSDKCommonUtils.getSimList();
            // With an empty SIM list both slot states are read but neither radio flag is set, so
            // no slot counts as ready and the method goes on to the failure paths.
            if (mSimList.size() == 0) {
                simState = GnSDKCommonUtils.getSimState(tm, 0);
                simState1 = GnSDKCommonUtils.getSimState(tm, 1);
            } else {
                // List entry 0 fills simState and radioOn, and entry 1 fills simState1 and
                // sim1SubIdRadio; any further entries are only logged.
                for (int i = 0; i < mSimList.size(); i++) {
                    if (i == 0) {
                        simState = GnSDKCommonUtils.getSimState(tm,
                                GnSDKCommonUtils.getSlotId(mSimList.get(0)));
                        radioOn = GnSDKCommonUtils
                                .isRadioOnForSubscriber(Long
                                        .parseLong(GnSDKCommonUtils.getSubId(mSimList.get(0))
                                                + ""));
                    } else if (i == 1) {
                        simState1 = GnSDKCommonUtils.getSimState(tm,
                                GnSDKCommonUtils.getSlotId(mSimList.get(1)));
                        sim1SubIdRadio = GnSDKCommonUtils
                                .isRadioOnForSubscriber(Long
                                        .parseLong(GnSDKCommonUtils.getSubId(mSimList.get(1))
                                                + ""));
                    } else {
                        LogUtil.e("卡数量异常");
                    }
                }

            }
        } else { // 单卡
            // Single SIM: slot 1 is treated as absent with its radio flag false, so at most one
            // card can count as ready.
            simState = tm.getSimState();
            radioOn = GnSDKCommonUtils.isRadioOn();
            simState1 = TelephonyManager.SIM_STATE_ABSENT;
        }

        // A slot counts only when its radio is on and its state is READY. Example: slot 0 READY
        // with radio on and slot 1 ABSENT gives 1, so the method returns true.
        mReadySimcardCount = 0;
        if (radioOn && TelephonyManager.SIM_STATE_READY == simState) {
            mReadySimcardCount++;
        }
        if (sim1SubIdRadio && TelephonyManager.SIM_STATE_READY == simState1) {
            mReadySimcardCount++;
        }

        if (mReadySimcardCount > 0) {
            LogUtil.i(TAG, "有sim卡");
            return true;
        }
        // With no ready card, airplane mode gets its own toast and failure counter before the slot
        // states are examined.
        if (Utils.isAirplaneMode(this)) {
            ToastEnumUtil.builder.displayShort(ResourceUtil.getStringId("gn_account_airplaneMode_cannot_register"));
            LogUtil.i(TAG, "飞行模式");
            DataStatisticsUtils.record(mSharedPreferences, "stat_register_fail_simcard_airplane_mode");
            return false;
        }
        // 至少一个卡槽的状态既不是未知也不是无卡
        if (!(TelephonyManager.SIM_STATE_UNKNOWN == simState || TelephonyManager.SIM_STATE_ABSENT == simState) ||
                !(TelephonyManager.SIM_STATE_UNKNOWN == simState1 || TelephonyManager.SIM_STATE_ABSENT == simState1)) {
            // At least one slot holds a card that is not READY. If both radios are off, the SMS
            // register view opens; otherwise the unknown-state error is shown and counted.
            // Example: slot 0 PIN_REQUIRED with radio on takes the second branch.
            if (!radioOn && !sim1SubIdRadio) {
                GnSDKCommonUtils.openSmsDownRegisterView(this);
                return false;
            } else {
                showErrorInfo(getString(ResourceUtil.getStringId(
                        "gn_account_sim_state_unknown")));
                LogUtil.i(TAG, "有sim卡，但sim卡状态异常");
                DataStatisticsUtils.record(mSharedPreferences,
                        "stat_register_fail_simcard_unknow");
                return false;
            }
        } else {
            // Both slots are UNKNOWN or ABSENT, so the SMS register view opens without recording a
            // counter.
            LogUtil.i(TAG, "一张sim卡都没有");
            GnSDKCommonUtils.openSmsDownRegisterView((getApplicationContext()));
            return false;
        }
    }

    /**
     * Set by checkSimState and read by register; in both places that call register, checkSimState
     * runs first, so register sees a fresh count.
     */
    private int mReadySimcardCount;
    private static final String SIM_NAME = "simName";
    private static final String SIM_ID = "simId";
    /**
     * Replaced by both checkSimState and register, so it holds whichever list was read last.
     */
    private List<Object> mSimList;

    private void register() {
        // While AccountService reports a registration in progress, a toast is shown and nothing
        // else happens.
        if (AccountService.isRegistering()) {
            ToastEnumUtil.builder
                    .displayShort(ResourceUtil
                            .getStringId("gn_account_registering_please_wait"));
            return;
        }
        // The SIM list is read again here, so the slot chosen below comes from the current list
        // even though the count came from checkSimState.
        mSimList = GnSDKCommonUtils.getSimList();
        switch (mReadySimcardCount) {
            case NO_SIMCARD:
                showErrorInfo(getString(ResourceUtil.getStringId("gn_account_not_found_sim_card")));
                break;
            case ONE_SIMCARD:
                // One ready card: the slot of the last list entry whose radio is on is used, or 0
                // if none is. Example: entries [radio off on slot 0, radio on on slot 1] give slot
                // 1.
                int simId = 0;
                for (int i = 0; i < mSimList.size(); i++) {
                    Object simInfo = mSimList.get(i);
                    if (GnSDKCommonUtils.isRadioOnForSubscriber(Long.parseLong(GnSDKCommonUtils.getSubId(simInfo) + ""))) {
                        simId = GnSDKCommonUtils.getSlotId(simInfo);
                    }
                }
                setWaitingState(mRegisterWaitingPb);
                mRegisterBtn.setText(ResourceUtil.getStringId("gn_account_rigisting"));
                sendService(simId);
                break;
            case DOUBLE_SIMCARD:
                // Two ready cards: rows are built only when isGNSupport is true, one per ready
                // card with icon, slot id and display name. They follow list order, so a row's
                // position matches simList; otherwise this case does nothing visible.
                List<Map<String, ?>> entries = new ArrayList<Map<String, ?>>();
                if (isGNSupport) {
                    for (int i = 0; i < mReadySimcardCount; i++) {
                        Object simInfo = mSimList.get(i);
                        HashMap<String, Object> entry = new HashMap<String, Object>();
                        entry.put("simIcon",
                                GnSDKCommonUtils.getIconRes(simInfo, this));
                        entry.put(SIM_ID, GnSDKCommonUtils.getSlotId(simInfo));
                        entry.put(SIM_NAME, GnSDKCommonUtils.getDisplayName(simInfo));
                        entries.add(entry);
                    }
                    final SelectSimAdapter adapter = new SelectSimAdapter(mApp.getContext(), entries);
                    dismissLoginDialog();
                    // Posting to a Handler on the current thread opens the dialog after this click
                    // handler returns and after the login dialog has been dismissed.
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
        // Builds a one-key register request with host turned off and sends it, with the chosen
        // slot id, under TAG.
        GetOneKeyRegisterResultHttpParVo getOneKeyRegisterResultHttpParVo = new GetOneKeyRegisterResultHttpParVo("", true);
        getOneKeyRegisterResultHttpParVo.setHost(false);
        CommandManager.oneKeyRegister(TAG, simId, getOneKeyRegisterResultHttpParVo);
    }

    private void showSelectSimDialog(SelectSimAdapter adapter, final List<Object> simList) {
        // Shows the adapter's rows in a custom dialog that the back key can cancel but an outside
        // tap cannot. A tap maps its position straight into simList, which works because register
        // built the rows in the same order.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(ResourceUtil.getLayoutId("gn_account_sdk_select_sim_dialog"), null);

        ListView listView = (ListView) layout.findViewById(ResourceUtil
                .getId("select_sim_dilog_lv"));
        listView.setAdapter(adapter);
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(ResourceUtil.getStringId("gn_account_select_sim"));
        builder.setCancelable(true);
        builder.setContentView(layout);
        final CustomDialog selectSimDialog = builder.create();
        selectSimDialog.setCanceledOnTouchOutside(false);
        selectSimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                int selectSimId = GnSDKCommonUtils.getSlotId(simList.get(position));
                LogUtil.d(TAG, "simInfo.mSelectedSimId=" + selectSimId + ",mDisplayName="
                        + GnSDKCommonUtils.getDisplayName(simList.get(position)));
                // The dialog is dismissed before the form is locked and the request for the picked
                // slot is sent.
                selectSimDialog.dismiss();
                setWaitingState(mRegisterWaitingPb);
                mRegisterBtn.setText(ResourceUtil.getStringId("gn_account_registering"));
                sendService(selectSimId);
            }
        });
        selectSimDialog.show();

    }

    /**
     * @param notificationMsg 厂商通知的具体内容
     * @param password        密码
     * @param u               用户id
     * @param pk              passkey
     * @param tn              手机号
     */
    public void showRegisterResultDialog(int notificationMsg, final String password, final String u, final String pk, final String tn) {
        // Hides the keyboard, closes any login dialog and clears all notifications before deciding
        // which dialog to show.
        cancelSoftKeyboard();
        dismissLoginDialog();
        GnSDKCommonUtils.cancelAllNotification();
        // Code 2 opens the manual register dialog before any builder work.
        if (notificationMsg == 2) {
            showManualRegisterDialog();
            return;
        }
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
        // These Retry and Cancel buttons remain only on the fallback branch; cases 0 and 3 replace
        // the positive button and remove the negative one by passing null.
        customBuilder.setPositiveButton(ResourceUtil.getStringId("gn_account_retry"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.i(TAG, "positiveButton onclick");
                        // Retry reruns the SIM and network checks before registering again.
                        registerButtonClicked();
                    }
                });
        customBuilder.setNegativeButton(
                ResourceUtil.getStringId("gn_account_cancel"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.i(TAG, "NegativeButton onclick");
                        // Cancel closes both the dialog and the whole screen.
                        mDialog.dismiss();
                        finish();
                    }

                });

        // Example: reply 0 with r 1100 gives code 3, the account-exists dialog; reply 100 carrying
        // code 0 gives the success dialog.
        switch (notificationMsg) {
            case 0:
                customBuilder.setTitle(ResourceUtil.
                        getStringId("gn_account_notification_register_success"));
                // Success shows tn and password, and confirming logs in with them through onLogin,
                // which still applies the password and auth-code checks.
                customBuilder.setMessage(getString(ResourceUtil.getStringId("gn_account_account")) + tn +
                        "\n" + getString(ResourceUtil.getStringId("gn_account_password")) + password);
                customBuilder.setPositiveButton(ResourceUtil.getStringId("gn_account_confirm"),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                LogUtil.i(TAG, "positiveButton onclick");
                                mDialog.dismiss();
                                onLogin(tn, password);

                            }
                        });
                customBuilder.setNegativeButton(null, null);
                break;
            case 4:
                // fall through
            case 2:
                // fall through
            case 7:
                // Codes 4, 2, 7 and 5 all end in the manual register dialog and return before
                // mDialog is built.
                showManualRegisterDialog();
                return;
            case 5:
                showManualRegisterDialog();
                return;
            case 3:
                customBuilder.setTitle(ResourceUtil.getStringId("gn_account_register_fail"));
                customBuilder.setMessage(ResourceUtil.getStringId("gn_account_register_fail_account_exist"));
                customBuilder.setPositiveButton(ResourceUtil.getStringId("gn_account_confirm"),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                LogUtil.i(TAG, "positiveButton onclick");
                                mDialog.dismiss();
                                // The account is logged in only when both u and pk are non-empty;
                                // otherwise confirming just closes the dialog.
                                if (!TextUtils.isEmpty(pk) && !TextUtils.isEmpty(u)) {
                                    autoLogin(u, pk);
                                }
                            }
                        });
                customBuilder.setNegativeButton(null, null);
                break;
            default:
                // Any other code gets the failure dialog with the Retry and Cancel buttons set
                // above.
                customBuilder.setTitle(ResourceUtil.getStringId("gn_account_register_fail"));
                customBuilder.setMessage(ResourceUtil.getStringId("gn_account_register_fail_status_error"));
        }

        mDialog = customBuilder.create();
        // Not cancelable, so the user has to press one of its buttons.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    private void registerButtonSetDefaultText() {
        mRegisterBtn.setText(ResourceUtil.getStringId("gn_account_register"));
    }

    private CustomDialog mManualRegisterDialog;

    private void showManualRegisterDialog() {
        // Offers one button that cancels notifications, closes the dialog and opens
        // DOWN_SMS_REGISTER_URL in whatever app handles ACTION_VIEW.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(ResourceUtil.getStringId("gn_account_yi_jian_zhu_ce"));
        builder.setMessage(ResourceUtil.getStringId("gn_account_manual_register_prompt"));
        builder.setPositiveButton(ResourceUtil.getStringId("gn_account_register_once"),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NotificationMgr.cancelAll();
                        dialog.dismiss();
                        Uri uri = Uri.parse(AccountConstants.URL.DOWN_SMS_REGISTER_URL);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    }
                });
        mManualRegisterDialog = builder.create();
        mManualRegisterDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        mManualRegisterDialog.show();
    }

    private void registerButtonClicked() {
        // Unlike the first register click, this retry path checks SIM state before network and
        // skips the SMS check.
        if (!checkSimState()) {
            return;
        }
        boolean hasNetwork = Utils.isNetworkConnected();
        if (!hasNetwork) {// 没网络
            Utils.handleNoNetWork();
            DataStatisticsUtils.record(mSharedPreferences, "stat_register_fail_no_network");
            return;
        }

        register();
    }

    protected Intent getResultIntent(String appid, String token) {
        // Builds the same status JSON as the no-argument builder, plus pid from the player record
        // for user_id and appid when one exists, and the token when it is not null.
        LogUtil.i("getResultIntent()");
        AccountStatus status = mApp.getStatus();
        String user_id = mApp.getUser_id();
        String tel_no = mApp.getUsername();
        String accountType = null;
        String nickName = null;
        if (null != mApp.getmCurrentLoginAccount()) {
            switch (mApp.getmCurrentLoginAccount()) {
                case GIONEE:
                    accountType = "gionee";
                    break;
                case QQ:
                    accountType = "qq";
                    nickName = mApp.getTencentNickName();
                    break;
                case WEIBO:
                    accountType = "weibo";
                    nickName = mApp.getmWeiboNickName();
                    break;
                default:
                    LogUtil.e(mApp.getmCurrentLoginAccount());
                    break;
            }
        }
        // The player record is read before the status test, so the lookup happens even when the
        // method goes on to return null.
        PlayerInfoRowEntity playerInfoRowEntity = DaoFactory.getAccountInfoMainDao().getPlayerInfo(
                user_id, appid);
        String result = null;
        if (AccountStatus.LOGIN == status) {// 如果已登陆则返回值
            result = "{\"status\":\"login\",\"user_id\":" + JSONObject.quote(user_id)
                    + ",\"account_type\":" + JSONObject.quote(accountType);
            if (null != tel_no) {
                result += ",\"tel_no\":" + JSONObject.quote(tel_no);
            }
            if (CurrentLoginAccount.GIONEE != mApp.getmCurrentLoginAccount()) {
                result += ",\"nick_name\":" + JSONObject.quote(nickName);
            }
            if (playerInfoRowEntity != null) {
                // pid is quoted as a JSON string; for user "7" with a stored pid "5" the object
                // gains ,"pid":"5" before the token or the closing brace.
                result += ",\"pid\":" + JSONObject.quote(playerInfoRowEntity.getPid());
            }
            // The token is appended without quotes, so it must already be a JSON value. For
            // example, ...,"pid":"5","token":{"a":1}}.
            if (token != null) {
                result += ",\"token\":" + token + "}";
            } else {
                result += "}";
            }
            Intent resultIntent = new Intent();
            resultIntent.putExtra("accountStatus", result);
            // 结果中含有token，不写入日志
            LogUtil.i("accountStatus ready");
            return resultIntent;
        } else {
            return null;
        }
    }


}
