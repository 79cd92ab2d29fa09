package com.obtatec.account.sdk.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obtatec.account.sdk.core.AccountStatus;
import com.obtatec.account.sdk.core.Assist.HttpTaskCommandAssistInfo;
import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.HttpRequest;
import com.obtatec.account.sdk.core.Utils;
import com.obtatec.account.sdk.core.commond.HttpTaskCommand;
import com.obtatec.account.sdk.core.constants.AccountConstants;
import com.obtatec.account.sdk.core.db.DaoFactory;
import com.obtatec.account.sdk.core.db.accountinfo.vo.PlayerInfoRowEntity;
import com.obtatec.account.sdk.core.emun.RegisteType;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.GetTokenGnHttpTaskHandler;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.RefreshGVCGnHttpTaskHandler;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.profile.GetUserProfileParTaskHandler;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.profile.SetUserPropertiesTaskHandler;
import com.obtatec.account.sdk.core.inferface.GnAccountListenrInterface;
import com.obtatec.account.sdk.core.manager.HandlerManager;
import com.obtatec.account.sdk.core.manager.NotificationMgr;
import com.obtatec.account.sdk.core.vo.httpParVo.RefreshGVCHttpParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.macVerify.GetTokenHttpParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.profile.GetUserProfileParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.profile.SetUserPropertiesParVo;
import com.obtatec.account.sdk.itf.utils.LogUtil;
import com.obtatec.account.sdk.itf.vo.AccountInfoMainRowEntity;
import com.obtatec.account.sdk.itf.vo.BiInfo;
import com.obtatec.account.sdk.itf.vo.Md;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers shared by the SDK: preference and account storage, registration SMS, reflective
 * SIM and subscription access, and thin wrappers around the HTTP task handlers.
 */
public class GnSDKCommonUtils {
	private static final String TAG = "GnSDKCommonUtils";

	public static Bitmap bytes2Bimap(byte[] b) {
		// b must be non-null. An empty array returns null without calling the decoder.
		if (b.length != 0) {
			return BitmapFactory.decodeByteArray(b, 0, b.length);
		}
		return null;
	}
	public static boolean isNull(Object object) {
		// Null, blank, and the text "null" in any case all count as null. Because toString is
		// used, any object can be tested; an empty list prints "[]" and so is not null.
		if (object == null || "".equals(object.toString().trim()) || "null".equals(object.toString().trim().toLowerCase(Locale.getDefault()))) {
			return true;
		}
		return false;
	}
	public static boolean isNotNull(Object object) {
		return !isNull(object);
	}
	public static Dialog showAlertDlg(Context context, int resId, String title, String msg, String okButton, DialogInterface.OnClickListener clickedOk,
			String cancelButton, DialogInterface.OnClickListener clickedCancel) {
		AlertDialog.Builder builer = new AlertDialog.Builder(context);
		// Pass -1 for no icon.
		if (-1 != resId) {
			builer.setIcon(resId);
		}
		if (isNotNull(title) && title.length() > 0) {
			builer.setTitle(title);
		}
		if (isNotNull(msg) && msg.length() > 0){
			builer.setMessage(msg);
		}
		// A button is added only when both its label and its listener are given.
		if (isNotNull(okButton) && isNotNull(clickedOk)) {
		    builer.setPositiveButton(okButton, clickedOk);
		}
		if (isNotNull(cancelButton) && isNotNull(clickedCancel)) {
		    builer.setNegativeButton(cancelButton, clickedCancel);
		}
		AlertDialog adlg = builer.create();
		// The dialog cannot be dismissed with back or an outside touch, only with a button. A
		// failing show() is swallowed, and the dialog is still returned.
		adlg.setCancelable(false);
		try {
			adlg.show();
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return adlg;
	}
	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		
		// The 0.5 rounds positive values to the nearest pixel. For example, 15 sp at scaledDensity
		// 1.5 is 22.5, plus 0.5 is 23.0, which gives 23.
		return (int) (spValue * fontScale + 0.5f);
	}
	public static void initStatus() {
		SharedPreferences sp = GNAccountSDKApplication.getInstance().getContext().getSharedPreferences(GNAccountSDKApplication.getSpName(),
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();

		// This logout clears login, pass and social fields from preferences. "oldUsername" is not
		// in the list, so it survives logout.
		editor.remove("status").remove("username").remove("user_id").remove("pass_key").remove("imsi").remove("weiboAccessToken")
				.remove("weiboRefreshToken").remove("weiboUid").remove("weiboExpiresTime").remove("weiboRemindTime").remove("weiboName")
				.remove("getBindStatuesSuccess").remove("userLevel").remove("sinaWeiboAccessToken").remove("sinaWeiboRefreshToken")
				.remove("sinaWeiboUid").remove("sinaWeiboExpiresTime").remove("sinaWeiboRemindTime").remove("sinaWeiboNickName")
				.remove("sinaWeiboPortrait").remove("sinaWeiboGender").remove("sinaWeiboLocation").remove("accountType").remove("currentNickName")
				.remove("currentPortrait").remove("snsType").remove("e").remove("p").remove("tencentAccessToken").remove("tencentExpiresIn")
				.remove("tencentGender").remove("tencentLocation").remove("tencentNickname").remove("tencentOpenId").remove("tencentPortrait")
				.remove("finger_print_binded_status").remove("ur").remove("gv").remove("gur").remove("gurver");
		// commit writes synchronously, so the stored state is already cleared before the in-memory
		// fields are reset below.
		editor.commit();

		GNAccountSDKApplication.getInstance().setUser_id(null);
		GNAccountSDKApplication.getInstance().setUsername(null);
		GNAccountSDKApplication.getInstance().setEmail(null);
		GNAccountSDKApplication.getInstance().setPass_plain(null);
		GNAccountSDKApplication.getInstance().setPass_key(null);
		GNAccountSDKApplication.getInstance().setmSinaWeiboUid(null);
		GNAccountSDKApplication.getInstance().setmWeiboNickName(null);
		GNAccountSDKApplication.getInstance().setmWeiboPortrait(null);
		GNAccountSDKApplication.getInstance().setmWeiboGender(-1);
		GNAccountSDKApplication.getInstance().setmWeiboLocation(null);
		GNAccountSDKApplication.getInstance().setmCurrentLoginAccount(null);
		GNAccountSDKApplication.getInstance().setmCurrentNickName(null);
		GNAccountSDKApplication.getInstance().setmCurrentPortrait(null);
		GNAccountSDKApplication.getInstance().setmSNSType(null);
		GNAccountSDKApplication.getInstance().setTencentAccessToken(null);
		GNAccountSDKApplication.getInstance().setTencentExpiresIn(null);
		GNAccountSDKApplication.getInstance().setTencentGender(-1);
		GNAccountSDKApplication.getInstance().setTencentLocation(null);
		GNAccountSDKApplication.getInstance().setTencentNickName(null);
		GNAccountSDKApplication.getInstance().setTencentOpenId(null);
		GNAccountSDKApplication.getInstance().setTencentPortrait(null);
		// After logout, ur is reset to 10 and gv to 0, not to null.
		GNAccountSDKApplication.getInstance().setUr(10);
		GNAccountSDKApplication.getInstance().setGv(0);

		// The return value of delete is ignored, so missing portrait files are not an error.
		new File(PortraitUtil.CACHE_PHONE_POTRAIT_PATH).delete();
		new File(PortraitUtil.PHONE_POTRAIT_PATH).delete();
		// gn用户中心注销的时候，消息管理类清空队列
		HandlerManager.removeAllLastMessage();
	}
	/**
	 * 保存用户密码
	 * 
	 * @param host是否是主用户--跟新userId对应的密码
	 */
	public static void saveAccount(boolean host, String user_id, String username, String password) {
		// The order matters: the pass key is derived from user_id and the plain value, so the
		// plain value must be made first.
		String pass_plain = Utils.createPassPlain(password);
		String pass_key = Utils.createPassKey(user_id, pass_plain);
		saveAccountByPasskey(host, user_id, username, pass_key);
		savePassPlain(host, user_id, pass_plain);
	}
	/**
	 * 保存明文密码
	 */
	private static void savePassPlain(boolean host, String user_id, String pass_plain) {
		// Only the host account goes to preferences and memory. Every account is written to the
		// database.
		if (host) {
			savePassPlainSP(user_id, pass_plain);
			savePassPlainSPDb(user_id, pass_plain);
		} else {
			savePassPlainSPDb(user_id, pass_plain);
		}
	}
	/**
	 * 
	 * 更新user_id对应的密码
	 * 
	 */
	private static void savePassPlainSPDb(String user_id, String pass_plain) {
		AccountInfoMainRowEntity accountInfoMainRowEntity = getAccountInfoPriExist(user_id, false);
		accountInfoMainRowEntity.setP(pass_plain);
		// The row is always stored with host 0, even when called for the host account.
		accountInfoMainRowEntity.setHost(0);
		DaoFactory.getAccountInfoMainDao().persistAccountHostInfoToDB(accountInfoMainRowEntity);
	}
	private static void savePassPlainSP(String user_id, String pass_plain) {
		SharedPreferences sp = GNAccountSDKApplication.getInstance().getContext().getSharedPreferences(GNAccountSDKApplication.getSpName(), Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("p", pass_plain);
		editor.commit();
		GNAccountSDKApplication.getInstance().setPass_plain(pass_plain);
	}
	public static void putWelcomeStringInfo2BundleWhenLoginSuccess(Bundle b, String username) {
		b.putString("info",
				GNAccountSDKApplication.getInstance().getContext().getResources().getString(ResourceUtil.getStringId("gn_account_welcomes")) + username
						+ GNAccountSDKApplication.getInstance().getContext().getResources().getString(ResourceUtil.getStringId("gn_account_gionee_user")));
	}
	/**
	 * 
	 * 描述：保存TOKEN到本地,如果是主用户，那么更新到SP并且保存到DB
	 * 
	 */
	public static void saveAccountByPasskey(boolean host, String user_id, String username, String passkey) {
		if (host) {
			saveAccountByPasskeySp(user_id, username, passkey);
			saveAccountByPasskeyDb(user_id, username, passkey);
		} else {
			saveAccountByPasskeyDb(user_id, username, passkey);
		}
	}
	/**
	 * 
	 * 功能：保存账号到数据库
	 * 
	 */
	private static void saveAccountByPasskeyDb(String user_id, String username, String passkey) {
		// 先从数据库查询是否存在
		AccountInfoMainRowEntity accountInfoMainRowEntity = getAccountInfoPriExist(user_id, false);

		accountInfoMainRowEntity.setTn(username);
		accountInfoMainRowEntity.setHost(0);
		accountInfoMainRowEntity.setU(user_id);
		// The pass key is stored encoded in both the database and preferences. Only the in-memory
		// copy holds the raw key.
		accountInfoMainRowEntity.setPk(PassKeyUtil.encodePasskey(passkey));
		DaoFactory.getAccountInfoMainDao().persistAccountHostInfoToDB(accountInfoMainRowEntity);
	}
	/**
	 * 
	 * 描述：保存主账号到SP
	 * 
	 */
	private static void saveAccountByPasskeySp(String user_id, String username, String passkey) {
		SharedPreferences sp = GNAccountSDKApplication.getInstance().getContext().getSharedPreferences(GNAccountSDKApplication.getSpName(), Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("username", username);
		editor.putString("oldUsername", username);
		editor.putString("user_id", user_id);
		editor.putString("pass_key", PassKeyUtil.encodePasskey(passkey));
		// 保存登录状态到sp
		editor.putInt("status", 1);
		editor.commit();

		GNAccountSDKApplication.getInstance().setUser_id(user_id);
		GNAccountSDKApplication.getInstance().setUsername(username);
		GNAccountSDKApplication.getInstance().setOldUsername(username);// 登录成功后，保存旧的用户名到全局内存
		GNAccountSDKApplication.getInstance().setPass_key(passkey);
		GNAccountSDKApplication.getInstance().setStatus(AccountStatus.LOGIN);
		LogUtil.i(TAG, "username=" + username + ",userId=" + user_id);
	}
	private static AccountInfoMainRowEntity getAccountInfoPriExist(String user_id, boolean host) {
		// A row that has no user id is treated like a missing one, and a fresh entity is returned
		// so callers never receive null.
		AccountInfoMainRowEntity accountInfoMainRowEntity = DaoFactory.getAccountInfoMainDao().getAccountHostInfo(user_id, host ? 1 : 0);
		if (accountInfoMainRowEntity == null || accountInfoMainRowEntity.getU() == null) {
			accountInfoMainRowEntity = new AccountInfoMainRowEntity();
		}
		return accountInfoMainRowEntity;
	}
	public static void setUserLevel(int level) {
		SharedPreferences sp = GNAccountSDKApplication.getInstance().getContext().getSharedPreferences(GNAccountSDKApplication.getSpName(), Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("userLevel", level);
		editor.commit();
	}
	public static void setUAHeader(Map<String,String> headerParams) {
        try {
           String uaInfo = GNAccountSDKApplication.getInstance().getUAInfo();
           // The header is set only when the UA text is non-empty. Any exception is logged, and
           // the request goes on without the header.
           if (!TextUtils.isEmpty(uaInfo)) {
              headerParams.put("User-Agent", uaInfo);
           }
        } catch (Exception e) {
           e.printStackTrace();
           LogUtil.e(TAG, "setUAHeader() e="+e);
        }
     }
	public static String getTnFromResponseJSONObject(JSONObject mResponseJSONObject) throws Exception {
		String tn = null;
		// Only the first "+86" is removed. For example, "+86123" becomes "123". This throws if the
		// response has no "tn".
		if (mResponseJSONObject.getString("tn").contains("+86")) {
			tn = mResponseJSONObject.getString("tn").replaceFirst("[+][8][6]", "");
		} else {
			tn = mResponseJSONObject.getString("tn");
		}
		return tn;
	}
	public static int getRegistResultNotifycationCodeByR(int r) {
		// r为0，注册成功
		if (r == 0) {
			return 0;
		}
		switch (r) {
		case 1100:
			return 3;
		case 1103:
			return 2;
		case 10001:
			return 4;
		default:
			return 7;
		}
	}
	/**
	 * 
	 * 描述：封装未知错误信息
	 * 
	 */
	public static void putUnkownErrorInfo2Bundle(Bundle b) {
		b.putString("info",
				GNAccountSDKApplication.getInstance().getContext().getString(ResourceUtil.getStringId("gn_account_error_unknow")));
	}
	/**
	 * 
	 * 描述：保存旧名字到Sp
	 * 
	 */
	public static void saveOldUserName2SpFromServer(JSONObject mResponseJSONObject) {
		if (mResponseJSONObject.has("tn")) {
			SharedPreferences sp = GNAccountSDKApplication.getInstance().getContext()
					.getSharedPreferences(GNAccountSDKApplication.getSpName(), Context.MODE_PRIVATE);
			Editor ed = sp.edit();
			// With no "tn" key, preferences are left untouched. A JSON error still commits an
			// empty edit.
			try {
				ed.putString("oldUsername", Utils.localizeTel(mResponseJSONObject.getString("tn")));
			} catch (JSONException e) {
				LogUtil.e(e);
			}
			ed.commit();
		}
	}
	private static String getSimOperator(TelephonyManager telephonyManager, int subId) {
		String carrier = null;
		try {
			// The declared long overload is tried first and the public int overload second. If
			// both fail, the result is null.
			Method m = telephonyManager.getClass().getDeclaredMethod("getSimOperator", long.class);
			m.setAccessible(true);
			carrier = (String) m.invoke(telephonyManager, Long.parseLong(subId + ""));
		} catch (Exception e) {
			try {
				Method m = telephonyManager.getClass().getMethod("getSimOperator", int.class);
				carrier = (String) m.invoke(telephonyManager, subId);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return carrier;
	}
	public static Object getSubInfoRecordBySimId(int simId) {
		List<Object> simList = getSimList();
		for (Object object : simList) {
			int slotId = getSlotId(object);
			// A record whose slot cannot be read has slot -1.
			if(slotId == simId) {
				return object;
			}
		}
		return null;
	}
	static String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	/**
	 * Only one pending send is tracked. A second call before the first result replaces this
	 * reference.
	 */
	static BroadcastReceiver sentSmsReceiver;
	private static final int LOLLIPOP = 21;
	public static boolean sendRegisterSms(final Map<String, String> smsInfo, int selectSimId,
			RegisteType registeType, final GnAccountListenrInterface gnAccountListenrInterface) {
        // 判断今天发送短信是否超出频率
        int sendSmsCount = DaoFactory.getSendSmsRecordDao().getSendSmsCountToday();
        LogUtil.d("今天已经发送短信" + sendSmsCount +"次");
        // After 15 sends in a day, the listener gets onFail, yet the return is true. Only a false
        // return means an exception was caught here.
        if (sendSmsCount >= 15){
            LogUtil.w("今天已经发送短信" + sendSmsCount +"次,超出频率,异常情况");
            gnAccountListenrInterface.onFail();
            return true;
        }
        // The send is counted before it is attempted, so failed attempts count toward the daily
        // limit too.
        DaoFactory.getSendSmsRecordDao().RecordOnce();
        try {
	     String registerString;
	    	String smsNo = smsInfo.get("sn");
   		String session = smsInfo.get("s");
   		// A server-supplied "sc" text is sent as is. Without it, the text is a type-dependent
   		// prefix followed by the session.
   		if (smsInfo.containsKey("sc")) {
   			registerString = smsInfo.get("sc");
   		} else {
   			registerString = (RegisteType.registeTypeIsOne_key_registe(registeType) ? "r1#" : "r#") + session;
   		}
   		Intent sentIntent = new Intent(SENT_SMS_ACTION);
   		PendingIntent sentPI = PendingIntent.getBroadcast(GNAccountSDKApplication.getInstance().getContext(), 0, sentIntent, 0);
   		IntentFilter filter = new IntentFilter();
   		filter.addAction(SENT_SMS_ACTION);

   		// The receiver handles one result and then unregisters itself. The listener is called on a
   		// new thread, not on the thread that runs onReceive.
   		sentSmsReceiver = new BroadcastReceiver() {
   			@Override
   			public void onReceive(Context context, Intent intent) {
   				LogUtil.i("send。。" + intent.getAction() + "---" + getResultCode() + "---" + getResultData());
   				switch (getResultCode()) {
   				case Activity.RESULT_OK:
   					new Thread(new Runnable() {
   						@Override
   						public void run() {
   							gnAccountListenrInterface.onComplete();
   							LogUtil.i("短信发送成功");
   						}
   					}).start();
   					break;
   				default:
   					new Thread(new Runnable() {
   						@Override
   						public void run() {
   							gnAccountListenrInterface.onFail();
   							LogUtil.i("短信发送失败");
   						}
   					}).start();
   					break;
   				}
   				unRegisterSendSmsReceiver();
   			}
   			private void unRegisterSendSmsReceiver() {
   				if (null != sentSmsReceiver){
   					GNAccountSDKApplication.getInstance().getContext().unregisterReceiver(sentSmsReceiver);
   					sentSmsReceiver = null;
   				}
   			}
   		};
   		GNAccountSDKApplication.getInstance().getContext().registerReceiver(sentSmsReceiver, filter);
   		ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
   		sentIntents.add(sentPI);
   		try {
   			// -1 selects the default SIM. Any other value is a slot index, resolved to a
   			// subscription id.
   			if (selectSimId == -1) {
				SmsManager sms = SmsManager.getDefault();
				ArrayList<String> texts = sms.divideMessage(registerString);
				sms.sendMultipartTextMessage(smsNo, null, texts, sentIntents, null);
   			} else {
				Object simInfo = getSubInfoRecordBySimId(selectSimId);
				int simId = getSubId(simInfo);
				SmsManager sms = getSmsManagerForSubscriber(simId);
				ArrayList<String> texts = sms.divideMessage(registerString);
				sms.getClass().getMethods();
				sms.sendMultipartTextMessage(smsNo, null, texts, sentIntents, null);
   			}
   		} catch (NoClassDefFoundError e) {
			SmsManager sms = SmsManager.getDefault();
			ArrayList<String> texts = sms.divideMessage(registerString);
			sms.sendMultipartTextMessage(smsNo, null, texts, sentIntents, null);
   		} catch (NoSuchMethodError e) {
			SmsManager sms = SmsManager.getDefault();
			ArrayList<String> texts = sms.divideMessage(registerString);
			sms.sendMultipartTextMessage(smsNo, null, texts, sentIntents, null);
   		} catch (NullPointerException e) {
			// 取不到对应卡的SmsManager时改用默认的
			SmsManager sms = SmsManager.getDefault();
			ArrayList<String> texts = sms.divideMessage(registerString);
			sms.sendMultipartTextMessage(smsNo, null, texts, sentIntents, null);
   		}
   		// True means the message was handed to the platform. The delivery outcome reaches the
   		// listener through the receiver.
   		return true;
        }catch (Exception e) {
           LogUtil.e(e);
           // No send result will come, so the receiver registered for it is released here.
           if (null != sentSmsReceiver) {
               GNAccountSDKApplication.getInstance().getContext().unregisterReceiver(sentSmsReceiver);
               sentSmsReceiver = null;
           }
           return false;
        }
	}
	public static boolean checkCallingOrSelfPermission(Context ctx, String permissionName) {
		int state = ctx.checkCallingOrSelfPermission(permissionName);
		if (state != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		return true;
	}
	public static boolean canNotSendSms(Context ctx) {
		// This returns true when either permission is missing.
		if (checkCallingOrSelfPermission(ctx, "android.permission.SEND_SMS") && checkCallingOrSelfPermission(ctx, "android.permission.READ_PHONE_STATE")) {
			return false;
		}
		return true;
	}
	private static SmsManager getSmsManagerForSubscriber(int subId) {
		Method m = null;
		try {
			m = SmsManager.class.getMethod("getSmsManagerForSubscriber", new Class[] { long.class });
			// The receiver argument is ignored for a static method. Null is returned when neither
			// factory method exists.
			return (SmsManager) m.invoke(SmsManager.class, new Object[] { subId });
		} catch (Exception e) {
			try {
				m = SmsManager.class.getMethod("getSmsManagerForSubscriptionId", new Class[] { int.class });
				return (SmsManager) m.invoke(SmsManager.class, new Object[] { subId });
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * 
	 * 描述：发送
	 * 
	 */
	public static void sendRegisterMessage(String activityName, int notificationMessage, int r) {
		sendRegisterMessage(activityName, notificationMessage, false, null, r);
	}
	/**
	 * 
	 * 描述：手机注册时向对应界面发送短信结果
	 * 
	 */
	public static void sendRegisterMessage(String activityName, int notificationMessage, boolean needNotification, String session, int r) {
		// The message is built even when activityName is empty, but it is then dropped without
		// being sent.
		Message msg = Message.obtain();
		Bundle b = new Bundle();
		switch (notificationMessage) {
		// Code 0 maps to what 100 and carries the password, 10 maps to 101, and any other code
		// maps to 0.
		case 0:// 成功
			msg.what = 100;
			b.putString("password",
					GNAccountSDKApplication.getInstance().getPassword());
			break;
		case 10:// 别名验证
			msg.what = 101;
			break;
		default:// 错误
			msg.what = 0;
			break;
		}
		b.putInt("notificationMessage", notificationMessage);
		// An r of -1 means there is none, and it is left out of the bundle.
		if (r != -1) {
			b.putInt("r", r);
		}
		if (null != session && !session.isEmpty()) {
			b.putString("session", session);
		}
		msg.setData(b);
		if (TextUtils.isEmpty(activityName)) {
			return;
		}
		Handler handler = HandlerManager.getHandler(activityName);
		// With no handler registered, the message is stored as that screen's last message, and no
		// notification is sent.
		if (null == handler) {
			HandlerManager.setLastMessage(activityName, msg);
			LogUtil.i(TAG, "handler is null");
			return;
		}
		handler.sendMessage(msg);
		// 需要时发送通知栏通知
		if (needNotification) {
			NotificationMgr.sendNotification(notificationMessage, GNAccountSDKApplication.getInstance().getUsername(), GNAccountSDKApplication.getInstance().getPassword(), null, null);
		}
	}
	public static String getCarrier(int selectSimId) {
		String carrier = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) GNAccountSDKApplication.getInstance().getContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			// -1 reads the default SIM's operator. The result can be null when the reflective
			// lookup fails.
			if (selectSimId == -1) {
				carrier = telephonyManager.getSimOperator();
			} else {
				LogUtil.i(TAG, "selectSimId=" + selectSimId);
				LogUtil.i(TAG, "simId=" + selectSimId);
				Object simInfo = getSubInfoRecordBySimId(selectSimId);
				int simId = getSubId(simInfo);
				carrier = getSimOperator(telephonyManager, simId);
			}
		} catch (NoClassDefFoundError e) {
			TelephonyManager telephonyManager = (TelephonyManager) GNAccountSDKApplication.getInstance().getContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			carrier = telephonyManager.getSimOperator();
		} catch (NoSuchMethodError e) {
			TelephonyManager telephonyManager = (TelephonyManager) GNAccountSDKApplication.getInstance().getContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			carrier = telephonyManager.getSimOperator();
		}
		LogUtil.i(TAG, "carrier=" + carrier);
		return carrier;
	}
	public static int getSimState(TelephonyManager telephonyManager, int id) {
		// 0 is returned when the hidden getSimState(int) cannot be called.
		int simState = 0;
		try {
			Method m = telephonyManager.getClass().getMethod("getSimState", int.class);
			simState = (Integer) m.invoke(telephonyManager, id);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return simState;
	}
	/**
	 * 描述：打开短信注册或下载页面
	 * 
	 */
	public static void openSmsDownRegisterView(Context context) {
		try {
			LogUtil.i("打开浏览器");
			Uri uri = Uri.parse(AccountConstants.URL.DOWN_SMS_REGISTER_URL);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			// Starting an activity from a non-Activity context requires a new task.
			if (!(context instanceof Activity)) {
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(it);
		} catch (Exception e) {
			try {
				LogUtil.e(e);
				ToastEnumUtil.builder.displayShort("请安装浏览器");
			} catch (Exception e1) {
				LogUtil.e(e1);
			}
		}
	}
	/**
	 * 描述：关闭所有通知栏通知
	 * 
	 */
	public static void cancelAllNotification() {
		NotificationManager notificationManager = (NotificationManager) GNAccountSDKApplication.getInstance().getContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
	}
	/**
	 * 
	 * 描述：判断是否有账户已登录
	 * 
	 */
	public static boolean isAccountLogin() {
		// The stored status is the source of truth here, not the in-memory AccountStatus.
		return GNAccountSDKApplication.getSp().getInt("status", 0) == 1;
	}
	/**
	 * 
	 * 描述：关闭Activity并播放退出动画
	 * 
	 */
	public static void dismissActivityDialog(Activity activity) {
		activity.finish();
		activity.overridePendingTransition(ResourceUtil.getAnimId("gn_account_push_down_in"), ResourceUtil.getAnimId("gn_account_push_down_out"));
	}
	/**
	 * 描述：等待已发送的短信出现后删除其所在会话，最多检查30次
	 */
	public static void deleteSMS(final String smsNo) {
		// Nothing is deleted unless that fixed package is installed on the device.
		if (!isAmigoAccountInstalled(GNAccountSDKApplication.getInstance().getContext())) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				int count = 0;
				long time = System.currentTimeMillis();
				// The loop checks every 500 ms and stops by the 30th check, which is about 15 s.
				// The first check also removes an older matching conversation and keeps waiting
				// for the new one. After that, the first successful delete ends the loop.
				while (true) {
					count++;
					try {
						Thread.sleep(500L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (count == 1 && deleteSms(getThreadId(smsNo))) {
						LogUtil.d("之前就存在类似的短信，需要重新删除");
						continue;
					}
					if (deleteSms(getThreadId(smsNo)) || count == 30) {
						LogUtil.d("检查到需要删除短信所花的时间" + (System.currentTimeMillis() - time));
						return;
					}
				}
			}
		}).start();
	}
	public static boolean isAmigoAccountInstalled(Context context) {
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo("com.obtatec.account", 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		return packageInfo != null;
	}
	/**
	 * 在最近10条已发送短信中查找发往addr的短信所在会话id，找不到返回-1
	 */
	private static long getThreadId(String addr) {
		Cursor cursor = null;
		try {
			ContentResolver resolver = GNAccountSDKApplication.getInstance().getContext().getContentResolver();
			Uri uriSms = Uri.parse("content://sms");
			// Only sent messages (type 2) are searched, and only the 10 newest by date.
			cursor = resolver.query(uriSms, null, "type = 2", null, "date DESC limit 10");
			while (cursor != null && cursor.moveToNext()) {
				String address = cursor.getString(cursor.getColumnIndex("address"));
				// The match is exact string equality. A null addr throws here, which is caught, so
				// the result is -1.
				if (addr.equals(address)) {
					return cursor.getLong(cursor.getColumnIndex("thread_id"));
				}
			}
		} catch (Exception e) {
			LogUtil.e(e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					LogUtil.e("游标关闭失败");
					LogUtil.e(e);
				}
			}
		}
		return -1L;
	}
	private static boolean deleteSms(long threadId) {
		if (threadId != -1L) {
			ContentResolver resolver = GNAccountSDKApplication.getInstance().getContext().getContentResolver();
			// The whole conversation for that thread is deleted, not a single message. True means
			// the delete was issued, whatever the row count.
			resolver.delete(Uri.parse("content://sms/conversations/" + threadId), null, null);
			return true;
		}
		return false;
	}
	/**
	 * 获取sim卡的总数
	 */
	public static int getSimCount(TelephonyManager telephonyManager) {
		// 0 is returned when the hidden getSimCount method cannot be called.
		int res = 0;
		try {
			Method m = telephonyManager.getClass().getMethod("getSimCount");
			int simCount = (Integer) m.invoke(telephonyManager);
			return simCount;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	public static boolean isRadioOn() {
		// This always reports the radio as on.
		return true;
	}
	public static List<Object> getSimList() {
		List<Object> simList = new ArrayList<>();
		try {
			// There are three lookups: below API 21 a device-specific class, at 21 a static list
			// method, and above 21 the instance from from(context). A failure leaves the empty
			// list.
			if (getSDKVersion() < LOLLIPOP) {
				Class c = Class.forName("gionee.provider.GnTelephony$SIMInfo");
				Method method = c.getMethod("getInsertedSIMList", new Class[] { Context.class });
				simList = (List<Object>) method.invoke(c, GNAccountSDKApplication.getInstance().getContext());
			} else if (getSDKVersion() == LOLLIPOP) {
				Class c = Class.forName("android.telephony.SubscriptionManager");
				Method method = c.getMethod("getActiveSubInfoList");
				simList = (List<Object>) method.invoke(c);
			} else {
				Class c = Class.forName("android.telephony.SubscriptionManager");
				Method method;
				method = c.getMethod("from", new Class[] { Context.class });
				Object objModel = method.invoke(c, new Object[] { GNAccountSDKApplication.getInstance().getContext() });
				method = c.getMethod("getActiveSubscriptionInfoList");
				simList = (List<Object>) method.invoke(objModel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null from reflection is replaced, so the result is never null.
		if (GnSDKCommonUtils.isNull(simList)) {
			simList = new ArrayList<Object>();
		}
		return simList;
	}
	public static boolean isRadioOnForSubscriber(long id) {
		try {
			Class clazz;
			Class stubClazz;
			Class serviceManagerClazz;
			Method getServiceMethod;
			IBinder binder;
			Method asInterfaceMethod;
			Method method;
			// Below API 21 the radio is assumed on, and any reflection failure also returns true.
			if (getSDKVersion() < LOLLIPOP) {
				return true;
			} else {
				if (getSDKVersion() == LOLLIPOP) {
					clazz = Class.forName("com.android.internal.telephony.ITelephony");
					stubClazz = Class.forName("com.android.internal.telephony.ITelephony$Stub");
					serviceManagerClazz = Class.forName("android.os.ServiceManager");
					getServiceMethod = serviceManagerClazz.getDeclaredMethod("getService", new Class[] { String.class });
					binder = (IBinder) getServiceMethod.invoke(null, new Object[] { "phone" });
					asInterfaceMethod = stubClazz.getDeclaredMethod("asInterface", new Class[] { IBinder.class });
					method = clazz.getMethod("isRadioOnForSubscriber", new Class[] { long.class });
					boolean isRadioOn = (Boolean) method.invoke(asInterfaceMethod.invoke(null, new Object[] { binder }), new Object[] { id });
					return isRadioOn;
				} else {
					clazz = Class.forName("com.android.internal.telephony.ITelephony");
					stubClazz = Class.forName("com.android.internal.telephony.ITelephony$Stub");
					serviceManagerClazz = Class.forName("android.os.ServiceManager");
					getServiceMethod = serviceManagerClazz.getDeclaredMethod("getService", new Class[] { String.class });
					binder = (IBinder) getServiceMethod.invoke(null, new Object[] { "phone" });
					asInterfaceMethod = stubClazz.getDeclaredMethod("asInterface", new Class[] { IBinder.class });
					method = clazz.getMethod("isRadioOnForSubscriber", new Class[] { long.class });
					boolean isRadioOn = (Boolean) method.invoke(asInterfaceMethod.invoke(null, new Object[] { binder }), new Object[] { id });
					return isRadioOn;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	public static boolean isSimReady(int simId) {
		TelephonyManager telephony = (TelephonyManager) GNAccountSDKApplication.getInstance().getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		int state = telephony.getSimState();
		if (state == TelephonyManager.SIM_STATE_READY) {
			return true;
		} else {
			return false;
		}
	}
	public static String getDisplayName(Object simInfo) {
		try {
			// The private field is tried first and the public getter second. If both fail, the
			// result is null.
			Field fild = simInfo.getClass().getDeclaredField("displayName");
			fild.setAccessible(true);
			return (String) fild.get(simInfo);
		} catch (Exception e) {
			try {
				Method m = simInfo.getClass().getMethod("getDisplayName");
				return (String) m.invoke(simInfo);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return null;
	}
	public static int getSlotId(Object simInfo) {
		Field field = null;
		// -1 means the slot could not be read. Below API 21 the field holds a Long, which is
		// narrowed to int.
		int id = -1;
		try {
			if (getSDKVersion() < LOLLIPOP) {
				field = simInfo.getClass().getField("mSimId");
				id = (int) (long) (Long) field.get(simInfo);
			} else if (getSDKVersion() == LOLLIPOP) {
				field = simInfo.getClass().getField("slotId");
				id = field.getInt(simInfo);
			} else {
				Method m = simInfo.getClass().getMethod("getSimSlotIndex");
				id = (Integer) m.invoke(simInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}
	public static int getSubId(Object simInfo) {
		// 0 is returned below API 21 and whenever the id cannot be read.
		int subId = 0;
		try {
			if (getSDKVersion() < LOLLIPOP) {
				return subId;
			} else if (getSDKVersion() == LOLLIPOP) {
				try {
					Field f = simInfo.getClass().getDeclaredField("subId");
					f.setAccessible(true);
					long id = (Long) f.get(simInfo);
					// A long outside int range makes parseInt throw. That is caught, and the
					// result falls back to 0.
					return Integer.parseInt(id + "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					Method m = simInfo.getClass().getMethod("getSubscriptionId");
					subId = (Integer) m.invoke(simInfo);
					return subId;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return subId;
	}
	/**
	 * The result is an Integer resource id, a Bitmap, or 0 on failure, so callers must check its
	 * type.
	 */
	public static Object getIconRes(Object simInfo, Context cx) {
		int res = 0;
		try {
			Field f = simInfo.getClass().getDeclaredField("simIconRes");
			f.setAccessible(true);
			int[] reses = (int[]) f.get(simInfo);
			return reses[0];
		} catch (Exception e1) {
			try {
				Method m = simInfo.getClass().getMethod("createIconBitmap", Context.class);
				Bitmap bitmap = (Bitmap) m.invoke(simInfo, cx);
				return bitmap;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return res;
	}
	public static void savePortraitBitmap(String path, Bitmap bitmap) {
		FileOutputStream out = null;
		try {
			File f = new File(path);
			boolean isCreateOk = true;
			// An existing file is overwritten. PNG is lossless, so the quality value has no
			// effect. The stream is always closed in finally.
			if (!f.exists()) {
				isCreateOk = f.createNewFile();
			}
			if (isCreateOk) {
				out = new FileOutputStream(f);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
			}
		} catch (Exception e) {
			LogUtil.e(e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					LogUtil.e(e);
				}
			}
		}
	}
	/**
	 * 
	 * 功能：封装SDK版本分支
	 * 
	 */
	public static int getSDKVersion() {
		return Build.VERSION.SDK_INT;
	}
	public static Bundle RefreshGvc() {
		 return (Bundle) new RefreshGVCGnHttpTaskHandler(
	              new HttpTaskCommand(new HttpTaskCommandAssistInfo(), new RefreshGVCHttpParVo("vtext"))).excute();
	}
	public static String decodePasskey(String passKey) {
		return PassKeyUtil.decodePasskey(passKey);
	}
	
	public static boolean SetUserProperties(String appid, String uid,
			Md md) {
	    // The account row for uid must exist. Its stored pass key is decoded before the request.
	    AccountInfoMainRowEntity accountInfoMainRowEntity = DaoFactory
                .getAccountInfoMainDao().getAccountHostInfo(uid);
	    SetUserPropertiesParVo setUserPropertiesParVo = new SetUserPropertiesParVo(
	            appid, accountInfoMainRowEntity.getU(), decodePasskey(accountInfoMainRowEntity
                    .getPk()));
	    setUserPropertiesParVo.setMd(md);
		return (Boolean) new SetUserPropertiesTaskHandler(new HttpTaskCommand(
                new HttpTaskCommandAssistInfo(), setUserPropertiesParVo)).excute();

	}

	public static String GetUserProfile(String appid, String uid) {
	    AccountInfoMainRowEntity accountInfoMainRowEntity = DaoFactory
                .getAccountInfoMainDao().getAccountHostInfo(uid);
		return (String) new GetUserProfileParTaskHandler(new HttpTaskCommand(
                new HttpTaskCommandAssistInfo(), new  GetUserProfileParVo(appid,
                        accountInfoMainRowEntity.getU(),
                        PassKeyUtil.decodePasskey(accountInfoMainRowEntity.getPk())))).excute();

	}

    public static String GetToken(GetTokenHttpParVo getTokenHttpParVo) {
        return (String) new GetTokenGnHttpTaskHandler(new HttpTaskCommand(
                new HttpTaskCommandAssistInfo(), getTokenHttpParVo)).excute();
    }
    /**
     * These set the timeouts on HttpRequest itself, so they affect every later request, not just
     * one.
     */
    public static void setRequestSoTimeout(int timeout) {
        HttpRequest.setREAD_TIMEOUT(timeout);
    }
    public static void setRequestsetConnectionTimeout(int timeout) {
        HttpRequest.setCONNECT_TIMEOUT(timeout);
    }
    public static HashMap<String, String> getBiInfoMap(Context context,String appid) {
        // 通过应用id获取最近的player，再通过player的uid获取账号信息(tn、pk)
        HashMap<String, String> biInfoMap = new HashMap<>();
        PlayerInfoRowEntity playerInfoRowEntity = DaoFactory
                                                .getAccountInfoMainDao()
                                                .getLastPlayerInfo(appid);
        AccountInfoMainRowEntity accountHostInfo = null;
        // An empty map means there is no player for appid or the account has no user id. Callers
        // get an empty map, never null.
        if ( playerInfoRowEntity != null ) {
            accountHostInfo = DaoFactory.getAccountInfoMainDao()
                    .getAccountHostInfo(playerInfoRowEntity.getU());
        }
        if (  playerInfoRowEntity != null && accountHostInfo.getU() != null ){
            biInfoMap.put("u", playerInfoRowEntity.getU());
            biInfoMap.put("player_nickname", playerInfoRowEntity.getNa());
            biInfoMap.put("pid", playerInfoRowEntity.getPid());
            biInfoMap.put("tn", accountHostInfo.getTn());
            // The pass key is added only for that one fixed package name, and it stays encoded as
            // stored.
            if ( "com.obtatec.gsp".equals(context.getPackageName())) {
                biInfoMap.put("pk", accountHostInfo.getPk());
            }
            return biInfoMap;
        }
        return biInfoMap;
    }
    public static BiInfo getBiInfo(HashMap<String, String> biInfoMap) {
        BiInfo biInfo = new BiInfo();
        // Missing keys give null fields, so an empty map yields a BiInfo with every field null.
        String userId = biInfoMap.get("u");
        String tn = biInfoMap.get("tn");
        String playerName = biInfoMap.get("player_nickname");
        String playerId = biInfoMap.get("pid");
        String passkey = biInfoMap.get("pk");
        biInfo.setPlayerId(playerId);
        biInfo.setUid(userId);
        biInfo.setTn(tn);
        biInfo.setPk(passkey);
        biInfo.setPlayerNickName(playerName);
        return biInfo;
    }
    public static void openForgetPasswordWeb(Context ctx) {
        try {
            Uri uri = Uri.parse(AccountConstants.URL.WEB_RESET_PASSWORD_URL);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            if (!(ctx instanceof Activity)) {
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(it);
        } catch (Exception e) {
            try {
                ToastEnumUtil.builder.displayShort("请安装浏览器");
            } catch (Exception e1) {
                LogUtil.e(e1);
            }
        }
    }
    /**
     * 判断当前应用签名是否与测试支付应用的签名一致
     */
    public static final boolean isTestMode() {
    	try {
    		PackageManager pm = GNAccountSDKApplication.getInstance().getContext().getPackageManager();
    		PackageInfo p1 = pm.getPackageInfo(GNAccountSDKApplication.getInstance().getContext().getPackageName(), PackageManager.GET_SIGNATURES);
    		PackageInfo p2 = pm.getPackageInfo("com.obtatec.testpay", PackageManager.GET_SIGNATURES);
    		// Only the first signature of each package is compared. Any exception, including the
    		// test package being absent, returns false.
    		if (!p1.signatures[0].toCharsString().equals(p2.signatures[0].toCharsString())) {
    			return false;
    		}
    	} catch (Exception e) {
    		return false;
    	}
    		return true;
    	}
    public static String getApkPackageName() {
		return GNAccountSDKApplication.getInstance().getContext().getPackageName(); 

    }
}
