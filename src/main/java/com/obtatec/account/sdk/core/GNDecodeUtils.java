package com.obtatec.account.sdk.core;

import com.obtatec.account.sdk.core.utils.MD5;

/**
 * imei的加密(sdid): lowercase hex MD5 of the imei's UTF-8 bytes, so the same imei always gives
 * the same value. A null imei gives null.
 */
public class GNDecodeUtils {

	public static String get(String imei) {
		// Callers get only the hash; the imei itself is not returned.
		return imei == null ? null : MD5.getMessageDigest(CryptoUtility.getBytes(imei));
	}
}
