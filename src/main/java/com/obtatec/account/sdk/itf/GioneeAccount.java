package com.obtatec.account.sdk.itf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.obtatec.account.aidl.GNAccountInterface;
import com.obtatec.account.sdk.activity.AssistActivity;
import com.obtatec.account.sdk.itf.constants.StringConstants;
import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.db.DaoFactory;
import com.obtatec.account.sdk.core.db.accountinfo.vo.PlayerInfoRowEntity;
import com.obtatec.account.sdk.core.utils.AccountUtil;
import com.obtatec.account.sdk.core.utils.CommonUtil;
import com.obtatec.account.sdk.core.utils.GnSDKCommonUtils;
import com.obtatec.account.sdk.itf.listener.BaiduPCSListener;
import com.obtatec.account.sdk.itf.listener.BindPhoneListener;
import com.obtatec.account.sdk.itf.listener.ChangeBindedAmigoAccountInfoListener;
import com.obtatec.account.sdk.itf.listener.ChangeMobileListener;
import com.obtatec.account.sdk.itf.listener.GetAmigoAccountInfoListener;
import com.obtatec.account.sdk.itf.listener.GetInfoListener;
import com.obtatec.account.sdk.itf.listener.GetLoginInfoListener;
import com.obtatec.account.sdk.itf.listener.GetUserProfileListener;
import com.obtatec.account.sdk.itf.listener.GioneeAccountBaseListener;
import com.obtatec.account.sdk.itf.listener.GioneeTokenListener;
import com.obtatec.account.sdk.itf.listener.IsLoginedListener;
import com.obtatec.account.sdk.itf.listener.LoginResultListener;
import com.obtatec.account.sdk.itf.listener.LoginStatusListener;
import com.obtatec.account.sdk.itf.listener.RefreshGvcListener;
import com.obtatec.account.sdk.itf.listener.ResultListener;
import com.obtatec.account.sdk.itf.listener.SetUserProfileListener;
import com.obtatec.account.sdk.itf.listener.SinaWeiboListener;
import com.obtatec.account.sdk.itf.listener.VerifyListener;
import com.obtatec.account.sdk.itf.receiver.GNAccountChangePhoneReceiver;
import com.obtatec.account.sdk.itf.receiver.GNAccountReceiver;
import com.obtatec.account.sdk.itf.task.accesstoken.GetBaiduPCSAccessTokenTask;
import com.obtatec.account.sdk.itf.task.accesstoken.GetSinaWeiboAccessTokenTask;
import com.obtatec.account.sdk.itf.task.getinfo.GetBiInfoLocalTask;
import com.obtatec.account.sdk.itf.task.getinfo.GetBiInfoTask;
import com.obtatec.account.sdk.itf.task.getinfo.GetLoginInfoTask;
import com.obtatec.account.sdk.itf.task.getinfo.GetMainLoginInfoTask;
import com.obtatec.account.sdk.itf.task.getinfo.GetUserIdTask;
import com.obtatec.account.sdk.itf.task.gvc.RefreshGvcTask;
import com.obtatec.account.sdk.itf.task.islogin.IsAccountLoginByAppidTask;
import com.obtatec.account.sdk.itf.task.loginaccount.CallLoginTask;
import com.obtatec.account.sdk.itf.task.loginaccount.SyncMainAccountTask;
import com.obtatec.account.sdk.itf.task.profile.GetUserProfileTask;
import com.obtatec.account.sdk.itf.task.profile.LocalGetUserProfileTask;
import com.obtatec.account.sdk.itf.task.profile.LocalSetUserProfileTask;
import com.obtatec.account.sdk.itf.task.profile.SetUserProfileTask;
import com.obtatec.account.sdk.itf.task.token.GetGioneeTokenByUidTask;
import com.obtatec.account.sdk.itf.task.token.GetGioneeTokenLimitSucessTask;
import com.obtatec.account.sdk.itf.task.token.GetGioneeTokenTask;
import com.obtatec.account.sdk.itf.task.token.GetGioneeTokenTaskV2;
import com.obtatec.account.sdk.itf.task.token.GetLastLoginedAppIdTokenTask;
import com.obtatec.account.sdk.itf.task.token.LocalGetLastLoginedAppIdTokenTask;
import com.obtatec.account.sdk.itf.task.token.LocalGetMainAccountGioneeTokenTask;
import com.obtatec.account.sdk.itf.task.token.LocalGetMainAccountGioneeTokenTaskV2;
import com.obtatec.account.sdk.itf.utils.GioneeUtil;
import com.obtatec.account.sdk.itf.utils.LogUtil;
import com.obtatec.account.sdk.itf.utils.LoginAccountFromAPkInstalledAccountSDKUtil;
import com.obtatec.account.sdk.itf.vo.AccountInfoMainRowEntity;
import com.obtatec.account.sdk.itf.vo.BiInfo;
import com.obtatec.account.sdk.itf.vo.Email;
import com.obtatec.account.sdk.itf.vo.LoginInfo;
import com.obtatec.account.sdk.itf.vo.Md;
import com.obtatec.account.sdk.itf.vo.Phone;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GioneeAccount {

	/**
	 * Static context shared by every instance method; getInstance overwrites it on each call. The
	 * provider queries, receiver registrations and most tasks read this field rather than the
	 * context argument. While it is null, the query methods fall into their catch blocks and
	 * return false or null.
	 */
	public static Context mContext;

	/**
	 * Version-code threshold compared strictly: isAmigoAccountLargerThan3_1_1 needs versionCode
	 * greater than this value. isAmigoAccountSupport accepts the same comparison as one of its two
	 * conditions.
	 */
	private static final int SUPPORT_VERSION_CODE = 2003010900;
	/**
	 * Strict threshold for hasGvcLoginInterface, which also backs isAmigoAccountChannelSupport and
	 * isSupportGetUr; a versionCode equal to it still answers false.
	 */
	private static final int SUPPORT_GVC_LOGIN = 2004000038;
	/**
	 * Passed to onCancel by getUserProfile and setUserProfile when the given uid has no login
	 * record in whichever store applies.
	 */
	private static final int ERROR_UNLOGIN = 1001;
	/**
	 * Result code the GET_TOKEN branch of onActivityResult forwards unchanged to the listener's
	 * onCancel instead of starting a token task.
	 */
	public static final int ERROR_VERSION_NOT_SUPPORT = 5001;
	/**
	 * Integer in the fingerprint provider's status column that means a fingerprint is bound; any
	 * other value, or a failed query, counts as not bound.
	 */
	private static final int FP_BINDED = 1;
	/**
	 * Extra key for the JSON account description sent to the verify and authenticate screens; UID
	 * and USER_NAME below are the keys inside that JSON.
	 */
	public static final String ACCOUNT = "account";
	public static final String UID = "user_id";
	public static final String USER_NAME = "ul_pri_displayname";
	private static final String TAG = "GioneeAccountSDK";
	/**
	 * Value for the TASK_ID bundle entry sent to the account package's BussinessActivity;
	 * AUTO_LOGIN and LOGIN_OUT play the same role for auto-login and logout.
	 */
	private static final int LOGIN = 1;
	public static final String LOGIN_ACTIVITY_NAME = ".activity.LoginActivity";
	public static final String LOGINING_ACTIVITY_NAME = ".activity.LoginingActivity";
	public static final String SDK_LOGIN_ACTIVITY_NAME = ".sdk.core.activity.SDKLoginActivity";
	public static final String SDK_ACCOUNT_AUTHENTICATE_ACTIVITY_NAME = ".activity.AuthorizationActivityNew";
	public static final String SDK_AUTHENTICATE_ACTIVITY_NAME = ".sdk.core.activity.SDKAuthorizationActivity";
	private static final String AUTHENTICATE_ACTIVITY_NAME = ".activity.AuthenticationActivity";
	private static final String TASK_ID = "task_id";
	private static final String PT = "pt";
	public static final String TN = "tn";
	public static final String TN_EDITERABLE = "tn_editerable";//控件是否可编辑
	public static final String IS_SHOWREGISTER = "isShowRegister";
	/**
	 * Provider URIs of the account package; the status URI yields a row whose first record
	 * supplies the status, username, emailname, userid and encrypedpk columns read below.
	 */
	private static final String GIONEE_ACCOUTN_STATUES_URI = "content://com.obtatec.account/accountStatus";
	private static final String GIONEE_ACCOUTN_STATUES_BY_UID_URI = "content://com.obtatec.account/accountStatusByUid";
	private static final String GIONEE_ACCOUTN_FINGER_PRINTSTATUES_URI = "content://com.obtatec.account/fingerPrintStatus";
	public static final String GIONEE_ACCOUTN_PACKAGE_NAME = "com.obtatec.account";
	public static final String CHANG_ACCOUNT_ACTIVITY_NAME_NEW = ".activity.AccountChangeActivity";
	public static final String SDK_CHANG_ACCOUNT_ACTIVITY_NAME_NEW = ".sdk.core.activity.SDKAccountChangeActivity";
	public static final String GSP_ACCOUTN_PACKAGE_NAME = "com.obtatec.gsp";
	private static final String BUSSINESSACTIVITY_ACTIVITY_NAME = ".activity.BussinessActivity";
	public static final String LOGIN_ACTIVITY_ACTION = "com.obtatec.account.loginactivity";
	public static final String FLAG_SHOW_WHEN_LOCKED = "flag_show_when_locked";

	public static final String APPID = "app_id";
	/**
	 * Set by registeLoginSyncListener to the app id it was registered with; starts as an empty
	 * string.
	 */
	public static String mListenedAppId = "";
	/**
	 * Defaults to true, which makes isAmigoAccountSupport true whenever the account package is
	 * installed, whatever its version, and makes refreshGvc do nothing.
	 */
	public static boolean mIsOnlyForGionee = true;

	public static final String PLAYER_ID = "pid";
	public static final String PLAYER_NICKNAME = "player_nickname";

	public static final String HOST = "host";

	/**
	 * Static app id stored by setAppId or inite(Context, String). The two access-token calls that
	 * take no app id read it, so it is null until one of those setters runs.
	 */
	public static String appId;
	private static final String APP_ID = "YOUR_APP_ID";
	public static final String APP_ID2 = "YOUR_APP_ID2";

	private static final int AUTO_LOGIN = 2;
	public static final String PK = "pk";
	private static final String U = "u";
	public static final String SHOW_REGISTER = "show_register";
	public static final int LOGIN_OUT = 7;
	public static final int Authentication_SUCCESS = 2;
	public static final int Authentication_FAIL = 3;
	public static final int Authentication_CANCEL = 4;
	/**
	 * Same value as Activity.RESULT_OK; onActivityResult treats it, and for most login and bind
	 * codes also BIND_MOBILE_SUCCESS, as a successful screen result.
	 */
	private static final int Success = -1;
	public static final int BIND_MOBILE_SUCCESS = 411;
	/**
	 * Eagerly created single instance; the constructor is protected, so getInstance is the shown
	 * way to reach it.
	 */
	private static final GioneeAccount mInstance = new GioneeAccount();

	/**
	 * Last app id passed to a token or login entry point. onActivityResult runs its follow-up
	 * token tasks with this value, so two overlapping flows with different app ids share this one
	 * slot.
	 */
	private String mAppId;
	/**
	 * Stored only by the five-argument getTokenByAppID.
	 */
	private String mPackageAppid;

	/**
	 * Listener parking place keyed by task code. Each code holds one listener and a later put
	 * replaces the earlier one. No shown code removes an entry, so a listener stays referenced
	 * until another is stored under its code.
	 */
	public static HashMap<Integer, GioneeAccountBaseListener> GioneeAccountBaseListenerMap = new HashMap<Integer, GioneeAccountBaseListener>();

	/**
	 * These codes, and 201 to 229 below, serve both as the TASK extra for AssistActivity and as
	 * the request code onActivityResult switches on.
	 */
	public final static int BIND_MOBILE = 101; // bindPhone
	public final static int START_LOGIN = 102; // GetAmigoAccountInfoListener
	public final static int VERIFY = 103; // verify
	public final static int CHANGE_MOBILE_RECEIVER = 104;
	public final static int GET_TOKEN = 105;
	public final static int START_LOGIN_FP = 106;
	public final static int BIND_MOBILE_FP = 107;
	public final static int START_LOGIN2 = 108;

	public final static int GET_USER_PROFILE = 201;
	public final static int BIND_MOBILE_GUP = 202;
	public final static int BIND_MOBILE_SUP = 203;
	public final static int SET_USER_PROFILE = 204;
	public final static int LOGIN_GUP = 205;
	public final static int LOGIN_SUP = 206;
	public final static int GET_TOKEN_BY_UID = 207;
	public final static int BIND_MOBILE_GT = 208;
	public final static int GET_TOKEN_AUTHORIZATION_UNLOGIN = 209; // LoginResultListener
	public final static int GET_TOKEN_AUTHORIZATION_LOGIN = 210;
	public final static int START_LOGIN_AQMM = 211; // GetAmigoAccountInfoListener
	public final static int BIND_MOBILE_AQMM = 212;
	public final static int GET_LAST_LOGINED_APPID_TOKEN = 213;
	public final static int LOGIN_RECEIVER = 214;
	public final static int GET_TOKEN_AUTHORIZATION_LOGIN_LOCAL = 215;
	public final static int GSP_LOGIN_OUT = 216;
	public final static int OPEN_CHANGE_ACCOUNT_ACTIVITY = 217;
	public final static int GET_TOKEN_LOGIN_RESULT = 218;
	public final static int GET_LOGINED_TOKEN_LISTENER = 219;
	public final static int LOGOUT_PLAYER_ACCOUNT = 220;
	public final static int LOCAL_AUTHORIZATION = 221;
	public final static int GET_TOKEN_LOGIN_MAIN_RESULT = 222;
	public final static int GET_TOKEN_AUTHORIZATION_MAIN_UNLOGIN = 223; // LoginResultListener
	public final static int CALL_LOGOUT = 224;
	public final static int LOCAL_AUTHORIZATION2 = 225;
	public final static int GET_TOKEN_AUTHORIZATION_LOGIN2 = 226;
	public final static int GET_LOGIN_STATUS_LISTENER = 227;
	public static final int START_LOGIN_AMIGO_ACCOUNT_APK = 228;
	public static final int LOCAL_AUTHORIZATION_MAIN_LOGINING = 229;

	public static final String TASK_INFO = "task_info";
	/**
	 * These two share numbers with BIND_MOBILE and START_LOGIN but travel in the TASK_INFO extra,
	 * so they never key the listener map or reach the switch in onActivityResult.
	 */
	public static final int VERIFY_FOR_CHANGE_ACCOUNT = 101;
	public static final int BIND_FOR_CHANGE_ACCOUNT = 102;
	public static final String TASK = "task";
	public static final String LOGIN_GN_ACCOUNT = "LOGIN_GN_ACCOUNT";

	public static final String EXTRA_INFO = "extra_info";

	public static final String ALLOW_NEW_ACCOUNT_LOGIN = "allow_new_account_login";

	/**
	 * Column names of the row served by the status provider URI.
	 */
	protected static final String ACCOUNT_COLUMN_USERNAME = "username";
	protected static final String ACCOUNT_COLUMN_STATUS = "status";
	protected static final String ACCOUNT_COLUMN_ENCRYPEDPK = "encrypedpk";
	protected static final String ACCOUNT_COLUMN_USERID = "userid";
	protected static final String SDK_VERSION = "version";
	/**
	 * Fully qualified AssistActivity class name; getSDKVersion pairs it with another package name
	 * to read that package's copy of the activity's metadata.
	 */
	protected static final String COM_GIONEE_ACCOUNT_SDK_ACTIVITY_ASSIST_ACTIVITY = "com.obtatec.account.sdk.activity.AssistActivity";


	/**
	 * Monitor guarding publication of mGNAccountInterface; onServiceConnected sets the binder and
	 * wakes one waiter while holding it.
	 */
	protected Object mLock = new Object();
	protected GNAccountInterface mGNAccountInterface;
	protected GNAccountReceiver mGNAccountReceiver;
	protected GNAccountChangePhoneReceiver mGNAccountChangePhoneReceiver;

	/**
	 * Receives the account service binder after bindService.
	 */
	protected ServiceConnection mServiceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			LogUtil.i(TAG, "onServiceConnected");
			synchronized (mLock) {
				// The assignment and notify happen under mLock, so a thread waiting on mLock sees
				// the interface set once it wakes.
				mGNAccountInterface = GNAccountInterface.Stub.asInterface(service);
				mLock.notify();
			}
		}

		public void onServiceDisconnected(ComponentName className) {
			LogUtil.i(TAG, "onServiceDisconnected");
			// Cleared without taking mLock; anything using the interface afterwards must expect
			// null.
			mGNAccountInterface = null;
		}
	};

	protected void bindService() {
		LogUtil.i(TAG, "bindService");
		try {
			// The action is the interface's class name. The package is pinned to the account
			// package when isAmigoAccountSupport holds, otherwise to the host's own package, so
			// the bind resolves within exactly one package.
			Intent i = new Intent(GNAccountInterface.class.getName());
			if (isAmigoAccountSupport(mContext)) {
				i.setPackage(GIONEE_ACCOUTN_PACKAGE_NAME);
			}else {
				i.setPackage(mContext.getPackageName());
			}
			// BIND_AUTO_CREATE creates the service if it is not running. A false return is only
			// logged and mGNAccountInterface stays null, so no waiter on mLock is notified.
			boolean isBindSuccess = mContext.bindService(new Intent(i), mServiceConnection, Context.BIND_AUTO_CREATE);
			if (!isBindSuccess) {
				LogUtil.i(TAG, "bindService fail");
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, e.toString());
		}
	}

	protected GioneeAccount() {
	};

	public static GioneeAccount getInstance(Context	context) {
		// Runs on every call, then replaces the static context; passing an Activity here keeps
		// that Activity in the static field until the next call.
		LogUtil.initServerEnviroment(context);
		mContext = context;
		return mInstance;
	}

	/**
	 * @Title: isAccountLogin
	 * @Description: 总帐号是否登录
	 * @return
	 */
	public boolean isAccountLogin() {
		// Reads the first row of the status URI; only an exact "login" string yields true. A null
		// cursor, an empty cursor or a missing column throws inside the try, and that also answers
		// false.
		Cursor cursor = null;
		try {
			Uri uri = Uri.parse(GIONEE_ACCOUTN_STATUES_URI);
			cursor = mContext.getContentResolver().query(uri, null, null, null, null);
			cursor.moveToFirst();
			String status = cursor.getString(cursor.getColumnIndex(ACCOUNT_COLUMN_STATUS));
			if ("login".equals(status)) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			LogUtil.e(TAG, e.toString());
			return false;
		} finally {
			if (null != cursor) {
				cursor.close();
				cursor = null;
			}
		}
	}
	
	/** 
	 * @Title: isMainAccountLogin 
	 * @Description: 总帐号是否登录接口
	 * @param ctx
	 * @return   
	 * true 总帐号已登录 
	 * false 总帐号未登录
	 */
	public boolean isMainAccountLogin(Context ctx) {
		// ctx only selects the branch; the provider query itself goes through the static mContext.
		if (isAmigoAccountSupport(ctx)) {
			Cursor cursor = null;
			try {
				Uri uri = Uri.parse(GIONEE_ACCOUTN_STATUES_URI);
				cursor = mContext.getContentResolver().query(uri, null, null, null, null);
				cursor.moveToFirst();
				String status = cursor.getString(cursor.getColumnIndex(ACCOUNT_COLUMN_STATUS));
				if ("login".equals(status)) {
					return true;
				} else {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.i(TAG, e.toString());
				return false;
			} finally {
				if (null != cursor) {
					cursor.close();
					cursor = null;
				}
			}
		} else {
			// Local branch: any non-null user id counts as logged in; isLocalAccountLogin instead
			// also rejects an empty string.
			if(GNAccountSDKApplication.getInstance().getUser_id() != null){
				return true;
			}
			return false;
		}

	}

	/**
	 * @Title: isFingerPrintBinded
	 * @Description: 获取指纹绑定状态
	 * @return true:指纹已绑定,false:未绑定或查询失败
	 */
	public boolean isFingerPrintBinded() {
		// Reads the integer status column of the fingerprint URI and compares it with FP_BINDED;
		// for example, 1 gives true and 0 gives false.
		Cursor cursor = null;
		try {
			Uri uri = Uri.parse(GIONEE_ACCOUTN_FINGER_PRINTSTATUES_URI);
			cursor = mContext.getContentResolver().query(uri, null, null, null, null);
			cursor.moveToFirst();
			int fingerPrintStatus = cursor.getInt(cursor
					.getColumnIndex(ACCOUNT_COLUMN_STATUS));
			if (FP_BINDED == fingerPrintStatus) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, e.toString());
			return false;
		} finally {
			if (null != cursor) {
				cursor.close();
				cursor = null;
			}
		}
	}
	
	/** 
	 * @Title: setFingerPrintBinded 
	 * @Description: 设置指纹绑定结果给总帐号
	 */ 
	public void setFingerPrintBinded() {
		try {
			Uri uri = Uri.parse(GIONEE_ACCOUTN_FINGER_PRINTSTATUES_URI);
			// Sends an update with empty ContentValues, so the URI and call alone tell the
			// provider what to record. Failures are only logged and the caller is not told.
			mContext.getContentResolver().update(uri, new ContentValues(), null, null);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, e.toString());
		} 
	}

	/** 
	 * @Title: clearFingerPrintBindedStatus 
	 * @Description: 清除指纹绑定状态
	 */ 
	public void clearFingerPrintBindedStatus() {
		try {
			Uri uri = Uri.parse(GIONEE_ACCOUTN_FINGER_PRINTSTATUES_URI);
			// A delete on the same fingerprint URI is how bound state is cleared; errors are only
			// logged.
			mContext.getContentResolver().delete(uri, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, e.toString());
		} 
	}
	
	/**
	 * @Title: getUsername
	 * @Description: 获取用户名
	 * @return String 返回用户名
	 */
	public String getUsername() {
		Cursor cursor = null;
		try {
			Uri uri = Uri.parse(GIONEE_ACCOUTN_STATUES_URI);
			cursor = mContext.getContentResolver().query(uri, null, null, null, null);
			cursor.moveToFirst();
			String username = cursor.getString(cursor
					.getColumnIndex(ACCOUNT_COLUMN_USERNAME));
			// Empty and null both come back as null, so callers need only a null check; isTnLogin
			// builds directly on this result.
			if (TextUtils.isEmpty(username)) {
				return null;
			}
			return username;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, e.toString());
			return null;
		} finally {
			if (null != cursor) {
				cursor.close();
				cursor = null;
			}
		}
	}
	
	public String getMainAccountTn(Context context){
		// Account package present: read the provider's username; otherwise read the locally stored
		// user name.
		if (isAmigoAccountSupport(context)) {
			return getUsername();
		}else {
			return GNAccountSDKApplication.getInstance().getUsername();
		}
	}
	
	public String getMainAccountUserId(Context context) {
		// Same split as getMainAccountTn, reading the user id instead.
		if (isAmigoAccountSupport(context)) {
			return getUserId();
		}else {
			return GNAccountSDKApplication.getInstance().getUser_id();
		}
	}

	/**
	 * @Title: getEmailname
	 * @Description: 获取email帐号名称
	 * @return String 返回email名称
	 */
	public String getEmailname() {
		Cursor cursor = null;
		try {
			Uri uri = Uri.parse(GIONEE_ACCOUTN_STATUES_URI);
			cursor = mContext.getContentResolver().query(uri, null, null, null, null);
			cursor.moveToFirst();
			// Same row as getUsername, but the emailname column; an empty value comes back as
			// null.
			String username = cursor.getString(cursor.getColumnIndex("emailname"));
			if (TextUtils.isEmpty(username)) {
				return null;
			}
			return username;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, e.toString());
			return null;
		} finally {
			if (null != cursor) {
				cursor.close();
				cursor = null;
			}
		}
	}

	/** 
	 * @Title: getUserMainInfo 
	 * @Description: 获取某个用户的账号信息
	 * @return AccountInfoMainRowEntity 返回数据
	 */ 
	public AccountInfoMainRowEntity getUserMainInfo(String uid) {
		AccountInfoMainRowEntity accountInfo = null;
		Cursor cursor = null;
		try {
			Uri uri = Uri.parse(GIONEE_ACCOUTN_STATUES_BY_UID_URI);
			// The uid is passed as the selection string, so the provider receives it and picks the
			// account by it.
			cursor = mContext.getContentResolver().query(uri, null, uid, null, null);
			cursor.moveToFirst();
			String value = cursor.getString(cursor.getColumnIndex("value"));
			if (TextUtils.isEmpty(value)) {
				return null;
			}
			accountInfo = new AccountInfoMainRowEntity();
			// Only keys that are present are copied. For example, {"u":"7"} sets U and leaves E
			// and Tn null, so isLogin answers true while isPhoneLogin answers false.
			JSONObject accountJson = new JSONObject(value);
			if (accountJson.has(U)) {
				accountInfo.setU(accountJson.getString(U));
			}
			if (accountJson.has("e")) {
				accountInfo.setE(accountJson.getString("e"));
			}
			if (accountJson.has(TN)) {
				accountInfo.setTn(accountJson.getString(TN));
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, e.toString());
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return accountInfo;
	}

	/**
	 * @Title: getPhoneOrEmailLoginInfo
	 * @Description: 获取手机号或者邮箱登录分信息
	 * @return LoginInfo 返回上述 bean
	 */
	private LoginInfo getPhoneOrEmailLoginInfo() {
		// Returns null on any failure, including the case where both names are empty, even though
		// the uid column was read.
		LoginInfo li = new LoginInfo();
		Cursor cursor = null;
		try {
			Uri uri = Uri.parse(GIONEE_ACCOUTN_STATUES_URI);
			cursor = mContext.getContentResolver().query(uri, null, null, null, null);
			cursor.moveToFirst();
			String phoneName = cursor.getString(cursor
					.getColumnIndex(ACCOUNT_COLUMN_USERNAME));
			String emailName = cursor.getString(cursor.getColumnIndex("emailname"));
			String userId = cursor.getString(cursor.getColumnIndex(ACCOUNT_COLUMN_USERID));
			li.setUid(userId);
			// A phone name wins over an email name when both are set; with neither, control leaves
			// the try and reaches the final return null.
			if (!TextUtils.isEmpty(phoneName)) {
				li.setName(phoneName);
				return li;
			} else if (!TextUtils.isEmpty(emailName)) {
				li.setName(emailName);
				return li;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, e.toString());
			return null;
		} finally {
			if (null != cursor) {
				cursor.close();
				cursor = null;
			}
		}
		return null;
	}

	public LoginInfo getFpBindedLoginInfo() {
		// Public entry to the same phone-or-email lookup used by the fingerprint flows.
		return getPhoneOrEmailLoginInfo();
	}

	/**
	 * @Title: getUserId
	 * @Description: 获取用户id
	 * @return String 返回用户Id
	 */
	public String getUserId() {
		Cursor cursor = null;
		try {
			Uri uri = Uri.parse(GIONEE_ACCOUTN_STATUES_URI);
			cursor = mContext.getContentResolver().query(uri, null, null, null, null);
			cursor.moveToFirst();
			// userid column of the status row; empty is mapped to null.
			String userId = cursor.getString(cursor.getColumnIndex(ACCOUNT_COLUMN_USERID));
			if (TextUtils.isEmpty(userId)) {
				return null;
			}
			return userId;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, e.toString());
			return null;
		} finally {
			if (null != cursor) {
				cursor.close();
				cursor = null;
			}
		}
	}

	/**
	 * @Title: login
	 * @Description: 统一登陆(总帐号)
	 */
	public void login(Activity activity, int requestCode) {
		// Starts the account package's login screen directly for a result. The result returns to
		// the caller's activity, not through the listener map.
		Intent intent = new Intent();
		intent.setClassName(GIONEE_ACCOUTN_PACKAGE_NAME, GIONEE_ACCOUTN_PACKAGE_NAME
				+ LOGIN_ACTIVITY_NAME);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * @Title: authenticate
	 * @Description: authenticate(一卡通)
	 */
	public void authenticate(String telNo, Activity activity, int requestCode) {
		Intent intent = new Intent();
		intent.setClassName(GIONEE_ACCOUTN_PACKAGE_NAME, GIONEE_ACCOUTN_PACKAGE_NAME
				+ AUTHENTICATE_ACTIVITY_NAME);
		// Builds a one-key JSON object by concatenation; for example, telNo 123 gives
		// {"tel_no":"123"}.
		String account = "{\"tel_no\":\"" + telNo + "\"}";
		intent.putExtra(ACCOUNT, account);
		activity.startActivityForResult(intent, requestCode);
	}

	/** 
	 * @Title: openChangeAccountActivity 
	 * @Description: 拉起分渠总帐号切换界面 
	 * @param context
	 * @param appId
	 * @param listener   
	 */ 
	public void openChangeAccountActivity(final Context context,
			final String appId, LoginResultListener listener) {
		// The app id is recorded and the listener parked before the screen starts.
		// FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts, which cannot start an
		// activity without it.
		this.mAppId = appId;
		GioneeAccountBaseListenerMap.put(OPEN_CHANGE_ACCOUNT_ACTIVITY, listener);
		Intent intent = new Intent(context, AssistActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra(TASK, OPEN_CHANGE_ACCOUNT_ACTIVITY);
		intent.putExtra(APPID, appId);
		context.startActivity(intent);
	}

	/** 
	 * @Title: getSinaWeiboAccessToken 
	 * @Description: 获取新浪微博的token
	 * @param listener   
	 */ 
	public void getSinaWeiboAccessToken(SinaWeiboListener listener) {
		// Uses the static appId, not mAppId. The empty second argument marks a first request,
		// where the refresh variant passes the token being replaced.
		new GetSinaWeiboAccessTokenTask(listener, mContext).execute(getAppId(), "");
	}

	/**
	 * @Title: getLoginInfo
	 * @Description: 获取登陆相关信息
	 * @param listener
	 */
	public void getLoginInfo(GetLoginInfoListener listener) {
		// Always the provider-backed task, whatever isAmigoAccountSupport says; getMainLoginInfo
		// is the variant that also handles the local store.
		new GetLoginInfoTask(listener, mContext).execute("");
	}

	/** 
	 * @Title: getMainLoginInfo 
	 * @Description: 获取与总帐号相关的主要信息
	 * @param listener   
	 */ 
	public void getMainLoginInfo(Context context, GetLoginInfoListener listener){
		// Provider-backed task when the account package is supported, else the local task, whose
		// construction or start failures are printed and swallowed without calling the listener.
		if (isAmigoAccountSupport(context)) {
			new GetLoginInfoTask(listener, mContext).execute("");
		}else {
			try {
				new GetMainLoginInfoTask(listener, mContext).execute("");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @Title: refreshSinaWeiboAccessToken
	 * @Description: 刷新新浪微博的token
	 * @param invalidToken
	 * @param listener
	 */
	public void refreshSinaWeiboAccessToken(String invalidToken, SinaWeiboListener listener) {
		new GetSinaWeiboAccessTokenTask(listener, mContext).execute(getAppId(), invalidToken);
	}

	/**
	 * @Title: getBaiduPCSAccessToken
	 * @Description: 获取百度pcs的token
	 * @param appId
	 * @param listener
	 */
	public void getBaiduPCSAccessToken(String appId, BaiduPCSListener listener) {
		// Takes the app id from the caller instead of the static appId; the empty second argument
		// marks a first request.
		new GetBaiduPCSAccessTokenTask(listener, mContext).execute(appId, "");
	}

	/**
	 * @Title: refreshBaiduPCSAccessToken
	 * @Description: 刷新baidupcs的token
	 * @param appId
	 * @param invalidToken
	 * @param listener
	 */
	public void refreshBaiduPCSAccessToken(String appId, String invalidToken,
			BaiduPCSListener listener) {
		// Same task as the first request, but with the rejected token as the second argument.
		new GetBaiduPCSAccessTokenTask(listener, mContext).execute(appId, invalidToken);
	}

	/**
	 * @Title: callLoginOut
	 * @Description: 通知账号平台其它app登出帐号,这是一个通知,所以不需要回调任何方法
	 * @param uid
	 */
	public void callLoginOut(Context context, String uid) {
		try {
			// Fire-and-forget: BussinessActivity receives TASK_ID LOGIN_OUT and the uid under "u".
			// NEW_TASK is set unconditionally because the context may not be an Activity. Failures
			// are only printed.
			Intent intent = new Intent();
			intent.setClassName(GIONEE_ACCOUTN_PACKAGE_NAME, GIONEE_ACCOUTN_PACKAGE_NAME
					+ BUSSINESSACTIVITY_ACTIVITY_NAME);
			Bundle b = new Bundle();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			b.putInt(TASK_ID, LOGIN_OUT);
			b.putString(U, uid);
			intent.putExtras(b);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/** 
	 * @Title: callLoginOut 
	 * @Description: 
	 * 通知账号平台其它app登出帐号
	 * Amigo账号版本大于3.1.1时通过界面登出,结果回调listener
	 * 否则直接通知登出并回调onSucess
	 * @param uid
	 * @param listener  		 
	 */ 
	public void callLoginOut(Context context, String uid, VerifyListener listener) {
		try {
			// A newer account package goes through AssistActivity under CALL_LOGOUT.
			// onActivityResult then reports success only when resultCode equals
			// Authentication_SUCCESS, 2.
			if (isAmigoAccountLargerThan3_1_1(context)) {
				LogUtil.i("isAmigoAccountSupport");
				GioneeAccountBaseListenerMap.put(CALL_LOGOUT, listener);
				Intent intent = new Intent(context, AssistActivity.class);
				intent.putExtra(TASK, CALL_LOGOUT);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				GioneeAccountBaseListenerMap.put(CALL_LOGOUT, listener);
			}else {
				LogUtil.i("AmigoAccount is not Support");
				Intent intent = new Intent();
				intent.setClassName(GIONEE_ACCOUTN_PACKAGE_NAME, GIONEE_ACCOUTN_PACKAGE_NAME
						+ BUSSINESSACTIVITY_ACTIVITY_NAME);
				Bundle b = new Bundle();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				b.putInt(TASK_ID, LOGIN_OUT);
				b.putString(U, uid);
				intent.putExtras(b);
				context.startActivity(intent);
				// Older package: onSucess fires right after the intent is sent, so it confirms
				// only the hand-off, not the logout itself.
				listener.onSucess(null);
			}
		} catch (Exception e) {
			LogUtil.e(e);
			// Any failure along either path, such as the target activity being absent, is reported
			// through onCancel with the exception.
			listener.onCancel(e);
		}
	}

	/**
	 * @param u         :user id
	 * @param pk        :password
	 * @Title: callPhoneAutoLoginTask
	 * @Description: 直接登陆某个时候调用的接口，最好在登陆界面调用
	 */
	public void callPhoneAutoLoginTask(Context context, String u, String pk) {
		try {
			// Returns without doing anything when GioneeUtil.isGionee is false. Otherwise the uid
			// and pk are handed to BussinessActivity with AUTO_LOGIN, and no result is reported
			// back.
			if (!GioneeUtil.isGionee()) {
				return;
			}
			Intent intent = new Intent();
			intent.setClassName(GIONEE_ACCOUTN_PACKAGE_NAME, GIONEE_ACCOUTN_PACKAGE_NAME
					+ BUSSINESSACTIVITY_ACTIVITY_NAME);
			Bundle b = new Bundle();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			b.putInt(TASK_ID, AUTO_LOGIN);
			b.putString(U, u);
			b.putString(PK, pk);
			intent.putExtras(b);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/** 
	 * @Title: callPhoneAutoLoginTask 
	 * @Description: callPhoneAutoLoginTask
	 * @param appid
	 * @param u
	 * @param pk
	 * @param resultListener	 
	 */ 
	public void callPhoneAutoLoginTask(Context context, String appid, String u, String pk,ResultListener resultListener) {
		try {
			// Both branches run CallLoginTask with (appid, u, pk); the local branch pins the task
			// to the host's own package. Exception and Error are both swallowed, so a failure here
			// calls no listener.
			if (isAmigoAccountSupport(context)) {
				CallLoginTask callLoginTask = new CallLoginTask(resultListener, context);
				callLoginTask.execute(appid, u, pk);
			} else {
				CallLoginTask callLoginTask = new CallLoginTask(resultListener, context);
				callLoginTask.setPackageName(context.getPackageName());
				callLoginTask.execute(appid, u, pk);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}
	}
	
	/** 
	 * @Title: syncMainAccount 
	 * @Description:
	 * 账户同步,不支持Amigo账号时回调onFail()
	 */
	public void syncMainAccount(Context context, String appid, ResultListener resultListener) {
		try {
			// Only the provider-backed sync exists; without the account package the listener gets
			// onFail(null) at once.
			if (isAmigoAccountSupport(context)) {
				SyncMainAccountTask syncMainAccountTask = new SyncMainAccountTask(resultListener, context);
				syncMainAccountTask.execute(appid);
			} else {
				resultListener.onFail(null);
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}catch (Error e) {
			LogUtil.e(e);
		}
	}

	/**
	 * @param pt:   平台
	 * @param tn:   手机号
	 * @Title: callPhoneLoginTask
	 * @Description: 统一登陆(总帐号)接口
	 */
	public void callPhoneLoginTask(Context context, String pt, String tn) {
		try {
			// Silently does nothing unless GioneeUtil.isGionee is true. It passes the platform
			// value under "pt" and the phone number under "tn" with the LOGIN task id.
			if (!GioneeUtil.isGionee()) {
				return;
			}
			Intent intent = new Intent();
			intent.setClassName(GIONEE_ACCOUTN_PACKAGE_NAME, GIONEE_ACCOUTN_PACKAGE_NAME
					+ BUSSINESSACTIVITY_ACTIVITY_NAME);
			Bundle b = new Bundle();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			b.putInt(TASK_ID, LOGIN);
			b.putString(PT, pt);
			b.putString(TN, tn);
			intent.putExtras(b);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Title: getAmigoAccountInfoForAQMM
	 * @Description: 获取邮箱或手机号登陆的相关信息(安全管家专用)
	 */
	public void getAmigoAccountInfoForAQMM(Context context,
			final GetAmigoAccountInfoListener listener) {
		try {
			// Three outcomes. Logged in with a phone or email name: verify, then hand that name
			// back. Logged in without one: open the bind screen. Not logged in: open the login
			// screen.
			if (isAccountLogin()) {
				final LoginInfo phoneOrEmailLoginInfo = getPhoneOrEmailLoginInfo();
				if (null != phoneOrEmailLoginInfo) {
					// The listener receives the LoginInfo read before verification, not a fresh
					// read taken after it.
					verify(context, phoneOrEmailLoginInfo, new VerifyListener() {
						public void onSucess(Object userInfo) {
							listener.onComplete(phoneOrEmailLoginInfo);
						}
						public void onCancel(Object errCode) {
							listener.onCancel(null);
						}
					});
				} else {
					Intent intent = new Intent(context, AssistActivity.class);
					intent.putExtra(TASK, BIND_MOBILE_AQMM);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					// The listener is stored after startActivity. It is still in place in time
					// because the result comes back later through onActivityResult.
					GioneeAccountBaseListenerMap.put(BIND_MOBILE_AQMM, listener);
				}
			} else {
				Intent intent = new Intent(context, AssistActivity.class);
				intent.putExtra(TASK, START_LOGIN_AQMM);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				GioneeAccountBaseListenerMap.put(START_LOGIN_AQMM, listener);
			}
		} catch (Exception e) {
			listener.onCancel(e);
		}

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any exception inside the switch is logged and swallowed. This covers a missing listener,
		// a listener of the wrong type for the cast, or null data. In those cases the caller gets
		// no callback.
		LogUtil.i("requestCode=" + requestCode + ",resultCode="
				+ resultCode);
		try {
			switch (requestCode) {
			case BIND_MOBILE:
			case START_LOGIN:
			case START_LOGIN_AQMM:
			case BIND_MOBILE_AQMM:
			case START_LOGIN_AMIGO_ACCOUNT_APK:
				// Success for this group is RESULT_OK or BIND_MOBILE_SUCCESS. The name comes from
				// the provider, phone first, then email; the uid is read separately. The
				// instanceof chain exists because these codes hold different listener types.
				if (resultCode == Success
						|| resultCode == BIND_MOBILE_SUCCESS) {
					LoginInfo loginInfo = new LoginInfo();
					if (!TextUtils.isEmpty(getUsername())) {
						loginInfo.setName(getUsername());
					} else if (!TextUtils.isEmpty(getEmailname())) {
						loginInfo.setName(getEmailname());
					}
					loginInfo.setUid(getUserId());
					GioneeAccountBaseListener baseListener = GioneeAccountBaseListenerMap
							.get(requestCode);
					if (baseListener instanceof GetAmigoAccountInfoListener) {
						((GetAmigoAccountInfoListener) GioneeAccountBaseListenerMap
								.get(requestCode)).onComplete(loginInfo);
					} else if (baseListener instanceof BindPhoneListener) {
						((BindPhoneListener) GioneeAccountBaseListenerMap
								.get(requestCode)).onSucess(loginInfo);
					} else if (baseListener instanceof LoginResultListener) {
						((LoginResultListener) GioneeAccountBaseListenerMap
								.get(requestCode)).onSucess(loginInfo);
					}
				} else {
					// Any other result code cancels with null. A listener of none of the three
					// types gets nothing.
					GioneeAccountBaseListener baseListener = GioneeAccountBaseListenerMap
							.get(requestCode);
					if (baseListener instanceof GetAmigoAccountInfoListener) {
						((GetAmigoAccountInfoListener) GioneeAccountBaseListenerMap
								.get(requestCode)).onCancel(null);
					} else if (baseListener instanceof BindPhoneListener) {
						((BindPhoneListener) GioneeAccountBaseListenerMap
								.get(requestCode)).onCancel(null);
					} else if (baseListener instanceof LoginResultListener) {
						((LoginResultListener) GioneeAccountBaseListenerMap
								.get(requestCode)).onCancel(null);
					}
				}
				break;
			case VERIFY:
				// Only Authentication_SUCCESS, 2, counts as verified here; RESULT_OK does not.
				if (resultCode == Authentication_SUCCESS) {
					((VerifyListener) GioneeAccountBaseListenerMap
							.get(requestCode)).onSucess(null);
				} else {
					((VerifyListener) GioneeAccountBaseListenerMap
							.get(requestCode)).onCancel(null);
				}
				break;
			case GET_TOKEN:
				// On RESULT_OK the token is fetched for mAppId. A LoginResultListener gets the V2
				// task and anything else is cast to GioneeTokenListener.
				if (resultCode == Success) {
					if (GioneeAccountBaseListenerMap.get(requestCode) instanceof LoginResultListener) {
						new GetGioneeTokenTaskV2(
								(LoginResultListener) GioneeAccountBaseListenerMap
										.get(requestCode),  mContext)
								.execute(mAppId);
					} else {
						new GetGioneeTokenTask(
								(GioneeTokenListener) GioneeAccountBaseListenerMap
										.get(requestCode),  mContext)
								.execute(mAppId);
					}

				} else if (ERROR_VERSION_NOT_SUPPORT == resultCode) {
					// Version-not-supported is passed through as the onCancel argument so callers
					// can tell it apart from a plain cancel.
					if (GioneeAccountBaseListenerMap.get(requestCode) instanceof LoginResultListener) {
						((LoginResultListener) GioneeAccountBaseListenerMap
								.get(requestCode))
								.onCancel(ERROR_VERSION_NOT_SUPPORT);
					} else {
						((GioneeTokenListener) GioneeAccountBaseListenerMap
								.get(requestCode))
								.onCancel(ERROR_VERSION_NOT_SUPPORT);
					}

				} else {
					// Any other code still fetches the token if the provider now shows a phone
					// name. For example, resultCode 0 with a non-empty username runs the token
					// task instead of cancelling.
					if (GioneeAccountBaseListenerMap.get(requestCode) instanceof LoginResultListener) {
						if (isTnLogin()) {
							new GetGioneeTokenTaskV2(
									(LoginResultListener) GioneeAccountBaseListenerMap
											.get(requestCode), mContext)
									.execute(mAppId);
						} else {
							((LoginResultListener) GioneeAccountBaseListenerMap
									.get(requestCode)).onCancel(null);
						}

					} else {
						if (isTnLogin()) {
							new GetGioneeTokenTask(
									(GioneeTokenListener) GioneeAccountBaseListenerMap
											.get(requestCode),  mContext)
									.execute(mAppId);
						} else {
							((GioneeTokenListener) GioneeAccountBaseListenerMap
									.get(requestCode)).onCancel(null);
						}
					}
				}
				break;
			case START_LOGIN_FP:
			case BIND_MOBILE_FP:
				if (resultCode == Success
						|| resultCode == BIND_MOBILE_SUCCESS) {
					LoginInfo loginInfo = new LoginInfo();
					if (!TextUtils.isEmpty(getUsername())) {
						loginInfo.setName(getUsername());
					} else if (!TextUtils.isEmpty(getEmailname())) {
						loginInfo.setName(getEmailname());
					}
					loginInfo.setUid(getUserId());
					// Success here also writes the bound fingerprint state to the provider before
					// the listener hears onComplete.
					setFingerPrintBinded();
					((GetAmigoAccountInfoListener) GioneeAccountBaseListenerMap
							.get(requestCode)).onComplete(loginInfo);
				} else {
					((GetAmigoAccountInfoListener) GioneeAccountBaseListenerMap
							.get(requestCode)).onCancel(null);
				}
				break;
			case START_LOGIN2:
				if (resultCode == Success
						|| resultCode == BIND_MOBILE_SUCCESS) {
					LoginInfo loginInfo = new LoginInfo();
					if (!TextUtils.isEmpty(getUsername())) {
						loginInfo.setName(getUsername());
					} else if (!TextUtils.isEmpty(getEmailname())) {
						loginInfo.setName(getEmailname());
					}
					loginInfo.setUid(getUserId());
					// Same as the fingerprint case, but the listener is a LoginResultListener and
					// receives onSucess.
					setFingerPrintBinded();
					((LoginResultListener) GioneeAccountBaseListenerMap
							.get(requestCode)).onSucess(loginInfo);
				} else {
					((LoginResultListener) GioneeAccountBaseListenerMap
							.get(requestCode)).onCancel(null);
				}
				break;
			case BIND_MOBILE_GUP:
			case BIND_MOBILE_SUP:
			case BIND_MOBILE_GT:
				// The BindPhoneListener stored under these codes gets no account data, only null.
				// The wrappers stored by getUserProfile and setUserProfile rerun their task from
				// onSucess.
				if (resultCode == Success
						|| resultCode == BIND_MOBILE_SUCCESS) {
					((BindPhoneListener) GioneeAccountBaseListenerMap
							.get(requestCode)).onSucess(null);
				} else {
					((BindPhoneListener) GioneeAccountBaseListenerMap
							.get(requestCode)).onCancel(null);
				}
				break;
			case LOGIN_GUP:
			case LOGIN_SUP:
				if (resultCode == Success
						|| resultCode == BIND_MOBILE_SUCCESS) {
					((LoginResultListener) GioneeAccountBaseListenerMap
							.get(requestCode)).onSucess(null);
				} else {
					((LoginResultListener) GioneeAccountBaseListenerMap
							.get(requestCode)).onCancel(null);
				}
				break;
			case GET_TOKEN_BY_UID:
				// Needs a data intent whose accountStatus JSON contains user_id. Without that key
				// no branch runs and the listener is never called; with null data the exception is
				// swallowed by the outer catch.
				String accountStatus = data.getStringExtra("accountStatus");
				JSONObject accountStatusJson = new JSONObject(accountStatus);
				if (accountStatusJson.has(UID)) {
					if (resultCode == Success) {
						new GetGioneeTokenByUidTask(
								(LoginResultListener) GioneeAccountBaseListenerMap
										.get(requestCode), mContext)
								.execute(mAppId, accountStatusJson.getString(UID));
					} else {
						((LoginResultListener) GioneeAccountBaseListenerMap
								.get(requestCode)).onCancel(null);
					}
				}
				break;
			case GET_TOKEN_AUTHORIZATION_UNLOGIN:
			case GET_TOKEN_AUTHORIZATION_LOGIN:
			case GET_TOKEN_AUTHORIZATION_LOGIN_LOCAL:
			case OPEN_CHANGE_ACCOUNT_ACTIVITY:
			case GET_TOKEN_LOGIN_RESULT:
			case LOCAL_AUTHORIZATION:
			case LOCAL_AUTHORIZATION2:
			case GET_TOKEN_AUTHORIZATION_LOGIN2:
				if (resultCode == Success) {
					// Success passes the raw accountStatus string on unparsed; the listener owns
					// its interpretation.
					String auAccountStatus = data.getStringExtra("accountStatus");
					((LoginResultListener) GioneeAccountBaseListenerMap
							.get(requestCode)).onSucess(auAccountStatus);
				} else {
					((LoginResultListener) GioneeAccountBaseListenerMap
							.get(requestCode)).onCancel(null);
				}
				break;
			case GET_LAST_LOGINED_APPID_TOKEN:
				if (resultCode == Success) {
					// On RESULT_OK fetches the last logged-in token for mAppId; any other code
					// cancels with null.
					new GetLastLoginedAppIdTokenTask(
							(LoginResultListener) GioneeAccountBaseListenerMap
									.get(requestCode), mContext)
							.execute(mAppId);
				} else {
					((LoginResultListener) GioneeAccountBaseListenerMap
							.get(requestCode)).onCancel(null);
				}
				break;
			case GET_TOKEN_LOGIN_MAIN_RESULT:
			case GET_TOKEN_AUTHORIZATION_MAIN_UNLOGIN:
			case LOCAL_AUTHORIZATION_MAIN_LOGINING:
			    if (resultCode == Success) {
			        try {
			                // These main-account codes parse accountStatus into a LoginInfo; a
			                // parse failure becomes onCancel(null) instead of falling to the outer
			                // catch.
			                String auAccountStatus = data.getStringExtra("accountStatus");
			                LoginInfo loginInfo = GioneeUtil.getTnLoginInfo(auAccountStatus);
			                LoginResultListener loginResultListener = (LoginResultListener) GioneeAccountBaseListenerMap.get(requestCode);
			                loginResultListener.onSucess(loginInfo);
                        } catch (Exception e) {
                            LogUtil.e(e);
                            ((LoginResultListener) GioneeAccountBaseListenerMap.get(requestCode)).onCancel(null);
                        }
			    }else {
                    ((LoginResultListener) GioneeAccountBaseListenerMap.get(requestCode)).onCancel(null);
                }
			    break;
			case CALL_LOGOUT:
				 // Like VERIFY, logout through the account package counts as done only for
				 // resultCode 2.
				 if (resultCode == Authentication_SUCCESS) {
					((VerifyListener) GioneeAccountBaseListenerMap
							.get(requestCode)).onSucess(null);
				} else {
					((VerifyListener) GioneeAccountBaseListenerMap
							.get(requestCode)).onCancel(null);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}

	/**
	 * @Description: 绑定手机号(应用专用)
	 */
	public void bindPhone(Context context, GetAmigoAccountInfoListener listener) {
		// No login check is made; the bind screen's result is handled by the first
		// onActivityResult group, which calls onComplete with a LoginInfo.
		Intent intent = new Intent(context, AssistActivity.class);
		intent.putExtra(TASK, BIND_MOBILE);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		GioneeAccountBaseListenerMap.put(BIND_MOBILE, listener);
	}

	/**
	 * @Title: getAmigoAccountInfo
	 * @Description: 获取amigo帐号的信息，若未绑定手机号，就弹出绑定界面(应用专用)
	 */
	public void getAmigoAccountInfo(Context context,
			final GetAmigoAccountInfoListener listener) {
		// When logged in with a phone or email name, onComplete runs synchronously on the calling
		// thread with a Phone or Email object. The other paths answer later through
		// onActivityResult with a LoginInfo.
		if (isAccountLogin()) {
			if (!TextUtils.isEmpty(getUsername())) {
				Phone phone = new Phone();
				phone.setName(getUsername());
				phone.setUid(getUserId());
				
				listener.onComplete(phone);
			} else if (!TextUtils.isEmpty(getEmailname())) {
				Email email = new Email();
				email.setName(getEmailname());
				email.setUid(getUserId());
				
				listener.onComplete(email);
			} else {
				Intent intent = new Intent(context, AssistActivity.class);
				intent.putExtra(TASK, BIND_MOBILE);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				GioneeAccountBaseListenerMap.put(BIND_MOBILE, listener);
			}
		} else {
			Intent intent = new Intent(context, AssistActivity.class);
			intent.putExtra(TASK, START_LOGIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			GioneeAccountBaseListenerMap.put(START_LOGIN, listener);
		}
	}
	
	/**
	 * @Title: login
	 * @Description: 可以登录的接口(应用专用)
	 */
	public void login(final Context context, final GetAmigoAccountInfoListener listener) {
		// Opens the login screen under START_LOGIN even when an account is already logged in.
		Intent intent = new Intent(context, AssistActivity.class);
		intent.putExtra(TASK, START_LOGIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		GioneeAccountBaseListenerMap.put(START_LOGIN, listener);
	}
	
	private void getNewAmigoAccountInfo(Context context, final GetAmigoAccountInfoListener listener) {
		Intent intent = new Intent(context, AssistActivity.class);
		intent.putExtra(TASK, START_LOGIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Differs from login(Context, listener) only by ALLOW_NEW_ACCOUNT_LOGIN set to true.
		intent.putExtra(ALLOW_NEW_ACCOUNT_LOGIN, true);
		context.startActivity(intent);
		GioneeAccountBaseListenerMap.put(START_LOGIN, listener);
	}
	
	/** 
	 * @Title: loginAccount 
	 * @Description: 使用新帐号登录的接口
	 * @param context
	 * @param listener   
	 */ 
	public void loginAccount(Context context, final GetAmigoAccountInfoListener listener) {
		getNewAmigoAccountInfo(context, listener);
	}

	public void changeBindedAmigoAccountInfo(final Context context, LoginInfo info,
			final ChangeBindedAmigoAccountInfoListener listener) {
		// Two-step chain. First the current account is verified under VERIFY, then a new login
		// runs under START_LOGIN_AMIGO_ACCOUNT_APK; a cancel at either step ends as
		// onCancel(null).
		verifyForChangeAccount(context, info, new VerifyListener() {
			public void onSucess(Object userInfo) {
				getNewAmigoAccountInfoForChangeAccount(context,
						new GetAmigoAccountInfoListener() {
							public void onComplete(Object loginInfo) {
								listener.onComplete(loginInfo);
							}

							public void onCancel(Object errCode) {
								listener.onCancel(null);
							}
						});
			}

			public void onCancel(Object errCode) {
				listener.onCancel(null);
			}
		});
	}

	/**
	 * @Title: getNewAmigoAccountInfoForChangeAccount
	 * @Description: 强制换绑使用
	 * @param listener
	 */
	private void getNewAmigoAccountInfoForChangeAccount(final Context context,
			final GetAmigoAccountInfoListener listener) {
		try {
			// Unlike most launchers here, this adds no FLAG_ACTIVITY_NEW_TASK. If startActivity
			// throws, the listener receives onCancel with the exception.
			Intent intent = new Intent(context, AssistActivity.class);
			intent.putExtra(TASK, START_LOGIN_AMIGO_ACCOUNT_APK);
			intent.putExtra(ALLOW_NEW_ACCOUNT_LOGIN, true);
			intent.putExtra(TASK_INFO, BIND_FOR_CHANGE_ACCOUNT);
			context.startActivity(intent);
			GioneeAccountBaseListenerMap.put(START_LOGIN_AMIGO_ACCOUNT_APK, listener);
		} catch (Exception e) {
			listener.onCancel(e);
		}
	}

	/**
	 * @Title: verifyForChangeAccount
	 * @Description: 强制换绑使用
	 * @param info
	 * @param listener
	 */
	private void verifyForChangeAccount(final Context context,
			LoginInfo info, VerifyListener listener) {
		try {
			// The listener is parked before the screen starts. A null info throws inside the outer
			// try and is reported as onCancel with that exception.
			GioneeAccountBaseListenerMap.put(VERIFY, listener);
			Intent intent = new Intent(context, AssistActivity.class);
			JSONObject accountJson = null;
			try {
				accountJson = new JSONObject();
				accountJson.put(UID, info.getUid());
				accountJson.put(USER_NAME, info.getName());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			intent.putExtra(ACCOUNT, accountJson.toString());
			intent.putExtra(TASK, VERIFY);
			// TASK_INFO marks this verify as the first half of a forced rebind, while TASK stays
			// the ordinary VERIFY so onActivityResult routes it the usual way.
			intent.putExtra(TASK_INFO, VERIFY_FOR_CHANGE_ACCOUNT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			listener.onCancel(e);
		}
	}

	/** 
	 * @Title: changeMainAccount 
	 * @Description: 切换总帐号(一卡通专用)
	 * @param context
	 * @param info
	 * @param listener   
	 */ 
	public void changeMainAccount(final Context context, LoginInfo info,final String appId,
			final LoginResultListener listener) {
		// With the account package, the current account must verify before the main-account login
		// screen opens with new accounts allowed. Without it, the unlogged authorization screen
		// opens directly and info is not used.
		if (isAmigoAccountSupport(context)) {
			verify(context, info,new VerifyListener() {
				@Override
				public void onSucess(Object userInfo) {
					GioneeAccountBaseListenerMap.put(GET_TOKEN_LOGIN_MAIN_RESULT, listener);
					Intent intent = new Intent(context, AssistActivity.class);
					intent.putExtra(TASK, GET_TOKEN_LOGIN_MAIN_RESULT);
					intent.putExtra(APPID, appId);
					intent.putExtra(ALLOW_NEW_ACCOUNT_LOGIN, true);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}

				@Override
				public void onCancel(Object errCode) {
					listener.onCancel(null);
				}
			});
		}else {
			GioneeAccountBaseListenerMap.put(GET_TOKEN_AUTHORIZATION_MAIN_UNLOGIN, listener);
			Intent intent = new Intent(context, AssistActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(TASK, GET_TOKEN_AUTHORIZATION_MAIN_UNLOGIN);
			intent.putExtra(APPID, appId);
			context.startActivity(intent);
		}
		
	}
	
	/**
	 * @Title: getAmigoAccountInfoForFP
	 * @Description: 更换指纹使用
	 * @param listener
	 */
	public void getAmigoAccountInfoForFP(final Context context,
			final GetAmigoAccountInfoListener listener) {
		if (isAccountLogin()) {
			// Same three-way split as the safety flow; verification success also records the
			// fingerprint as bound before reporting.
			final LoginInfo phoneOrEmailLoginInfo = getPhoneOrEmailLoginInfo();
			if (null != phoneOrEmailLoginInfo) {
				verify(context, phoneOrEmailLoginInfo, new VerifyListener() {	
					public void onSucess(Object userInfo) {
						setFingerPrintBinded();
						listener.onComplete(phoneOrEmailLoginInfo);
					}

					public void onCancel(Object errCode) {
						listener.onCancel(null);
					}
				});
			} else {
				Intent intent = new Intent(context, AssistActivity.class);
				intent.putExtra(TASK, BIND_MOBILE_FP);
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
				GioneeAccountBaseListenerMap.put(BIND_MOBILE_FP, listener);
			}
		} else {
			Intent intent = new Intent(context, AssistActivity.class);
			intent.putExtra(TASK, START_LOGIN_FP);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			GioneeAccountBaseListenerMap.put(START_LOGIN_FP, listener);
		}
	}

	/**
	 * @Title: hasCleartextPdAccountLogin
	 * @Description: 是否手机号或email登录帐号
	 * @return
	 */
	public boolean hasCleartextPdAccountLogin() {
		// True only when the provider says logged in and either the phone or the email name is
		// non-empty.
		if (isAccountLogin()) {
			if (!TextUtils.isEmpty(getUsername())) {
				return true;
			} else if (!TextUtils.isEmpty(getEmailname())) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * @Title: getGioneeToken
	 * @Description: 获取tokeninfo，若未登陆，则先登陆
	 * @param appId : each application corresponds to one unique appId.
	 * @param listener : GioneeTokenListener 回调
	 */
	public void getGioneeToken(final Context context, final String appId,
			GioneeTokenListener listener) {
		// mAppId is set before anything else, because the GET_TOKEN branch of onActivityResult
		// reads it when the login screen returns.
		this.mAppId = appId;
		if (isAccountLogin()) {
			new GetGioneeTokenTask(listener,  mContext).execute(appId);
		} else {
			GioneeAccountBaseListenerMap.put(GET_TOKEN, listener);
			Intent intent = new Intent(context, AssistActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(TASK, GET_TOKEN);
			intent.putExtra(APPID, appId);
			context.startActivity(intent);
		}
	}
	
	/** 
	 * @Title: authentication 
	 * @Description: 返回TokenInfo(应用专用，一卡通)
	 * @param context
	 * @param appId
	 * @param listener
	 * @param showLoginingLayout:是否显示登录中界面
	 */ 
	public void authentication(Context context, String appId, LoginResultListener listener,boolean showLoginingLayout) {
		// Account package present: provider-backed authorization; otherwise the local
		// authorization screens or task.
		if (isAmigoAccountSupport(context)) {
			accountAuthorization(context, appId, listener, showLoginingLayout);
		} else {
			localAuthorization2(context, appId, listener, showLoginingLayout);
		}
	}

	/**
	 * @param context
	 * @param appId       : each application corresponds to one unique appId.
	 * @param listener    : LoginResultListener 回调
	 * @Title: login
	 * @Description: 登陆并获取token(一卡通专用)
	 */
	public void login(final Context context, final String appId, final LoginResultListener listener) {
		this.mAppId = appId;
		// Logged in with a phone name: fetch the token now. Logged in without one: bind first,
		// then rerun. Not logged in: open the login screen under GET_TOKEN, where a
		// LoginResultListener leads to the V2 token task.
		if (isAccountLogin()) {
			if (isTnLogin()) {
				new GetGioneeTokenTaskV2(listener, mContext).execute(appId);
			} else {
				Intent intent = new Intent(context, AssistActivity.class);
				if (!(context instanceof Activity)) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				intent.putExtra(TASK, BIND_MOBILE);
				context.startActivity(intent);
				// After a successful bind this calls login again, which re-reads the provider and
				// checks isTnLogin anew.
				GioneeAccountBaseListenerMap.put(BIND_MOBILE, new BindPhoneListener() {
					@Override
					public void onSucess(Object userInfo) {
						login(context, appId, listener);
					}

					@Override
					public void onCancel(Object errCode) {
						listener.onCancel(null);
					}
				});
			}

		} else {
			GioneeAccountBaseListenerMap.put(GET_TOKEN, listener);
			Intent intent = new Intent(context, AssistActivity.class);
			intent.putExtra(TASK, GET_TOKEN);
			intent.putExtra(LOGIN_GN_ACCOUNT, true);
			intent.putExtra(APPID, appId);
			if (!(context instanceof Activity)) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}
	
	/** 
	 * @Title: loginMainAccount 
	 * @Description: 登录总帐号(应用专用,一卡通)
	 * @param context
	 * @param appId
	 * @param listener   
	 */ 
	public void loginMainAccount(final Context context, final String appId, final LoginResultListener listener) {
		this.mAppId = appId;
		// With no app id there is no token to fetch, so the listener receives account information
		// instead.
		if(TextUtils.isEmpty(appId)){
			getMainAccountInfo(context, listener);
			return;
		}
		
		if (isAmigoAccountSupport(context)) {
			if (isAccountLogin()) {
				if (isTnLogin()) {
					new GetGioneeTokenTaskV2(listener, mContext).execute(appId);
				} else {
					Intent intent = new Intent(context, AssistActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra(TASK, BIND_MOBILE);
					context.startActivity(intent);
					GioneeAccountBaseListenerMap.put(BIND_MOBILE, new BindPhoneListener() {
						@Override
						public void onSucess(Object userInfo) {
							login(context, appId, listener);
						}

						@Override
						public void onCancel(Object errCode) {
							listener.onCancel(null);
						}
					});
				}
		
			} else {
				GioneeAccountBaseListenerMap.put(GET_TOKEN_LOGIN_MAIN_RESULT, listener);
				Intent intent = new Intent(context, AssistActivity.class);
				intent.putExtra(TASK, GET_TOKEN_LOGIN_MAIN_RESULT);
				intent.putExtra(APPID, appId);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}else  {
			// Local store: a logged-in user gets the main-account token task at once; otherwise
			// the main-account authorization screen opens.
			if (isLocalAccountLogin()) {
			    new LocalGetMainAccountGioneeTokenTaskV2(listener, mContext).execute(appId);	
			}else {
				GioneeAccountBaseListenerMap.put(GET_TOKEN_AUTHORIZATION_MAIN_UNLOGIN, listener);
				Intent intent = new Intent(context, AssistActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(TASK, GET_TOKEN_AUTHORIZATION_MAIN_UNLOGIN);
				intent.putExtra(APPID, appId);
				context.startActivity(intent);
			}
		}
	}
	
	/** 
	 * @Title: loginMainAccountV2 
	 * @Description: 登录总帐号(应用专用,一卡通)
	 * @param context
	 * @param appId
	 * @param listener   
	 */ 
	public void loginMainAccountV2(final Context context, final String appId, final LoginResultListener listener) {
		this.mAppId = appId;
		if(TextUtils.isEmpty(appId)){
			getMainAccountInfo(context, listener);
			return;
		}
		
		if (isAmigoAccountSupport(context)) {
			if (isAccountLogin()) {
				if (isTnLogin()) {
					// Where loginMainAccount fetches the token directly, V2 goes through the
					// logging-in screen. Its result is parsed into a LoginInfo by
					// onActivityResult.
					GioneeAccountBaseListenerMap.put(LOCAL_AUTHORIZATION_MAIN_LOGINING, listener);
					Intent intent = new Intent(context, AssistActivity.class);
					intent.putExtra(TASK, LOCAL_AUTHORIZATION_MAIN_LOGINING);
					intent.putExtra(StringConstants.GN_LOGIN_MAIN_ACCOUNT, true);
					if (!(context instanceof Activity)) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					intent.putExtra(APPID, appId);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, AssistActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra(TASK, BIND_MOBILE);
					context.startActivity(intent);
					GioneeAccountBaseListenerMap.put(BIND_MOBILE, new BindPhoneListener() {
						@Override
						public void onSucess(Object userInfo) {
							// The bind wrapper reruns login, not loginMainAccountV2, so the retry
							// takes login's path.
							login(context, appId, listener);
						}

						@Override
						public void onCancel(Object errCode) {
							listener.onCancel(null);
						}
					});
				}
		
			} else {
				GioneeAccountBaseListenerMap.put(GET_TOKEN_LOGIN_MAIN_RESULT, listener);
				Intent intent = new Intent(context, AssistActivity.class);
				intent.putExtra(TASK, GET_TOKEN_LOGIN_MAIN_RESULT);
				intent.putExtra(APPID, appId);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}else  {
			// The local store mirrors the provider path, but the flag extra is LOGIN_MAIN_ACCOUNT
			// instead of GN_LOGIN_MAIN_ACCOUNT.
			if (isLocalAccountLogin()) {
			    GioneeAccountBaseListenerMap.put(LOCAL_AUTHORIZATION_MAIN_LOGINING, listener);
			    Intent intent = new Intent(context, AssistActivity.class);
				intent.putExtra(TASK, LOCAL_AUTHORIZATION_MAIN_LOGINING);
				intent.putExtra(StringConstants.LOGIN_MAIN_ACCOUNT, true);
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				intent.putExtra(APPID, appId);
				context.startActivity(intent);
			}else {
				GioneeAccountBaseListenerMap.put(GET_TOKEN_AUTHORIZATION_MAIN_UNLOGIN, listener);
				Intent intent = new Intent(context, AssistActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(TASK, GET_TOKEN_AUTHORIZATION_MAIN_UNLOGIN);
				intent.putExtra(APPID, appId);
				context.startActivity(intent);
			}
		}
	}
	
	private void getMainAccountInfo(Context context, final LoginResultListener listener) {
		if (isAmigoAccountSupport(context)) {
			// Delegates to getAmigoAccountInfo and adapts its callbacks onto the
			// LoginResultListener, so the result may arrive synchronously.
			getAmigoAccountInfo(context, new GetAmigoAccountInfoListener() {
				public void onComplete(Object amigoAccountInfo) {
					listener.onSucess(amigoAccountInfo);
				}

				@Override
				public void onCancel(Object errCode) {
					listener.onCancel(errCode);
				}
			});
		}else if (isLocalAccountLogin()) {
			// isAmigoAccountSupport is false on this branch, so getMainAccountTn and
			// getMainAccountUserId both read the local store; the listener is called
			// synchronously.
			Phone phone = new Phone();
			phone.setName(getMainAccountTn(context));
			phone.setUid(getMainAccountUserId(context));
				
			listener.onSucess(phone);
		}else {
			// This screen gets no APPID extra; the parsed LoginInfo comes back under
			// GET_TOKEN_LOGIN_MAIN_RESULT.
			Intent intent = new Intent(context, AssistActivity.class);
			intent.putExtra(TASK, GET_TOKEN_LOGIN_MAIN_RESULT);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			GioneeAccountBaseListenerMap.put(GET_TOKEN_LOGIN_MAIN_RESULT, listener);
		}
	}
	
	private void localAuthorization2(Context context, String appId, LoginResultListener listener,boolean showLoginingLayout) {
		// An existing login record for the app id either shows the logging-in screen or, with
		// showLoginingLayout false, fetches the token silently; no record opens the local login
		// screen.
		if (CommonUtil.isAccountLoginByAppid(appId)) {
			if (showLoginingLayout) {
				GioneeAccountBaseListenerMap.put(LOCAL_AUTHORIZATION2, listener);
				Intent intent = new Intent(context, AssistActivity.class);
				intent.putExtra(TASK, LOCAL_AUTHORIZATION2);
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				intent.putExtra(APPID, appId);
				context.startActivity(intent);
			}else {
				new LocalGetLastLoginedAppIdTokenTask(listener,  mContext).execute(appId);
			}
		}else {
			GioneeAccountBaseListenerMap.put(LOCAL_AUTHORIZATION, listener);
			Intent intent = new Intent(context, AssistActivity.class);
			intent.putExtra(TASK, LOCAL_AUTHORIZATION);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			intent.putExtra(APPID, appId);
			context.startActivity(intent);
		}
	}
	
	private boolean isLocalAccountLogin() {
		// Unlike the null-only check in isMainAccountLogin, an empty user id also counts as logged
		// out here.
		return !TextUtils.isEmpty(GNAccountSDKApplication.getInstance().getUser_id());
	}

	/** 
	 * @Title: isAmigoAccountInstalled 
	 * @Description: 是否安装amigo帐号
	 * @param context
	 * @return   
	 */ 
	public static boolean isAmigoAccountInstalled(Context context) {
		PackageInfo packageInfo = null;
		try {
			// Any installed version counts; only NameNotFoundException is expected and turns into
			// false.
			packageInfo = context.getPackageManager().getPackageInfo(GIONEE_ACCOUTN_PACKAGE_NAME, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (packageInfo != null) {
			return true;
		}
		return false;
	}

	public static boolean isAmigoAccountSupport(Context context) {
		PackageInfo packageInfo = null;
		try {
			// Not installed: getPackageInfo throws and the answer is false. Installed: true if
			// versionCode exceeds SUPPORT_VERSION_CODE or mIsOnlyForGionee is set, so with the
			// default true flag an installed package of any version qualifies.
			packageInfo = context.getPackageManager().getPackageInfo(GIONEE_ACCOUTN_PACKAGE_NAME, 0);
			int versionCode = packageInfo.versionCode;
			LogUtil.i("com.obtatec.account ,versionCode=" + versionCode);
			if (versionCode > SUPPORT_VERSION_CODE
					|| isOnlySDKForGionee()) {
				return true;
			}
		} catch (Exception e) {
			LogUtil.i("没有Amigo账号");
		}
		return false;
	}
	
	/** 
	 * @Title: isAmigoAccountLargerThan3_1_1 
	 * @Description: 判断Amigo账号版本是否大于3.1.1 
	 * @param context
	 * @return   
	 */ 
	public static boolean isAmigoAccountLargerThan3_1_1(Context context) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(GIONEE_ACCOUTN_PACKAGE_NAME, 0);
			int versionCode = packageInfo.versionCode;
			LogUtil.i("com.obtatec.account ,versionCode=" + versionCode);
			// Strict comparison: a versionCode equal to SUPPORT_VERSION_CODE answers false; a
			// missing package also answers false through the catch.
			if (versionCode <= SUPPORT_VERSION_CODE) {
				return false;
			}
			return true;
		} catch (Exception e) {
			LogUtil.i("没有Amigo账号");
		}
		return false;
	}
	
	public static boolean hasGvcLoginInterface(Context context) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(GIONEE_ACCOUTN_PACKAGE_NAME, 0);
			int versionCode = packageInfo.versionCode;
			// Equal to SUPPORT_GVC_LOGIN still answers false; a missing package lands in the catch
			// and also gives false.
			if (versionCode <= SUPPORT_GVC_LOGIN) {
				return false;
			}
			return true;
		} catch (Exception e) {
			LogUtil.i("false");
		}
		return false;
	}
	
	/**
	 * Whether the installed account app takes a channel with the token app id; false when it is
	 * absent. The first version that does is not known here, so the newest threshold in this class
	 * is used.
	 */
	public static boolean isAmigoAccountChannelSupport(Context context) {
		return hasGvcLoginInterface(context);
	}

	/**
	 * Whether the installed account app answers the user-rank request directly; false when it is
	 * absent. Same threshold as {@link #isAmigoAccountChannelSupport(Context)}.
	 */
	public boolean isSupportGetUr(Context context) {
		return hasGvcLoginInterface(context);
	}

	private static boolean isOnlySDKForGionee() {
		// Static flag read through this helper by isAmigoAccountSupport and refreshGvc.
		return mIsOnlyForGionee;
	}
	
	public static boolean isGSPAccountInstall(Context context) {
		PackageInfo packageInfo = null;
		try {
			// Same installed-or-not test as isAmigoAccountInstalled, applied to the GSP package
			// name.
			packageInfo = context.getPackageManager().getPackageInfo(GSP_ACCOUTN_PACKAGE_NAME, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (packageInfo != null) {
			return true;
		}
		return false;
	}

	/**
	 * @param context
	 * @param appId:  each application corresponds to one unique appId.
	 * @param listener: LoginResultListener 回调
	 * @param showLoginingLayout:是否显示登录中界面
	 * @Title: accountAuthorization
	 * @Description: authorization(应用专用，一卡通)
	 */
	private void accountAuthorization(final Context context, final String appId,	final LoginResultListener listener, final boolean showLoginingLayout) {
		// Logged in with a phone name: ask whether this app id has a login record, which picks the
		// first-login or repeat-login screen or a silent token fetch. Logged in without one: bind
		// and restart. Not logged in: open the unlogged login screen.
		this.mAppId = appId;
		if (isAccountLogin()) {
			if (isTnLogin()) {
				// This three-argument overload only runs its task when isAmigoAccountSupport
				// holds, which is true on this path because authentication chose it.
				isAccountLoginByAppid(context, appId, new IsLoginedListener() {
					@Override
					public void onUnLogin() {
						GioneeAccountBaseListenerMap.put(GET_TOKEN_AUTHORIZATION_LOGIN, listener);
						Intent intent = new Intent(context, AssistActivity.class);
						intent.putExtra(TASK, GET_TOKEN_AUTHORIZATION_LOGIN);
						if (!(context instanceof Activity)) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						intent.putExtra(APPID, appId);
						context.startActivity(intent);
					}
			
					@Override
					public void onLogin() {
						if (showLoginingLayout) {
							GioneeAccountBaseListenerMap.put(GET_TOKEN_AUTHORIZATION_LOGIN2, listener);
							Intent intent = new Intent(context, AssistActivity.class);
							intent.putExtra(TASK, GET_TOKEN_AUTHORIZATION_LOGIN2);
							if (!(context instanceof Activity)) {
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							}
							intent.putExtra(APPID, appId);
							context.startActivity(intent);
						}else {
							new GetLastLoginedAppIdTokenTask(listener, mContext).execute(appId);
						}
					}

					@Override
					public void onError(Object result) {
						listener.onError(result);
					}
				});
			} else {
				Intent intent = new Intent(context, AssistActivity.class);
				intent.putExtra(TASK, BIND_MOBILE);
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
				GioneeAccountBaseListenerMap.put(BIND_MOBILE, new BindPhoneListener() {
					@Override
					public void onSucess(Object userInfo) {
						// A successful bind restarts through authentication with
						// showLoginingLayout forced to false, so a repeat login then fetches the
						// token silently.
						authentication(context, appId, listener,false);
					}
					@Override
					public void onCancel(Object errCode) {
						listener.onCancel(null);
					}
				});
			}

		} else {
			GioneeAccountBaseListenerMap.put(GET_TOKEN_AUTHORIZATION_UNLOGIN, listener);
			Intent intent = new Intent(context, AssistActivity.class);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			intent.putExtra(TASK, GET_TOKEN_AUTHORIZATION_UNLOGIN);
			intent.putExtra(APPID, appId);
			context.startActivity(intent);
		}
	}

	/** 
	 * @Title: toRegisterActicity 
	 * @Description: 拉出注册页面
	 * @param context
	 * @param appId
	 * @param listener   
	 */ 
	public void toRegisterActicity(final Context context, final String appId,
			final LoginResultListener listener) {

		if (isAmigoAccountSupport(context)) {
			// Only the provider path honours SHOW_REGISTER. Without the account package this falls
			// back to login(Context, String, LoginResultListener), which opens no registration
			// screen.
			this.mAppId = appId;
			GioneeAccountBaseListenerMap.put(GET_TOKEN_AUTHORIZATION_UNLOGIN, listener);
			Intent intent = new Intent(context, AssistActivity.class);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			intent.putExtra(TASK, GET_TOKEN_AUTHORIZATION_UNLOGIN);
			intent.putExtra(APPID, appId);
			intent.putExtra(SHOW_REGISTER, true);
			context.startActivity(intent);
		} else {
			login(context, appId, listener);
		}
	}

	private boolean isTnLogin() {
		// "Phone-number login" here means only that the provider's username column is non-empty.
		return !TextUtils.isEmpty(getUsername());
	}

	/** 
	 * @Title: getTokenByUseId 
	 * @Description: 获取某个用户的token
	 * @param appId
	 * @param uid
	 * @param listener   
	 */ 
	public void  getTokenByUseId(Context context,final String appId, String uid,
			LoginResultListener listener) {
		this.mAppId = appId;
		// The support check reads the static mContext, while the package pinning in the local
		// branch uses the context argument.
		if (isAmigoAccountSupport(mContext)) {
			new GetGioneeTokenByUidTask(listener, mContext).execute(appId, uid);
		}else {
			GetGioneeTokenByUidTask getGioneeTokenByUidTask = new GetGioneeTokenByUidTask(listener, mContext);
			getGioneeTokenByUidTask.setPackageName(context.getPackageName());
			getGioneeTokenByUidTask.execute(appId, uid);
		}
	}

	/** 
	 * @Title: getTokenByAppID 
	 * @Description: 获取某个应用最后登录用户的token(分渠专用) 
	 * @param appId
	 * @param listener   
	 */ 
	public void getTokenByAppID(final Context context, final String appId,final LoginResultListener listener) {
		this.mAppId = appId;
		if (isAmigoAccountSupport(mContext)) {
			// Both branches pass the account package name. In the supported branch the
			// four-argument check ignores it and runs the provider task; in the other branch it is
			// the package whose SDK metadata decides the route.
			isAccountLoginByAppid(context, GioneeAccount.GIONEE_ACCOUTN_PACKAGE_NAME,appId, new IsLoginedListener() {
				@Override
				public void onUnLogin() {
					GioneeAccountBaseListenerMap.put(GET_LAST_LOGINED_APPID_TOKEN, listener);
					Intent intent = new Intent(context, AssistActivity.class);
					if (!(context instanceof Activity)) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					intent.putExtra(TASK, GET_LAST_LOGINED_APPID_TOKEN);
					intent.putExtra(APPID, appId);
					context.startActivity(intent);
				}

				@Override
				public void onLogin() {
					new GetLastLoginedAppIdTokenTask(listener, mContext).execute(appId);
				}
				
				@Override
				public void onError(Object result) {
					listener.onError(result);
				}
			});
		} else {
			isAccountLoginByAppid(context, GioneeAccount.GIONEE_ACCOUTN_PACKAGE_NAME,appId, new IsLoginedListener() {
				@Override
				public void onUnLogin() {
					GioneeAccountBaseListenerMap.put(GET_LAST_LOGINED_APPID_TOKEN, listener);
					Intent intent = new Intent(context, AssistActivity.class);
					intent.putExtra(TASK, GET_LAST_LOGINED_APPID_TOKEN);
					intent.putExtra(APPID, appId);
					if (!(context instanceof Activity)) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					context.startActivity(intent);
				}
				@Override
				public void onLogin() {
					// The local store's last-login token for the app id; the provider branch above
					// uses GetLastLoginedAppIdTokenTask instead.
					new LocalGetLastLoginedAppIdTokenTask(listener,  mContext).execute(appId);
				}
				
				@Override
				public void onError(Object result) {
					listener.onError(result);
				}
			});
		}
	}
	
	/** 
	 * @Title: getTokenByAppID 
	 * @Description: 获取某个应用最后登录用户的token(分渠专用) 
	 * @param context
	 * @param packageName:包名
	 * @param appId
	 * @param listener   
	 */ 
	public void getTokenByAppID(final Context context,final String packageName, final String appId, final LoginResultListener listener) {
		this.mAppId = appId;
		if (isAmigoAccountSupport(mContext)) {
			isAccountLoginByAppid(context, GioneeAccount.GIONEE_ACCOUTN_PACKAGE_NAME, appId, new IsLoginedListener() {
				@Override
				public void onUnLogin() {
					GioneeAccountBaseListenerMap.put(GET_LAST_LOGINED_APPID_TOKEN, listener);
					Intent intent = new Intent(context, AssistActivity.class);
					if (!(context instanceof Activity)) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					intent.putExtra(TASK, GET_LAST_LOGINED_APPID_TOKEN);
					context.startActivity(intent);
				}
				@Override
				public void onLogin() {
					new GetLastLoginedAppIdTokenTask(listener,mContext).execute(appId);
				}

				@Override
				public void onError(Object result) {
					listener.onError(result);
				}
			});
		}else {
		    // Local path: another package that carries SDK version metadata is asked directly
		    // through a pinned task, and the method returns. An absent, same or metadata-less
		    // package falls through to the host's own record check.
		    if (!isNullOrSamePackageName(context, packageName) 
		            && !TextUtils.isEmpty(getSDKVersion(context, packageName))){
		            GetLastLoginedAppIdTokenTask getLastLoginedAppIdTokenTask = new GetLastLoginedAppIdTokenTask(listener,	mContext);
		                getLastLoginedAppIdTokenTask.setPackageName(packageName);
		                getLastLoginedAppIdTokenTask.execute(appId);	
		                return;
            }
			isAccountLoginByAppid(context, context.getPackageName(), appId, new IsLoginedListener() {
				@Override
				public void onUnLogin() {
					GioneeAccountBaseListenerMap.put(GET_LAST_LOGINED_APPID_TOKEN, listener);
					Intent intent = new Intent(context, AssistActivity.class);
					intent.putExtra(TASK, GET_LAST_LOGINED_APPID_TOKEN);
					if (!(context instanceof Activity)) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					context.startActivity(intent);
				}
				@Override
				public void onLogin() {
					new LocalGetLastLoginedAppIdTokenTask(listener,  mContext).execute(appId);
				}
				
				@Override
				public void onError(Object result) {
					listener.onError(result);
				}
			});
		}
	}
	
	/** 
	 * @Title: getTokenByAppID 
	 * @Description: 获取某个应用最后登录用户的token(分渠专用) 
	 * @param packageName
	 * @param packageAppid
	 * @param appId
	 * @param listener   
	 */ 
	public void getTokenByAppID(final Context context,final String packageName, final String packageAppid, final String appId, final LoginResultListener listener) {
		this.mAppId = appId;
		this.mPackageAppid = packageAppid;
		if (isAmigoAccountSupport(mContext)) {
			// The login record is checked for packageAppid, while the token task receives both
			// ids; having no record cancels with 10001 instead of opening a login screen.
			isAccountLoginByAppid(context, GioneeAccount.GIONEE_ACCOUTN_PACKAGE_NAME, packageAppid, new IsLoginedListener() {
				@Override
				public void onUnLogin() {
					listener.onCancel(10001);
				}

				@Override
				public void onLogin() {
					new GetLastLoginedAppIdTokenTask(listener, mContext).execute(packageAppid, appId);
				}
				
				@Override
				public void onError(Object result) {
					listener.onError(result);
				}
			});
		}else {
		    if (!isNullOrSamePackageName(context, packageName) 
		            && !TextUtils.isEmpty(getSDKVersion(context, packageName))){
		            GetLastLoginedAppIdTokenTask getLastLoginedAppIdTokenTask = new GetLastLoginedAppIdTokenTask(listener,	mContext);
		                getLastLoginedAppIdTokenTask.setPackageName(packageName);
		                getLastLoginedAppIdTokenTask.execute(packageAppid, appId);	
		                return;
            }
			
			// An empty packageAppid makes the record check use appId; either way the local task
			// receives (packageAppid, appId) in that order.
			if (TextUtils.isEmpty(packageAppid)) {
				if (CommonUtil.isAccountLoginByAppid(appId)) {
					new LocalGetLastLoginedAppIdTokenTask(listener,	mContext).execute(packageAppid, appId);
				}else{
					listener.onCancel(10001);
				}
			}else {
				if (CommonUtil.isAccountLoginByAppid(packageAppid)) {
					new LocalGetLastLoginedAppIdTokenTask(listener,	mContext).execute(packageAppid, appId);
				}else{
					listener.onCancel(10001);
				}
			}
		}
	}
	
	private boolean isPhoneLogin(String uid) {
		// Any non-null tn counts, an empty string included; a failed lookup counts as not
		// phone-logged-in.
		AccountInfoMainRowEntity userInfo = getUserMainInfo(uid);
		if (userInfo != null && userInfo.getTn() != null ) {
			return true;
		}
		return false;
	}

	private boolean isLogin(String uid) {
		// Null uid short-circuits before the provider query; otherwise a record with a U value
		// means logged in.
		if (uid == null) {
			return false;
		}
		AccountInfoMainRowEntity userInfo = getUserMainInfo(uid);
		if (userInfo != null && userInfo.getU() != null ) {
			return true;
		}
		return false;
	}

	/** 
	 * @Title: getUserProfile 
	 * @Description: 获取用户信息
	 * @param context
	 * @param appId
	 * @param uid
	 * @param listener   
	 */ 
	public void getUserProfile(final Context context, final String appId, final String uid, final GetUserProfileListener listener) {
		this.mAppId = appId;
		// With the account package, a non-logged-in uid cancels with ERROR_UNLOGIN. A logged-in
		// uid without a phone number is sent to a bind screen that can show over the lock screen,
		// after which the wrapper reruns the profile task with the same appId and uid.
		if (isAmigoAccountSupport(context)) {
			if (isLogin(uid)) {
				if (isPhoneLogin(uid)) {
					new GetUserProfileTask(listener, mContext).execute(appId, uid);
				}else {
					Intent intent = new Intent(context, AssistActivity.class);
					intent.putExtra(FLAG_SHOW_WHEN_LOCKED, true);
					intent.putExtra(TASK, BIND_MOBILE_GUP);
					if (!(context instanceof Activity)) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					context.startActivity(intent);
					GioneeAccountBaseListenerMap.put(BIND_MOBILE_GUP, new BindPhoneListener() {
						public void onSucess(Object userInfo) {
							new GetUserProfileTask(listener, mContext).execute(appId, uid);
						}
						public void onCancel(Object errCode) {
							listener.onCancel(null);
						}
					});
				}
			}else {
				listener.onCancel(ERROR_UNLOGIN);
			}
		}else {
			if (isLocalLogin(uid)) {
				new LocalGetUserProfileTask(listener,  mContext).execute(appId, uid);
			}else {
				listener.onCancel(ERROR_UNLOGIN);
			}
		}
	}

	private boolean isLocalLogin(String uid) {
		// Logged in when the local host table has a record with U for this uid, or when the uid
		// equals the current local user id; a null uid is rejected first.
		if (uid == null) {
			return false;
		}
		AccountInfoMainRowEntity hostInfo = DaoFactory.getAccountInfoMainDao().getAccountHostInfo(uid);
		if ((hostInfo != null && hostInfo.getU() != null) || uid.equals(GNAccountSDKApplication.getInstance().getUser_id())) {
			return true;
		}
		return false;
	}

	/** 
	 * @Title: setUserProfile 
	 * @Description: 设置用户信息
	 * @param context
	 * @param appId
	 * @param uid
	 * @param md
	 * @param listener   
	 */ 
	public void setUserProfile(final Context context, final String appId,
			final String uid, final Md md, final SetUserProfileListener listener) {
		this.mAppId = appId;
		// Same routing as getUserProfile, carrying md through the bind wrapper into
		// SetUserProfileTask.
		if (isAmigoAccountSupport(context)) {
			if (isLogin(uid)) {
				if (isPhoneLogin(uid)) {
					new SetUserProfileTask(listener, mContext,md).execute(appId, uid);
				}else {
					Intent intent = new Intent(context, AssistActivity.class);
					intent.putExtra(FLAG_SHOW_WHEN_LOCKED, true);
					intent.putExtra(TASK, BIND_MOBILE_SUP);
					if (!(context instanceof Activity)) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					context.startActivity(intent);
					GioneeAccountBaseListenerMap.put(BIND_MOBILE_SUP, new BindPhoneListener() {
						public void onSucess(Object userInfo) {
							new SetUserProfileTask(listener, mContext,md).execute(appId, uid);
						}
						public void onCancel(Object errCode) {
							listener.onCancel(null);
						}
					});
				}
			}else {
				listener.onCancel(ERROR_UNLOGIN);
			}
		}else {
			if (isLocalLogin(uid)) {
				new LocalSetUserProfileTask(listener,  mContext,md).execute(appId, uid);
			}else {
				listener.onCancel(ERROR_UNLOGIN);
			}
		}
	}

	/** 
	 * @Title: logout 
	 * @Description: 登出帐号
	 * @param context   
	 */ 
	public void logout(Context context) {
		try {
			// Sends LOGIN_OUT with no uid and no support check; a failure to start the activity is
			// only printed.
			Intent intent = new Intent();
			intent.setClassName(GIONEE_ACCOUTN_PACKAGE_NAME, GIONEE_ACCOUTN_PACKAGE_NAME
					+ BUSSINESSACTIVITY_ACTIVITY_NAME);
			Bundle b = new Bundle();
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			b.putInt(TASK_ID, LOGIN_OUT);
			intent.putExtras(b);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 
	 * @Title: logoutMainAccount 
	 * @Description: 登出总帐号
	 * @param context   
	 */ 
	public void logoutMainAccount(Context context) {
		// Account package: send LOGIN_OUT to BussinessActivity. Local store: AccountUtil.logout,
		// with no result either way.
		if (isAmigoAccountSupport(context)) {
			try {
				Intent intent = new Intent();
				intent.setClassName(GIONEE_ACCOUTN_PACKAGE_NAME, GIONEE_ACCOUTN_PACKAGE_NAME
						+ BUSSINESSACTIVITY_ACTIVITY_NAME);
				Bundle b = new Bundle();
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				b.putInt(TASK_ID, LOGIN_OUT);
				intent.putExtras(b);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			AccountUtil.logout();
		}
	}
	
	/** 
	 * @Title: logoutMainAccount 
	 * @Description: 登出总帐号
	 * @param listener   
	 */ 
	public void logoutMainAccount(Context context,VerifyListener listener) {
		// Account package: wait for the CALL_LOGOUT screen result. Local store: log out and report
		// onSucess(null) synchronously.
		if (isAmigoAccountSupport(context)) {
			GioneeAccountBaseListenerMap.put(CALL_LOGOUT, listener);
			Intent intent = new Intent(context, AssistActivity.class);
			intent.putExtra(TASK, CALL_LOGOUT);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			GioneeAccountBaseListenerMap.put(CALL_LOGOUT, listener);
		}else {
			AccountUtil.logout();
			listener.onSucess(null);
		}
		
	}

	/** 
	 * @Title: logoutByUid 
	 * @Description: 退出某个具体的应用
	 * @param appid
	 * @param uid
	 * @param context   
	 */ 
	public void logoutByUid(String appid, String uid, Context context) {
		// An empty uid returns at once without any callback or logout.
		if (TextUtils.isEmpty(uid)) {
			return;
		}
		try {
			if (isAmigoAccountSupport(context)) {
				Intent intent = new Intent();
				intent.setClassName(GIONEE_ACCOUTN_PACKAGE_NAME, GIONEE_ACCOUTN_PACKAGE_NAME
						+ BUSSINESSACTIVITY_ACTIVITY_NAME);
				Bundle b = new Bundle();
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				b.putInt(TASK_ID, GSP_LOGIN_OUT);
				b.putString(APPID, appid);
				b.putString(U, uid);
				intent.putExtras(b);
				context.startActivity(intent);
			}else {
				// Local path: the uid's account record is deleted, but the current session ends
				// only when that uid is the logged-in user.
				DaoFactory.getAccountInfoMainDao().deleteAcocuntInfo(uid);
				if (uid.equals(GNAccountSDKApplication.getInstance().getUser_id())) {
					AccountUtil.logout();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 
	 * @Title: logoutByAppid 
	 * @Description: 退出某个应用的帐号
	 * @param appid
	 * @param context   
	 */ 
	public void logoutByAppid(String appid, Context context) {
		// An empty appid returns at once without any logout.
		if (TextUtils.isEmpty(appid)) {
			return;
		}
		try {
			if (isAmigoAccountSupport(context)) {
				Intent intent = new Intent();
				intent.setClassName(GIONEE_ACCOUTN_PACKAGE_NAME, GIONEE_ACCOUTN_PACKAGE_NAME
						+ BUSSINESSACTIVITY_ACTIVITY_NAME);
				Bundle b = new Bundle();
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				b.putInt(TASK_ID, GSP_LOGIN_OUT);
				b.putString(APPID, appid);
				intent.putExtras(b);
				context.startActivity(intent);
			}else {
				// The app's player records are removed; the local session ends only if the current
				// user has none left. For example, if app A is removed while the user still plays
				// app B, the user stays logged in.
				DaoFactory.getAccountInfoMainDao().deletePlayerInfo(appid);
				if (!TextUtils.isEmpty(GNAccountSDKApplication.getInstance().getUser_id())) {
				    boolean exist = DaoFactory.getAccountInfoMainDao().isPlayerInfoExist(GNAccountSDKApplication.getInstance().getUser_id());
				    if (!exist) {
				        AccountUtil.logout();
                    }
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Title: logoutPlayerAccount
	 * @Description: 退出指定的角色
	 * @param appid
	 * @param uid
	 * @param context
	 */
	public void logoutPlayerAccount(String appid, String uid, Context context) {
	        // Both ids are required; if either is empty nothing happens.
	        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(appid)) {
	                return;
	        }
		try {
			if (isAmigoAccountSupport(context)) {
				Intent intent = new Intent();
				intent.setClassName(GIONEE_ACCOUTN_PACKAGE_NAME, GIONEE_ACCOUTN_PACKAGE_NAME
						+ BUSSINESSACTIVITY_ACTIVITY_NAME);
				Bundle b = new Bundle();
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				b.putInt(TASK_ID, LOGOUT_PLAYER_ACCOUNT);
				b.putString(APPID, appid);
				b.putString(U, uid);
				intent.putExtras(b);
				context.startActivity(intent);
			}else {
				// Local path: only the player record for this uid and appid pair is removed, and
				// the session is left as it is.
				DaoFactory.getAccountInfoMainDao().deletePlayerInfo(uid, appid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * @Title: verify
	 * @Description: 验证帐号
	 * @param info
	 * @param listener
	 */
	public void verify(Context context, LoginInfo info,final VerifyListener listener) {
		// The listener is parked under VERIFY before the screen starts, so the result routed by
		// onActivityResult finds it. A later verify replaces it.
		GioneeAccountBaseListenerMap.put(VERIFY, listener);
		Intent intent = new Intent(context, AssistActivity.class);
		JSONObject accountJson = null;
		try {
			accountJson = new JSONObject();
			accountJson.put(UID, info.getUid());
			accountJson.put(USER_NAME, info.getName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The screen receives JSON with user_id and ul_pri_displayname built from info; a null
		// info throws here, and nothing in this method catches it.
		intent.putExtra(ACCOUNT, accountJson.toString());
		intent.putExtra(TASK, VERIFY);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		GioneeAccountBaseListenerMap.put(VERIFY, listener);
	}
	
	/** 
	 * @Title: verifyForSP 
	 * @Description: 验证帐号(安全管家接口)
	 * @param info
	 * @param listener   
	 */ 
	public void verifyForSP(Context context, LoginInfo info,final VerifyListener listener) {
		GioneeAccountBaseListenerMap.put(VERIFY, listener);
		Intent intent = new Intent(context, AssistActivity.class);
		JSONObject accountJson = null;
		try {
			accountJson = new JSONObject();
			accountJson.put(UID, info.getUid());
			accountJson.put(USER_NAME, info.getName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Differs from verify only by the show-when-locked extra, for callers that run over the
		// lock screen.
		intent.putExtra(FLAG_SHOW_WHEN_LOCKED, true);
		intent.putExtra(ACCOUNT, accountJson.toString());
		intent.putExtra(TASK, VERIFY);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		GioneeAccountBaseListenerMap.put(VERIFY, listener);
	}
	
	/**
	 * @Title: registeChangeMobileListener
	 * @Description: 注册改绑监听,有改绑时会被调用,不管当前这个监听器处于哪个activity
	 * @param listener
	 */
	public void registeChangeMobileListener(ChangeMobileListener listener) {
		// The first call creates the receiver. Later calls unregister it before registering it
		// again on the same action, so it is never registered twice and only the newest listener
		// stays in the map.
		if (null == mGNAccountChangePhoneReceiver) {
			mGNAccountChangePhoneReceiver = new GNAccountChangePhoneReceiver();
		} else {
			mContext.unregisterReceiver(mGNAccountChangePhoneReceiver);
		}
		IntentFilter intentFilter = new IntentFilter(
				GNAccountReceiver.CHANGE_MOBILE_SUCESS_BROADCAST_ACTION);
		mContext.registerReceiver(mGNAccountChangePhoneReceiver, intentFilter);
		GioneeAccountBaseListenerMap.put(CHANGE_MOBILE_RECEIVER, listener);
	}

	/** 
	 * @Title: isFPBinded 
	 * @Description: 是否指纹绑定   
	 */
	public boolean isFPBinded() {
		int fingerPrintStatus;
		Cursor cursor = null;
		try {
			Uri uri = Uri.parse(GIONEE_ACCOUTN_FINGER_PRINTSTATUES_URI);
			cursor = mContext.getContentResolver().query(uri, null, null, null, null);
			cursor.moveToFirst();
			// Same fingerprint URI as isFingerPrintBinded, but reads the fingerPrintStatus column;
			// a missing column throws and gives false.
			fingerPrintStatus = cursor.getInt(cursor.getColumnIndex("fingerPrintStatus"));
			if (FP_BINDED == fingerPrintStatus) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, e.toString());
			return false;
		} finally {
			if (null != cursor) {
				cursor.close();
				cursor = null;
			}
		}
	}

	/**
	 * @Title: registeLoginStatusListener
	 * @Description: 注册登陆监听
	 * @param listener
	 */
	public void registeLoginStatusListener(LoginStatusListener listener) {
		// Each call registers a new receiver that is not kept in a field, so shown code never
		// unregisters it.
		GNAccountReceiver gnAccountReceiver = new GNAccountReceiver();
		IntentFilter intentFilter = new IntentFilter(GNAccountReceiver.ACCOUNT_LOGIN_MSG_BROADCAST_ACTION);
		mContext.registerReceiver(gnAccountReceiver, intentFilter);
		// The listener hears the current state at once, with an empty string, judged by whether a
		// phone name is present.
		if (isTnLogin()) {
			listener.onLogin("");
		} else {
			listener.onLoginout("");
		}

		GioneeAccountBaseListenerMap.put(LOGIN_RECEIVER, listener);
	}
	
	/** 
	 * @Title: registeLoginStatusListenerV2 
	 * @Description: 注册全局的监听器
	 * @param listener   
	 */ 
	public void registeLoginStatusListenerV2(LoginStatusListener listener) {
		// Keeps one receiver in mGNAccountReceiver, unregistering it before registering it again;
		// unlike the first version it gives no immediate state callback.
		if (null == mGNAccountReceiver) {
			mGNAccountReceiver = new GNAccountChangePhoneReceiver();
		} else {
			mContext.unregisterReceiver(mGNAccountReceiver);
		}
		IntentFilter intentFilter = new IntentFilter(GNAccountReceiver.ACCOUNT_LOGIN_MSG_BROADCAST_ACTION);
		mContext.registerReceiver(mGNAccountReceiver, intentFilter);
		GioneeAccountBaseListenerMap.put(LOGIN_RECEIVER, listener);
	}
	
	/** 
	 * @Title: registeLoginSyncListener 
	 * @Description: 注册登录同步监听器,当总帐号发生变化时给出提示
	 * @param listener
	 * @param appId   
	 */ 
	public void registeLoginSyncListener(final LoginStatusListener listener,String appId){
		GNAccountReceiver gnAccountReceiver = new GNAccountReceiver();
		IntentFilter intentFilter = new IntentFilter(GNAccountReceiver.ACCOUNT_LOGIN_MSG_BROADCAST_ACTION);
		mContext.registerReceiver(gnAccountReceiver, intentFilter);
		// Only with the account package does the listener get an immediate answer: a limited token
		// check when a phone name is present, otherwise onLoginout("").
		if (isAmigoAccountSupport(mContext)) {
			if (isTnLogin()) {
				new GetGioneeTokenLimitSucessTask(listener, mContext).execute(appId);
			}else {
				listener.onLoginout("");
			}
		}
		// The listened app id and the listener are stored even when no immediate callback was
		// made.
		mListenedAppId = appId;
		GioneeAccountBaseListenerMap.put(GET_LOGINED_TOKEN_LISTENER, listener);
	}

	/** 
	 * @Title: getTokenInfo 
	 * @Description: 获取某个app的token
	 * @param context
	 * @param packageName
	 * @param appId
	 * @param listener   
	 */ 
	public void getTokenInfo(final Context context,String packageName, final String appId,
			final LoginResultListener listener) {
		this.mAppId = appId;
		// The provider path matches login(Context, String, LoginResultListener) except that the
		// unlogged screen uses GET_TOKEN_LOGIN_RESULT, which returns the raw accountStatus string.
		if (isAmigoAccountSupport(context)) {
			if (isAccountLogin()) {
				if (isTnLogin()) {
					new GetGioneeTokenTaskV2(listener, mContext).execute(appId);
				} else {
					Intent intent = new Intent(context,	AssistActivity.class);
					if (!(context instanceof Activity)) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					intent.putExtra(TASK, BIND_MOBILE);
					context.startActivity(intent);
					GioneeAccountBaseListenerMap.put(BIND_MOBILE, new BindPhoneListener() {
						public void onSucess(Object userInfo) {
							login(context, appId, listener);
						}
						public void onCancel(Object errCode) {
							listener.onCancel(null);
						}
					});
				}
			} else {
				GioneeAccountBaseListenerMap.put(GET_TOKEN_LOGIN_RESULT, listener);
				Intent intent = new Intent(context, AssistActivity.class);
				intent.putExtra(TASK, GET_TOKEN_LOGIN_RESULT);
				intent.putExtra(APPID, appId);
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
			}
		} else {
		    // Local path: an empty or same package, or one without SDK metadata, uses the local
		    // main-account task. Any other package is asked through the V2 task pinned to it.
		    if (isNullOrSamePackageName(context, packageName) 
	                || TextUtils.isEmpty(getSDKVersion(context, packageName)) ) {
		            LocalGetMainAccountGioneeTokenTask localGetGioneeTokenTask = new LocalGetMainAccountGioneeTokenTask(listener,	mContext);
		                localGetGioneeTokenTask.setPackageName(packageName);
		                localGetGioneeTokenTask.execute(appId);	
			}else {
			    GetGioneeTokenTaskV2 getGioneeTokenTaskV2 =  new GetGioneeTokenTaskV2(listener, mContext);
			    getGioneeTokenTaskV2.setPackageName(packageName);
			    getGioneeTokenTaskV2.execute(appId);
			}
		}
	}

	/** 
	 * @Title: getBiInfo 
	 * @Description: 获取当前登录用户的相关信息
	 * @param appId
	 * @param listener   
	 */ 
	public void getBiInfo(Context context,String packageName, final String appId,
			final GetInfoListener listener) {
		this.mAppId = appId;
		// Account package: provider task. Same or empty package: local task. A foreign package
		// without SDK metadata: read from the local database. A foreign package with metadata:
		// task pinned to it.
		if (isAmigoAccountSupport(context)) {
			new GetBiInfoTask(listener, context).execute(appId);
		}else if(isNullOrSamePackageName(context, packageName)){
			GetBiInfoLocalTask getBiInfoTask = new GetBiInfoLocalTask(listener, context);
            getBiInfoTask.execute(appId); 
		}else {
			if ( TextUtils.isEmpty(getSDKVersion(context, packageName)) ) {
				getBiInfoMap(appId, listener, context);
	        }else {
	        	GetBiInfoTask getBiInfoTask = new GetBiInfoTask(listener, context);
	            getBiInfoTask.setPackageName(packageName);
	            getBiInfoTask.execute(appId);
	            return;
			}
		}
	}
	
	public static boolean isNullOrSamePackageName(Context context,
			String packageName) {
		// For example, null or "" gives true, the host's own package gives true, and any other
		// package gives false.
		if (!TextUtils.isEmpty(packageName)) {
		    if (!context.getPackageName().equals(packageName)) {
		        return false;
            }
	    }
		return true;
	}

	/** 
	 * @Title: getUserId 
	 * @Description: 获取Amigo总帐号的userId
	 * @param appId
	 * @param listener   
	 */ 
	public void getUserId(Context context,String packageName, final String appId, final GetInfoListener listener) {
		this.mAppId = appId;
		// Without the account package, a foreign package with SDK metadata is asked directly;
		// otherwise the full BiInfo from the local database is returned, not just the user id.
		if (isAmigoAccountSupport(context)) {
			new GetUserIdTask(listener, context).execute(appId);
		}else {
			if (!isNullOrSamePackageName(context, packageName) 
					&& !TextUtils.isEmpty(getSDKVersion(context, packageName))) {
				GetUserIdTask getUserIdTask = new GetUserIdTask(listener, context);
				getUserIdTask.setPackageName(packageName);
				getUserIdTask.execute(appId);
			}else {
			    getBiInfoMap(appId, listener, context);
			}
		}
	}

	/** 
	 * @Title: isNeedUpgradeAccount 
	 * @Description: 是否需要升级账号(总帐号已登录但没有手机号)
	 * @param context   
	 */ 
	public boolean isNeedUpgradeAccount(Context context) {
		// True only when the account package is supported, an account is logged in, and no phone
		// name is present.
		if (isAmigoAccountSupport(context)) {
			if (isAccountLogin()) {
				if (isTnLogin()) {
					return false;
				} else {
					return true;
				}
			}
		}
		return false;
	}
	
	/** 
	 * @Title: UpgradeAccount 
	 * @Description: 升级总帐号(绑定手机号)
	 * @param context
	 * @param listener   
	 */ 
	public void UpgradeAccount(Context context, GetAmigoAccountInfoListener listener) {
		// Without the account package, there is nothing to upgrade and the listener is cancelled
		// with null at once.
		if (isAmigoAccountSupport(context)) {
			bindPhone(context, listener);
		}else {
			listener.onCancel(null);
		}
	}

	/** 
	 * @Title: getAmigoAccountInfoForSP 
	 * @Description: 获取AmigoAccount的信息
	 * @param context
	 * @param listener   
	 */ 
	public void getAmigoAccountInfoForSP(final Context context, final GetAmigoAccountInfoListener listener) {
		// Same three-way split as getAmigoAccountInfoForFP, but every screen carries the
		// show-when-locked extra and verification goes through verifyForSP.
		if (isAccountLogin()) {
			final LoginInfo phoneOrEmailLoginInfo = getPhoneOrEmailLoginInfo();
			if (null != phoneOrEmailLoginInfo) {
				verifyForSP(context, phoneOrEmailLoginInfo, new VerifyListener() {

					public void onSucess(Object userInfo) {
						setFingerPrintBinded();
						listener.onComplete(phoneOrEmailLoginInfo);
					}

					public void onCancel(Object errCode) {
						listener.onCancel(null);
					}
				});

			} else {
				Intent intent = new Intent(context, AssistActivity.class);
				intent.putExtra(FLAG_SHOW_WHEN_LOCKED, true);
				intent.putExtra(TASK, BIND_MOBILE_FP);
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
				GioneeAccountBaseListenerMap.put(BIND_MOBILE_FP, listener);
			}
		} else {
			Intent intent = new Intent(context, AssistActivity.class);
			intent.putExtra(TASK, START_LOGIN_FP);
			intent.putExtra(FLAG_SHOW_WHEN_LOCKED, true);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			GioneeAccountBaseListenerMap.put(START_LOGIN_FP, listener);
		}
	}
	
	/** 
	 * @Title: inite 
	 * @Description: 初始化获取Application的Context
	 * @param applicationContext   
	 */ 
	public static void inite(Context applicationContext) {
		// Hands the application context to GNAccountSDKApplication; it does not set the static
		// mContext that getInstance sets.
		GNAccountSDKApplication.getInstance().inite(applicationContext);
	}
	
	/** 
	 * @Title: inite 
	 * @Description: 初始化获取
	 * @param applicationContext
	 * @param appId   
	 */ 
	public static void inite(Context applicationContext,String appId) {
		GNAccountSDKApplication.getInstance().inite(applicationContext);
		// Initialises like the one-argument form, then stores appId for getAppId.
		setAppId(appId);
	}
	
	public static String getAppId() {
		// Returns whatever setAppId last stored, or null before any call.
		return appId;
	}

	/**
	 * The channel passed to the SDK's screens; no call sets one, so it is null.
	 */
	public static String getChannelId() {
		return null;
	}
	
	public static void setAppId(String appId) {
		// Assigns the static field through the class name because the parameter shadows it.
		GioneeAccount.appId = appId;
	}
	
	/** 
	 * @Title: loginByTn 
	 * @Description: 拉起手机号登录界面
	 * @param context
	 * @param appId
	 * @param tn
	 * @param listener   
	 */ 
	public void loginByTn(Context context, final String appId,final String tn,final LoginResultListener listener) {
		// The phone number is pre-filled and marked not editable; the account package gets the
		// unlogged authorization screen, and the local store gets its own login screen.
		if (isAmigoAccountSupport(context)) {
			GioneeAccountBaseListenerMap.put(GET_TOKEN_AUTHORIZATION_UNLOGIN, listener);
			Intent intent = new Intent(context, AssistActivity.class);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			intent.putExtra(TASK, GET_TOKEN_AUTHORIZATION_UNLOGIN);
			intent.putExtra(APPID, appId);
			intent.putExtra(TN, tn);
			intent.putExtra(TN_EDITERABLE, false);
			context.startActivity(intent);
		}else {
			GioneeAccountBaseListenerMap.put(LOCAL_AUTHORIZATION, listener);
			Intent intent = new Intent(context, AssistActivity.class);
			intent.putExtra(TASK, LOCAL_AUTHORIZATION);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			intent.putExtra(APPID, appId);
			intent.putExtra(TN, tn);
			intent.putExtra(TN_EDITERABLE, false);
			context.startActivity(intent);
		}
		
	}
	
	
	/** 
	 * @Title: isAccountLoginByAppid 
	 * @Description: 判断该应用是否有登录记录
	 * @param ctx    上下文
	 * @param packageName   检测之前的包名,不传的话,默认当前包名
	 * @param appid  检测的Appid
	 * @param isLoginedListener  是否有登录回调   
	 */ 
	public void isAccountLoginByAppid(Context ctx, String packageName, String appid,IsLoginedListener isLoginedListener) {
		// Account package: provider task. Local store: a foreign package with SDK metadata is
		// asked through a pinned task, otherwise the local last-player record decides.
		if (isAmigoAccountSupport(ctx)) {
			IsAccountLoginByAppidTask isAccountLoginByAppidTask = new IsAccountLoginByAppidTask(isLoginedListener, ctx);
			isAccountLoginByAppidTask.execute(appid);
		}else {
			if (!isNullOrSamePackageName(ctx, packageName) 
					&& !TextUtils.isEmpty(getSDKVersion(ctx, packageName))) {
				IsAccountLoginByAppidTask isAccountLoginByAppidTask = new IsAccountLoginByAppidTask(isLoginedListener, ctx);
				isAccountLoginByAppidTask.setPackageName(packageName);
				isAccountLoginByAppidTask.execute(appid);
			}else {
			    isLogin(ctx, appid, isLoginedListener);
			}
		}
	}
	
	public void isAccountLoginByAppid(Context ctx, String appid, IsLoginedListener isLoginedListener) {
		// Without the account package nothing runs and the listener gets no callback;
		// accountAuthorization reaches this only on its supported path.
		if (isAmigoAccountSupport(ctx)) {
			IsAccountLoginByAppidTask isAccountLoginByAppidTask = new IsAccountLoginByAppidTask(isLoginedListener, ctx);
			isAccountLoginByAppidTask.execute(appid);
		}
	}
	
	/** 
	 * @Title: refreshGvc 
	 * @Description: Gvc登录   
	 * @param applicationContext
	 * @param refreshGvcListener
	 */ 
	public void refreshGvc(Context applicationContext, 	RefreshGvcListener refreshGvcListener) { 
		// Runs only when mIsOnlyForGionee is false, so with the default flag the listener is never
		// called.
		if (!isOnlySDKForGionee()) {
			new RefreshGvcTask(refreshGvcListener, applicationContext).execute("");
		}
	}
	
	public String getSDKVersion(Context context,String packageName) {
		String versionName  = null;
		// The account package always overrides packageName when supported; otherwise an empty name
		// becomes the host's own. For example, ("", unsupported) reads the host's own
		// AssistActivity metadata.
		if (isAmigoAccountSupport(context)) {
			packageName = GIONEE_ACCOUTN_PACKAGE_NAME;
		}else if(TextUtils.isEmpty(packageName)) {
			packageName = context.getPackageName();
		}
		ComponentName componentName = new ComponentName(packageName, COM_GIONEE_ACCOUNT_SDK_ACTIVITY_ASSIST_ACTIVITY);
	    try {
	        // GET_META_DATA is needed for metaData to be filled; a missing package or activity
	        // throws and is reported as null.
	        ActivityInfo activityInfo =  context.getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA);  
	        if (activityInfo != null && activityInfo.metaData != null) {
	            versionName = activityInfo.metaData.getString(SDK_VERSION);
	        }
	    } catch (Exception e) {
	        return null;
	    }
	    return versionName;
	}
	
	/** 
	 * @Title: toAccountInfoActivity 
	 * @Description: 拉起总帐号的帐号信息界面
	 * @param context   
	 */ 
	public void toAccountInfoActivity(Context context) {
		Intent accountInfoIntent = null;
    	// Opens the account package's info screen; if starting it fails, the user sees a short
    	// toast instead of a crash.
    	try {
    		accountInfoIntent = new Intent();
    		accountInfoIntent.setClassName(GIONEE_ACCOUTN_PACKAGE_NAME,
    				"com.obtatec.account.activity.AccountInfoActivity");
    		accountInfoIntent.putExtra("from", "accountManager");
    		if (!(context instanceof Activity)) {
				accountInfoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
    		context.startActivity(accountInfoIntent);
    	} catch (Exception e) {
    		LogUtil.i(TAG, "gionee_account exception=" + e.toString());
    		LogUtil.e(e);
    		Toast.makeText(context, "账号不存在", Toast.LENGTH_SHORT).show();
    	}
    }
	
	/** 
	 * @Title: getTokenInfo 
	 * @Description: 获取TokenInfo
	 * @param context
	 * @param packageName
	 * @param packageNameAppId
	 * @param getTokenAppId
	 * @param listener   
	 */ 
	public void getTokenInfo(final Context context, final String packageName,
			final String packageNameAppId,final String  getTokenAppId, final LoginResultListener listener) {
		// Account package, or the host's own or an empty package: the five-argument
		// getTokenByAppID. A foreign package is first checked for a login record, then asked for
		// the token through a task pinned to it.
		if (isAmigoAccountSupport(context)) {
			getInstance(context).getTokenByAppID(context, packageName, packageNameAppId, getTokenAppId, listener);
		}else {
		    if (isNullOrSamePackageName(context, packageName)) {
		        getInstance(context).getTokenByAppID(context, packageName, packageNameAppId, getTokenAppId, listener);
            }else {
        	    getInstance(context).isAccountLoginByAppid(context, packageName, packageNameAppId, new IsLoginedListener() {        		
        		    public void onUnLogin() {
        			    listener.onCancel(null);
        		    }
        		
        		    public void onLogin() {
        			    GetLastLoginedAppIdTokenTask getLastLoginedAppIdTokenTask = new GetLastLoginedAppIdTokenTask(listener, context);
        			    getLastLoginedAppIdTokenTask.setPackageName(packageName);
        			    getLastLoginedAppIdTokenTask.execute(packageNameAppId, getTokenAppId);
        		    }

        		    public void onError(Object result) {
        		        listener.onError(result);
        		    }
        	    });
            }
		}
	}
	
	public void getBiInfoMap(final String appid,final GetInfoListener listener,final Context context) {
		// Runs the database reads on a new thread and posts the outcome to the context's main
		// looper, so the listener is called on the UI thread.
		new Thread(new Runnable() {
			public void run() {
				LogUtil.i(TAG, "doInBackground");
				HashMap<String, String> biInfoMap = new HashMap<String, String>();
				
				PlayerInfoRowEntity playerInfoRowEntity = DaoFactory.getAccountInfoMainDao().getLastPlayerInfo(appid);
				AccountInfoMainRowEntity accountInfoMainRowEntity = null;
				if (playerInfoRowEntity != null) {
					accountInfoMainRowEntity = DaoFactory.getAccountInfoMainDao().getAccountHostInfo(playerInfoRowEntity.getU());
				}
				
				// The player must exist and point to a host record that has U; otherwise the
				// listener gets onError(null) and no BiInfo.
				if (playerInfoRowEntity == null || accountInfoMainRowEntity == null
						|| accountInfoMainRowEntity.getU() == null) {
					new Handler(context.getMainLooper()).post(new Runnable(){
						public void run() {
							listener.onError(null);
						}
					});
					return;
				}
				biInfoMap.put(U, playerInfoRowEntity.getU());
				biInfoMap.put(StringConstants.PLAYER_NICKNAME, playerInfoRowEntity.getNa());
				biInfoMap.put(PLAYER_ID, playerInfoRowEntity.getPid());
				
				biInfoMap.put(TN, accountInfoMainRowEntity.getTn());
				// The pk is included only when the static context's package is the GSP package;
				// for any other host BiInfo carries a null pk.
				if (GSP_ACCOUTN_PACKAGE_NAME.equals(mContext.getPackageName())) {
					biInfoMap.put(PK, accountInfoMainRowEntity.getPk());
				}
				
				BiInfo biInfo = new BiInfo();
				String u = biInfoMap.get(U);
				String tn = biInfoMap.get(TN);
				String playerName = biInfoMap.get(StringConstants.PLAYER_NICKNAME);
				String pid = biInfoMap.get(PLAYER_ID);
				String pk = biInfoMap.get(PK);
				
				biInfo.setPlayerId(pid);
				biInfo.setUid(u);
				biInfo.setTn(tn);
				biInfo.setPk(pk);
				biInfo.setPlayerNickName(playerName);
				
				new Handler(context.getMainLooper()).post(new Runnable(){
					public void run() {
						 listener.onSucess(biInfo);
					}
				});
			}
			
		}).start();
	}
	
	/** 
	 * @Title: syncAccount 
	 * @Description: 
	 * syncAccount
	 * 总帐号没有登录时，会尝试登录总帐号
	 * 1 先用用户中心的帐号登录
	 * 2 失败或没有帐号时，从安装了帐号SDK的应用登录
	 * @param appid
	 * @param resultListener
	 */
	public void syncAccount(final Context ctx, final String appid,final ResultListener resultListener) {
		// The account package being present counts as failure here, the reverse of
		// syncMainAccount. A local session already logged in succeeds at once.
		if (isAmigoAccountSupport(ctx)) {
			resultListener.onFail(null);
		}else{
			if (isMainAccountLogin(ctx)) {
				resultListener.onSuccess(null);
			}else {
				LoginInfo accountInfo = getUserCenterAccount();
				if (accountInfo != null) {
					// First tries auto-login with the provider's stored uid and pk; if that fails,
					// or if there are no stored credentials, it tries login through an app that
					// has the account SDK installed.
					callPhoneAutoLoginTask(ctx, appid,accountInfo.getUid(), accountInfo.getPk(), new ResultListener() {//登录失败----->隐式登录
						@Override
						public void onSuccess(Object obj) {
							resultListener.onSuccess(null);
						}
						
						@Override
						public void onFail(Object obj) {
							loginAccountFromAPkInstalledAccountSDK(ctx, appid, resultListener);
						}
					});
				}else {
					loginAccountFromAPkInstalledAccountSDK(ctx, appid, resultListener);
				}
			}
			
		}
	}
	
	public void loginAccountFromAPkInstalledAccountSDK(Context ctx,final String appid,final ResultListener resultListener) {
		// The util receives the context, app id and listener and is started through excute, which
		// is given the job of reporting to resultListener.
		LoginAccountFromAPkInstalledAccountSDKUtil loginAccountFromAPkInstalledAccountSDKUtil = new LoginAccountFromAPkInstalledAccountSDKUtil(ctx, appid, resultListener);
		loginAccountFromAPkInstalledAccountSDKUtil.excute();
	}
	
	private LoginInfo getUserCenterAccount() {
		LoginInfo loginInfo = new LoginInfo();
		Cursor cursor = null;
		try {
				Uri uri = Uri.parse(GIONEE_ACCOUTN_STATUES_URI);
				cursor = mContext.getContentResolver().query(uri, null, null, null, null);
				if (cursor != null) {
					cursor.moveToFirst();
					String userId = cursor.getString(cursor.getColumnIndex(ACCOUNT_COLUMN_USERID));
					String userName = cursor.getString(cursor.getColumnIndex(ACCOUNT_COLUMN_USERNAME));
					String passKey = cursor.getString(cursor.getColumnIndex(ACCOUNT_COLUMN_ENCRYPEDPK));
					// Both a user id and an encrypted pk are required; a missing name is allowed
					// and stays null in the result.
					if (TextUtils.isEmpty(userId)||TextUtils.isEmpty(passKey)) {
						return null;
					}
					loginInfo.setName(userName);
					loginInfo.setUid(userId);
					loginInfo.setPk(passKey);
				}else {
						return null;
				}
		} catch (Exception e) {
			return null;
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		return loginInfo;
	}
	
	private void isLogin(final Context ctx,final String appid, final IsLoginedListener isLoginedListener) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs the last-player lookup off the main thread; any record for the app id means
				// logged in.
				PlayerInfoRowEntity playerInfoRowEntity = DaoFactory.getAccountInfoMainDao().getLastPlayerInfo(appid);
				// The verdict is posted to the main looper so the listener runs on the UI thread.
				new Handler(ctx.getMainLooper()).post(new Runnable(){
					public void run() {
						 if (playerInfoRowEntity == null) {
							 isLoginedListener.onUnLogin();
							}else {
								isLoginedListener.onLogin();
						}
					}
				});
			}
		}).start();
	}
	
	/** 
	 * @Title: openForgetPasswordView
	 * @Description: 打开忘记密码界面接口
	 */
	public void openForgetPasswordView(Context ctx) {
		try {
			// Asks the account package for its reset-password screen by action; if starting it
			// throws, the web page opened by GnSDKCommonUtils is used instead.
			Intent i = new Intent("gn.account.ResetPassword");
			i.setPackage(GIONEE_ACCOUTN_PACKAGE_NAME);
			if (!(ctx instanceof Activity)) {
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
            ctx.startActivity(i);
		} catch (Exception e) {
			try {
			    // A failure of the fallback as well is swallowed, so the user may see nothing.
			    GnSDKCommonUtils.openForgetPasswordWeb(ctx);
            } catch (Exception e2) {
            }
		}
	}
	
	/** 
	 * @Title: isSupportMofifyPassword 
	 * @Description: 是否支持修改密码,和判断是否登录
	 */
	public boolean isSupportMofifyPassword(Context ctx) {
	    Intent i = new Intent("gn.account.MofifyPassword");
        i.setPackage(GIONEE_ACCOUTN_PACKAGE_NAME);
		// No resolvable activity for the action means unsupported; when one resolves, the answer
		// is whether the provider says logged in.
		if (ctx.getPackageManager().resolveActivity(i, 0) == null) {
			//没安装
			return false;
		} else {
			if(isAccountLogin()){
				//已经登录
				return true;
			} else {
				//未登录
				return false;
			}
		}
	}
	
	/** 
	 * @Title: isSupportMofifyPhoneNumber 
	 * @Description: 是否支持修改手机号,和判断是否登录
	 */
	public boolean isSupportMofifyPhoneNumber(Context ctx) {
	    Intent i = new Intent("gn.account.MofifyPhoneNumber");
        i.setPackage(GIONEE_ACCOUTN_PACKAGE_NAME);
		// Requires a phone-name login, which is stricter than the plain login check used for the
		// password screen.
		if (ctx.getPackageManager().resolveActivity(i, 0) == null) {
			//没安装
			return false;
		} else {
			if(isTnLogin()){
				//已经登录
				return true;
			} else {
				//未登录
				return false;
			}
		}
	}
	
	public void openModifyPhoneNumberView(Context ctx) {
		try {
			// Same pattern as the password screens; the fallback also opens the forget-password
			// web page.
			Intent i = new Intent("gn.account.MofifyPhoneNumber");
			i.setPackage(GIONEE_ACCOUTN_PACKAGE_NAME);
			if (!(ctx instanceof Activity)) {
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
            ctx.startActivity(i);
		} catch (Exception e) {
			try {
			    GnSDKCommonUtils.openForgetPasswordWeb(ctx);
            } catch (Exception e2) {
            }
		}
	}
	
	public void openModifyPasswordView(Context ctx) {
		try {
			// Starts the modify-password screen that isSupportMofifyPassword checks for, falling
			// back to the forget-password web page.
			Intent i = new Intent("gn.account.MofifyPassword");
			i.setPackage(GIONEE_ACCOUTN_PACKAGE_NAME);
			if (!(ctx instanceof Activity)) {
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
            ctx.startActivity(i);
		} catch (Exception e) {
			try {
			    GnSDKCommonUtils.openForgetPasswordWeb(ctx);
            } catch (Exception e2) {
            }
		}
	}
}
