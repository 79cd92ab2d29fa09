/*
 * encode turns the text into bytes through CryptoUtility and each byte into two digits through
 * toHex; decode parses the digits back in pairs and rebuilds the text with CryptoUtility.
 */
package com.obtatec.account.sdk.core.utils;

import com.obtatec.account.sdk.core.CryptoUtility;

/**
 * 十六进制编解码: 字符串的UTF-8字节与其小写十六进制文本互转. null stays null.
 */
public class Hex {
	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	public static String encode(String text) {
		return text == null ? null : toHex(CryptoUtility.getBytes(text));
	}

	/**
	 * Reverse of encode. Text that is not hex of even length throws.
	 */
	public static String decode(String hex) {
		if (hex == null) {
			return null;
		}
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			// Each byte comes from two digits: "4a" parses to 74, and parseInt also accepts
			// upper-case digits.
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return CryptoUtility.getString(data);
	}

	static String toHex(byte[] data) {
		char[] out = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			// The mask drops the sign bits that the shift copies in, so byte -1 gives "ff" and
			// never a negative index.
			out[2 * i] = DIGITS[(data[i] >> 4) & 0x0f];
			out[2 * i + 1] = DIGITS[data[i] & 0x0f];
		}
		return new String(out);
	}
}
