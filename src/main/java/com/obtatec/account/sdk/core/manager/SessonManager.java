package com.obtatec.account.sdk.core.manager;

import android.text.TextUtils;

public class SessonManager {
	/**
	 * An empty string means no session; hasSesson tests for that.
	 */
	public static String mSession = "";

	/**
	 * 保存Session
	 * 
	 * @param sesson
	 *            不为空
	 */
	public static void saveSesson(String sesson) {
		// Empty input is ignored, so this cannot clear the session; clearSesson does that.
		if (TextUtils.isEmpty(sesson)) {
			return;
		}
		mSession = sesson;
	}

	/**
	 * 获取Session,如果为空,返回为空串
	 * 
	 * @return Seesion
	 */
	public static String getSesson() {
		return mSession;
	}

	/**
	 * 是否有Session
	 * 
	 * @return true 有 false 没有
	 */
	public static boolean hasSesson() {
		if (TextUtils.isEmpty(getSesson())) {
			return false;
		}
		return true;
	}

	/**
	 * 清除Session
	 */
	public static void clearSesson() {
		mSession = "";
	}
}
