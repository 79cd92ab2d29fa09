/*
 * Hashes the bytes with CryptoUtility.md5 and renders the digest with Hex.toHex.
 */
package com.obtatec.account.sdk.core.utils;

import com.obtatec.account.sdk.core.CryptoUtility;

public class MD5 {

	/**
	 * 小写十六进制的MD5摘要.
	 */
	public static String getMessageDigest(byte[] data) {
		return Hex.toHex(CryptoUtility.md5(data));
	}
}
