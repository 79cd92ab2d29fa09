package com.obtatec.account.sdk.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.HttpRequest;
import com.obtatec.account.sdk.core.constants.AccountConstants;
import com.obtatec.account.sdk.core.db.DaoFactory;
import com.obtatec.account.sdk.core.db.accountinfo.AccountInfoMainDao;
import com.obtatec.account.sdk.core.db.accountinfo.vo.PlayerInfoRowEntity;
import com.obtatec.account.sdk.core.emun.CurrentLoginAccount;
import com.obtatec.account.sdk.itf.utils.LogUtil;
import com.obtatec.account.sdk.itf.vo.AccountInfoMainRowEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录状态、头像文件和显示相关的通用方法.
 */
public class CommonUtil {
	private static final String TAG = "CommonUtil";
	/**
	 * 头像的最大边长, the size the crop screen produces.
	 */
	private static final int PORTRAIT_MAX_SIZE = 150;

	/**
	 * 传入应用是否有账号登录过: the app has a stored player whose account is still stored, the
	 * same lookup GetTokenUtil.getPlayerTokenInfo uses for the local token.
	 */
	public static boolean isAccountLoginByAppid(String appid) {
		AccountInfoMainDao dao = DaoFactory.getAccountInfoMainDao();
		PlayerInfoRowEntity player = dao.getLastPlayerInfo(appid);
		if (player == null) {
			return false;
		}
		// The player's u is the key into the account table; a player whose account row is gone
		// counts as not logged in.
		AccountInfoMainRowEntity account = dao.getAccountHostInfo(player.getU());
		return account != null && !TextUtils.isEmpty(account.getU());
	}

	/**
	 * The service's form; the package name is only logged.
	 */
	public static boolean isAccountLoginByAppid(String packageName, String appid) {
		boolean logined = isAccountLoginByAppid(appid);
		LogUtil.i(TAG, "isAccountLoginByAppid " + appid + "_" + packageName + "_" + logined);
		return logined;
	}

	/**
	 * 是否有应用登录过.
	 */
	public static boolean hasAppidLogined() {
		// True when any app has a stored player; no appid filter is applied.
		return DaoFactory.getAccountInfoMainDao().getLastPlayerInfo() != null;
	}

	/**
	 * 当前账号状态的JSON, read by GetLoginInfoTask: {"status":"unlogin"} or status "login" with
	 * user_id, account_type (gionee/qq/weibo/email), tel_no, nick_name, ul_pri_displayname and
	 * the user level ur and security level gv.
	 */
	public static String getAccountStatus() {
		GNAccountSDKApplication app = GNAccountSDKApplication.getInstance();
		JSONObject obj = new JSONObject();
		try {
			// The logged-out JSON holds only "status", with none of the user fields.
			if (!app.isLogined()) {
				return obj.put("status", "unlogin").toString();
			}
			CurrentLoginAccount account = app.getmCurrentLoginAccount();
			obj.put("status", "login");
			obj.put("user_id", app.getUser_id());
			// A null login account is reported as "gionee". Locale.US keeps the lowercase from
			// depending on the device language.
			obj.put("account_type", account == null ? "gionee" : account.name().toLowerCase(Locale.US));
			obj.put("tel_no", app.getUsername());
			obj.put("nick_name", app.getmCurrentNickName());
			obj.put("ul_pri_displayname", app.getUrPriDisplayName());
			obj.put("ur", app.getUr());
			obj.put("gv", app.getGv());
		} catch (JSONException e) {
			LogUtil.e(e);
		}
		return obj.toString();
	}

	/**
	 * 当前账号的头像, null when logged out or none is stored.
	 */
	public static Bitmap getCurrentPortrait() {
		if (!GNAccountSDKApplication.getInstance().isLogined()) {
			return null;
		}
		return BitmapFactory.decodeFile(PortraitUtil.PHONE_POTRAIT_PATH);
	}

	/**
	 * 已登录过的手机号码, each once, in stored order.
	 */
	public static ArrayList<String> getLoginedTns() {
		ArrayList<String> tns = new ArrayList<String>();
		for (AccountInfoMainRowEntity account : DaoFactory.getAccountInfoMainDao().getAccountHostInfos()) {
			// Empty numbers are skipped, and the first occurrence keeps its position.
			if (!TextUtils.isEmpty(account.getTn()) && !tns.contains(account.getTn())) {
				tns.add(account.getTn());
			}
		}
		return tns;
	}

	/**
	 * 隐藏号码中间四位(138****5678) and an email's name after its first letter (a****@b.com);
	 * other names are returned as they are.
	 */
	public static String getMaskedName(String name) {
		if (TextUtils.isEmpty(name)) {
			return name;
		}
		int at = name.indexOf('@');
		if (at > 0) {
			return name.charAt(0) + "****" + name.substring(at);
		}
		// Example: "13812345678" gives "138****5678". A 7-digit name such as "1234567" gives
		// "123****4567", so the stars are inserted but no digit is hidden.
		if (name.length() >= 7 && TextUtils.isDigitsOnly(name)) {
			return name.substring(0, 3) + "****" + name.substring(name.length() - 4);
		}
		return name;
	}

	public static String formatTime(Calendar time, String pattern) {
		// A new SimpleDateFormat per call, because instances are not thread-safe; Locale.US fixes
		// month and day names.
		return new SimpleDateFormat(pattern, Locale.US).format(time.getTime());
	}

	public static void putString2Sp(String key, String value) {
		// commit writes synchronously on the calling thread, and its success flag is ignored.
		GNAccountSDKApplication.getSp().edit().putString(key, value).commit();
	}

	/**
	 * 下载服务器返回的头像地址到本地头像文件, then puts that file's path under "path". The address
	 * may be absolute or relative to the service's base address. On failure nothing is put and
	 * the screen keeps its portrait.
	 */
	public static void putPoraitPath(Bundle bundle, String url) {
		try {
			// Resolving against BASE_URL lets a relative address like "/a.png" work, while an
			// absolute one replaces the base entirely.
			byte[] data = HttpRequest.readAll(new URL(new URL(AccountConstants.URL.BASE_URL), url).openStream());
			newFile(PortraitUtil.PHONE_POTRAIT_PATH);
			bundle.putString("path", ResponseUtil.getBitmapPath(PortraitUtil.PHONE_POTRAIT_PATH, data));
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}

	/**
	 * The File for path, with its parent directories created; the file itself is not.
	 */
	public static File newFile(String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			// The mkdirs result is not checked; a failure shows up later when the file is written.
			parent.mkdirs();
		}
		return file;
	}

	/**
	 * 把图片文件缩小后存为destPath的PNG.
	 */
	public static void compressFile(String path, String destPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes only the dimensions, so no pixel memory is allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Doubles the sample size while the decoded longest side would stay at least 150. Example:
		// 1200 px gives 8 (1200/8 = 150), and compressImage does the rest.
		while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= PORTRAIT_MAX_SIZE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		savePortraitBitmap(destPath, compressImage(BitmapFactory.decodeFile(path, options)));
	}

	/**
	 * 等比缩小到最大边长PORTRAIT_MAX_SIZE; smaller bitmaps are returned as they are.
	 */
	public static Bitmap compressImage(Bitmap bitmap) {
		int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (max <= PORTRAIT_MAX_SIZE) {
			return bitmap;
		}
		// Integer arithmetic keeps the aspect ratio with truncation. Example: 600x300 becomes
		// 150x75.
		return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * PORTRAIT_MAX_SIZE / max,
				bitmap.getHeight() * PORTRAIT_MAX_SIZE / max, true);
	}

	public static byte[] bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	public static void savePortraitBitmap(String path, Bitmap bitmap) {
		newFile(path);
		GnSDKCommonUtils.savePortraitBitmap(path, bitmap);
	}

	public static void setUAHeader(Map<String, String> headerParams) {
		GnSDKCommonUtils.setUAHeader(headerParams);
	}
}
