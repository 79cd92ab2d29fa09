/*
 * Gives apps a front end to a separate account app: it reads login and fingerprint state from that
 * app's content provider, starts its activities and runs background tasks for tokens and login
 * info. One shared instance holds a static Context, which getInstance sets and which the query,
 * token and login-info task methods need, plus a map of pending listeners keyed by request code.
 * Flows that need the user start AssistActivity with a TASK extra equal to a request code and
 * store the caller's listener under that code. onActivityResult then passes the result to that
 * listener and drops the entry. The query methods catch every exception and return false or null.
 */
package com.obtatec.account.sdk;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.obtatec.account.sdk.activity.AssistActivity;
import com.obtatec.account.sdk.listener.BaiduPCSListener;
import com.obtatec.account.sdk.listener.ChangeBindedAmigoAccountInfoListener;
import com.obtatec.account.sdk.listener.ChangeMobileListener;
import com.obtatec.account.sdk.listener.GetAmigoAccountInfoListener;
import com.obtatec.account.sdk.listener.GetLoginInfoListener;
import com.obtatec.account.sdk.listener.GioneeAccountBaseListener;
import com.obtatec.account.sdk.listener.GioneeTokenListener;
import com.obtatec.account.sdk.listener.SinaWeiboListener;
import com.obtatec.account.sdk.listener.verifyListener;
import com.obtatec.account.sdk.task.GetBaiduPCSAccessTokenTask;
import com.obtatec.account.sdk.task.GetGioneeTokenTask;
import com.obtatec.account.sdk.task.GetLoginInfoTask;
import com.obtatec.account.sdk.task.GetSinaWeiboAccessTokenTask;
import com.obtatec.account.sdk.utils.GioneeUtil;
import com.obtatec.account.sdk.utils.LogUtil;
import com.obtatec.account.sdk.vo.Email;
import com.obtatec.account.sdk.vo.LoginInfo;
import com.obtatec.account.sdk.vo.Phone;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GioneeAccount {
	/**
	 * Intent extra key for the JSON account string built by authenticate, verify and verifyForSP.
	 */
	public static final String ACCOUNT = "account";
	/**
	 * UID and USER_NAME are the JSON keys that verify and verifyForSP fill from the LoginInfo's
	 * uid and name.
	 */
	public static final String UID = "user_id";
	public static final String USER_NAME = "ul_pri_displayname";
	private static final String TAG = "GioneeAccountSDK";
	public static final String LOGIN_ACTIVITY_NAME = ".activity.LoginActivity";
	private static final String AUTHENTICATE_ACTIVITY_NAME = ".activity.AuthenticationActivity";
	private static final String GIONEE_ACCOUTN_STATUES_URI = "content://com.obtatec.account/accountStatus";
    private static final String GIONEE_ACCOUTN_FINGER_PRINTSTATUES_URI = "content://com.obtatec.account/fingerPrintStatus";
	/**
	 * Boolean extra, set to true only by verifyForSP and getAmigoAccountInfoForSP.
	 */
	public static final String FLAG_SHOW_WHEN_LOCKED = "flag_show_when_locked";
	/**
	 * Result codes checked in onActivityResult for VERIFY: only 2 counts as success, while 3, 4
	 * and any other code, RESULT_OK included, lead to onCancel.
	 */
	public static final int Authentication_SUCCESS = 2;
	public static final int Authentication_FAIL = 3;
	public static final int Authentication_CANCEL = 4;
	/**
	 * Static, so every caller shares the Context passed to the latest getInstance call, and the
	 * provider queries and tasks all use it.
	 */
	private static Context mContext;
	/**
	 * Set by getGioneeToken and read again in onActivityResult when a GET_TOKEN login finishes, so
	 * the token is fetched for the most recent appId.
	 */
	private String mAppId;
	private static final GioneeAccount mInstance = new GioneeAccount();
	/**
	 * Holds one listener per request code. A new request with the same code replaces the old one,
	 * and onActivityResult removes the entry once it has routed the result.
	 */
	public HashMap<Integer, GioneeAccountBaseListener> GioneeAccountBaseListenerMap = new HashMap<Integer, GioneeAccountBaseListener>();
	/**
	 * Each request code is both the TASK extra sent to AssistActivity and the key of the listener
	 * waiting in the map.
	 */
	public static final int BIND_MOBILE = 101;
	public static final int START_LOGIN = 102;
	public static final int VERIFY = 103;
	public static final int CHANGE_MOBILE_RECEIVER = 104;
	public static final int GET_TOKEN = 105;
	public static final int START_LOGIN_FP = 106;
	public static final int BIND_MOBILE_FP = 107;
	/**
	 * TASK carries one of the request codes above to AssistActivity.
	 */
	public static final String TASK = "task";
	public static final String EXTRA_INFO = "extra_info";
	/**
	 * Set to true only by getNewAmigoAccountInfo, for the login started after a successful verify.
	 */
	public static final String ALLOW_NEW_ACCOUNT_LOGIN = "allow_new_account_login";
	private static boolean mShowWhenLocked = false;

	private GioneeAccount() {}

	/**
	 * Stores the given Context in the shared static field and returns the single instance; a later
	 * call with another Context replaces it for every user of the instance.
	 */
	public static GioneeAccount getInstance(Context context) {
		LogUtil.i(TAG, "getInstance");
		mContext = context;
		return mInstance;
	}
	
	/**
	 * return true if account is login
	 * 
	 * @return boolean
	 */
	public boolean isAccountLogin() {
		// Reads the first row of the account status provider, and only the exact string "login" in
		// its status column counts as logged in. A null cursor or any read failure ends in the
		// catch and returns false.
		Cursor cursor = null;
		try {
			Uri uri = Uri.parse(GIONEE_ACCOUTN_STATUES_URI);
		    cursor = mContext.getContentResolver().query(uri, null,null,null,null);
			cursor.moveToFirst();
			String status = cursor.getString(cursor.
					getColumnIndex("status"));
			if("login".equals(status)){
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, e.toString());
		}finally{
			// Runs on every path, the early returns inside try included, so the cursor is always
			// closed.
			if(null != cursor){
				cursor.close();
				cursor = null;
			}
		}
		return false;
	}

	/**
	 * Value of the status column that isFingerPrintBinded treats as bound; any other integer means
	 * not bound.
	 */
	private  final static int FP_BINDED = 1;

	/**
	 * return true if fp is bind
	 * 
	 * @return boolean
	 */
	public boolean isFingerPrintBinded() {
		// Same pattern as isAccountLogin, but on the fingerprint status URI with an integer status
		// column: 1 gives true, and 0 or any other value gives false.
		Cursor cursor = null;
		try {
			Uri uri = Uri.parse(GIONEE_ACCOUTN_FINGER_PRINTSTATUES_URI);
		    cursor = mContext.getContentResolver()
		    		.query(uri, null,null,null,null);
			cursor.moveToFirst();
			int status = cursor.getInt(cursor.getColumnIndex("status"));
			if(status == FP_BINDED){
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, e.toString());
		}finally{
			if(null != cursor){
				cursor.close();
				cursor = null;
			}
		}
		return false;
	}


	/**
	 * @Description: set fp binded status
	 */
	public void setFingerPrintBinded() {
		try {
			Uri uri = Uri.parse(GIONEE_ACCOUTN_FINGER_PRINTSTATUES_URI);
			// Sends an empty update with no selection to the fingerprint status URI; errors are
			// logged and not passed on, so the caller gets no signal.
			mContext.getContentResolver().update(uri, new ContentValues(),null,null);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, e.toString());
		}
	}

	/**
	 * @Description: clear fp binded status
	 */
	public void clearFingerPrintBindedStatus() {
		try {
			Uri uri = Uri.parse(GIONEE_ACCOUTN_FINGER_PRINTSTATUES_URI);
			// Deletes through the fingerprint status URI with no selection; errors are logged and
			// not passed on.
			mContext.getContentResolver().delete(uri, null,null);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, e.toString());
		}
	}
	
	/**
	 * return null if account has not login ,otherwise return login phone number
	 * 
	 * @return String
	 */
	public String getUsername() {
		// Returns the username column of the status row and maps both null and "" to null, so
		// callers can rely on a null check alone.
		Cursor cursor = null;
		try {
			Uri uri = Uri.parse(GIONEE_ACCOUTN_STATUES_URI);
		    cursor = mContext.getContentResolver()
		    		.query(uri, null,null,null,null);
			cursor.moveToFirst();
			String username = cursor.getString(cursor.getColumnIndex("username"));
			if (TextUtils.isEmpty(username)) {
				return null;
			}
            return username;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, e.toString());
		}finally{
			if(null != cursor){
				cursor.close();
				cursor = null;
			}
		}
		return null;
	}

	/**
	 * Same as getUsername but reads the emailname column; an empty or null value or any read error
	 * gives null.
	 */
	public String getEmailname() {
		Cursor cursor = null;
		try {
			Uri uri = Uri.parse(GIONEE_ACCOUTN_STATUES_URI);
		    cursor = mContext.getContentResolver()
		    		.query(uri, null,null,null,null);
			cursor.moveToFirst();
			String username = cursor.getString(cursor.getColumnIndex("emailname"));
            if (TextUtils.isEmpty(username)) {
            	return null;
			}
            return username;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, e.toString());
		}finally{
			if(null != cursor){
				cursor.close();
				cursor = null;
			}
		}
		return null;
	}
	
	/**
	 * Builds a LoginInfo from one status query: uid comes from userid, and name comes from
	 * username if that is non-empty, else from emailname. For example, username null and emailname
	 * "x" give name "x". When both are empty the result is null even if userid is set.
	 */
	private LoginInfo getPhoneOrEmailLoginInfo() {
		LoginInfo li = new LoginInfo();
		Cursor cursor = null;
		try {
			Uri uri = Uri.parse(GIONEE_ACCOUTN_STATUES_URI);
		    cursor = mContext.getContentResolver().query(uri, null,null,null,null);
			cursor.moveToFirst();
			String phoneName = cursor.getString(
					cursor.getColumnIndex("username"));
			String emailName = cursor.getString(
					cursor.getColumnIndex("emailname"));
			String userId = cursor.getString(
					cursor.getColumnIndex("userid"));
			// The uid is set before the name check, but the object is dropped when neither name is
			// present.
			li.setUid(userId);
			if(!TextUtils.isEmpty(phoneName)){
				li.setName(phoneName);
			}else if(!TextUtils.isEmpty(emailName)){
				li.setName(emailName);
			}else{
				return null;
			}
			return li;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, e.toString());
		}finally{
			if(null != cursor){
				cursor.close();
				cursor = null;
			}
		}
		return null;
	}
	
	/**
	 * Returns the same data as the private reader and does not check the fingerprint status.
	 */
	public LoginInfo getFpBindedLoginInfo() {
		return getPhoneOrEmailLoginInfo();
	}
	/**
	 * return null if account has not login ,otherwise return login uid
	 * 
	 * @return String
	 */
	public String getUserId() {
		// Reads the userid column; empty and null both become null.
		Cursor cursor = null;
		try {
			Uri uri = Uri.parse(GIONEE_ACCOUTN_STATUES_URI);
		    cursor = mContext.getContentResolver().query(uri, null,null,null,null);
			cursor.moveToFirst();
			String userId = cursor.getString(cursor.getColumnIndex("userid"));
			if (TextUtils.isEmpty(userId)) {
				return null;
			}
            return userId;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, e.toString());
		}finally{
			if(null != cursor){
				cursor.close();
				cursor = null;
			}
		}
		return null;
	}

	/**
	 * using to start login acitivity at com.obtatec.account
	 * 
	 * @param activity
	 *            start login activity
	 * @param requestCode
	 *            when you start login activity,must be set with startActivityForResult
	 *            method,and set a request code
	 */
	public void login(Activity activity, int requestCode) {
		// Opens the account app's login screen by explicit class name with the caller's request
		// code; no listener is put in the map, so the caller handles the result itself.
		Intent intent = new Intent();
		intent.setClassName(GIONEE_ACCOUTN_PACKAGE_NAME, GIONEE_ACCOUTN_PACKAGE_NAME+LOGIN_ACTIVITY_NAME);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * using to start AuthenticationActivity
	 * 
	 * @param telNo
	 *            login mobile,you will get it by getUsername method
	 * @param activity
	 * @param requestCode
	 */
	public void authenticate(String telNo, Activity activity, int requestCode) {
		Intent intent = new Intent();
		intent.setClassName(GIONEE_ACCOUTN_PACKAGE_NAME, GIONEE_ACCOUTN_PACKAGE_NAME+AUTHENTICATE_ACTIVITY_NAME);
		// telNo passes through String.valueOf, so a null number is sent as the text "null" rather
		// than left out.
		JSONObject accountJson = new JSONObject();
		try {
			accountJson.put("tel_no", String.valueOf(telNo));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String account = accountJson.toString();
		intent.putExtra(ACCOUNT, account);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * using to get AccessToken,you can register your listener to handle the
	 * result of this request ,when your listener's method onComplete is
	 * called,you will get a SinaWeiboAccessToken object.
	 * 
	 * @param listener
	 */
	public void getSinaWeiboAccessToken(SinaWeiboListener listener) {
		// Runs the task with an empty string as its token argument; the refresh method below runs
		// the same task with the stale token instead.
		new GetSinaWeiboAccessTokenTask(listener,mContext)
				.execute("");
	}

	/**
	 * using to get login info,you can register your listener to handle the
	 * result of this request.
	 * 
	 * @param listener
	 */
	public void getLoginInfo(GetLoginInfoListener listener) {
		// Runs in the background; the listener gets the result from the task, not from this
		// method.
		new GetLoginInfoTask(listener,mContext)
				.execute("");
	}

	/**
	 * use to refesh an invalid sina weibo access token
	 * 
	 * @param invalidAccessToken
	 * @param listener
	 */
	public void refreshSinaWeiboAccessToken(String invalidAccessToken,
			SinaWeiboListener listener) {
		new GetSinaWeiboAccessTokenTask(listener,mContext)
				.execute(invalidAccessToken);
	}

	/**
	 * 
	 * @param appId
	 *            your yunpan appId that you apply
	 * @param listener
	 */
	public void getBaiduPCSAccessToken(String appId, BaiduPCSListener listener) {
		// The second argument is empty for a fresh request, and the refresh variant passes the old
		// token in that slot.
		new GetBaiduPCSAccessTokenTask(listener,mContext)
				.execute(appId, "");
	}

	/**
	 * Use to refesh an invalid BaiduPCS AccessToken
	 * 
	 * @param appId
	 *            your yunpan appId that you apply
	 * @param invalidAccessToken
	 *            the invalid AccessToken that you get before
	 */
	public void refreshBaiduPCSAccessToken(String appId,
			String invalidAccessToken, BaiduPCSListener listener) {
		new GetBaiduPCSAccessTokenTask(listener,mContext)
				.execute(appId, invalidAccessToken);
	}

	
	
	/**
	 * @Description: using to phone auto login
	 * @param context
	 * @param u
	 * @param pk
	 */
	public void callPhoneAutoLoginTask(Context context,String u,String pk){
		try {
			// Returns without doing anything when the device check fails, so the caller gets no
			// error.
			if (!GioneeUtil.isGionee()) {
				return;
			}
			Intent intent = new Intent();  
			intent.setClassName(GIONEE_ACCOUTN_PACKAGE_NAME,GIONEE_ACCOUTN_PACKAGE_NAME+BUSSINESSACTIVITY_ACTIVITY_NAME);
			Bundle b = new Bundle();  
			// FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity, and Android
			// requires it to start an activity from a non-Activity Context.
			intent.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
			// The TASK_ID value picks the job for BussinessActivity: AUTO_LOGIN here, with the u
			// and pk extras.
			b.putInt(TASK_ID,AUTO_LOGIN);
			b.putString(U, u);
			b.putString(PK, pk);
			intent.putExtras(b);  
			context.startActivity(intent);
		} catch (Exception e) {
			// Any failure, such as ActivityNotFoundException when the target is absent, is only
			// printed.
			e.printStackTrace();
		}
	}
	
	/**
	 * @Description: using to phone login
	 * @param context
	 * @param pt: login type
	 * @param tn: login mobile number
	 */
	public void callPhoneLoginTask(Context context,String pt,String tn){
		try {
			if (!GioneeUtil.isGionee()) {
				return;
			}
			Intent intent = new Intent(); 
			intent.setClassName(GIONEE_ACCOUTN_PACKAGE_NAME,GIONEE_ACCOUTN_PACKAGE_NAME+BUSSINESSACTIVITY_ACTIVITY_NAME);
			Bundle b = new Bundle();  
			intent.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
			// LOGIN, with the pt and tn extras, picks the plain login job; the device check and
			// flags are the same as in the auto-login call.
			b.putInt(TASK_ID,LOGIN);
			b.putString(PT, pt);
			b.putString(TN, tn);
			intent.putExtras(b);  
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static final int BIND_MOBILE_SUCCESS = 411;
	/**
	 * Passes a result from the account flows to the listener stored under the same request code,
	 * then drops that entry. For example, START_LOGIN with RESULT_OK (-1) reads username, then
	 * emailname, and userid into a new LoginInfo for onComplete, while RESULT_CANCELED (0) calls
	 * onCancel(null).
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		try {
			// Exceptions from the listener calls are logged by the catch below, and the map entry
			// is removed either way.
			switch (requestCode) {
			case BIND_MOBILE:
			case START_LOGIN:
				// BIND_MOBILE_SUCCESS (411) is accepted alongside RESULT_OK, so
				// both a plain login and a completed mobile binding count as success. Anything
				// else is reported as a cancel.
				if (resultCode == Activity.RESULT_OK || resultCode == BIND_MOBILE_SUCCESS) {
					LoginInfo loginInfo = new LoginInfo();
					// The name comes from username when that is non-empty, otherwise from
					// emailname; if both are empty the LoginInfo has no name. Each getter call is
					// a fresh provider query.
					if (!TextUtils.isEmpty(getUsername())) {
						loginInfo.setName(getUsername());
					} else if (!TextUtils.isEmpty(getEmailname())) {
						loginInfo.setName(getEmailname());
					}
					loginInfo.setUid(getUserId());
					((GetAmigoAccountInfoListener) GioneeAccountBaseListenerMap.get(requestCode))
							.onComplete(loginInfo);
				} else {
					((GetAmigoAccountInfoListener) GioneeAccountBaseListenerMap.get(requestCode))
							.onCancel(null);
				}
				break;
			case VERIFY:
				// Only Authentication_SUCCESS (2) succeeds here; RESULT_OK (-1) and all other
				// codes go to onCancel.
				if (resultCode == Authentication_SUCCESS) {
					((verifyListener) GioneeAccountBaseListenerMap.get(requestCode))
							.onSucess(null);
				} else {
					((verifyListener) GioneeAccountBaseListenerMap.get(requestCode))
							.onCancel(null);
				}
				break;
			case GET_TOKEN:
				// After the login finishes, the token task runs with the mAppId saved by the last
				// getGioneeToken call.
				if (resultCode == Activity.RESULT_OK) {
					new GetGioneeTokenTask((GioneeTokenListener) GioneeAccountBaseListenerMap.get(requestCode), mContext).execute(mAppId);
				} else {
					((GioneeTokenListener) GioneeAccountBaseListenerMap.get(requestCode))
							.onCancel(null);
				}
				break;
			case START_LOGIN_FP:
			case BIND_MOBILE_FP:
				// Same success test as the plain login case, plus a fingerprint status update
				// before the listener gets onComplete.
				if (resultCode == Activity.RESULT_OK || resultCode == BIND_MOBILE_SUCCESS) {
					LoginInfo loginInfo = new LoginInfo();
					if (!TextUtils.isEmpty(getUsername())) {
						loginInfo.setName(getUsername());
					} else if (!TextUtils.isEmpty(getEmailname())) {
						loginInfo.setName(getEmailname());
					}
					loginInfo.setUid(getUserId());
					// The binding is marked only on success; a cancel leaves the status untouched.
					setFingerPrintBinded();
					((GetAmigoAccountInfoListener) GioneeAccountBaseListenerMap.get(requestCode))
							.onComplete(loginInfo);
				} else {
					((GetAmigoAccountInfoListener) GioneeAccountBaseListenerMap.get(requestCode))
							.onCancel(null);
				}
				break;
			// Other codes, CHANGE_MOBILE_RECEIVER among them, land here and only have their map
			// entry removed.
			default:
				break;
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
		// The flow is over: its listener is not kept.
		GioneeAccountBaseListenerMap.remove(requestCode);
	}
	
	/**
	 * When logged in with a name it answers at once: a Phone for a mobile username, else an Email.
	 * Otherwise it opens AssistActivity for mobile binding (logged in but no name) or for login,
	 * and the listener waits in the map for onActivityResult.
	 */
	public void getAmigoAccountInfo(Context context,
			GetAmigoAccountInfoListener listener) {
		if (isAccountLogin()) {
			if (!TextUtils.isEmpty(getUsername())) {
				Phone phone = new Phone();
				phone.setName(getUsername());
				phone.setUid(getUserId());
				listener.onComplete(phone);
			} else if(!TextUtils.isEmpty(getEmailname())){
				Email email = new Email();
				email.setName(getEmailname());
				email.setUid(getUserId());
				listener.onComplete(email);
			} else{
				Intent intent = new Intent(context, AssistActivity.class);
				intent.putExtra(TASK, BIND_MOBILE);
				context.startActivity(intent);
				GioneeAccountBaseListenerMap.put(BIND_MOBILE, listener);
			}
		} else {
			Intent intent = new Intent(context, AssistActivity.class);
			intent.putExtra(TASK, START_LOGIN);
			context.startActivity(intent);
			GioneeAccountBaseListenerMap.put(START_LOGIN, listener);
		}
	}

	/**
	 * Starts a login that allows new accounts; it shares the START_LOGIN key, so it replaces any
	 * pending getAmigoAccountInfo login listener.
	 */
	private void getNewAmigoAccountInfo(Context context, GetAmigoAccountInfoListener listener) {
		Intent intent = new Intent(context, AssistActivity.class);
		intent.putExtra(TASK, START_LOGIN);
		intent.putExtra(ALLOW_NEW_ACCOUNT_LOGIN, true);
		context.startActivity(intent);
		GioneeAccountBaseListenerMap.put(START_LOGIN, listener);
	}

	/**
	 * Works in two steps: it verifies the current account, then on success starts a login that may
	 * pick a new account. Errors and cancels at either step reach the caller as onCancel(null), so
	 * the caller cannot tell them apart.
	 */
	public void changeBindedAmigoAccountInfo(final Context context, LoginInfo info,
			final ChangeBindedAmigoAccountInfoListener listener) {
		verify(context, info, new verifyListener() {
			
			@Override
			public void onSucess(Object data) {
				// Runs only after verify reports success, so the new login never starts for an
				// unverified account.
				getNewAmigoAccountInfo(context, new GetAmigoAccountInfoListener() {
					@Override
					public void onNotify(Object data) {
					}

					@Override
					public void onError(Exception e) {
						listener.onCancel(null);
					}

					@Override
					public void onComplete(Object data) {
						listener.onComplete(data);
					}

					@Override
					public void onCancel(Object data) {
						listener.onCancel(null);
					}
				});
			}
			
			@Override
			public void onError(Exception e) {
				listener.onCancel(null);
			}
			
			@Override
			public void onCancel(Object data) {
				listener.onCancel(null);
			}
		});
	}

	/**
	 * If logged in with a phone or email name, it verifies that account, marks the fingerprint
	 * binding and returns the same LoginInfo. If logged in without a name, it binds a mobile
	 * through BIND_MOBILE_FP; if not logged in, it logs in through START_LOGIN_FP, and
	 * onActivityResult marks the binding for those two cases.
	 */
	public void getAmigoAccountInfoForFP(final Context context, final GetAmigoAccountInfoListener listener) {
		final LoginInfo phoneOrEmailLoginInfo;
		if (isAccountLogin()) {
			phoneOrEmailLoginInfo = getPhoneOrEmailLoginInfo();
			if (phoneOrEmailLoginInfo != null) {
				verify(context, phoneOrEmailLoginInfo, new verifyListener() {
					@Override
					public void onSucess(Object data) {
						// The binding is marked only after verify succeeds; onError and onCancel
						// leave the status as it was.
						setFingerPrintBinded();
						listener.onComplete(phoneOrEmailLoginInfo);
					}
					
					@Override
					public void onError(Exception e) {
						listener.onCancel(null);
					}
					
					@Override
					public void onCancel(Object data) {
						listener.onCancel(null);
					}
				});
			} else {
				Intent intent = new Intent(context, AssistActivity.class);
				intent.putExtra(TASK, BIND_MOBILE_FP);
				context.startActivity(intent);
				GioneeAccountBaseListenerMap.put(BIND_MOBILE_FP, listener);
			}
		} else{
			Intent intent = new Intent(context, AssistActivity.class);
			intent.putExtra(TASK, START_LOGIN_FP);
			context.startActivity(intent);
			GioneeAccountBaseListenerMap.put(START_LOGIN_FP, listener);
		}
	}

	/**
	 * True only when logged in and either username or emailname is non-empty; this costs up to
	 * three provider queries.
	 */
	public boolean hasCleartextPdAccountLogin(){
		if(isAccountLogin()){
			if(!TextUtils.isEmpty(getUsername())){
				return true;
			}
			if(!TextUtils.isEmpty(getEmailname())){
				return true;
			}
			return false;
		}
		return false;
	}
	
	/**
	 * mAppId is saved first, so a login started here can still fetch the token for this appId when
	 * onActivityResult handles GET_TOKEN. When already logged in, the task runs at once with
	 * mContext, not with the context argument.
	 */
	public void getGioneeToken(Context context,String appId,GioneeTokenListener listener){
		mAppId = appId;
		if (isAccountLogin()) {
			new GetGioneeTokenTask(listener, mContext).execute(appId);
		} else {
			GioneeAccountBaseListenerMap.put(GET_TOKEN, listener);
			Intent intent = new Intent(context, AssistActivity.class);
			intent.putExtra(TASK, GET_TOKEN);
			context.startActivity(intent);
			
		}
		
	}

	/**
	 * Sends uid and name as a JSON string under ACCOUNT with TASK set to VERIFY. The listener is
	 * keyed by VERIFY, so a second verify call before the first result arrives replaces the first
	 * listener, which then never hears back.
	 */
	public void verify(Context context, LoginInfo info, verifyListener listener) {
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
		// info must be non-null, since its getters are called above without a check and only
		// JSONException is caught.
		intent.putExtra(ACCOUNT, accountJson.toString());
		intent.putExtra(TASK, VERIFY);
		context.startActivity(intent);
		GioneeAccountBaseListenerMap.put(VERIFY, listener);
	}
	/**
	 * Same as verify, plus the show-when-locked extra and FLAG_ACTIVITY_NEW_TASK so a non-Activity
	 * context can start it; it shares the VERIFY key with verify.
	 */
	public void verifyForSP(Context context, LoginInfo info,  verifyListener verifyListener) {
		GioneeAccountBaseListenerMap.put(VERIFY, verifyListener);
		Intent intent = new Intent(context, AssistActivity.class);
		JSONObject accountJson = null;
		try {
			accountJson = new JSONObject();
			accountJson.put(UID, info.getUid());
			accountJson.put(USER_NAME, info.getName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		intent.putExtra(FLAG_SHOW_WHEN_LOCKED, true);
		intent.putExtra(ACCOUNT, accountJson.toString());
		intent.putExtra(TASK, VERIFY);
		intent.addFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		GioneeAccountBaseListenerMap.put(VERIFY, verifyListener);
	}
	
	/**
	 * Stores the listener under CHANGE_MOBILE_RECEIVER, replacing any earlier one.
	 */
	public void registeChangeMobileListener(ChangeMobileListener listener) {
		GioneeAccountBaseListenerMap.put(CHANGE_MOBILE_RECEIVER, listener);
	}
	/**
	 * Like isFingerPrintBinded, but reads the fingerPrintStatus column and compares it with the
	 * literal 1; errors give false.
	 */
	public boolean isFPBinded() {
		Cursor cursor = null;
		try {
			Uri uri = Uri.parse(GIONEE_ACCOUTN_FINGER_PRINTSTATUES_URI);
		    cursor = mContext.getContentResolver().query(uri, null,null,null,null);
			cursor.moveToFirst();
			int fingerPrintStatus = cursor.getInt(cursor.getColumnIndex("fingerPrintStatus"));
			if(fingerPrintStatus == 1){
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, e.toString());
		}finally{
			if(null != cursor){
				cursor.close();
				cursor = null;
			}
		}
		return false;
	}

	/**
	 * Same three-way flow as getAmigoAccountInfoForFP, but each activity it starts gets the
	 * show-when-locked extra and FLAG_ACTIVITY_NEW_TASK, and verification goes through
	 * verifyForSP.
	 */
	public void getAmigoAccountInfoForSP(final Context context, final GetAmigoAccountInfoListener listener) {
		final LoginInfo phoneOrEmailLoginInfo;
		if (isAccountLogin()) {
			phoneOrEmailLoginInfo = getPhoneOrEmailLoginInfo();
			if (phoneOrEmailLoginInfo != null) {
				verifyForSP(context, phoneOrEmailLoginInfo,  new verifyListener() {
					@Override
					public void onSucess(Object data) {
						setFingerPrintBinded();
						listener.onComplete(phoneOrEmailLoginInfo);
					}
					
					@Override
					public void onError(Exception e) {
						listener.onCancel(null);
					}
					
					@Override
					public void onCancel(Object data) {
						listener.onCancel(null);
					}
				});
			} else {
				Intent intent = new Intent(context, AssistActivity.class);
				intent.putExtra(FLAG_SHOW_WHEN_LOCKED, true);
				intent.putExtra(TASK, BIND_MOBILE_FP);
				intent.addFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				GioneeAccountBaseListenerMap.put(BIND_MOBILE_FP, listener);
			}
		} else{
			Intent intent = new Intent(context, AssistActivity.class);
			intent.putExtra(TASK, START_LOGIN_FP);
			intent.putExtra(FLAG_SHOW_WHEN_LOCKED, true);
			intent.addFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			GioneeAccountBaseListenerMap.put(START_LOGIN_FP, listener);
		}
	}

	/**
	 * Keys and job values for the BussinessActivity intents built by the two phone login calls;
	 * LOGIN and AUTO_LOGIN go under TASK_ID.
	 */
	private final static int LOGIN = 1;
	private final static String  TASK_ID = "task_id";
	private final static String  PT = "pt";
	private final static String  TN = "tn";
	/**
	 * Package of the account app, used both as the target package and as the prefix of each
	 * explicit activity class name.
	 */
	public static final String GIONEE_ACCOUTN_PACKAGE_NAME = "com.obtatec.account";
	private final static String  BUSSINESSACTIVITY_ACTIVITY_NAME = ".activity.BussinessActivity";
	private final static String PK = "pk";
	private final static String U = "u";
	private final static int AUTO_LOGIN = 2;
	private final static int Success = -1;
}
