/*
 * Static helpers that detect the device manufacturer through reflection on a system property, turn
 * a login result (either a LoginInfo or a JSON string) into a LoginInfo, and read an installed
 * package's version name.
 */
package com.obtatec.account.sdk.itf.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.obtatec.account.sdk.itf.vo.LoginInfo;

import java.util.Locale;

import org.json.JSONObject;

public class GioneeUtil {
    /**
     * 判断设备制造商是否匹配（忽略大小写）
     * @return 匹配则返回true，否则返回false
     */
    public static boolean isGionee() {
        // Calls SystemProperties.get with an empty default, then compares both sides lowercased in
        // the default locale, so any casing of the manufacturer matches. Any exception, including
        // a null reflection result failing on toString, yields false.
        try {
            Object brand = ReflectionTools.getMethod("android.os.SystemProperties", "get",
                    new Class<?>[] {
                            String.class,
                            String.class
                    }, new Object[] {
                            "ro.product.manufacturer",
                            ""
                    });
            
            if ("GIONEE".toLowerCase(Locale.getDefault()).equals(brand.toString().toLowerCase(Locale.getDefault()))) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }
    /**
     * Every key is optional, and a missing key leaves that LoginInfo field null. A malformed
     * string throws JSONException to the caller. Note that tel_no fills the name field, not a
     * phone field.
     */
    private static LoginInfo getTnLoginInfo(String result) throws Exception{
        LoginInfo loginInfo = new LoginInfo();
        JSONObject obj = new JSONObject(result);
        
        String userId = null;
        String telNo = null;
        String token = null;
        String pid = null;
        String player_na = null;
        if (obj.has("user_id")) {
            userId = obj.getString("user_id");
        }
        if (obj.has("tel_no")) {
            telNo = obj.getString("tel_no");
        }
        if (obj.has("token")) {
            token = obj.getString("token");
        }
        if (obj.has("pid")) {
            pid = obj.getString("pid");
        }
        
        if (obj.has("pid")) {
            pid = obj.getString("pid");
        }
        
        if (obj.has("player_na")) {
            player_na = obj.getString("player_na");
        }

        loginInfo.setName(telNo);
        loginInfo.setUid(userId);
        loginInfo.setToken(token);
        loginInfo.setPid(pid);
        loginInfo.setPlayerNa(player_na);
        return loginInfo;
    }
    
    public static LoginInfo getTnLoginInfo(Object result) throws Exception {
        
        if(result instanceof  LoginInfo) {
            return (LoginInfo) result;
        }else if(result instanceof  String) {
            return getTnLoginInfo((String) result);
        }
        // Any other type, including null, returns null rather than throwing.
        return null;
    }

    /**
     * getAppVersionName 获取版本名称
     */
    public static String getAppVersionName(Context context, String packageName) {
        // Returns an empty string, never null, when the package is missing, the lookup fails or
        // versionName is unset. Failures are logged through LogUtil.e.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            versionName = pi.versionName;
            if (null == versionName) {
                versionName = "";
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return versionName;
    }
}
