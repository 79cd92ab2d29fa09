/*
 * Holds fixed file paths for the cached and current portrait images inside the app's data
 * directory, built once from the package name.
 */
package com.obtatec.account.sdk.core.utils;

public class PortraitUtil {
	public static final String CACHE_PHONE_POTRAIT_PATH = "/data/data/" + GnSDKCommonUtils.getApkPackageName()
			+ "/Portrait_cache.png";
	public static final String PHONE_POTRAIT_PATH = "/data/data/" + GnSDKCommonUtils.getApkPackageName()
			+ "/Portrait.png";
}
