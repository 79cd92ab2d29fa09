/*
 * Lazily builds and caches device strings in static fields, filled on first use by initUAInfo. The
 * version string is the phone model, an empty ROM field, a fixed package name and that package's
 * versionName, all joined by "/". The UA string is the version string followed by "/" and the
 * encrypted device ID. getVer and getEncryptedImei catch failures and return "" in that case.
 * getUAInfo passes exceptions on to its caller.
 */
package com.obtatec.account.sdk.core.manager;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.GNDecodeUtils;
import com.obtatec.account.sdk.itf.utils.LogUtil;

public class GlobleManager {
    private static final String TAG = null;
    
    private static String mUAInfo;
    private static String mVer ;
    private static String mEncryptedImei ;
    private static String smsTaget;
    
    public static String getSmsTaget() {
		return smsTaget;
	}

	public static void setSmsTaget(String smsTaget) {
		GlobleManager.smsTaget = smsTaget;
	}

    public static String getVer() {
    	try {
			// Both getVer and getUAInfo also require mEncryptedImei to be set. When the device ID
			// is empty, mEncryptedImei is never set, so every call runs initUAInfo again.
			if (TextUtils.isEmpty(mVer) || TextUtils.isEmpty(mEncryptedImei)) {
				initUAInfo();
				return mVer; 
	        }
			return mVer;
		} catch (Exception e) {
			LogUtil.e("cha xun Ver fail");
		}
		return "";
    }
    
    public static String getEncryptedImei() {
    	try {
			if (TextUtils.isEmpty(mEncryptedImei)) {
				initUAInfo();
				return mEncryptedImei;
			} 
			return mEncryptedImei;
		} catch (Exception e) {
			LogUtil.e("cha xun imei fail");
		}
		return "";
    }

    private static void initUAInfo() throws Exception {
        TelephonyManager phoneMgr = (TelephonyManager) GNAccountSDKApplication.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String phoneModel = Build.MODEL;
        String imei = phoneMgr.getDeviceId();
        String romModel = "";
        // The device ID is encrypted only when it is non-empty. Otherwise mEncryptedImei keeps its
        // earlier value, which may be null.
        if (!TextUtils.isEmpty(imei)) {
        	mEncryptedImei = GNDecodeUtils.get(imei);
        }
        // romModel is always empty, which gives a double slash. Example: model "X1" and
        // versionName "2.0" give "X1//<package>/2.0/" followed by the encrypted ID, or nothing
        // after the last slash when that ID is null.
        mUAInfo = phoneModel + "/" + romModel +"/" + "com.obtatec.gsp/"+ getVerCode(GNAccountSDKApplication.getInstance().getContext()) + "/" + (mEncryptedImei == null ? "" : mEncryptedImei);
        mVer = phoneModel + "/" + romModel +"/" + "com.obtatec.gsp/"+ getVerCode(GNAccountSDKApplication.getInstance().getContext()) ;
        LogUtil.i(TAG, "ua info = "+mUAInfo);
    }
    
    private static String getVerCode(Context context) throws Exception{
       // Throws NameNotFoundException if the fixed package is not installed. initUAInfo passes
       // this exception on.
       String versionName = context.getPackageManager().getPackageInfo("com.obtatec.gsp", 0).versionName;
       return versionName;
    }
    
    public static String getUAInfo() throws Exception {
        if (!TextUtils.isEmpty(mUAInfo) && !TextUtils.isEmpty(mEncryptedImei)) {
            return mUAInfo;
        }
        initUAInfo();
        
        return mUAInfo;
    }
}
