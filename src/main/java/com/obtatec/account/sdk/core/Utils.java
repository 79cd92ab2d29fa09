package com.obtatec.account.sdk.core;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obtatec.account.sdk.core.inferface.BackOnClickListener;
import com.obtatec.account.sdk.core.utils.MD5;
import com.obtatec.account.sdk.core.utils.ResourceUtil;
import com.obtatec.account.sdk.core.utils.ToastEnumUtil;
import com.obtatec.account.sdk.core.view.CustomActionBarView;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 核心模块的通用工具: UA、密码摘要、网络状态、ActionBar.
 */
public class Utils {

	/**
	 * User-Agent: 机型/rom/包名/版本名/加密imei, the same layout as GlobleManager's UA.
	 */
	public static String getUaString() throws Exception {
		GNAccountSDKApplication app = GNAccountSDKApplication.getInstance();
		Context context = app.getContext();
		String packageName = context.getApplicationInfo().packageName;
		// Throws if the package cannot be found, and getUaString passes that on to its caller.
		String versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		String imei = app.getEncryptedImei();
		// The second field is always empty, which gives "model//package/version/imei". A null
		// model or imei becomes an empty field.
		return (Build.MODEL == null ? "" : Build.MODEL) + "/" + "" + "/" + packageName + "/" + versionName + "/"
				+ (imei == null ? "" : imei);
	}

	/**
	 * HMAC-SHA1 of the UTF-8 text under the UTF-8 key (the MAC header signature).
	 */
	public static byte[] hmacSHA1Encrypt(String key, String text) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA1");
		// Key and text must not be null. Both are encoded as UTF-8 before use.
		mac.init(new SecretKeySpec(key.getBytes(CryptoUtility.UTF8), "HmacSHA1"));
		return mac.doFinal(text.getBytes(CryptoUtility.UTF8));
	}

	/**
	 * pass_plain = lowercase hex MD5 of the password's UTF-8 bytes. The real derivation is a
	 * protocol fact not in this tree; this plain one is chosen and the web-service stand-in
	 * implements the same.
	 */
	public static String createPassPlain(String password) {
		return MD5.getMessageDigest(CryptoUtility.getBytes(password));
	}

	/**
	 * pass_key = lowercase hex MD5 of the UTF-8 bytes of userId + ":" + passPlain. Chosen like
	 * createPassPlain; the web-service stand-in implements the same.
	 */
	public static String createPassKey(String userId, String passPlain) {
		// A null userId is concatenated as the text "null". Example: userId "u1" and passPlain "p"
		// hash the string "u1:p".
		return MD5.getMessageDigest(CryptoUtility.getBytes(userId + ":" + passPlain));
	}

	/**
	 * 去掉号码开头的"+86".
	 */
	public static String localizeTel(String tel) {
		if (tel != null && tel.startsWith("+86")) {
			// Only the exact "+86" prefix is removed: "+86123" gives "123", while "0086123" is
			// returned unchanged.
			return tel.substring(3);
		}
		return tel;
	}

	public static boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) GNAccountSDKApplication.getInstance().getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is null when there is no active network, and that counts as not
		// connected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 无网络时提示用户.
	 */
	public static void handleNoNetWork() {
		ToastEnumUtil.builder.displayShort(ResourceUtil.getStringId("gn_account_network_dialog_content"));
	}

	public static boolean isAirplaneMode(Context context) {
		// A missing setting reads as 0, which means airplane mode is off.
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * 密码输入框: 密码键盘并隐藏输入内容.
	 */
	public static void setPasswordEtRawInputType(EditText et) {
		et.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// setRawInputType does not hide the text, so the transformation is set here to mask it.
		et.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

	/**
	 * 以CustomActionBarView作为ActionBar. A null actionBar throws, which callers use to close.
	 */
	public static void initCustomActionBar(ActionBar actionBar, int titleId, Context context,
			BackOnClickListener backOnClickListener, boolean isLight) {
		setCustomView(actionBar, new CustomActionBarView(context, context.getText(titleId), backOnClickListener, isLight));
	}

	/**
	 * Same, with the prompt that opens the account change screen for appid.
	 */
	public static void initCustomActionBar(ActionBar actionBar, int titleId, Activity activity,
			BackOnClickListener backOnClickListener, boolean showPrompt, String appid) {
		setCustomView(actionBar,
				new CustomActionBarView(activity, activity.getText(titleId), backOnClickListener, showPrompt, appid));
	}

	private static void setCustomView(ActionBar actionBar, View view) {
		// Home and title are hidden so the custom view fills the bar by itself.
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(view, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
