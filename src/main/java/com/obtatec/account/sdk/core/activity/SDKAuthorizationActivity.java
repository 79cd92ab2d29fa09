/*
 * Shows a screen on which the user lets a calling app sign in with the current account, and hands
 * that app a token. onCreate picks the account, shows its name and the caller's label and icon,
 * and wires the login button. Pressing login sends an auto-login request and puts the screen in a
 * busy state. AuthenticationHandler then reacts to the replies: message 110 sends a token request,
 * message 120 returns RESULT_OK with the token and closes, and 10, 20 and 80 show an error toast.
 * While the screen is busy, mIsWaiting makes back presses do nothing.
 */
package com.obtatec.account.sdk.core.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.Utils;
import com.obtatec.account.sdk.core.db.DaoFactory;
import com.obtatec.account.sdk.core.db.accountinfo.vo.PlayerInfoRowEntity;
import com.obtatec.account.sdk.core.dialog.CustomDialog;
import com.obtatec.account.sdk.core.inferface.BackOnClickListener;
import com.obtatec.account.sdk.core.manager.CommandManager;
import com.obtatec.account.sdk.core.manager.StatisticsManager;
import com.obtatec.account.sdk.core.statics.SdkStaticsAssistant;
import com.obtatec.account.sdk.core.utils.PassKeyUtil;
import com.obtatec.account.sdk.core.utils.ResourceUtil;
import com.obtatec.account.sdk.core.utils.ToastEnumUtil;
import com.obtatec.account.sdk.core.vo.httpParVo.macVerify.GSPAutoLoginHttpParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.macVerify.GetTokenHttpParVo;
import com.obtatec.account.sdk.itf.utils.LogUtil;
import com.obtatec.account.sdk.itf.vo.AccountInfoMainRowEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于授权的activity
 */
public class SDKAuthorizationActivity extends BaseActivity {
    private static final String TEL_NO = "tel_no";
    private static final String TAG = "AuthenticationActivity";
    // 当前是否是正在等待任务执行完毕
    private boolean mIsWaiting;
    // 授权登陆按钮
	private Button mLoginBtn;
    // 显示用户名的textview
    private TextView mUsernameTv;
	// 等待图标
    private ProgressBar mWaitPb;
    // 授权应用APPId
	private String mAppid;
    // user_id
    private String mUserId;
    // username
    private String mUsername;
    /**
     * JSON key that getUserId reads from the "account" intent extra.
     */
    private static final String USER_ID = "user_id";
    private TextView mCallingPackageTv;
    // 其它需要得到授权的应用icon
    private ImageView mCallingPackageIv;
    private ImageView mAccountIcon;
    private CustomDialog loginDialog;
	// 授权结果码
	public static final int Authentication_SUCCESS = 2;
	public static final int Authentication_FAIL = 3;
	/**
	 * Only this code is set in onCreate, when the custom action bar throws, so the caller sees a
	 * cancel rather than an error code.
	 */
	public static final int Authentication_CANCEL  = 4;
	/**
	 * Supplies the u and pk for the login and token requests; stays null when a player row exists
	 * but getAccountHostInfo finds no host row for it.
	 */
	private AccountInfoMainRowEntity mAccountInfoMainRowEntity;
	// 更换账户的textview
    private TextView mChangAccountTV;
    /**
     * Last saved player row; case 120 reloads it for mAppid, and finds no row when the screen
     * closes without RESULT_OK.
     */
    private PlayerInfoRowEntity mPlayerInfoRowEntity;
    /**
     * Auto-login countdown; onPause and the login click cancel it and restore the button label.
     */
    private CountDownTimer mCountDownTime;
    private final static int countDown = 4;
    private boolean mShowWhenLocked = false;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// When the caller passes flag_show_when_locked=true, the window is shown over the lock
		// screen and turns the display on.
		mShowWhenLocked = getIntent().getBooleanExtra("flag_show_when_locked", false);
		LogUtil.e("mShowWhenLocked" + mShowWhenLocked);
		if (mShowWhenLocked) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
					| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);//锁屏时显示
		}
		// Read before super.onCreate so mAppid is already set for the action bar, statistics and
		// both requests.
		mAppid = getIntent().getStringExtra("app_id");
		super.onCreate(savedInstanceState);

		try {
			// If this throws, the screen closes with Authentication_CANCEL and the rest of
			// onCreate does not run, so the views and the handler stay unset.
			Utils.initCustomActionBar(getActionBar(),ResourceUtil.getStringId("gn_account_amigo_account_login"), this, new BackOnClickListener() {

                @Override
                public void onClick() {
                    onBack();
                }
            },true, mAppid);
		} catch (Exception e) {
			ToastEnumUtil.builder.displayShort(ResourceUtil.getStringId("gn_account_unusual"));
			setResult(Authentication_CANCEL);
			finish();
			return;
		}
		initView();
		mHandler = new AuthenticationHandler();
		mActivityName = TAG;
        // Picks the account: with no player row, one is built from the application's user id and
        // pass key; otherwise the host row for that player's u is loaded.
        mPlayerInfoRowEntity = DaoFactory.getAccountInfoMainDao().getLastPlayerInfo();
        if(mPlayerInfoRowEntity == null) {
            mAccountInfoMainRowEntity = new AccountInfoMainRowEntity();
            mAccountInfoMainRowEntity.setU(GNAccountSDKApplication.getInstance().getUser_id());
            mAccountInfoMainRowEntity.setPk(GNAccountSDKApplication.getInstance().getPass_key());
        } else {
            mAccountInfoMainRowEntity = DaoFactory.getAccountInfoMainDao().getAccountHostInfo(
					mPlayerInfoRowEntity.getU());

        }

        // Leaves the name blank when no host row matched.
        if (mAccountInfoMainRowEntity != null) {
			mUsernameTv.setText(mAccountInfoMainRowEntity.getTn());
		}
		StatisticsManager.getInstance().addStatisticsByAuthorizationPage(mAppid);
	}

    /**
     * 开始自动登陆的倒计时.
     *
     * @param countDownTime
     */
    private void beginCountDown(int countDownTime) {
        // countDownTime is in seconds; 4 gives 4000 ms with a tick every 500 ms.
        mCountDownTime = new CountDown(countDownTime * 1000, 500);
        mCountDownTime.start();
    }

    class CountDown extends CountDownTimer {
        private int count;

        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

            // 总计应该调用多少次.
            this.count = (int) (millisInFuture / countDownInterval);
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                count -= 1;
                // The dots cycle with count % 4: count 7 gives ".", 6 gives "..", 5 gives "...", 4
                // leaves the text as it is, 3 gives "." again.
                if (count % 4 == 3) {
                    mLoginBtn.setText(getString(ResourceUtil.getStringId("gn_account_will_auto_login")) + ".");
                } else if (count % 4 == 2) {
                    mLoginBtn.setText(getString(ResourceUtil.getStringId("gn_account_will_auto_login")) + "..");
                } else if (count % 4 == 1) {
                    mLoginBtn.setText(getString(ResourceUtil.getStringId("gn_account_will_auto_login")) + "...");
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
    }

    private void startLogin() {
        // With no network, handleNoNetWork runs and the screen is not put into the busy state.
        if (Utils.isNetworkConnected()) {
            setWaitingState();
            if (mAccountInfoMainRowEntity != null) {
                // The stored pk is decoded before sending. The else branch passes the
                // application's pass key without decoding it.
                GSPAutoLoginHttpParVo gspAutoLoginHttpParVo = new GSPAutoLoginHttpParVo(mAppid,
                        mAccountInfoMainRowEntity.getU(), PassKeyUtil.decodePasskey(mAccountInfoMainRowEntity.getPk()),
                        mChannel);
				gspAutoLoginHttpParVo.setHost(false);
                CommandManager.gspAutoLogin(mActivityName, gspAutoLoginHttpParVo);
            } else {
                GSPAutoLoginHttpParVo gspAutoLoginHttpParVo = new GSPAutoLoginHttpParVo(mAppid, GNAccountSDKApplication.getInstance().getUser_id(),
                        GNAccountSDKApplication.getInstance().getPass_key(), mChannel);
				gspAutoLoginHttpParVo.setHost(false);
                CommandManager.gspAutoLogin(mActivityName, gspAutoLoginHttpParVo);
            }
        } else {
            Utils.handleNoNetWork();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //界面不显示的时候停掉自动登陆倒计时.
        if(mCountDownTime != null){
            mCountDownTime.cancel();
            mLoginBtn.setText(ResourceUtil.getStringId("gn_account_authorization_and_login"));
        }
    }

    @SuppressLint("NewApi")
	private void getCallingPackageInfo() {
		// getCallingPackage returns null unless the activity was started for a result. Any
		// exception here, such as an unknown package, leaves the default icon and name.
		String callingPackageString = getCallingPackage();
		PackageManager pm = getPackageManager();
		try {
			ApplicationInfo info = pm.getApplicationInfo(callingPackageString,
					PackageManager.GET_META_DATA);
			String callingAppName = (String) pm.getApplicationLabel(info);
			Drawable iconDrawable = pm.getApplicationIcon(info);
			
			mCallingPackageIv.setBackgroundDrawable(iconDrawable);
			mCallingPackageTv.setText(callingAppName);
		} catch (Exception e) {
			// NameNotFoundException
			e.printStackTrace();
		}
	}
    
    private void initView() {
    	LogUtil.e(getCallingPackage());
		setContentView(ResourceUtil.getLayoutId("gn_account_sdk_authentication"));
        mUsernameTv = (TextView) findViewById(ResourceUtil.getId("username_tv"));
        mCallingPackageTv = (TextView) findViewById(ResourceUtil.getId("calling_app_name"));
		mCallingPackageIv = (ImageView)findViewById(ResourceUtil.getId("calling_app_iv"));
		mAccountIcon = (ImageView)findViewById(ResourceUtil.getId("amigo_app_iv"));
		mLoginBtn = (Button) findViewById(ResourceUtil.getId("login_button"));
        mWaitPb = (ProgressBar) findViewById(ResourceUtil.getId("wait_pb"));
        // A click cancels the countdown before logging in, so the button label is reset before
        // setWaitingState changes it.
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StatisticsManager.getInstance().clickLoginButon(mAppid);
                //点击时停掉自动登陆的倒计时.
                if (mCountDownTime != null) {
                    mCountDownTime.cancel();
                    mLoginBtn.setText(ResourceUtil.getStringId("gn_account_authorization_and_login"));
                }
				startLogin();
			}
		});
		// Runs after setContentView, because it writes into the views found above.
		getCallingPackageInfo();
	}


	

    @Override
	public void onClick(View v) {

	}
	
	@Override
	public void onBackPressed() {
		onBack();
	}

	private void setWaitingState() {
		mWaitPb.setVisibility(View.VISIBLE);
		// The action argument is not read. Both overloads disable the button, so a second request
		// cannot start while one is pending.
		setWaitingState("action");
	}

	private void setWaitingState(String action) {
		// Checked by onBack, so back presses are ignored until removeWaitingState clears it.
		mIsWaiting = true;
		mLoginBtn.setEnabled(false);
		mLoginBtn.setText(ResourceUtil.getStringId("gn_account_authorizationing"));
	}

	private void removeWaitingState() {
		mIsWaiting = false;
		mLoginBtn.setEnabled(true);
		mLoginBtn.setText(ResourceUtil.getStringId("gn_account_authorization_and_login"));
		mWaitPb.setVisibility(View.GONE);
	}

	private String getUserId(Intent intent) {
        String userId = null;
		try {
            // Returns null when the extra lacks user_id, or when its JSON fails to parse and a
            // JSONException is caught.
            String accountInfo = intent.getStringExtra("account");
            LogUtil.i(TAG, "accountInfo = " + accountInfo);
			JSONObject obj = new JSONObject(accountInfo);

			if (obj.has(USER_ID)) {
				userId = obj.getString(USER_ID);
            }

        } catch (JSONException e) {
            LogUtil.e(e);

        }
        LogUtil.i("userId:=" + userId);
		return userId;

    }

    @Override
	public void onBack() {
		LogUtil.i(TAG, "onBack");
		// While a request is pending, back does nothing. Otherwise the SDK error code result is
		// set and the screen closes.
		if (!mIsWaiting) {
            setSdkErrorCodeResult();
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the result code and data of any child activity straight back to this screen's
		// caller.
		setResult(resultCode, data);
		finish();
	}

	class AuthenticationHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
            // The error code is updated from every message before dispatching, so onBack reports
            // the latest failure.
            mSdkErrorCode = SdkStaticsAssistant.getLoginErrorCode(msg, mSdkErrorCode);
            LogUtil.i(TAG, "handleMessage() msg.what=" + msg.what);
			String info ;
			int what = msg.what;
			Bundle b = msg.getData();

			// Message.getData never returns null. A missing "info" falls back to the generic error
			// text.
			if (null == b.getString("info")) {
				info = getResources().getString(ResourceUtil.getStringId("gn_account_unusual"));
			} else {
				info = b.getString("info");
			}
			switch (what) {

                case 10: {
                    removeWaitingState();
                    // r == 1011 is fatal here: the screen closes with the error code. Other
                    // failures keep it open for another try.
                    if (b.containsKey("r") && (b.getInt("r") == 1011)) {
                        mApp.showToast(getResources().getString(ResourceUtil.getStringId("gn_account_error_1011")));
                        setSdkErrorCodeResult();
                        finish();
                    }else if (getResources().getString(ResourceUtil.getStringId("gn_account_error_account_or_pwd")).equals(info)) {
						mApp.showToast(getResources().getString(ResourceUtil.getStringId("gn_account_error_pwd")));
					} else {
						mApp.showToast(info);
					}
				}
				break;
				case 20: {
					if (b.containsKey("r") && (b.getInt("r") == 1011)) {
                        // On r == 1011 the player row for this app id is deleted, but the screen
                        // stays open.
                        DaoFactory.getAccountInfoMainDao().deletePlayerInfo(mAppid);
					}
					removeWaitingState();
					mApp.showToast(info);
				}
				break;
				case 80: {
                    // Uses the raw "info" value, not the fallback, and leaves the busy state as it
                    // is.
                    String failReason = b.getString("info");
                    Toast.makeText(getApplication(), failReason, Toast.LENGTH_SHORT).show();
				}
				break;
				case 120: {
					removeWaitingState();
					String token = b.getString("token");
                    mPlayerInfoRowEntity = DaoFactory.getAccountInfoMainDao().getLastPlayerInfo(mAppid);
                    // With no player row for mAppid, the screen finishes without setting a result
                    // here.
                    if (mPlayerInfoRowEntity == null) {
						finish();
						break;
					}
					setResult(RESULT_OK, getResultIntent(mAccountInfoMainRowEntity,
                            mPlayerInfoRowEntity, token));
					finish();
					break;
				}
				case 110: {
					// Without a host row startLogin logged in the current user, whose row is stored now.
					if (mAccountInfoMainRowEntity == null) {
						mAccountInfoMainRowEntity = DaoFactory.getAccountInfoMainDao().getAccountHostInfo(
								GNAccountSDKApplication.getInstance().getUser_id());
					}
					// Requests a token with the account's decoded pk and u. Case 120 then reads
					// the "token" value from its bundle.
					GetTokenHttpParVo getTokenHttpParVo = new GetTokenHttpParVo(mAppid, null);
					getTokenHttpParVo.setPk(PassKeyUtil.decodePasskey(mAccountInfoMainRowEntity.getPk()));
					getTokenHttpParVo.setU(mAccountInfoMainRowEntity.getU());
					CommandManager.getToken(mActivityName, getTokenHttpParVo);
					break;
				}
				default:
					LogUtil.e(TAG, "handleMessage() error");
			}
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

}
