/*
 * Activity with an empty content view that turns an integer "task" extra into one
 * startActivityForResult call on an account screen, then hands the returned result to
 * GioneeAccount.getInstance(this).onActivityResult and finishes. onCreate prepares the window
 * (lock-screen flags, current orientation) and calls requestBussiness. requestBussiness builds an
 * intent for a screen in the external account package or one of this SDK's own activities,
 * depending on the task id, isAmigoAccountSupport, tn_editerable and other extras. The task id
 * doubles as the request code, so the same id is reported back; a failed launch is reported as
 * 5001. GioneePayAccount.getSDKVersion reads this activity's "version" meta-data to tell whether a
 * package embeds the SDK.
 */
package com.obtatec.account.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.obtatec.account.sdk.GioneeAccount;
import com.obtatec.account.sdk.constants.StringConstants;
import com.obtatec.account.sdk.core.activity.SDKAccountChangeActivity;
import com.obtatec.account.sdk.core.activity.SDKLoginActivity;
import com.obtatec.account.sdk.core.activity.SDKLoginingActivity;
import com.obtatec.account.sdk.core.db.DaoFactory;
import com.obtatec.account.sdk.core.db.accountinfo.vo.PlayerInfoRowEntity;
import com.obtatec.account.sdk.utils.LogUtil;

/**
 * Suppresses deprecation warnings for the lock-screen window flags set in onCreate, which later
 * platform levels deprecate.
 */
@SuppressWarnings("deprecation")
public class AssistActivity extends Activity {
	/**
	 * Set when starting the target activity failed. requestBussiness then reports 5001 through
	 * onActivityResult, which replaces the result code with 5001.
	 */
	private boolean hasException = false;
	/**
	 * Extra key set to true on the intents built for tasks 105, 209, 218, 222, 223, 225, 229 and
	 * the two SDKLoginActivity branches of task 221.
	 */
	private static final String NEED_GET_TOKEN = "getToken";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The only content is an empty view; all visible UI comes from the screen started in
		// requestBussiness.
		View view = new View(this);
		setContentView(view);
		boolean show_when_locked = getIntent().getBooleanExtra("flag_show_when_locked", false);
		// Lets the flow show over the lock screen; requestBussiness reads the same extra again and
		// passes it on to several of the screens it starts.
		if (show_when_locked) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
					| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		}
		// Orientation and touch handling are fixed before the target screen is launched.
		initRequestedOrientationDefault();
		requestBussiness();
	}

	/**
	 * 初始化请求的横竖屏为默认屏
	 */
	protected void initRequestedOrientationDefault() {
		// A touch outside the window cannot close this activity while it waits for the launched
		// screen's result.
		setFinishOnTouchOutside(false);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		Configuration configuration = getResources().getConfiguration(); // 获取设置的配置信息
		int ori = configuration.orientation; // 获取屏幕方向
		// Locks the requested orientation to whatever the device shows now; any other
		// configuration value leaves the request unchanged.
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		getWindow().setAttributes(params);
	}

	/**
	 * 分发业务
	 */
	private void requestBussiness() {
		// Defaults to -1 when absent, which falls to the default case.
		int taskId = getIntent().getIntExtra("task", -1);
		// Forwarded only by tasks 102, 106, 205, 206, 207, 213 and 228.
		boolean allowNewAccountLogin = getIntent().getBooleanExtra("allow_new_account_login", false);
		boolean showWhenLocked = getIntent().getBooleanExtra("flag_show_when_locked", false);
		// Defaults to true, so callers that omit this extra get the editable routes.
		boolean tnEditerable = getIntent().getBooleanExtra("tn_editerable", true);
		boolean showRegister = getIntent().getBooleanExtra("show_register", false);
		// Read only by tasks 105, 209, 218, 222 and 223 when choosing between the SDK and external
		// login screens.
		boolean loginGnAccount = getIntent().getBooleanExtra("LOGIN_GN_ACCOUNT", false);
		boolean loginMainAccount = getIntent().getBooleanExtra(StringConstants.LOGIN_MAIN_ACCOUNT, false);
		boolean gnLoginMainAccount = getIntent().getBooleanExtra(StringConstants.GN_LOGIN_MAIN_ACCOUNT, false);
		String appid = getIntent().getStringExtra("app_id");
		String tn = getIntent().getStringExtra("tn");
		LogUtil.i("taskId=" + taskId + ",allowNewAccountLogin=" + allowNewAccountLogin + ",showWhenLocked" + showWhenLocked + ",tnEditerable="
			+ tnEditerable + ",showRegister=" + showRegister + ",loginGnAccount=" + loginGnAccount + ",appid=" + appid + ",tn=" + tn);
		// Each case launches at most one screen with taskId as its request code; only the default
		// case launches nothing.
		switch (taskId) {
		case 101:
		case 107:
		case 202:
		case 203:
		case 208:
		case 212:
			try {
				Intent intent = new Intent();
				intent.putExtra("flag_show_when_locked", showWhenLocked);
				// These binding tasks always target the external account package with no SDK
				// fallback; if that screen is missing the start throws and hasException is set.
				intent.setClassName("com.obtatec.account", "com.obtatec.account.activity.BindMobileActivity");
				AssistActivity.this.startActivityForResult(intent, taskId);
			} catch (Exception e) {
				hasException = true;
				e.printStackTrace();
			}
			break;

		case 102:
		case 106:
		case 205:
		case 206:
		case 207:
			try {
				Intent loginIntent = new Intent();
				// With support the external login screen is used, otherwise the SDK's own
				// SDKLoginActivity; task_info is forwarded as -1 when the caller gave none.
				if (GioneeAccount.isAmigoAccountSupport(getApplicationContext())) {
					loginIntent.setClassName("com.obtatec.account", "com.obtatec.account.activity.LoginActivity");
				} else {
					loginIntent.setClass(this, SDKLoginActivity.class);
				}
				loginIntent.putExtra("isShowSNSLogin", false);
				loginIntent.putExtra("flag_show_when_locked", showWhenLocked);
				loginIntent.putExtra("allow_new_account_login", allowNewAccountLogin);
				loginIntent.putExtra("task_info", getIntent().getIntExtra("task_info", -1));
				AssistActivity.this.startActivityForResult(loginIntent, taskId);
			} catch (Exception e) {
				hasException = true;
				e.printStackTrace();
			}
			break;

		case 103:
			try {
				Intent verifyIntent = new Intent();
				verifyIntent.setClassName("com.obtatec.account", "com.obtatec.account.activity.AuthenticationActivity");
				// If the launching intent has no extras, getExtras() returns null and this line
				// throws inside the try, so the task ends as 5001.
				verifyIntent.putExtra("account", getIntent().getExtras().getString("account"));
				verifyIntent.putExtra("flag_show_when_locked", showWhenLocked);
				AssistActivity.this.startActivityForResult(verifyIntent, taskId);
			} catch (Exception e) {
				hasException = true;
				e.printStackTrace();
			}
			break;

		case 210:
			try {
				Intent getTokenintent = new Intent();
				// Without support the SDK's own authorization screen in the host package is used;
				// with support, a non-editable request goes through an implicit action limited to
				// the external package, an editable one to its explicit authorization screen.
				if (!GioneeAccount.isAmigoAccountSupport(getApplicationContext())) {
					getTokenintent.setClassName(getPackageName(), "com.obtatec.account.sdk.core.activity.SDKAuthorizationActivity");
				} else {
					if (!tnEditerable) { // 不可编辑配置，则使用隐式意图
						getTokenintent.putExtra("tn_editerable", false);
						getTokenintent.setPackage("com.obtatec.account");
						getTokenintent.setAction("com.obtatec.account.loginactivity");
						getTokenintent.putExtra("isShowRegister", false);
					} else {
						getTokenintent.setClassName("com.obtatec.account", "com.obtatec.account.activity.AuthorizationActivityNew");
					}
				}
				getTokenintent.putExtra("app_id", appid);
				getTokenintent.putExtra("isShowSNSLogin", false);
				AssistActivity.this.startActivityForResult(getTokenintent, taskId);
			} catch (Exception e) {
				hasException = true;
				e.printStackTrace();
			}
			break;

		case 213: // 切换帐号
			try {
				Intent loginIntent = new Intent();
				// Same targets as task 217, but this route also forwards allow_new_account_login.
				if (GioneeAccount.isAmigoAccountSupport(getApplicationContext())) {
					loginIntent.setClassName("com.obtatec.account",
							"com.obtatec.account.activity.AccountChangeActivity");
				} else {
					loginIntent.setClass(this, SDKAccountChangeActivity.class);
				}
				loginIntent.putExtra("app_id", appid);
				loginIntent.putExtra("flag_show_when_locked", showWhenLocked);
				loginIntent.putExtra("allow_new_account_login", allowNewAccountLogin);
				AssistActivity.this.startActivityForResult(loginIntent, taskId);
			} catch (Exception e) {
				hasException = true;
				e.printStackTrace();
			}
			break;
		case 215:
			try {
				// Always the SDK's own account-change screen, whatever isAmigoAccountSupport says,
				// and only app_id is passed.
				Intent getTokenintent = new Intent(this, SDKAccountChangeActivity.class);
				getTokenintent.putExtra("app_id", appid);
				startActivityForResult(getTokenintent, taskId);
			} catch (Exception e) {
				hasException = true;
				e.printStackTrace();
			}
			break;

		// 切换账号
		case 217:
			try {
				Intent openChangeAccountActivityIntent = new Intent();
				if (GioneeAccount.isAmigoAccountSupport(getApplicationContext())) {
					openChangeAccountActivityIntent.setClassName("com.obtatec.account",
							"com.obtatec.account.activity.AccountChangeActivity");
				} else {
					openChangeAccountActivityIntent.setClassName(getPackageName(),
							"com.obtatec.account.sdk.core.activity.SDKAccountChangeActivity");
				}
				openChangeAccountActivityIntent.putExtra("app_id", appid);
				openChangeAccountActivityIntent.putExtra("flag_show_when_locked", showWhenLocked);
				AssistActivity.this.startActivityForResult(openChangeAccountActivityIntent, taskId);
			} catch (Exception e) {
				hasException = true;
				e.printStackTrace();
			}
			break;

		// 有玩家信息时调用授权登录方式；
		// 无玩家信息时调用账号登录方式
		case 221:
			// A non-null last player record in the local database counts as logged in, but it only
			// changes the target when tn is editable.
			PlayerInfoRowEntity playerInfo = DaoFactory.getAccountInfoMainDao().getLastPlayerInfo();
			boolean isLogin = false;
			if (playerInfo != null) {
				isLogin = true;
			}
			if (!tnEditerable){ // 不可编辑
				
				Intent getTokenintent = new Intent();
				getTokenintent.putExtra(NEED_GET_TOKEN, true);
				getTokenintent.putExtra("app_id", appid);
				getTokenintent.putExtra("isShowSNSLogin", false);
				getTokenintent.putExtra("tn_editerable", false);
				getTokenintent.putExtra("isShowRegister", false);
				getTokenintent.setClassName(getPackageName(), "com.obtatec.account.sdk.core.activity.SDKLoginActivity");
				if (!TextUtils.isEmpty(tn)){ // 传入的tn不能为空
					getTokenintent.putExtra("tn", tn);
				}
				AssistActivity.this.startActivityForResult(getTokenintent, taskId);
			} else {
				if (isLogin) { // 有金立账户
					try {
						Intent getTokenintent = new Intent();
						getTokenintent.putExtra("app_id", appid);
						getTokenintent.putExtra("isShowSNSLogin", false);
						getTokenintent.setClassName(getPackageName(), "com.obtatec.account.sdk.core.activity.SDKAuthorizationActivity");
						AssistActivity.this.startActivityForResult(getTokenintent, taskId);
					} catch (Exception e) {
						hasException = true;
						e.printStackTrace();
					}
				} else { // 没有金立账户
					try {
						Intent getTokenintent = new Intent();
						getTokenintent.putExtra(NEED_GET_TOKEN, true);
						getTokenintent.putExtra("app_id", appid);
						getTokenintent.putExtra("isShowSNSLogin", false);
						getTokenintent.setClassName(getPackageName(), "com.obtatec.account.sdk.core.activity.SDKLoginActivity");
						AssistActivity.this.startActivityForResult(getTokenintent, taskId);
					} catch (Exception e) {
						hasException = true;
						e.printStackTrace();
					}
				}
			}
			break;
			
		case 105:
		case 209:
		case 218:
		case 222:
		case 223:
			try {
				Intent getTokenintent = new Intent();
				getTokenintent.putExtra(NEED_GET_TOKEN, true);
				getTokenintent.putExtra("app_id", appid);
				getTokenintent.putExtra("isShowSNSLogin", false);
				getTokenintent.putExtra("show_register", showRegister);
				// SDKLoginActivity is chosen only when loginGnAccount is false and support is
				// absent; otherwise the external login screen is used, explicitly if tn is
				// editable and through the implicit action if not. Example: loginGnAccount false,
				// no support, tn_editerable false and tn empty give SDKLoginActivity with
				// tn_editerable false and no tn extra.
				if (!loginGnAccount && !GioneeAccount.isAmigoAccountSupport(getApplicationContext())) {
					getTokenintent.setClassName(getPackageName(), "com.obtatec.account.sdk.core.activity.SDKLoginActivity");
					if (!tnEditerable) {
						if (!TextUtils.isEmpty(tn)) {
							getTokenintent.putExtra("tn", tn);
						}
						getTokenintent.putExtra("tn_editerable", false);
					}
				} else if (tnEditerable) {
					getTokenintent.setClassName("com.obtatec.account", "com.obtatec.account.activity.LoginActivity");
				} else { // 不可编辑，使用隐式意图
					getTokenintent.setPackage("com.obtatec.account");
					getTokenintent.setAction("com.obtatec.account.loginactivity");
					getTokenintent.putExtra("tn_editerable", false);
					if (!TextUtils.isEmpty(tn)) {
						getTokenintent.putExtra("tn", tn);
					}
					getTokenintent.putExtra("isShowRegister", false);
					getTokenintent.putExtra("host", false);
				}
				AssistActivity.this.startActivityForResult(getTokenintent, taskId);
			} catch (Exception e) {
				hasException = true;
				e.printStackTrace();
			}
			break;
			
		case 225:
		case 229:
				try {
					Intent getTokenintent = new Intent();
					getTokenintent.putExtra(NEED_GET_TOKEN, true);
					getTokenintent.putExtra("app_id", appid);
					getTokenintent.putExtra(StringConstants.LOGIN_MAIN_ACCOUNT, loginMainAccount);
					getTokenintent.putExtra(StringConstants.GN_LOGIN_MAIN_ACCOUNT, gnLoginMainAccount);
					// Tasks 225 and 229 always open SDKLoginingActivity, forwarding both
					// main-account flags read from the launching intent.
					getTokenintent.setClass(this, SDKLoginingActivity.class);
					startActivityForResult(getTokenintent, taskId);
				} catch (Exception e) {
					hasException = true;
					e.printStackTrace();
				}
				break;
		case 226:
			Intent intent = new Intent();
			intent.setClassName("com.obtatec.account", "com.obtatec.account.activity.LoginingActivity");
			// resolveActivity returns null when the external LoginingActivity is not installed;
			// only then is the same authorization routing as task 210 used.
			if (getPackageManager().resolveActivity(intent, 0) == null) {
				try {
					Intent getTokenintent = new Intent();
					getTokenintent.putExtra("app_id", appid);
					getTokenintent.putExtra("isShowSNSLogin", false);
					if (!GioneeAccount.isAmigoAccountSupport(getApplicationContext())) {
						getTokenintent.setClassName(getPackageName(), "com.obtatec.account.sdk.core.activity.SDKAuthorizationActivity");
					} else {
						if (!tnEditerable) { // 隐式意图，不可编辑
							getTokenintent.putExtra("tn_editerable", false);
							getTokenintent.setPackage("com.obtatec.account");
							getTokenintent.setAction("com.obtatec.account.loginactivity");
							getTokenintent.putExtra("isShowRegister", false);
						} else {
							getTokenintent.setClassName("com.obtatec.account", "com.obtatec.account.activity.AuthorizationActivityNew");
						}
					}
					AssistActivity.this.startActivityForResult(getTokenintent, taskId);
				} catch (Exception e) {
					hasException = true;
					e.printStackTrace();
				}
			} else {
				try {
					// The probed intent itself is launched, carrying only app_id.
					intent.putExtra("app_id", appid);
					AssistActivity.this.startActivityForResult(intent, taskId);
				} catch (Exception e) {
					hasException = true;
					e.printStackTrace();
				}
			}
			break;
		case 228:
            try {
                Intent loginIntent = new Intent();
                // Always the external login screen, with no support check or SDK fallback, unlike
                // tasks 102, 106, 205, 206 and 207.
                loginIntent.setClassName("com.obtatec.account", "com.obtatec.account.activity.LoginActivity");
                loginIntent.putExtra("isShowSNSLogin", false);
                loginIntent.putExtra("flag_show_when_locked", showWhenLocked);
                loginIntent.putExtra("allow_new_account_login", allowNewAccountLogin);
                loginIntent.putExtra("task_info", getIntent().getIntExtra("task_info", -1));
                AssistActivity.this.startActivityForResult(loginIntent, taskId);
            } catch (Exception e) {
                hasException = true;
                e.printStackTrace();
            }
            break;
		    
		//退出登录
		case 224:
		    try{
		        LogUtil.d("CALL_LOGOUT");
                Intent verifyIntent = new Intent();
                verifyIntent.setClassName("com.obtatec.account", "com.obtatec.account.activity.AuthenticationActivity");
                // The same external authentication screen as task 103, sent task 7 instead of an
                // account extra.
                verifyIntent.putExtra("task", 7);
                verifyIntent.putExtra("flag_show_when_locked", showWhenLocked);

                AssistActivity.this.startActivityForResult(verifyIntent, taskId);
            } catch (Exception e) {
                hasException = true;
                // Failures are logged through LogUtil rather than printed, but still end as 5001.
                LogUtil.e(e);
            }
		    break;
		default:
			// Finishes without calling onActivityResult, so GioneeAccount gets no result for an
			// unknown or missing task id.
			finish();
			break;
		}
		// No screen was started, so no result will come back: report 5001 now.
		if (hasException) {
			// Called directly with null data and the task id as request code, so GioneeAccount
			// sees the same request code a real result would carry.
			onActivityResult(taskId, 5001, null);
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.i("requestCode=" + requestCode + ",resultCode=" + resultCode);
		// Forces 5001 whenever the launch failed, whatever code arrived.
		if (hasException) {
			resultCode = 5001;
		}
		// Forwarding happens before finish(), and since the activity then ends, each launch yields
		// exactly one forwarded result.
		GioneeAccount.getInstance(this).onActivityResult(requestCode, resultCode, data);
		finish();
	}
}
