/*
 * Stores and reads the account pass key in SharedPreferences under "pass_key" as a Hex-encoded
 * string. It also keeps a boolean flag under the key ENCRYPED_TAG, and the store and check methods
 * work on the same preferences.
 */
package com.obtatec.account.sdk.core.utils;

import android.content.SharedPreferences;

import com.obtatec.account.sdk.itf.utils.LogUtil;

public class PassKeyUtil {

    /**
     * Serves both as the log tag and as the preferences key of the boolean flag.
     */
    private static String encrypedTag = "ENCRYPED_TAG";

    public static void storePassKey(SharedPreferences sp, String passKey) {
        if (null == passKey || sp == null) {
            LogUtil.e(encrypedTag, "passKey =" + (null == passKey ? null : "***") +"sp ="+sp);
            return;
        }
        LogUtil.d(encrypedTag, "storePassKey");
        // commit() writes synchronously, so the key is readable as soon as this returns.
        sp.edit().putString("pass_key", encodePasskey(passKey)).commit();
    }

    /**
     * 获取pass_key
     */
    private static String getPassKey(SharedPreferences sp) {
        LogUtil.d(encrypedTag, "getPassKey");
        // Returns the Hex-decoded value, or null if nothing has been stored.
        String encrypedPassKey = sp.getString("pass_key", null);
        if (null == encrypedPassKey) {
            LogUtil.d(encrypedTag, "encrypedPassKey is null");
            return null;
        }
        String passKey = Hex.decode(encrypedPassKey);
        return passKey;
    }

    private static boolean hasEncryptTag(SharedPreferences sp) {
        boolean has = sp.getBoolean(encrypedTag, false);
        LogUtil.d(encrypedTag, "hasEncryptTag =" + has);
        return has;
    }

    public static void storeEncryptTag(SharedPreferences sp) {
        sp.edit().putBoolean(encrypedTag, true).commit();
    }

    public static boolean hasNotEncryptTag(SharedPreferences sp) {
        boolean has = sp.getBoolean(encrypedTag, false);
        LogUtil.d(encrypedTag, "hasEncryptTag =" + has);
        return !has;
    }

    /**
     * True only when a pass key exists under "pass_key".
     */
    public static boolean hasStoredPassKey(SharedPreferences sp) {
        if (getPassKey(sp) == null) {
            return false;
        }
        return true;
    }
    
    public static String encodePasskey (String passKey) {
    	return Hex.encode(passKey);
    }
    
    public static String decodePasskey (String passKey) {
    	return Hex.decode(passKey);
    }
}
