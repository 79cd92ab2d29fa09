/*
 * Shows a full-screen loading screen that signs a game app into an account without user input and
 * returns the login result to the activity that started it. onCreate chooses one of three paths
 * from the intent extras. It can reuse the cached player record for the current user, or sync and
 * log in the main account on a background thread, or reuse the last saved player record for the
 * app id, falling back to any saved record. The cached paths send token or auto-login requests
 * through CommandManager, keyed by mActivityName, and AuthenticationHandler turns each reply into
 * the next request or a finished result. Opening the account-change screen raises a flag that
 * makes the handler ignore later replies, so that screen's result is returned instead.
 */
package com.obtatec.account.sdk.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.db.DaoFactory;
import com.obtatec.account.sdk.core.db.accountinfo.vo.PlayerInfoRowEntity;
import com.obtatec.account.sdk.core.manager.CommandManager;
import com.obtatec.account.sdk.core.manager.HandlerManager;
import com.obtatec.account.sdk.core.manager.StatisticsManager;
import com.obtatec.account.sdk.core.statics.SdkStaticsAssistant;
import com.obtatec.account.sdk.core.utils.PassKeyUtil;
import com.obtatec.account.sdk.core.utils.ResourceUtil;
import com.obtatec.account.sdk.core.vo.httpParVo.macVerify.GSPAutoLoginHttpParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.macVerify.GetTokenHttpParVo;
import com.obtatec.account.sdk.itf.GioneeAccount;
import com.obtatec.account.sdk.itf.listener.LoginResultListener;
import com.obtatec.account.sdk.itf.listener.ResultListener;
import com.obtatec.account.sdk.itf.utils.GioneeUtil;
import com.obtatec.account.sdk.itf.utils.LogUtil;
import com.obtatec.account.sdk.itf.vo.AccountInfoMainRowEntity;
import com.obtatec.account.sdk.itf.vo.LoginInfo;

/*
 * activity loading界面
 *
 */

public class SDKLoginingActivity extends BaseActivity {
    private static final String TAG = "SDKLoginingActivity";

    /**
     * Minimum display time in milliseconds (1.5 s), sent with the creation time in every token
     * request.
     */
    private static final long ACTIVITY_MIN_SHOW_TIME = 1500;
    private Button mChangeAccountBt;
    /**
     * Set when the change screen is opened; from then on the failure, auto-login and token
     * branches of the handler return early, so they cannot override the change screen's result.
     */
    private boolean mClickChangeAccount = false;
    /**
     * Set by the failure and token branches; once true, the change-account button does nothing.
     */
    private boolean mLoginOver = false;
    private AccountInfoMainRowEntity mAccountInfoMainRowEntity;
    private PlayerInfoRowEntity mPlayerInfoRowEntity;
    private TextView mAccount;
    private String mAppid;
    private boolean mLoginMainAccount = false;      // 是否自动登录环球账户
    private boolean mGnLoginMainAccount = false;    // 是否自动登录主账户
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HandlerManager.removeLastMessage(TAG);
        // 全屏
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        Window window = getWindow();
        window.setFlags(flag, flag);
        setContentView(ResourceUtil.getLayoutId(this, "gn_account_sdk_logining_layout"));
        // Requests below are keyed by this name, so it must be set before getToken or gspLogin
        // runs.
        mActivityName = TAG;
        mAppid = getIntent().getStringExtra("app_id");
        mLoginMainAccount =
                getIntent().getBooleanExtra("login_main_account", false);
        mGnLoginMainAccount = 
                getIntent().getBooleanExtra("gn_login_main_account", false);
        // Assigned before any request is sent later in onCreate.
        mHandler = new AuthenticationHandler();
        mChangeAccountBt =
                (Button) findViewById(ResourceUtil.getId(this, "change_account_bt"));
        mAccount = (TextView) findViewById(ResourceUtil.getId(this, "account"));
        mChangeAccountBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // After login has ended, the change screen is not opened, so the result already
                // set stays in place.
                if (mLoginOver) {
                    return;
                }
                mClickChangeAccount = true;
                Intent intent = new Intent(SDKLoginingActivity.this, SDKAccountChangeActivity.class);
                intent.putExtra("app_id", mAppid);
                intent.putExtra("channel", mChannel);
                // The request code is never checked; onActivityResult forwards any result from the
                // change screen.
                startActivityForResult(intent, 1);
            }
        });

        // 如果是已登录的情况下, 直接到这边获取缓存环球账户的信息
        if (mLoginMainAccount) {
            // Player record for the application's current user and this app id; if it is null, the
            // handleAppidUnlogin path below is taken.
            mPlayerInfoRowEntity =
                    DaoFactory.getAccountInfoMainDao().getPlayerInfo(
                    		GNAccountSDKApplication.getInstance().getUser_id(), mAppid);
            mChangeAccountBt.setVisibility(View.GONE);
            
        } else if (mGnLoginMainAccount) {
            // 自动登录主账户的情况下
            Thread mainAccountLoginThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Waits one second before syncing; an interrupt just ends the wait early.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    // 调用主账户接口登录
                    final GioneeAccount gioneeAccount =
                            GioneeAccount.getInstance(getApplicationContext());
                    // Only a successful sync leads to loginMainAccount; a failed sync, a login
                    // error or a cancel each finish the screen without setting a result here.
                    gioneeAccount.syncMainAccount(getApplicationContext(), mAppid,
                            new ResultListener() {
                                
                                @Override
                                public void onSuccess(Object obj) {
                                    gioneeAccount.loginMainAccount(SDKLoginingActivity.this,
                                            mAppid, new LoginResultListener() {
                                                
                                                @Override
                                                public void onSucess(Object obj) {
                                                    LoginInfo loginInfo;
                                                    try {
                                                        // If the login object cannot be converted, the
                                                        // screen closes with no result.
                                                        loginInfo = 
                                                                GioneeUtil.getTnLoginInfo(obj);
                                                    } catch (Exception e) {
                                                        finish();
                                                        return;
                                                    }
                                                    //返回到来源的游戏页面
                                                    setResult(RESULT_OK, 
                                                            getResultIntent(loginInfo));
                                                    finish();
                                                }
                                                
                                                @Override
                                                public void onError(Object obj) {
                                                    finish();
                                                }
                                                
                                                @Override
                                                public void onCancel(Object obj) {
                                                    finish();
                                                }
                                            });
                                }

                                @Override
                                public void onFail(Object obj) {
                                    finish();
                                }
                            });
                }
            });
            mainAccountLoginThread.start();
            
            
            // 开个线程取环球账户名, 显示在登录界面
            Thread usernameThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // getUsername runs off the UI thread, and the text is set through
                    // runOnUiThread because views may only be touched on the UI thread.
                    final String userName = GioneeAccount.getInstance(getApplicationContext())
                            .getUsername();
                    runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            mAccount.setText(userName);
                        }
                    });
                }
            });
            usernameThread.start();
            mChangeAccountBt.setVisibility(View.GONE);
            StatisticsManager.getInstance().addStatisticsByAuthorizationPage(mAppid);
            // This path sends no CommandManager request and skips the cached-record logic below,
            // so the handler gets no replies for it.
            return;
            
        } else {
            // 取上一次GN账号
            mPlayerInfoRowEntity =
                    DaoFactory.getAccountInfoMainDao().getLastPlayerInfo(mAppid);
        }

        // No record for this app leads to an auto-login with any saved account; a record for this
        // app leads straight to a token request.
        if (mPlayerInfoRowEntity == null) {
            handleAppidUnlogin();
        } else {
            handleAppidLogined();
        }
        // Stays null when handleAppidUnlogin found no record and already finished, leaving the
        // account label unchanged.
        if (mAccountInfoMainRowEntity != null) {
            mAccount.setText(mAccountInfoMainRowEntity.getTn());
        }
        StatisticsManager.getInstance().addStatisticsByAuthorizationPage(mAppid);
    }

    /**
     * Loads the host account row matching the player's u value, then requests a token with its
     * stored passkey; the reply comes back to AuthenticationHandler. A null host row makes
     * getToken throw.
     */
    private void handleAppidLogined() {

        mAccountInfoMainRowEntity =
                DaoFactory.getAccountInfoMainDao().getAccountHostInfo(
                        mPlayerInfoRowEntity.getU());
        getToken();
    }

    /**
     * Falls back to the last saved player record for any app; if there is none, the screen closes
     * with no result set. Otherwise its host account is used for an auto-login, whose success
     * (message 110) leads to a token request.
     */
    private void handleAppidUnlogin() {
        mPlayerInfoRowEntity = DaoFactory.getAccountInfoMainDao().getLastPlayerInfo();
        if (mPlayerInfoRowEntity == null) {
            finish();
            return;
        }
        mAccountInfoMainRowEntity =
                DaoFactory.getAccountInfoMainDao().getAccountHostInfo(
                        mPlayerInfoRowEntity.getU());
        gspLogin();
    }

    /**
     * Sends the host account's u value, its decoded passkey and the channel for this app id, with
     * host set to false.
     */
    private void gspLogin() {
        GSPAutoLoginHttpParVo gspAutoLoginHttpParVo =
                new GSPAutoLoginHttpParVo(mAppid, mAccountInfoMainRowEntity.getU(),
                        PassKeyUtil.decodePasskey(mAccountInfoMainRowEntity.getPk()), mChannel);
        gspAutoLoginHttpParVo.setHost(false);
        CommandManager.gspAutoLogin(mActivityName, gspAutoLoginHttpParVo);
    }

    /**
     * Besides the credentials, the request carries the creation time and the minimum display time.
     * For example, a screen created at time T is sent T and 1500.
     */
    private void getToken() {
        GetTokenHttpParVo getTokenHttpParVo = new GetTokenHttpParVo(mAppid, null);
        getTokenHttpParVo.setPk(PassKeyUtil.decodePasskey(mAccountInfoMainRowEntity.getPk()));
        getTokenHttpParVo.setU(mAccountInfoMainRowEntity.getU());
        getTokenHttpParVo.setStartTime(mCreatTime);
        getTokenHttpParVo.setMinStayTime(ACTIVITY_MIN_SHOW_TIME);
        CommandManager.getToken(mActivityName, getTokenHttpParVo);
    }

    @Override
    public void onBackPressed() {
        // The back key is ignored, so the screen closes only from the handler, the main-account
        // callbacks or a change-screen result.
        return;
    }

    class AuthenticationHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String info = null;
            // The error code is updated from every message before dispatch, so
            // setSdkErrorCodeResult on failure reports it.
            mSdkErrorCode = SdkStaticsAssistant.getLoginErrorCode(message, mSdkErrorCode);
            LogUtil.i(TAG, "handleMessage() msg.what=" + message.what);
            int what = message.what;
            Bundle bundle = message.getData();
            if (null == bundle.getString("info")) {
                info = getResources().getString(ResourceUtil.getStringId("gn_account_unusual"));
            } else {
                info = bundle.getString("info");
            }
            switch (what) {
                // 登录失败
                case 10:
                // Messages 10 and 20 are both treated as login failure.
                case 20:
                    if (mClickChangeAccount) {
                        return;
                    }
                    // A reply code r of 1011 deletes the stored player record for this app id
                    // before the error result is returned.
                    if (bundle.containsKey("r")
                            && bundle.getInt("r") == 1011) {
                        DaoFactory.getAccountInfoMainDao().deletePlayerInfo(mAppid);
                    }
                    mLoginOver = true;
                    // 设置错误码返回
                    setSdkErrorCodeResult();
                    finish();
                    break;
                // 自动登录成功, 接着取token
                case 110:
                    if (mClickChangeAccount) {
                        return;
                    }
                    try {
                        // After a successful auto-login, the records are read again by app id. If
                        // no record exists, getU throws, and the catch closes the screen without a
                        // result.
                        mPlayerInfoRowEntity =
                                DaoFactory.getAccountInfoMainDao().getLastPlayerInfo(mAppid);
                        mAccountInfoMainRowEntity =
                                DaoFactory.getAccountInfoMainDao().getAccountHostInfo(
                                        mPlayerInfoRowEntity.getU());
                        getToken();
                    } catch (Exception e) {
                        LogUtil.e(e);
                        finish();
                    }
                    break;
                // 取token成功
                case 120:
                    if (mClickChangeAccount) {
                        return;
                    }
                    mLoginOver = true;

                    String token = bundle.getString("token");
                    // On the direct token path the record was loaded in onCreate; it is read again
                    // only when it is still null, for example after the auto-login route.
                    if (mPlayerInfoRowEntity == null) {
                        mPlayerInfoRowEntity =
                                DaoFactory.getAccountInfoMainDao().getLastPlayerInfo(mAppid);
                    }
                    // The result intent combines the host account, the player record and the
                    // returned token.
                    setResult(RESULT_OK, getResultIntent(
                            mAccountInfoMainRowEntity, mPlayerInfoRowEntity, token));
                    finish();
                    break;
                default:
                    // Any other message code is only logged; the screen stays open.
                    LogUtil.e(TAG, "handleMessage() error");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever the change screen returned, including a cancel or null data, becomes this
        // screen's result, and the screen closes.
        setResult(resultCode, data);
        finish();
    }

    @Override
    protected boolean hasSelfTheme() {
        return true;
    }

    protected void onDestroy() {
        super.onDestroy();
    }
}
