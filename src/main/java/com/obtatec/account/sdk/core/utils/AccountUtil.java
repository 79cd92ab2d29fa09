/*
 * Ends account sessions locally and reads the login state published by an account content
 * provider. logout resets the current user's status, deletes that user's stored record and
 * reinitialises common state. When the account app is not installed, it also broadcasts the
 * logout, restricted to this app's package. Logout(u) deletes the record for a given user and runs
 * the full logout only when u is the current user. getLoginInfo reads the first provider row into
 * a LoginInfo.
 */
package com.obtatec.account.sdk.core.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.obtatec.account.sdk.core.AccountStatus;
import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.db.DaoFactory;
import com.obtatec.account.sdk.itf.GioneeAccount;
import com.obtatec.account.sdk.itf.utils.LogUtil;
import com.obtatec.account.sdk.itf.vo.LoginInfo;

public class AccountUtil {

	public static void logout() {
		// Read before the reset calls below so the broadcast carries the id as it stood at logout.
		String uid = GNAccountSDKApplication.getInstance().getUser_id();
		GNAccountSDKApplication.getInstance().setStatus(AccountStatus.UNLOGIN);
		DaoFactory.getAccountInfoMainDao().deleteAcocuntInfo(
				GNAccountSDKApplication.getInstance().getUser_id());
		GnSDKCommonUtils.initStatus();
		if (!GioneeAccount.isAmigoAccountInstalled(GNAccountSDKApplication.getInstance().getContext())) {
			sendLogoutBroadCast(uid);
		}

	}

	private static void sendLogoutBroadCast(String uid) {
		Context context = GNAccountSDKApplication.getInstance().getContext();
		Intent intent = new Intent();
		// Restricting to the own package limits delivery to receivers inside this app.
		intent.setPackage(context.getPackageName());
		intent.setAction("com.obtatec.account.broadcast.loginresult");
		intent.putExtra("login_result", "logout");
		intent.putExtra("u", uid);
		context.sendBroadcast(intent);
	}

	/**
	 * A null or empty id returns with no change. A non-current user's record is deleted without
	 * touching the session; for the current user, logout deletes the record again by the same id.
	 */
	public static void Logout(String u) {
		if (TextUtils.isEmpty(u))
			return;
		DaoFactory.getAccountInfoMainDao().deleteAcocuntInfo(u);
		if (u.equals(GNAccountSDKApplication.getInstance().getUser_id())) {
			AccountUtil.logout();
		}
	}

	/**
	 * Returns null when the query fails or yields no row, or when uid or pk is empty; name may be
	 * empty. A null cursor makes moveToFirst throw, which the catch turns into null. The finally
	 * block closes the cursor on every path.
	 */
	public static LoginInfo getLoginInfo(Context ctx) {
		final LoginInfo loginInfo = new LoginInfo();
		Cursor cursor = null;
		try {
			String uri = "content://com.obtatec.account/accountStatus";
			cursor = ctx.getContentResolver().query(Uri.parse(uri), null, null,
					null, null);
			cursor.moveToFirst();
			String uid = cursor.getString(cursor
					.getColumnIndex("userid"));
			String name = cursor.getString(cursor
					.getColumnIndex("username"));
			String pk = cursor.getString(cursor
					.getColumnIndex("encrypedpk"));
			if (!TextUtils.isEmpty(pk) && !TextUtils.isEmpty(uid)) {
				loginInfo.setName(name);
				loginInfo.setUid(uid);
				loginInfo.setPk(pk);
			} else {
				return null;
			}
			return loginInfo;
		} catch (Exception e) {
			LogUtil.e(e);
			return null;
		} finally {
			if (null != cursor) {
				cursor.close();
				cursor = null;
			}
		}
	}

}
