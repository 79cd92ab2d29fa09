package com.obtatec.account.sdk.core.utils;

public class MD5Util {

	/**
	 * 文件内容的MD5, lowercase hex (callers upper-case it as needed).
	 */
	public static String getMD5String(byte[] data) {
		// Returns exactly what MD5.getMessageDigest returns; nothing is upper-cased here.
		return MD5.getMessageDigest(data);
	}
}
